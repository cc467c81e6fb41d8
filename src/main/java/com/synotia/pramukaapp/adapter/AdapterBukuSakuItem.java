/*
 * Binds each item of one category into a small card showing its name and a photo. The photo is
 * fetched with Glide as a bitmap, centre-cropped, cached on disk in its source form, and set on
 * the image view by a custom target. Tapping the card starts ActivityBrowser with the item's URL
 * and name as extras.
 */
package com.synotia.pramukaapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.synotia.pramukaapp.ActivityBrowser;
import com.synotia.pramukaapp.R;
import com.synotia.pramukaapp.model.ModelBukuSakuItem;

import java.util.ArrayList;

public class AdapterBukuSakuItem extends RecyclerView.Adapter<AdapterBukuSakuItem.ViewHolder> {

    Context context;

    private ArrayList<ModelBukuSakuItem> list_modelProduk;

    public AdapterBukuSakuItem(Context context, ArrayList<ModelBukuSakuItem> list_modelProduk) {
        super();
        this.context = context;
        this.list_modelProduk = list_modelProduk;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_buku_saku_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // final so the click listener below reads this row's item; the listener is replaced on
        // every bind, so a recycled card always opens the item it currently shows.
        final ModelBukuSakuItem modelBukuSakuItem = list_modelProduk.get(position);
        holder.nama_produk.setText(modelBukuSakuItem.getNama());
        Glide.with(context)
                .load(modelBukuSakuItem.getFoto())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_photo_camera)
                .error(R.drawable.ic_photo_camera_broken)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//NONE/SOURCE/RESULT/ALL
                .into(new BitmapImageViewTarget(holder.img_produk) {
                    // Left empty, so unlike the default target this does not put the placeholder
                    // into the view when the load begins.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        // never forget to set resource to target
                        holder.img_produk.setImageBitmap(resource);
                    }

                    // Also left empty, so on failure this target does not show the error drawable
                    // and the view keeps whatever image it held.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });

        holder.cv_produk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityBrowser.class);
                Bundle bundle = new Bundle();
                bundle.putString("str_url", modelBukuSakuItem.getUrl());
                bundle.putString("str_title",modelBukuSakuItem.getNama());
                intent.putExtras(bundle);
                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context that
                // is not an Activity, which the stored context may be.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_modelProduk.size();
    }

    /**
     * Looks up the name, photo and card views once when the card is inflated, so each bind only
     * sets content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView nama_produk;
        public ImageView img_produk;
        public CardView cv_produk;

        public ViewHolder(View v) {
            super(v);
            nama_produk = v.findViewById(R.id.nama_produk);
            img_produk = v.findViewById(R.id.img_produk);
            cv_produk = v.findViewById(R.id.cv_produk);
        }
    }

}
