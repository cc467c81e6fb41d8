/*
 * Shows a paged gallery list fetched from a web service, with pull-to-refresh, load-more on
 * scrolling to the bottom, a retry panel, an update banner and an add button. load_data turns the
 * page counter into an offset and sends an asynchronous request. Its callback parses the JSON,
 * appends ModelGallery items to the list the adapter also reads, and switches panels through the
 * show_ui_ methods. show_ui_progress sets is_page_loading and the other three show_ui_ methods
 * clear it, so only one request runs at a time. Every refresh path sets req_number back to 0
 * first, which makes the next load empty the list before filling it.
 */
package com.synotia.pramukaapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.adapter.AdapterGallery;
import com.synotia.pramukaapp.model.ModelGallery;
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

public class FragmentGallery extends Fragment {
    /**
     * Reads list_ModelGallery directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private AdapterGallery adapterGallery;
    private ArrayList<ModelGallery> list_ModelGallery=new ArrayList<>();

    /**
     * Counts responses that had a body and is used as the page index; 0 means the next load starts
     * over with an empty list.
     */
    private int req_number=0;
    /**
     * Item offset sent to the server, always req_number*req_count; with req_number 2 it is 50.
     */
    private int req_page=0;
    /**
     * Page size; a response with fewer items than this marks the last page.
     */
    private int req_count=25;
    /**
     * Set once a short page arrives; it stops scroll loading until a refresh clears it.
     */
    private boolean is_page_complete=false;
    /**
     * True from show_ui_progress until a response or failure ends the request; it blocks
     * overlapping loads.
     */
    private boolean is_page_loading=false;




    public FragmentGallery() {
        // Required empty public constructor
    }


    @InjectView(R.id.swipeRefresh)               SwipeRefreshLayout swipeRefresh;
    @InjectView(R.id.lyt_update_app)             RelativeLayout lyt_update_app;
    @InjectView(R.id.btn_update_app)             Button btn_update_app;
    @InjectView(R.id.lbl_msg_app)                TextView lbl_msg_app;
    @InjectView(R.id.btn_retry)                  Button btn_retry;
    @InjectView(R.id.lyt_retry)                  RelativeLayout lyt_retry;
    @InjectView(R.id.lyt_content)                RelativeLayout lyt_content;
    @InjectView(R.id.rv_detail_konten)           RecyclerView rv_detail_konten;
    @InjectView(R.id.scroll_view)                NestedScrollView scroll_view;
    @InjectView(R.id.lbl_ahir_halaman)          TextView lbl_ahir_halaman;
    @InjectView(R.id.btn_add)                   FloatingActionButton btn_add;

    /**
     * scrollY from the previous scroll event, used to tell scrolling down from scrolling up for
     * the add button.
     */
    private Integer last_scrol_position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        // Inflate the layout for this fragment
        ButterKnife.inject(this,view);
        setHasOptionsMenu(true);



        LinearLayoutManager mlayoutmanager_Detail_konten = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        adapterGallery = new AdapterGallery(getContext(),list_ModelGallery, getFragmentManager(),getActivity());

        // The RecyclerView sits inside scroll_view, so the outer view does the scrolling and its
        // scroll listener below drives paging.
        rv_detail_konten.setNestedScrollingEnabled(false);
        rv_detail_konten.setHasFixedSize(true);
        rv_detail_konten.setAdapter(adapterGallery);
        rv_detail_konten.setLayoutManager(mlayoutmanager_Detail_konten);

        //tombol reload
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                load_data();
            }
        });

        //tombol update
        btn_update_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //tombol update ditekan, buka play store
                String package_name = getContext().getPackageName();
                // Opens the store page of this app's own package, reached from the update banner.
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="+package_name);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

            }
        });

        //scroll bawah akan reload data baru
        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is the scrolled content; its height against the viewport height
                // gives the bottom position.
                View view = v.getChildAt(v.getChildCount() - 1);

                int dp_before_buttom = 8;

                // Fires when scrolling downward within 8 pixels of the bottom; measured heights
                // are in pixels despite the name. Example: content 3000 and viewport 1000 trigger
                // at scrollY >= 1992.
                if ((view != null) && (scrollY >= view.getMeasuredHeight() - (v.getMeasuredHeight() + (dp_before_buttom)))
                        && (scrollY > oldScrollY)) {


                    //Jangan load lagi kalau belum selesai progress
                    if(is_page_loading) return;
                    //Jangan load lagi kalau memang page mentok
                    if(is_page_complete) return;


                    MainActivity.show_log("LOADING DATA AGAIN .................................");
                    load_data();
                }

                //scroll atas bawah untuk button
                if(MainActivity.isPembina) {
                    // Hides the button when the previous position was at least 200 and the view
                    // did not move up; otherwise shows it. Example: 250 to 300 hides, 300 to 250
                    // shows, 100 to 150 shows.
                    if(last_scrol_position<=scrollY && last_scrol_position >=200){
                        if(btn_add.isShown()){
                            btn_add.hide();
                        }
                    }else{
                        if(!btn_add.isShown()){
                            btn_add.show();
                        }
                    }
                } else{
                    // Users for whom isPembina is false never see the add button.
                    btn_add.hide();
                }

                last_scrol_position = scrollY;

            }
        });

        // SCHEME_COLOR
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        //refresh terbaru
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting here makes load_data clear the list and request offset 0.
                req_number=0;
                is_page_complete=false;
                lbl_ahir_halaman.setVisibility(View.GONE);

                load_data();
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_form_add();
            }
        });



        // First load when the view is created, using the same reset as a refresh.
        req_number=0;
        is_page_complete=false;
        lbl_ahir_halaman.setVisibility(View.GONE);
        load_data();

        return view;
    }


    public void reload_gallery(){
        // During a load it does nothing, so the paging state stays with that load.
        if(is_page_loading) return;
        req_number=0;
        is_page_complete=false;
        lbl_ahir_halaman.setVisibility(View.GONE);
        load_data();
    }

    /**
     * The add button's visibility is updated before the busy check, so it is applied even when no
     * request is sent.
     */
    public void load_data(){

        if(MainActivity.isPembina){
            btn_add.show();
        }else{
            btn_add.hide();
        }

        //Jangan load lagi kalau belum selesai progress
        if(is_page_loading) return;

        // Marks loading before the request goes out, so scroll events during it return early.
        show_ui_progress();

        // Clears the old items only when starting from page 0, so later pages append.
        if(req_number==0)
        {
            list_ModelGallery.clear();
            adapterGallery.notifyDataSetChanged();
        }
        req_page = req_number*req_count;

        MainActivity.show_log("Page Gallery : req_number:" + req_number + ", req_page:" + req_page + ", req_count:" + req_count);



        Retrofit retrofit=RetrofitClient.getClient("http://gallery-service.example/api/");
        HashMap<String, String> parameter = new HashMap<>();

        // Sends the app's version code and the page request; the server may answer with
        // msg_versi_app to demand an update.
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "gallery");
        parameter.put("req_count", String.valueOf(req_count));
        parameter.put("req_page", String.valueOf(req_page));

        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);

        Call<String> call=retrofitApi.api_general(parameter);

        // The request runs asynchronously; on Android, Retrofit runs these callbacks on the main
        // thread, which lets them touch views.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String str_response = response.body();
                // A response without a body, such as an error status, takes the failure path with
                // the HTTP code, so req_number does not advance.
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                MainActivity.show_log(str_response);

                // This is incremented before parsing, so a response that fails to parse still
                // moves the next offset forward. onFailure, which also takes an error status, does
                // not increment it, so a retry asks for the same offset.
                req_number++;

                JSONObject jsonObject;
                try {
                    //Extrac response
                    jsonObject = new JSONObject(str_response);

                    // getString and getJSONArray throw JSONException when a key is missing, which
                    // lands in the catch below.
                    String msg_versi_app = jsonObject.getString("msg_versi_app");
                    String msg_toast = jsonObject.getString("msg_toast");


                    // A message longer than one character shows the update banner. The early
                    // return skips adding items and show_ui_content, while show_ui_update has
                    // already cleared the loading flag.
                    if(msg_versi_app.length() > 1)
                    {
                        //versi bermasalah, banner update jadi penuh (tangkep di update di klik)
                        show_ui_update();
                        lbl_msg_app.setText(msg_versi_app);
                        return;
                    }

                    if(msg_toast.length() > 1)
                    {
                        //tampilkan text msg toast
                        MainActivity.show_toast(getContext(),msg_toast);
                    }

                    //extrac Data
                    JSONArray json_data_array = jsonObject.getJSONArray("data_array");

                    //jumlah data array < req_count, berarti halaman mendekati mentok
                    if(json_data_array.length() < req_count)
                    {
                        //Jadikan halaman mentok
                        is_page_complete = true;

                        //tampilkan halaman sudah mentok
                        lbl_ahir_halaman.setVisibility(View.VISIBLE);
                    }


                    // If one item lacks a key, the items before it stay in the list and the rest
                    // of the page is skipped.
                    for (int counter=0;counter<json_data_array.length();counter++)
                    {
                        JSONObject json_data = json_data_array.getJSONObject(counter);

                        ModelGallery modelGallery = new ModelGallery();
                        modelGallery.setId(json_data.getString("id"));
                        modelGallery.setTgl_insert(json_data.getString("tgl_insert"));

                        modelGallery.setTgl_update(json_data.getString("tgl_update"));
                        modelGallery.setFoto(json_data.getString("foto"));

                        modelGallery.setKeterangan(json_data.getString("keterangan"));
                        modelGallery.setAnggota_id_insert(json_data.getString("anggota_id_insert"));
                        modelGallery.setAnggota_insert(json_data.getString("anggota_insert"));
                        modelGallery.setPangkalan(json_data.getString("pangkalan"));
                        modelGallery.setAnggota_foto_insert(json_data.getString("anggota_foto_insert"));
                        modelGallery.setAdmin_id_update(json_data.getString("admin_id_update"));
                        modelGallery.setAdmin_update(json_data.getString("admin_update"));
                        modelGallery.setAdmin_foto_update(json_data.getString("admin_foto_update"));


                        list_ModelGallery.add(modelGallery);

                    }

                }
                catch (JSONException e) {
                    // After the error toast, control still reaches the notify and show_ui_content
                    // below, so loading ends and parsed items show.
                    e.printStackTrace();
                    //Json Error tampilkan aja pesannya di toast
                    MainActivity.show_toast(getContext(),"Extrac DATA Error");


                }


                //notif item berubah
                adapterGallery.notifyDataSetChanged();
                //notif ui berubah
                show_ui_content();
            }

            // Ends loading without changing req_number, so the retry button or a later scroll asks
            // for the same offset again.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MainActivity.show_log("onFailure..." + t.getMessage());
                show_ui_retry();
            }
        });

    }



    /**
     * Opens the add screen; the list is not reloaded here, which reload_gallery can do from
     * outside.
     */
    private void show_form_add() {
        Intent intent =new Intent(getContext(), ActivityGalleryAdd.class);
        startActivity(intent);
    }

    /**
     * Hides the retry and update panels but leaves the content as is, so items stay visible during
     * paging.
     */
    public void show_ui_progress(){
        is_page_loading = true;
        swipeRefresh.setRefreshing(is_page_loading);
        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.GONE);
    }

    /**
     * Ends loading and chooses what the failure shows.
     */
    public void show_ui_retry(){
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);

        //agar tampil tombol retry Diatas konten list disembunyikan
        if(list_ModelGallery.size()==0){

            // With no items, the retry panel replaces the list; with items, the list stays and the
            // retry panel is hidden.
            lyt_retry.setVisibility(View.VISIBLE);
            lyt_content.setVisibility(View.GONE);
        }else{
            lyt_retry.setVisibility(View.GONE);
            lyt_content.setVisibility(View.VISIBLE);
        }


        lyt_update_app.setVisibility(View.GONE);

    }

    /**
     * Replaces the list with the update banner and ends loading; the items stay in memory.
     */
    public void show_ui_update(){
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);
        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.VISIBLE);

        lyt_content.setVisibility(View.GONE);
    }

    /**
     * Ends loading and shows the list, hiding the retry and update panels.
     */
    public void show_ui_content(){
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);
        lyt_retry.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.GONE);
        lyt_content.setVisibility(View.VISIBLE);
    }

}
