/*
 * Shows a paged, searchable list of members fetched from the server. load_data sends one page
 * request at an offset derived from req_number and req_count. Its callback parses the JSON,
 * appends rows to the shared list, and switches the screen between the progress, content, retry
 * and app-update states through the show_ui methods. Scrolling near the bottom, pull-to-refresh,
 * the retry button, a search submit and leaving the search box all lead to load_data. They rely on
 * is_page_loading to keep a single request running, and on resetting req_number to 0 to start over
 * from an empty list.
 */
package com.synotia.pramukaapp.account_pembina;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.MainActivity;
import com.synotia.pramukaapp.R;
import com.synotia.pramukaapp.adapter.AdapterPembinaAnggota;
import com.synotia.pramukaapp.model.ModelPembinaAnggota;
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

public class PembinaAnggota extends Fragment{

    /**
     * Backing list shared with the adapter. load_data clears it when req_number is 0 and appends
     * to it otherwise, so the adapter must be notified after each change.
     */
    private ArrayList<ModelPembinaAnggota> list_ModelPembinaAnggota    = new ArrayList<>();
    private AdapterPembinaAnggota adapterPembinaAnggota;
    /**
     * Filter of the last search that was loaded; paging, retry and refresh read it so that later
     * pages keep the same filter. The empty string means no filter.
     */
    private String buffer_txt_search    = "";
    // PAGINATION
    private int req_number              = 0;
    /**
     * Row offset sent to the server. load_data recomputes it as req_number times req_count, and
     * the row numbering is also based on it.
     */
    private int req_page                = 0;
    /**
     * Page size. A page that returns fewer rows than this marks the end of the list.
     */
    private int req_count               = 25;
    /**
     * Row count of the last parsed page, set back to 0 before each request.
     */
    private int total_data_baru         = 0;
    /**
     * Set when a short page arrives. The scroll listener stops loading while it is true, and every
     * restart sets it back to false.
     */
    private boolean is_page_complete    = false;
    /**
     * True from show_ui_progress until another show_ui method runs. load_data, the search submit,
     * the focus change and the scroll listener all check it so that a second request is not
     * started.
     */
    private boolean is_page_loading     = false;

    @InjectView(R.id.swipeRefresh)      SwipeRefreshLayout swipeRefresh;
    @InjectView(R.id.lyt_update_app)    RelativeLayout lyt_update_app;
    @InjectView(R.id.btn_update_app)    Button btn_update_app;
    @InjectView(R.id.lbl_msg_app)       TextView lbl_msg_app;
    @InjectView(R.id.btn_retry)         Button btn_retry;
    @InjectView(R.id.lyt_retry)         RelativeLayout lyt_retry;
    @InjectView(R.id.lyt_content)       RelativeLayout lyt_content;
    @InjectView(R.id.rv_detail_konten)  RecyclerView rv_detail_konten;
    @InjectView(R.id.scroll_view)       NestedScrollView scroll_view;
    @InjectView(R.id.lbl_ahir_halaman)  TextView lbl_ahir_halaman;
    @InjectView(R.id.search_view)       SearchView search_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.account_pembina_anggota, container, false);
        ButterKnife.inject(this, view);
        setHasOptionsMenu(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        // The adapter is given list_ModelPembinaAnggota itself, so later changes to that list
        // reach the screen only through notifyDataSetChanged.
        adapterPembinaAnggota = new AdapterPembinaAnggota(getContext(), list_ModelPembinaAnggota, getFragmentManager(), getActivity());

        // Nested scrolling is turned off here, and paging is driven by the listener on scroll_view
        // below, not by the RecyclerView.
        rv_detail_konten.setNestedScrollingEnabled(false);
        rv_detail_konten.setHasFixedSize(true);
        rv_detail_konten.setAdapter(adapterPembinaAnggota);
        rv_detail_konten.setLayoutManager(linearLayoutManager);

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry asks again for the current req_number and filter. req_number advances only
                // on a response with a body, so a failed page is requested again at the same
                // offset.
                load_data(buffer_txt_search);
            }
        });

        btn_update_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this app's package name, so the user can update after
                // the server's version message has shown the update panel.
                String package_name = getContext().getPackageName();
                Toast.makeText(getContext(), "Nama Package: "+package_name, Toast.LENGTH_LONG).show();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+package_name);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // on scroll change we are checking when users scroll as bottom.
                int dp_before_buttom = 8;
                // The last child is the scrolled content. Its measured height minus the viewport
                // height is the largest scrollY that can be reached.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires only while scrolling down within 8 of the bottom. Example: with
                    // content 2000 high and a viewport of 800, loading starts once scrollY reaches
                    // 2000 - 808 = 1192.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - (v.getMeasuredHeight() + dp_before_buttom) && scrollY > oldScrollY) {
                        // Stops a second request while one is running and stops requests past the
                        // last page.
                        if(!is_page_loading && !is_page_complete) {
                            MainActivity.show_log("LOADING DATA AGAIN .................................");
                            load_data(buffer_txt_search);
                        }
                    }
                }
            }
        });

        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops any filter, clears the search box without submitting it, and
                // loads the first page again.
                req_number              = 0;
                is_page_complete        = false;
                lbl_ahir_halaman.setVisibility(View.GONE);
                search_view.setQuery("",false);
                buffer_txt_search       = "";
                load_data(buffer_txt_search);
            }
        });

        // Animates the list's next layout change. The steps after it set up the same first-page
        // state as a refresh, but leave the search box alone.
        TransitionManager.beginDelayedTransition(rv_detail_konten, new AutoTransition());
        req_number              = 0;
        is_page_complete        = false;
        lbl_ahir_halaman.setVisibility(View.GONE);
        load_data(buffer_txt_search);

        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Resetting req_number makes the search start from offset 0. If a request is
                // already in flight, the search is dropped and the paging state stays with that
                // load.
                if(is_page_loading) return false;
                req_number          = 0;
                is_page_complete    = false;
                load_data(query);
                // The buffer is set after load_data, which takes the query as its argument. The
                // first page therefore uses the new text, and later pages reuse it from the
                // buffer.
                buffer_txt_search   = query;
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone loads nothing; only a submit or losing focus starts a request.
                return false;
            }
        });

        search_view.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves with an active search and no load running, the filter is
                // dropped and the unfiltered first page is reloaded. An empty buffer skips the
                // reload.
                if(!hasFocus && !is_page_loading){
                    if(!buffer_txt_search.equals("")){
                        req_number          = 0;
                        is_page_complete    = false;
                        load_data("");
                        buffer_txt_search   = "";
                    }
                }
            }
        });

        return view;
    }

    /**
     * Does nothing while a request is pending. Otherwise it marks the load as running, empties the
     * list when req_number is 0, computes the offset and sends one asynchronous request. Its
     * callback appends the rows and ends the loading state.
     */
    public void load_data(String str_search){
        if(!is_page_loading){
            show_ui_progress();
            // Starting over empties the list at once, so rows from a previous filter are not shown
            // while the first page loads.
            if(req_number == 0){ list_ModelPembinaAnggota.clear(); adapterPembinaAnggota.notifyDataSetChanged(); }
            // Example: with req_count 25, req_number 2 gives an offset of 50, so rows 51 to 75 are
            // requested.
            req_page        = (req_number * req_count);
            total_data_baru = 0;
            MainActivity.show_log("Page Event : req_number:"+req_number+", req_page:"+req_page+", req_count:"+req_count);

            Retrofit retrofit = RetrofitClient.getClient("https://scout-server.example/api/");
            HashMap<String, String> parameter = new HashMap<>();
            // The stored token is sent with every request, and a response may replace it through
            // new_token.
            parameter.put("access_token",       MainActivity.SP.getAccess_token()       );
            parameter.put("code_versi_app",     String.valueOf(11)                      );
            parameter.put("menu_access",        "pembina_anggota"                       );
            parameter.put("req_count",          String.valueOf(req_count)               );
            parameter.put("req_page",           String.valueOf(req_page)                );
            parameter.put("str_search",         str_search                              );
            RetrofitApi retrofitApi             = retrofit.create(RetrofitApi.class);
            Call<String> call                   = retrofitApi.api_private(parameter);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String str_response             = response.body();
                    // A response without a body is passed to onFailure, so it shows the retry
                    // state and does not advance the page.
                    if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                    MainActivity.show_log(str_response);
                    // Advances on every response with a body, before parsing. So it also advances
                    // when parsing fails or the update screen is shown.
                    req_number++;
                    try{
                        JSONObject jsonObject       = new JSONObject(str_response);
                        // All four status keys are required. A missing one throws JSONException,
                        // which skips the rest of the parsing and shows the error toast.
                        String msg_versi_app        = jsonObject.getString("msg_versi_app");
                        String msg_toast            = jsonObject.getString("msg_toast");
                        String new_token            = jsonObject.getString("new_token");
                        String force_logout         = jsonObject.getString("force_logout");

                        // A message longer than one character counts as present. A version message
                        // shows the update panel and returns before the list is touched or the
                        // content is shown.
                        if(msg_versi_app.length()>1){
                            show_ui_update();
                            lbl_msg_app.setText(msg_versi_app);
                            return;
                        }else {
                            // The toast and the token use the same more-than-one-character rule.
                            if(msg_toast.length()>1){ MainActivity.show_toast(getContext(),msg_toast ); }
                            if(new_token.length()>1){ MainActivity.SP.setAccess_token(new_token);       }
                            // A forced logout returns before any rows are read or the screen state
                            // is changed.
                            if(force_logout.equals("Y")){ MainActivity.force_log_out(getActivity()); return; }
                            else{
                                JSONArray json_data_array           = jsonObject.getJSONArray("data_array");
                                total_data_baru                     = json_data_array.length();
                                // Example: 10 rows with req_count 25 mark the list complete and
                                // show the end label. Exactly 25 rows leave it open, so one more
                                // request may come back with 0 rows before the end is reached.
                                if(total_data_baru<req_count){
                                    is_page_complete                    = true;
                                    lbl_ahir_halaman.setVisibility(View.VISIBLE);
                                }

                                for(int counter = 0; counter<json_data_array.length(); counter++){
                                    JSONObject json_data            = json_data_array.getJSONObject(counter);
                                    ModelPembinaAnggota modelAnggota = new ModelPembinaAnggota();
                                    modelAnggota.setId                ( json_data.getString("id")                     );
                                    // Rows are numbered from the page offset; for example, offset
                                    // 50 and counter 0 give "51. ".
                                    modelAnggota.setNo_urut           ( ((req_page)+counter+1)+". "                   );
                                    modelAnggota.setTgl_insert        ( json_data.getString("tgl_insert")             );
                                    modelAnggota.setTgl_update        ( json_data.getString("tgl_update")             );
                                    modelAnggota.setAdmin_insert      ( json_data.getString("admin_insert")           );
                                    modelAnggota.setAdmin_update      ( json_data.getString("admin_update")           );

                                    // Every field is read with getString, so a missing key in any
                                    // row throws. Rows already added from this page then stay in
                                    // the list.
                                    modelAnggota.setId_nta            (json_data.getString("id_nta")                  );
                                    modelAnggota.setNama              (json_data.getString("nama")                    );
                                    modelAnggota.setFoto              (json_data.getString("foto")                    );
                                    modelAnggota.setL_p               (json_data.getString("l_p")                     );
                                    modelAnggota.setAlamat            (json_data.getString("alamat")                  );
                                    modelAnggota.setTelp              (json_data.getString("telp")                    );
                                    modelAnggota.setWa                (json_data.getString("wa")                      );
                                    modelAnggota.setTempat_lahir      (json_data.getString("tempat_lahir")            );
                                    modelAnggota.setTgl_lahir         (json_data.getString("tgl_lahir")               );
                                    modelAnggota.setAgama             (json_data.getString("agama")                   );
                                    modelAnggota.setGol_darah         (json_data.getString("gol_darah")               );
                                    modelAnggota.setGol_keanggotaan   (json_data.getString("gol_keanggotaan")         );
                                    modelAnggota.setGol_tingkatan_sku (json_data.getString("gol_tingkatan_sku")       );
                                    modelAnggota.setKwarda            (json_data.getString("kwarda")                  );
                                    modelAnggota.setKwarcab           (json_data.getString("kwarcab")                 );
                                    modelAnggota.setKwarran           (json_data.getString("kwarran")                 );
                                    modelAnggota.setGudep             (json_data.getString("gudep")                   );

                                    list_ModelPembinaAnggota.add(modelAnggota);
                                }
                            }
                        }
                    }catch(JSONException e){
                        // After a parse error the code still goes on to refresh the adapter and
                        // show the content, with whatever rows were added.
                        e.printStackTrace();
                        MainActivity.show_toast(getContext(),"Extrac DATA Error");
                    }

                    // Reached after a full parse or after a JSONException; show_ui_content also
                    // clears is_page_loading.
                    adapterPembinaAnggota.notifyDataSetChanged();
                    show_ui_content();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Handles network errors and the responses without a body from above;
                    // req_number is not advanced.
                    MainActivity.show_log("onFailure..."+t.getMessage());
                    show_ui_retry();
                }
            });
        }
    }


    /**
     * Sets is_page_loading before the request is sent, so every check sees the pending load. Hides
     * the retry and update panels but keeps the current content visible.
     */
    public void show_ui_progress(){
        is_page_loading = true;
        swipeRefresh.setRefreshing(is_page_loading);
        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.GONE);
    }

    /**
     * The retry panel replaces the content only when nothing has been loaded yet. With rows
     * already present the list stays, and the next scroll to the bottom asks for the same page
     * again.
     */
    public void show_ui_retry(){
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);
        if(list_ModelPembinaAnggota.size()==0){
            lyt_retry.setVisibility(View.VISIBLE);
            lyt_content.setVisibility(View.GONE);
        }else{
            lyt_retry.setVisibility(View.GONE);
            lyt_content.setVisibility(View.VISIBLE);
        }
        lyt_update_app.setVisibility(View.GONE);
    }

    /**
     * Hides both the content and the retry panel so that only the update panel shows, and ends the
     * loading state.
     */
    public void show_ui_update(){
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);
        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.VISIBLE);
        lyt_content.setVisibility(View.GONE);
    }

    /**
     * Normal end of a load: clears the loading flag and the refresh spinner, and shows the list.
     */
    public void show_ui_content(){
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);
        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.GONE);
        lyt_content.setVisibility(View.VISIBLE);
    }
}
