/*
 * Shows a leader's members as card_pembina_anggota cards with row number, name, id_nta,
 * gol_keanggotaan, gol_tingkatan_sku and photo. The bound row is captured by the card's click
 * listener, which copies that member's id, nama, agama, alamat and both groups into ActivitySKU's
 * extras. The labels and the extras read the same ModelPembinaAnggota, so the next screen receives
 * the member the card shows.
 */
package com.synotia.pramukaapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synotia.pramukaapp.ActivitySKU;
import com.synotia.pramukaapp.R;
import com.synotia.pramukaapp.model.ModelPembinaAnggota;

import java.util.ArrayList;

/**
 * A leader's member list, one card per member. Tapping a card opens that member's ActivitySKU,
 * where the leader signs SKU items.
 */
public class AdapterPembinaAnggota extends RecyclerView.Adapter<AdapterPembinaAnggota.ViewHolder> {

    Context context;
    FragmentManager fragmentManager;

    private Activity activity;

    /**
     * Kept as passed, not copied; getItemCount reads its size at each call.
     */
    private ArrayList<ModelPembinaAnggota> list_model_anggota;

    public AdapterPembinaAnggota(Context context, ArrayList<ModelPembinaAnggota> list_model_anggota, FragmentManager fragmentManager, Activity activity) {
        super();
        this.context = context;
        this.list_model_anggota = list_model_anggota;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pembina_anggota, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Captured by the listener below; each bind sets a new listener, so a recycled card opens
        // the member it now shows.
        final ModelPembinaAnggota modelAnggota = list_model_anggota.get(position);
        // no_urut is a String, so setText shows it as characters; an int passed here would be
        // taken as a string resource id.
        holder.lbl_no_urut.setText(modelAnggota.getNo_urut());
        holder.lbl_nama.setText(modelAnggota.getNama());
        holder.lbl_nta.setText(modelAnggota.getId_nta());
        holder.lbl_gol_keanggotaan.setText(modelAnggota.getGol_keanggotaan());
        holder.lbl_gol_sku.setText(modelAnggota.getGol_tingkatan_sku());
        // Same Glide setup as the event cards: centre-cropped, camera icon while loading, broken
        // camera icon on failure, original kept in the disk cache.
        Glide.with(context)
                .load(modelAnggota.getFoto())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_photo_camera)
                .error(R.drawable.ic_photo_camera_broken)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_akun);

        // The same extras AnggotaSKU sends for the member's own record.
        holder.cv_anggota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivitySKU.class);
                // str_id carries the member's id; the other extras carry the values shown about
                // that member.
                intent.putExtra("str_id", modelAnggota.getId());
                intent.putExtra("str_nama", modelAnggota.getNama());
                intent.putExtra("str_agama", modelAnggota.getAgama());
                intent.putExtra("str_alamat", modelAnggota.getAlamat());
                intent.putExtra("str_gol", modelAnggota.getGol_keanggotaan());
                intent.putExtra("str_sku", modelAnggota.getGol_tingkatan_sku());
                // Needed because the intent is built from a plain Context; the start itself goes
                // through activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no cards and no binds.
        return list_model_anggota.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView lbl_no_urut, lbl_nama, lbl_nta, lbl_gol_keanggotaan, lbl_gol_sku;
        public ImageView img_akun;
        public CardView cv_anggota;

        public ViewHolder(View v) {
            super(v);
            cv_anggota = v.findViewById(R.id.cv_anggota);
            lbl_no_urut = v.findViewById(R.id.lbl_no_urut);
            img_akun = v.findViewById(R.id.img_akun);
            lbl_nama = v.findViewById(R.id.lbl_nama);
            lbl_nta = v.findViewById(R.id.lbl_nta);
            lbl_gol_keanggotaan = v.findViewById(R.id.lbl_gol_keanggotaan);
            lbl_gol_sku = v.findViewById(R.id.lbl_gol_sku);
        }
    }
}
