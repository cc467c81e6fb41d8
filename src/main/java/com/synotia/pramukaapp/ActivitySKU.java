/*
 * Shows one scout member's SKU record. onCreate reads the member's details from the launching
 * intent and picks cover images by group. It also moves the SKU level one step forward, and that
 * level is then both displayed and sent to the API. load_data posts the request and parses the
 * JSON reply into list_ModelSKU, which the RecyclerView adapter renders. It is reached from
 * onCreate, the retry button and pull-to-refresh. The four show_ui_* methods switch the screen
 * between loading, retry, update-required and content, and they are the only places that set
 * is_page_loading.
 */
package com.synotia.pramukaapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.adapter.AdapterSKU;
import com.synotia.pramukaapp.model.ModelSKU;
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

public class ActivitySKU extends AppCompatActivity {

    @InjectView(R.id.swipeRefresh)              SwipeRefreshLayout swipeRefresh;
    @InjectView(R.id.lyt_update_app)            RelativeLayout lyt_update_app;
    @InjectView(R.id.btn_update_app)            Button btn_update_app;
    @InjectView(R.id.lbl_msg_app)               TextView lbl_msg_app;
    @InjectView(R.id.lbl_tingkatan_sku)         TextView lbl_tingkatan_sku;
    @InjectView(R.id.btn_retry)                 Button btn_retry;
    @InjectView(R.id.lyt_retry)                 RelativeLayout lyt_retry;
    @InjectView(R.id.lyt_content)               RelativeLayout lyt_content;
    @InjectView(R.id.rv_detail_konten)          RecyclerView rv_detail_konten;
    @InjectView(R.id.scroll_view)               NestedScrollView scroll_view;
    @InjectView(R.id.lbl_nama)                  TextView lbl_nama;
    @InjectView(R.id.lbl_agama)                 TextView lbl_agama;
    @InjectView(R.id.lbl_alamat)                TextView lbl_alamat;
    @InjectView(R.id.img_cover_sku)             ImageView img_cover_sku;
    @InjectView(R.id.img_kode_kehormatan)       ImageView img_kode_kehormatan;
    @InjectView(R.id.btn_back)                  ImageView btn_back;

    /**
     * The adapter is built on this same list instance, so load_data clears and refills it in place
     * and then calls notifyDataSetChanged instead of replacing it.
     */
    private ArrayList<ModelSKU> list_ModelSKU = new ArrayList<>();
    private AdapterSKU adapterSKU;
    /**
     * Set to true by show_ui_progress and back to false by each of the other three show_ui_*
     * methods. While it is true, load_data does nothing.
     */
    private boolean is_page_loading   = false;

    String str_id       = "";
    String str_nama     = "";
    String str_agama    = "";
    String str_alamat   = "";
    String str_gol      = "";
    String str_tingk_sku= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku);
        ButterKnife.inject(this);

        // The member's data arrives as string extras. Note that the level comes under the key
        // "str_sku" but is stored in str_tingk_sku. str_gol and str_sku must be present, because
        // both are dereferenced in the group checks below.
        Intent intent = getIntent();
        if (intent != null) {
            str_id      = intent.getStringExtra("str_id");
            str_nama    = intent.getStringExtra("str_nama");
            str_agama   = intent.getStringExtra("str_agama");
            str_alamat  = intent.getStringExtra("str_alamat");
            str_gol     = intent.getStringExtra("str_gol");
            str_tingk_sku= intent.getStringExtra("str_sku");
        }

        // Pick the cover images for the group and advance to the next SKU level to show
        img_cover_sku.setImageResource (R.drawable.ic_photo_camera);
        // The group checks are separate ifs rather than else-ifs and match on a substring of the
        // upper-cased group. A str_gol containing more than one group name would let the later
        // block overwrite the images and step the level again. If no group matches, the camera
        // placeholder stays and the level is left as received.
        if                                      (str_gol.toUpperCase().contains("SIAGA")) {
            img_cover_sku.setImageResource      (R.drawable.sku_siaga);
            img_kode_kehormatan.setImageResource(R.drawable.kode_kehormatan_siaga);
            // Moves to the next Siaga level, for example "Mula" becomes "Bantu". "Tata" is the top
            // level and maps to itself, and any other value, including an empty one, falls back to
            // "Mula".
            switch                              (str_tingk_sku) {
                case "Mula"  : str_tingk_sku    = "Bantu"; break;
                case "Bantu" : str_tingk_sku    = "Tata";  break;
                case "Tata"  : str_tingk_sku    = "Tata";  break;
                default      : str_tingk_sku    = "Mula";  break;
            }
        }
        if                                      (str_gol.toUpperCase().contains("PENGGALANG")) {
            img_cover_sku.setImageResource      (R.drawable.sku_penggalang);
            img_kode_kehormatan.setImageResource(R.drawable.kode_kehormatan_penggalang);
            // Same stepping for Penggalang: "Ramu" becomes "Rakit", "Rakit" becomes "Terap",
            // "Terap" stays, and anything else becomes "Ramu".
            switch                              (str_tingk_sku) {
                case "Ramu"  : str_tingk_sku    = "Rakit"; break;
                case "Rakit" : str_tingk_sku    = "Terap"; break;
                case "Terap" : str_tingk_sku    = "Terap"; break;
                default      : str_tingk_sku    = "Ramu";  break;
            }
        }
        if                                      (str_gol.toUpperCase().contains("PENEGAK")) {
            img_cover_sku.setImageResource      (R.drawable.sku_penegak);
            img_kode_kehormatan.setImageResource(R.drawable.kode_kehormatan_penegak);
            // Penegak has only two levels: "Bantara" becomes "Laksana", "Laksana" stays, and
            // anything else becomes "Bantara".
            switch                              (str_tingk_sku) {
                case "Bantara" : str_tingk_sku  = "Laksana"; break;
                case "Laksana" : str_tingk_sku  = "Laksana"; break;
                default        : str_tingk_sku  = "Bantara"; break;
            }
        }
        // Pandega only changes the images. Its level is passed through without stepping.
        if                                      (str_gol.toUpperCase().contains("PANDEGA")) {
            img_cover_sku.setImageResource      (R.drawable.sku_pandega);
            img_kode_kehormatan.setImageResource(R.drawable.kode_kehormatan_pandega);
        }

        lbl_nama.setText(": "+str_nama);
        lbl_agama.setText(": "+str_agama);
        lbl_alamat.setText(": "+str_alamat);
        // For example, str_gol "Siaga" with an incoming level "Mula" shows "SKU SIAGA (BANTU)",
        // because the level was already advanced above.
        lbl_tingkatan_sku.setText("SKU "+str_gol.toUpperCase()+" ("+str_tingk_sku.toUpperCase()+")");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        adapterSKU  = new AdapterSKU(ActivitySKU.this, list_ModelSKU);
        // Nested scrolling is turned off so the list scrolls together with the enclosing
        // NestedScrollView instead of scrolling on its own.
        rv_detail_konten.setNestedScrollingEnabled(false);
        rv_detail_konten.setHasFixedSize(true);
        rv_detail_konten.setAdapter(adapterSKU);
        rv_detail_konten.setLayoutManager(linearLayoutManager);

        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load_data();
            }
        });

        btn_update_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's Play Store listing using its own package name, after a toast
                // that shows that package name.
                String package_name = ActivitySKU.this.getApplicationContext().getPackageName();
                Toast.makeText(ActivitySKU.this.getApplicationContext(), "Nama Package: "+package_name,Toast.LENGTH_LONG).show();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+package_name);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load_data();
            }
        });

        // This first fetch runs immediately. Its result replaces the empty list the adapter was
        // created with.
        load_data();
    }

    public void load_data() {
        // A call made while a request is still in flight is dropped without notice. Pulling to
        // refresh during a load therefore starts no second request.
        if(!is_page_loading) {
            show_ui_progress();

            Retrofit                retrofit            = RetrofitClient.getClient("https://api.scout-app.example/api/");
            HashMap<String,String> parameter          = new HashMap<>();
            // Every request carries the access token, a fixed app version code of 11, the menu
            // name, and the member id, group and already-advanced SKU level set in onCreate.
            parameter.put           ("access_token"     , MainActivity.SP.getAccess_token());
            parameter.put           ("code_versi_app"   , String.valueOf(11));
            parameter.put           ("menu_access"      , "sku_anggota");
            parameter.put           ("str_id"           , str_id);
            parameter.put           ("str_gol"          , str_gol);
            parameter.put           ("str_tingk_sku"    , str_tingk_sku);

            RetrofitApi retrofitApi         = retrofit.create(RetrofitApi.class);
                        Call<String> call   = retrofitApi.api_private(parameter);
                        // The request runs asynchronously. Retrofit delivers onResponse and
                        // onFailure back on the Android main thread, which is why they can update
                        // views directly.
                        call.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                String str_response = response.body();
                                // A missing body, as with an HTTP error status, is sent through
                                // onFailure with a message such as "HTTP 500". This happens before
                                // the list is cleared, so earlier rows stay visible.
                                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                                MainActivity.show_log(str_response);

                                // The list is emptied before parsing begins, so a reply that fails
                                // to parse leaves only the rows parsed before the failure.
                                list_ModelSKU.clear();
                                adapterSKU.notifyDataSetChanged();
                                try {
                                    JSONObject jsonRootObject   = new JSONObject(str_response);
                                    String msg_versi_app = jsonRootObject.getString("msg_versi_app");
                                    String msg_toast     = jsonRootObject.getString("msg_toast");


                                    // A message counts only if it is longer than one character. A
                                    // version message switches to the update layout and returns
                                    // early, leaving the list empty and skipping show_ui_content.
                                    // The toast message is shown only when there is no version
                                    // message.
                                    if                              (msg_versi_app.length() > 1) {
                                        show_ui_update              ();
                                        lbl_msg_app.setText         (msg_versi_app);
                                        return;
                                    } else if                         (msg_toast.length() > 1) {
                                        MainActivity.show_toast     (getApplicationContext(), msg_toast);
                                    }

                                    JSONArray jsonArray = jsonRootObject.getJSONArray("data_array");
                                    // Each element must have id, item_sku, no_sku, tgl_ujian and
                                    // penguji. A missing key throws JSONException, which ends the
                                    // loop with the earlier items kept.
                                    for      (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        ModelSKU modelSKU = new ModelSKU      ();
                                        modelSKU.setId          (jsonObject.getString("id"));
                                        // The member id is taken from the intent, not from the
                                        // reply.
                                        modelSKU.setId_anggota  (str_id);
                                        modelSKU.setItem_sku    (jsonObject.getString("item_sku"));
                                        modelSKU.setNo_sku      (jsonObject.getString("no_sku"));
                                        modelSKU.setTgl_ujian   (jsonObject.getString("tgl_ujian"));
                                        modelSKU.setPenguji     (jsonObject.getString("penguji"));
                                        list_ModelSKU.add       (modelSKU);
                                    }
                                } catch(JSONException e) {
                                    // After a parse error the method still falls through, notifies
                                    // the adapter and shows the content layout with whatever was
                                    // parsed.
                                    e.printStackTrace();
                                    MainActivity.show_toast(getApplicationContext(), "Extrac DATA Error");
                                }
                                adapterSKU.notifyDataSetChanged();

                                show_ui_content();
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // show_ui_retry keeps the previous rows on screen if there are
                                // any. It shows the retry layout only when the list is empty.
                                MainActivity.show_log("onFailure..."+t.getMessage());
                                show_ui_retry();
                            }
                        });
        }
    }

    /**
     * Marks a load as running and starts the refresh spinner. lyt_content is left as it was, so
     * earlier rows stay visible during a reload.
     */
    public void show_ui_progress() {
        is_page_loading = true;
        swipeRefresh.setRefreshing(is_page_loading);
        lyt_retry.setVisibility        (View.GONE);
        lyt_update_app.setVisibility        (View.GONE);
    }

    /**
     * Ends the load. The retry layout replaces the content only when there is nothing to show, for
     * example when the first load fails on a fresh screen.
     */
    public void show_ui_retry() {
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);
        if(list_ModelSKU.size() == 0) {
            lyt_retry.setVisibility (View.VISIBLE);
            lyt_content.setVisibility            (View.GONE);
        } else {
            lyt_retry.setVisibility (View.GONE);
            lyt_content.setVisibility            (View.VISIBLE);
        }
        lyt_update_app.setVisibility        (View.GONE);
    }

    /**
     * Ends the load and hides both the content and the retry layouts, so only the update prompt
     * and its button remain visible.
     */
    public void show_ui_update() {
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);
        lyt_retry.setVisibility        (View.GONE);
        lyt_update_app.setVisibility        (View.VISIBLE);
        lyt_content.setVisibility            (View.GONE);
    }

    /**
     * Ends the load and shows the list layout. This is called after both successful parsing and a
     * JSON parse error.
     */
    public void show_ui_content() {
        is_page_loading = false;
        swipeRefresh.setRefreshing(is_page_loading);
        lyt_retry.setVisibility        (View.GONE);
        lyt_update_app.setVisibility        (View.GONE);
        lyt_content.setVisibility            (View.VISIBLE);
    }
}
