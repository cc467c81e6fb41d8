/*
 * Shows a paged list of events fetched from a web API in a RecyclerView inside a NestedScrollView,
 * with pull-to-refresh, a retry screen and an app-update screen. onCreateView binds the views,
 * wires the listeners and loads the first page. load_data sends at most one request at a time,
 * guarded by is_page_loading, asking for req_count items starting at offset req_number *
 * req_count. The response either switches to the update screen or appends parsed events and
 * advances req_number. A short page sets is_page_complete, which stops scroll-triggered loads
 * until a refresh resets it. Only the four show_ui methods change is_page_loading, always together
 * with the spinner and layer visibility.
 */
package com.synotia.pramukaapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.adapter.AdapterEvent;
import com.synotia.pramukaapp.model.ModelEvent;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentEvent extends Fragment {

    /**
     * These fields are assigned directly by FragmentEvent$$ViewInjector when ButterKnife.inject
     * runs, so they must stay non-private.
     */
    @InjectView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @InjectView(R.id.lyt_update_app)
    RelativeLayout lyt_update_app;
    @InjectView(R.id.btn_update_app)
    Button btn_update_app;
    @InjectView(R.id.lbl_msg_app)
    TextView lbl_msg_app;

    @InjectView(R.id.btn_retry)
    Button btn_retry;
    @InjectView(R.id.lyt_retry)
    RelativeLayout lyt_retry;

    @InjectView(R.id.lyt_content)
    RelativeLayout lyt_content;

    @InjectView(R.id.rv_detail_konten)
    RecyclerView rv_detail_konten;

    @InjectView(R.id.scroll_view)
    NestedScrollView scroll_view;

    @InjectView(R.id.lbl_ahir_halaman)
    TextView lbl_ahir_halaman;

    private AdapterEvent adapterEvent;
    /**
     * The adapter receives this same list object, so adding items here and then calling
     * notifyDataSetChanged updates what is shown.
     */
    private ArrayList<ModelEvent> list_ModelEvent = new ArrayList<ModelEvent>();
    /**
     * Counts pages already received; 0 means the next load_data starts over and clears the list
     * first.
     */
    private int req_number=0;
    /**
     * req_page is the offset sent to the server, recomputed in load_data; with req_count 25, the
     * third page (req_number 2) asks for offset 50.
     */
    private int req_page=0, req_count=25;
    /**
     * is_page_loading is true from show_ui_progress until the response or failure calls another
     * show_ui method; is_page_complete blocks scroll loading after the last page.
     */
    private boolean is_page_complete=false, is_page_loading=false;


    public FragmentEvent() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_event, container, false);
        // Must run before any bound field is used below, otherwise those fields are still null.
        ButterKnife.inject(this, v);
        setHasOptionsMenu(true);

        // 1. create a vertical layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);

        // 2. create an adapter
        adapterEvent = new AdapterEvent(getContext(),list_ModelEvent,getFragmentManager(),getActivity());


        // 3. set adapter and layout manager
        rv_detail_konten.setNestedScrollingEnabled(false);
        rv_detail_konten.setHasFixedSize(true);
        rv_detail_konten.setAdapter(adapterEvent);
        rv_detail_konten.setLayoutManager(llm);

        // A failed request leaves req_number unchanged, so retrying asks for the same page again.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load_data();
            }
        });

        btn_update_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membuka halaman aplikasi di Play Store
                String package_name = getContext().getPackageName();
                Toast.makeText(getContext(),"Nama Package: "+package_name, Toast.LENGTH_LONG).show();
                // The store address is built from the running app's own package name.
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + package_name);
                Intent it = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(it);

            }
        });

        // The RecyclerView has nested scrolling disabled, so the outer NestedScrollView does the
        // scrolling and is watched for reaching the bottom to load the next page.
        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            //maksudnya kalau scrolling ke bawah dan sudah tercapai maka LAKUKAN SESUATU
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                int dp_before_buttom = 8;
                // on scroll change we are checking when users scroll as bottom.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The last child's height minus the visible height gives the largest scroll
                    // offset, and 8 more pixels are subtracted as a margin. For example, with
                    // content 2000 px and view 800 px, loading starts once scrollY is at least
                    // 1192. The second check lets only downward scrolls trigger.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - (v.getMeasuredHeight()+dp_before_buttom)) &&
                            scrollY > oldScrollY) {


                        // load the next page if nothing is loading and more pages remain.

                        if (!is_page_loading && !is_page_complete) {

                            // The guard above stops repeated triggers while a request is in flight
                            // and stops all scroll loads after the last page.
                            MainActivity.show_log("LOADING DATA AGAIN .................................");
                            load_data();


                        }

                    }
                }
            }
        });

        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Resetting the page counter makes load_data clear the list and fetch page one; clearing
        // is_page_complete re-enables scroll loading.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This method performs the actual data-refresh operation.
                // The method calls setRefreshing(false) when it's finished.
                req_number = 0;
                is_page_complete=false;
                lbl_ahir_halaman.setVisibility(View.GONE);
                load_data();

            }
        });

        // The list and counters are fields that outlive the view, so this reset makes a recreated
        // view start again from page one instead of appending to old items.
        req_number = 0;
        is_page_complete=false;
        lbl_ahir_halaman.setVisibility(View.GONE);
        load_data();

        return v;
    }

    /**
     * Does nothing while a request is pending, so a scroll, retry or refresh during a load is
     * dropped rather than queued.
     */
    public void load_data(){
    if (!is_page_loading) {
        show_ui_progress();

        // Clearing before the first page keeps a refresh from showing old items twice.
        if (req_number == 0) {
            list_ModelEvent.clear();
            adapterEvent.notifyDataSetChanged();
        }


        req_page = req_number * req_count;
        MainActivity.show_log("Page Event : req_number:" + req_number + ", req_page:" + req_page + ", req_count:" + req_count);

        Retrofit retrofit = RetrofitClient.getClient("http://scout-portal.example/api/");
        HashMap<String, String> parameter = new HashMap<>();
        // All parameters are sent as strings; the app version is the literal 11.
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "event");
        parameter.put("req_count", String.valueOf(req_count));
        parameter.put("req_page", String.valueOf(req_page));

        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);

        //passing data mana urlnya, mana parameternya
        Call<String> call = retrofitApi.api_general(parameter);

        //pembuatan callback agar tahu kapan request nya selesai
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // ini ketika onResponse, berarti TIDAK BISA ditentukan ERROR apa TIDAK nya, cuman akses LINK aja kan yang di akses , bukan service nya
                String str_response = response.body();
                // A response without a body, such as an error status, is sent to onFailure with
                // the status code so that it follows the retry path.
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                MainActivity.show_log(str_response);

                // This is counted on any HTTP response with a body, before parsing, so parse errors
                // and the update message also advance the page. onFailure, which also takes an
                // error status, leaves it unchanged, so retry asks for the same page again.
                req_number++;

                //ExtractJSON dari data dan tampilkan
                JSONObject jsonRootObject;
                try {
                    // Any missing key throws JSONException. The catch then still reaches
                    // notifyDataSetChanged and show_ui_content, so items added before the error
                    // stay listed.
                    jsonRootObject = new JSONObject(str_response);
                    String msg_versi_app = jsonRootObject.getString("msg_versi_app");
                    String msg_toast = jsonRootObject.getString("msg_toast");


                    // Messages of length 0 or 1 count as empty. A version message returns early,
                    // so the update screen stays and the list is not refreshed.
                    if (msg_versi_app.length() > 1) {
                        show_ui_update();
                        lbl_msg_app.setText(msg_versi_app);
                        return;
                    } else {
                        if (msg_toast.length() > 1) {
                            MainActivity.show_toast(getContext(), msg_toast);
                        }

                        //DATA ARRAY - kunci awalnya "data_array"
                        JSONArray json_data_array = jsonRootObject.getJSONArray("data_array");

                        //pagination
                        if (json_data_array.length() < req_count) {
                            // With req_count 25, a page of 10 or of 0 items marks the end. A full
                            // page of 25 leaves it open, so one more request, possibly empty, is
                            // made.
                            is_page_complete = true;
                            lbl_ahir_halaman.setVisibility(View.VISIBLE);
                        }


                        // Every event object must carry all 23 keys read below; getString on an
                        // absent key aborts the rest of the page through the catch.
                        for (int i = 0; i < json_data_array.length(); i++) {
                            JSONObject json_data = json_data_array.getJSONObject(i);
                            ModelEvent modelEvent = new ModelEvent();


                            modelEvent.setId(json_data.getString("id"));
                            modelEvent.setTgl_insert(json_data.getString("tgl_insert"));
                            modelEvent.setTgl_update(json_data.getString("tgl_update"));
                            modelEvent.setTgl(json_data.getString("tgl"));
                            modelEvent.setFoto(json_data.getString("foto"));
                            modelEvent.setNama(json_data.getString("nama"));
                            modelEvent.setKeterangan(json_data.getString("keterangan"));
                            modelEvent.setKota(json_data.getString("kota"));
                            modelEvent.setAlamat(json_data.getString("alamat"));
                            modelEvent.setPenyelenggara(json_data.getString("penyelenggara"));
                            modelEvent.setNama_kontak_telp(json_data.getString("nama_kontak_telp"));
                            modelEvent.setTelp(json_data.getString("telp"));
                            modelEvent.setNama_kontak_wa(json_data.getString("nama_kontak_wa"));
                            modelEvent.setWa(json_data.getString("wa"));
                            modelEvent.setLat(json_data.getString("lat"));
                            modelEvent.setLng(json_data.getString("lng"));
                            modelEvent.setAdmin_id_insert(json_data.getString("admin_id_insert"));
                            modelEvent.setAdmin_insert(json_data.getString("admin_insert"));
                            modelEvent.setAdmin_tipe_insert(json_data.getString("admin_tipe_insert"));
                            modelEvent.setAdmin_foto_insert(json_data.getString("admin_foto_insert"));
                            modelEvent.setAdmin_id_update(json_data.getString("admin_id_update"));
                            modelEvent.setAdmin_update(json_data.getString("admin_update"));
                            modelEvent.setAdmin_foto_update(json_data.getString("admin_foto_update"));

                            // Items are appended in server order after those of earlier pages.
                            list_ModelEvent.add(modelEvent);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The user sees only this generic toast; the stack trace goes to the log.
                    MainActivity.show_toast(getContext(), "Extrac DATA Error");
                }


                adapterEvent.notifyDataSetChanged();//Hasil perubahan akan terlihat pada layar utama,
                //tanpa perlu looping / menyuruh ia melakukan gambar dari awal
                show_ui_content();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Reached on network errors and on null bodies. The page counter is not advanced,
                // so the next load repeats this page.
                MainActivity.show_log("onFailure..." + t.getMessage());
                show_ui_retry();
            }
        });
    }
}

    /**
     * Marks a request as in flight and shows the spinner. The content layer is left as it was, so
     * already loaded items stay visible while the next page loads.
     */
    public void show_ui_progress(){
    is_page_loading =true;
    swipeRefresh.setRefreshing(is_page_loading);
    lyt_retry.setVisibility(View.GONE);
    lyt_update_app.setVisibility(View.GONE);
    //Dengan menghilangkan retry, dan update maka akan terlihat RelativeLayout yang ada di belakangnya
}

    /**
     * The full-screen retry layer appears only when nothing is listed. With items present the list
     * stays visible, so a failed later page does not hide loaded data, and scrolling again retries
     * it.
     */
    public void show_ui_retry(){
        is_page_loading =false;
        swipeRefresh.setRefreshing(is_page_loading);

        if(list_ModelEvent.size()==0) {
            lyt_retry.setVisibility(View.VISIBLE);
            lyt_content.setVisibility(View.GONE);
        }else {
            lyt_retry.setVisibility(View.GONE);
            lyt_content.setVisibility(View.VISIBLE);
        }
        lyt_update_app.setVisibility(View.GONE);
        //Dengan menghilangkan update saja, maka akan terlihat RelativeLayout(Retry) yang ada di belakangnya dan dimunculkan
    }

    /**
     * Hides the list and retry layers so only the update message and button remain; the loaded
     * items stay in the list for when content is shown again.
     */
    public void show_ui_update(){
        is_page_loading =false;
        swipeRefresh.setRefreshing(is_page_loading);

        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.VISIBLE);
        lyt_content.setVisibility(View.GONE);
        //Dengan menghilangkan content, RELATIVE yang ada akan tertutupi sehingga Tampilan menjadi update APP saja
    }

    /**
     * The normal end state after a parsed response, even one that hit a parse error.
     */
    public void show_ui_content(){
        is_page_loading =false;
        swipeRefresh.setRefreshing(is_page_loading);

        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.GONE);
        lyt_content.setVisibility(View.VISIBLE);
        //Dengan menghilangkan update app dan retry, maka konten akan terlihat
    }



}
