/*
 * Lists SKU items as cards and lets a user flagged as pembina sign unsigned items. Each bind
 * renders the item text as HTML, fills in its number and signer line, and uses the signer label's
 * visibility as the signed state. A tap by a pembina on an unsigned card opens a confirm dialog.
 * Confirming posts the sign request through Retrofit behind a modal progress dialog, and a
 * successful reply updates both the card and its ModelSKU; taps by anyone else do nothing.
 */
package com.synotia.pramukaapp.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synotia.pramukaapp.MainActivity;
import com.synotia.pramukaapp.R;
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

public class AdapterSKU extends RecyclerView.Adapter<AdapterSKU.ViewHolder> {

    Context context;
    private ArrayList<ModelSKU> list_model_sku;

    public AdapterSKU(Context context, ArrayList<ModelSKU> list_model_sku) {
        super();
        this.context = context;
        this.list_model_sku = list_model_sku;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sku, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ModelSKU modelSKU = list_model_sku.get(position);
        // Any penguji text containing "null" counts as unsigned. Visibility is set in both
        // branches because the holder may be recycled from a signed row, and the click handler
        // later checks visibility, not the text.
        if(modelSKU.getPenguji().contains("null")){
            holder.lbl_penguji.setVisibility(View.INVISIBLE);
        }else{
            holder.lbl_penguji.setVisibility(View.VISIBLE);
        }
        // Below Android N only the single-argument fromHtml exists; from N on the mode flag is
        // passed, and compact mode separates block elements with single line breaks.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            holder.lbl_item_sku.setText(Html.fromHtml(modelSKU.getItem_sku()));
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.lbl_item_sku.setText(Html.fromHtml(modelSKU.getItem_sku(),Html.FROM_HTML_MODE_COMPACT));
        }

        holder.lbl_no_sku.setText(modelSKU.getNo_sku());
        // The signer text is set even for unsigned rows, where the label stays invisible.
        holder.lbl_penguji.setText("Ditandatangani Oleh:\n"+modelSKU.getPenguji()+"\n"+modelSKU.getTgl_ujian());

        holder.lyt_item_sku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check reads the label as it is at tap time, so a card signed
                // earlier in this session is also refused.
                if(MainActivity.isPembina){
                    if(holder.lbl_penguji.getVisibility() == View.VISIBLE){
                        //sudah di tandatangani
                        MainActivity.show_toast(context, "Item SKU Sudah Di Tandatangani !");
                    }else{
                        konfirm_tanda_tangani_ujian(modelSKU, holder);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_model_sku.size();
    }

    /**
     * Looks up the card's views once; lyt_item_sku is the area that takes the tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView lbl_item_sku, lbl_no_sku, lbl_penguji;
        public LinearLayout lyt_item_sku;

        public ViewHolder(View v) {
            super(v);
            lbl_item_sku = v.findViewById(R.id.lbl_item_sku);
            lbl_no_sku = v.findViewById(R.id.lbl_no_sku);
            lbl_penguji = v.findViewById(R.id.lbl_penguji);
            lyt_item_sku = v.findViewById(R.id.lyt_item_sku);
        }
    }

    //pembina
    private void konfirm_tanda_tangani_ujian(final ModelSKU modelSKU, final ViewHolder holder) {

        // Cancelable, so back or a tap outside dismisses the dialog without sending anything;
        // "Tidak" does the same.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Tandatangani Item SKU Sekarang ?");
        builder.setCancelable(true);

        builder.setNegativeButton(
                "Tidak",
                new DialogInterface.OnClickListener() {
                    public void	onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setPositiveButton(
                "Ya",
                new DialogInterface.OnClickListener() {
                    public void	onClick(DialogInterface dialog, int id) {
                        tanda_tangani_ujian(modelSKU, holder);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void tanda_tangani_ujian(final ModelSKU modelSKU, final ViewHolder holder) {
        // Indeterminate and cancelable are both false, so the user cannot dismiss it, and each
        // path through the callback below must dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(context,"","Proses Penanda Tanganan Item SKU... ",false,false);
        Retrofit retrofit = RetrofitClient.getClient("https://api-host.example/api/");
        // The request carries the stored access token, a fixed code_versi_app, a menu_access
        // naming the action, and the member and item ids from the model.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("access_token", MainActivity.SP.getAccess_token());
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "tanda_tangani_ujian");
        parameter.put("str_id_anggota",modelSKU.getId_anggota());
        parameter.put("str_item_sku",modelSKU.getId());

        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
        Call<String> call = retrofitApi.api_private(parameter);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so the views can be touched directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String str_response = response.body();
                // A reply with no body is routed to onFailure, which dismisses the progress dialog
                // and toasts; the return stops the dialog being dismissed a second time below.
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                MainActivity.show_log(str_response);

                try {
                    JSONObject json = new JSONObject(str_response);
                    // Expected reply: {"data_array":[{"response_tanda_tangan":...,
                    // "tgl_tanda_tangan":...}]}. Every entry's message is toasted. An entry whose
                    // message contains "Sukses" marks the holder and the item signed with the
                    // current user's name and the returned date; rows are then drawn again from
                    // the items, as the holder may show another item by now.
                    JSONArray json_data_array = json.getJSONArray("data_array");
                    for (int counter = 0; counter < json_data_array.length(); counter++) {
                        JSONObject json_data = json_data_array.getJSONObject(counter);
                        String response_tanda_tangan = json_data.getString("response_tanda_tangan");
                        MainActivity.show_toast(context, response_tanda_tangan);
                        if(response_tanda_tangan.contains("Sukses")){
                            String tgl_tanda_tangan = json_data.getString("tgl_tanda_tangan");
                            holder.lbl_penguji.setText("Ditandatangani Oleh:\n"+ MainActivity.SP.getNama()+"\n"+tgl_tanda_tangan);
                            holder.lbl_penguji.setVisibility(View.VISIBLE);
                            modelSKU.setPenguji(MainActivity.SP.getNama());
                            modelSKU.setTgl_ujian(tgl_tanda_tangan);
                            notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MainActivity.show_toast(context, "Extrac DATA Error");
                }
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MainActivity.show_log("onFailure..."+t.getMessage());
                progressDialog.dismiss();
                MainActivity.show_toast(context,"Penanda Tanganan Item SKU Gagal !!!");
            }
        });
    }
}
