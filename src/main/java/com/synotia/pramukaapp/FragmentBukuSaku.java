/*
 * Shows categories of items fetched from a backend through Retrofit, with pull-to-refresh, search,
 * a retry panel and an app-update prompt. onCreateView binds the views, wires the listeners and
 * makes the first load_data("") call. load_data posts the parameters, parses the JSON string
 * reply, and groups its flat rows by kategori_id into list_modelBukuSakus, which the adapter
 * shares. It then shows one of three panels through the show_ui_* methods. is_page_loading is set
 * by show_ui_progress and cleared by the other three, so only one request runs at a time.
 */
package com.synotia.pramukaapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.adapter.AdapterBukuSaku;
import com.synotia.pramukaapp.model.ModelBukuSaku;
import com.synotia.pramukaapp.model.ModelBukuSakuItem;
import com.synotia.pramukaapp.retrofit.RetrofitApi;
import com.synotia.pramukaapp.retrofit.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FragmentBukuSaku extends Fragment {
    @InjectView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;

    //pesan update
    @InjectView(R.id.lyt_update_app) RelativeLayout lyt_update_app;
    @InjectView(R.id.btn_update_app) Button btn_update_app;
    @InjectView(R.id.lbl_msg_app) TextView lbl_msg_app;

    //retry
    @InjectView(R.id.btn_retry) Button btn_retry;
    @InjectView(R.id.lyt_retry) RelativeLayout lyt_retry;


    //content holder
    @InjectView(R.id.lyt_content) RelativeLayout lyt_content;

    @InjectView(R.id.rv_kategori) RecyclerView rv_kategori;
    /**
     * Built over list_modelBukuSakus itself, so the list is cleared and refilled in place and then
     * announced with notifyDataSetChanged, never replaced.
     */
    AdapterBukuSaku adapter;
    ArrayList<ModelBukuSaku> list_modelBukuSakus = new ArrayList<>();

    /**
     * True from show_ui_progress until a response or failure is handled; load_data ignores calls
     * while it is set.
     */
    private boolean is_page_loading = false;



    //search
    @InjectView(R.id.search_view) SearchView search_view;
    /**
     * Last submitted query; a non-empty value means the list is filtered, which the focus listener
     * uses to restore the full list.
     */
    String buffer_txt_search = "";


    public FragmentBukuSaku() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buku_saku, container, false);
        // Must come before any use of the injected fields below, or they are still null.
        ButterKnife.inject(FragmentBukuSaku.this, view);
        setHasOptionsMenu(true);


        adapter = new AdapterBukuSaku(getContext(), list_modelBukuSakus, getFragmentManager(), getActivity());
        // The true reverse flag passed here is overridden to false on the next line, so items run
        // top to bottom; stackFromEnd anchors a short list to the bottom of the view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(true);
        rv_kategori.setLayoutManager(linearLayoutManager);
        rv_kategori.setAdapter(adapter);
        rv_kategori.setHasFixedSize(true);
        rv_kategori.setNestedScrollingEnabled(false);

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry always reloads the unfiltered list, even if a search was active.
                load_data("");
            }
        });

        btn_update_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the store details URL for this app's own package, e.g. package
                // com.synotia.pramukaapp gives ...details?id=com.synotia.pramukaapp, and opens it
                // with ACTION_VIEW.
                String package_name = getContext().getPackageName();

                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
                        + package_name);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });




        //swipe layout
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads unfiltered, but show_ui_content disables the layout, so
                // this only fires before the first successful load or after retry or update
                // panels.
                load_data("");
            }
        });


        //SEARCH
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Loads with the query and remembers it; returning false lets SearchView also run
                // its default submit handling.
                load_data(query);
                buffer_txt_search = query;
                return false;
            }


            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing sends no request; only submit does.
                return false;
            }
        });


        search_view.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only when focus leaves and a filter is active: the full list is reloaded and the
                // buffer emptied, so a second blur does nothing.
                if (!hasFocus && !buffer_txt_search.equals("")) {
                    load_data("");
                    buffer_txt_search = "";
                }
            }
        });


        load_data("");
        // The request is asynchronous, so this only redraws the list as it stands now; the real
        // refresh happens in onResponse.
        adapter.notifyDataSetChanged();


        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public void load_data(String str_search)
    {
        // A call made while a request is pending is dropped silently, e.g. submitting a search
        // during the first load does nothing.
        if (!is_page_loading) {
            show_ui_progress();
            Retrofit retrofit = RetrofitClient.getClient("http://backend.example/api/");
            HashMap<String, String> parameter = new HashMap<>();
            // The app version code is sent as the string "11"; the reply's msg_versi_app decides
            // whether the update panel is shown.
            parameter.put("code_versi_app", String.valueOf(11));
            parameter.put("menu_access", "buku_saku");
            parameter.put("str_search", str_search);


            RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
            Call<String> call = retrofitApi.api_general(parameter);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // body() is null for a non-success status or an empty body; that case is
                    // routed to onFailure with the status code as the message, so the retry panel
                    // shows.
                    String str_response = response.body();
                    if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                    MainActivity.show_log(str_response);
                    // The list is emptied before parsing, so a parse error leaves only the
                    // categories built before it.
                    list_modelBukuSakus.clear();
                    adapter.notifyDataSetChanged();
                    try {
                        JSONObject jsonObject = new JSONObject(str_response);
                        String msg_versi_app = jsonObject.getString("msg_versi_app");
                        String msg_toast = jsonObject.getString("msg_toast");
                        // A message of length 0 or 1 counts as none. A longer one shows the update
                        // panel and returns early, so show_ui_content is skipped and the list
                        // stays empty.
                        if (msg_versi_app.length() > 1) {
                            show_ui_update();
                            lbl_msg_app.setText(msg_versi_app);
                            return;

                        } else {
                            // Same length rule as the update message: only messages of two or more
                            // characters are toasted.
                            if (msg_toast.length() > 1) MainActivity.show_toast(getContext(), msg_toast);
                            JSONArray json_data_array = jsonObject.getJSONArray("data_array");

                            //data kategori
                            String buffer_id_kategori = "";
                            // Each row carries both category and item fields. A category is built
                            // where kategori_id differs from the previous row's, and the inner
                            // loop then scans every row for that id. Rows A,A,B give A with two
                            // items and B with one. Rows A,B,A give three categories, A twice, so
                            // rows of one category must be adjacent.
                            for (int counter = 0; counter < json_data_array.length(); counter++) {
                                JSONObject json_data = json_data_array.getJSONObject(counter);
                                String kategori_id = json_data.getString("kategori_id");
                                String kategori = json_data.getString("kategori");
                                String kategori_foto = json_data.getString("kategori_foto");
                                String kategori_keterangan = json_data.getString("kategori_keterangan");

                                // Only the first row of each run of equal kategori_id starts a
                                // category; the rest of the run are skipped here, having been
                                // gathered by the inner loop.
                                if (!kategori_id.equals(buffer_id_kategori)) {
                                    buffer_id_kategori = kategori_id; //kategori dicari tidak boleh sama yang blm jadi

                                    //data item
                                    ArrayList<ModelBukuSakuItem> list_modelBukuSakuItem = new ArrayList<>();
                                    for (int counter_item = 0; counter_item < json_data_array.length(); counter_item++) {
                                        JSONObject json_data_item = json_data_array.getJSONObject(counter_item);
                                        String kategori_item = json_data_item.getString("kategori_id");
                                        if (kategori_item.equals(buffer_id_kategori)) {
                                            String id = json_data_item.getString("id");
                                            String tgl_insert = json_data_item.getString("tgl_insert");
                                            String tgl_update = json_data_item.getString("tgl_update");
                                            String id_admin_insert = json_data_item.getString("id_admin_insert");
                                            String id_admin_update = json_data_item.getString("id_admin_update");
                                            String id_buku_saku_kategori = json_data_item.getString("id_buku_saku_kategori");
                                            String foto = json_data_item.getString("foto");
                                            String nama = json_data_item.getString("nama");
                                            String url = json_data_item.getString("url");

                                            ModelBukuSakuItem modelBukuSakuItem = new ModelBukuSakuItem();
                                            modelBukuSakuItem.setId(id);
                                            modelBukuSakuItem.setTgl_insert(tgl_insert);
                                            modelBukuSakuItem.setTgl_update(tgl_update);
                                            modelBukuSakuItem.setId_admin_insert(id_admin_insert);
                                            modelBukuSakuItem.setId_admin_update(id_admin_update);
                                            modelBukuSakuItem.setId_buku_saku_kategori(id_buku_saku_kategori);
                                            modelBukuSakuItem.setFoto(foto);
                                            modelBukuSakuItem.setNama(nama);
                                            modelBukuSakuItem.setUrl(url);

                                            list_modelBukuSakuItem.add(modelBukuSakuItem);


                                        }
                                    }

                                    //add
                                    ModelBukuSaku modelBukuSaku = new ModelBukuSaku();
                                    modelBukuSaku.setId_kategori(kategori_id);
                                    modelBukuSaku.setNama_kategori(kategori);
                                    modelBukuSaku.setFoto_kategori(kategori_foto);
                                    modelBukuSaku.setKeterangan_kategori(kategori_keterangan);
                                    modelBukuSaku.setList_modelProduk(list_modelBukuSakuItem);
                                    list_modelBukuSakus.add(modelBukuSaku);

                                }
                            }
                            // One notification after the whole list is built.
                            adapter.notifyDataSetChanged();

                        }

                    } catch (JSONException err) {
                        err.printStackTrace();
                        MainActivity.show_toast(getContext(), "Extrac DATA Error");
                    }


                    // Reached after a full parse or a parse error, never after the update-panel
                    // return.
                    show_ui_content();

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Handles network errors and the null-body case above; clearing the loading
                    // flag in show_ui_retry lets the retry button start a new request.
                    MainActivity.show_log("onFailure..." + t.getMessage());
                    show_ui_retry();
                }
            });
        }
    }


    /**
     * Sets the loading flag and spinner and hides all three panels, so only the refresh indicator
     * is visible while waiting.
     */
    public void show_ui_progress()
    {
        is_page_loading = true;
        swipeRefresh.setRefreshing(is_page_loading);

        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.GONE);
        lyt_content.setVisibility(View.GONE);

    }
    /**
     * Clears the loading flag and shows only the retry panel; pull-to-refresh stays enabled.
     */
    public void show_ui_retry()
    {
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);

        lyt_retry.setVisibility(View.VISIBLE);
        lyt_update_app.setVisibility(View.GONE);
        lyt_content.setVisibility(View.GONE);

    }
    /**
     * Clears the loading flag and shows only the update panel; pull-to-refresh stays enabled.
     */
    public void show_ui_update()
    {
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);

        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.VISIBLE);
        lyt_content.setVisibility(View.GONE);

    }

    public void show_ui_content()
    {
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);
        // Passes the now-false flag, which disables pull-to-refresh once content is shown.
        swipeRefresh.setEnabled(is_page_loading);

        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.GONE);
        lyt_content.setVisibility(View.VISIBLE);

    }
}
