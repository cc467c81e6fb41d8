/*
 * Turns a list of ModelEvent rows into card_event cards in a RecyclerView. Each bind reads the row
 * at its position, starts a Glide load of its photo, fills five labels from the row's strings and
 * sets a click handler that sends the photo URL and event name to ActivityImageView. The list is
 * held as given, so the card count follows its size at each call.
 */
package com.synotia.pramukaapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synotia.pramukaapp.ActivityImageView;
import com.synotia.pramukaapp.MainActivity;
import com.synotia.pramukaapp.R;
import com.synotia.pramukaapp.model.ModelEvent;

import java.util.ArrayList;

/**
 * Event list with one card per event: photo, name, date, place, organiser and contacts. The photo
 * opens full screen in ActivityImageView.
 */
public class AdapterEvent extends RecyclerView.Adapter<AdapterEvent.ViewHolder> {

    /**
     * Serves both as Glide's context and as the origin of the ActivityImageView intent.
     */
    Context context;
    FragmentManager fragmentManager;

    /**
     * Starts the full-screen image screen; the intent is built from context but started through
     * this activity.
     */
    private Activity activity;

    private ArrayList<ModelEvent> list_model_event;

    public AdapterEvent(Context context, ArrayList<ModelEvent> list_model_event, FragmentManager fragmentManager, Activity activity) {
        super();
        this.context = context;
        this.list_model_event = list_model_event;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_event, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Captured by the click listener below, which each bind replaces, so a recycled card never
        // opens another row's photo.
        final ModelEvent modelEvent = list_model_event.get(position);
        // Shows the camera icon while loading and the broken camera icon if the load fails; SOURCE
        // keeps the downloaded original on disk, so a card scrolled back into view loads from
        // cache.
        Glide.with(context)
                .load(modelEvent.getFoto())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_photo_camera)
                .error(R.drawable.ic_photo_camera_broken)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.img_event);

        holder.img_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(context, ActivityImageView.class);
                    intent.putExtra("url_image", modelEvent.getFoto());
                    intent.putExtra("desc_image", modelEvent.getNama());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }catch (Exception e){
                    MainActivity.show_toast(context, "Zoom Image Gagal");
                }
            }
        });

        holder.lbl_nama.setText(modelEvent.getNama());
        holder.lbl_tgl.setText(modelEvent.getTgl());
        // For alamat "A" and kota "B" the label reads "A, B".
        holder.lbl_alamat.setText(modelEvent.getAlamat() + ", " + modelEvent.getKota());
        holder.lbl_penyelenggara.setText(modelEvent.getPenyelenggara());
        // Two lines: the phone contact's name and number, then the WhatsApp contact's name marked
        // (WA) and its number, e.g. "P : 1" over "Q (WA) : 2".
        holder.lbl_kontak.setText(modelEvent.getNama_kontak_telp() + " : " + modelEvent.getTelp() + "\n"
                + modelEvent.getNama_kontak_wa() + " (WA) : " + modelEvent.getWa());
    }

    @Override
    public int getItemCount() {
        return list_model_event.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView lbl_nama, lbl_tgl, lbl_alamat, lbl_penyelenggara, lbl_kontak;
        public ImageView img_event;

        public ViewHolder(View v) {
            super(v);
            img_event = v.findViewById(R.id.img_event);
            lbl_nama = v.findViewById(R.id.lbl_nama);
            lbl_tgl = v.findViewById(R.id.lbl_tgl);
            lbl_alamat = v.findViewById(R.id.lbl_alamat);
            lbl_penyelenggara = v.findViewById(R.id.lbl_penyelenggara);
            lbl_kontak = v.findViewById(R.id.lbl_kontak);
        }
    }
}
