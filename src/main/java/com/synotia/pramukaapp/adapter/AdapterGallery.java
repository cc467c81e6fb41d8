/*
 * Binds gallery entries into cards that show a photo, the uploader's circular picture, and the
 * entry's anggota_insert, tgl_insert, pangkalan and keterangan texts. Each bind starts two Glide
 * loads: the main photo goes into a rounded drawable with circular off, and the uploader picture
 * goes into a circular one. Both images are wired to open ActivityImageView with that picture's
 * URL and its caption. The main photo's height is set from the screen width stored in
 * MainActivity, so every photo gets a 4:3 frame whatever its source size.
 */
package com.synotia.pramukaapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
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
import com.synotia.pramukaapp.ActivityImageView;
import com.synotia.pramukaapp.MainActivity;
import com.synotia.pramukaapp.R;
import com.synotia.pramukaapp.model.ModelGallery;

import java.util.ArrayList;

public class AdapterGallery extends RecyclerView.Adapter<AdapterGallery.ViewHolder> {

    Context context;
    FragmentManager fragmentManager;

    private Activity activity;

    private ArrayList<ModelGallery> list_model_gallery;

    public AdapterGallery(Context context, ArrayList<ModelGallery> list_model_gallery, FragmentManager fragmentManager, Activity activity) {
        super();
        this.context = context;
        this.list_model_gallery = list_model_gallery;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the RecyclerView places the card itself
        // and the layout params come from the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_gallery, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // final so the two click listeners below read this row's entry when tapped.
        final ModelGallery modelGallery = list_model_gallery.get(position);
        // The bitmap is centre-cropped, and its source is cached on disk so the original download
        // is reused for later sizes.
        Glide.with(context)
                .load(modelGallery.getFoto())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_photo_camera)
                .error(R.drawable.ic_photo_camera_broken)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//NONE/SOURCE/RESULT/ALL
                .into(new BitmapImageViewTarget(holder.img_gallery) {
                    // Empty, so the placeholder is not put into the view when the load starts.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wrapping the bitmap in a RoundedBitmapDrawable with setCircular(false)
                        // and no corner radius set draws it as a plain rectangle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(false);
                        // never forget to set resource to target
                        holder.img_gallery.setImageDrawable(circularBitmapDrawable);
                    }

                    // Empty, so a failed load leaves the view as it was instead of showing the
                    // error drawable.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });

        holder.img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception while building or starting the intent is caught and reported with a
                // toast instead of leaving the click handler.
                try{
                    Intent intent = new Intent(context, ActivityImageView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url_image",modelGallery.getFoto());
                    bundle.putString("desc_image",    modelGallery.getKeterangan());
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }catch (Exception e){
                    MainActivity.show_toast(context, "Zoom Image Gagal");
                }

            }
        });

        // tinggi gambar 3/4 dari lebar layar
        int width = MainActivity.screen_width;
        // Width is multiplied before dividing, so integer division loses at most a fraction: a
        // 1080 px width gives 3240 / 4 = 810 px, and 1079 gives 3237 / 4 = 809.
        int height = (width*3)/4;
        // Changes the view's existing layout params in place; the new height applies at the card's
        // next layout pass.
        holder.img_gallery.getLayoutParams().height = height;
        holder.lbl_admin_insert.setText(modelGallery.getAnggota_insert());
        holder.lbl_title_tgl.setText(modelGallery.getTgl_insert());
        holder.lbl_pangkalan.setText(modelGallery.getPangkalan());
        holder.lbl_keterangan_gallery.setText(modelGallery.getKeterangan());

        //foto anggota yang mengunggah
        Glide.with(context)
                .load(modelGallery.getAnggota_foto_insert())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_photo_camera)
                .error(R.drawable.ic_photo_camera_broken)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//NONE/SOURCE/RESULT/ALL
                .into(new BitmapImageViewTarget(holder.img_admin_insert) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // Unlike the main photo, the uploader picture is clipped to a circle.
                        circularBitmapDrawable.setCircular(true);
                        // never forget to set resource to target
                        holder.img_admin_insert.setImageDrawable(circularBitmapDrawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }
                });

        holder.img_admin_insert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the photo tap, but it passes the uploader picture URL and the
                // anggota_insert text as the image and its caption.
                try{
                    Intent intent = new Intent(context, ActivityImageView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url_image",modelGallery.getAnggota_foto_insert());
                    bundle.putString("desc_image",    modelGallery.getAnggota_insert());
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }catch (Exception e){
                    MainActivity.show_toast(context, "Zoom Image Gagal");
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list_model_gallery.size();
    }

    /**
     * Caches the card's four texts and two images at creation; onBindViewHolder fills them on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView lbl_admin_insert, lbl_title_tgl, lbl_pangkalan, lbl_keterangan_gallery;
        public ImageView img_gallery, img_admin_insert;
        public CardView cv_gallery;

        public ViewHolder(View v) {
            super(v);
            img_gallery = v.findViewById(R.id.img_gallery);
            lbl_admin_insert = v.findViewById(R.id.lbl_admin_insert);
            lbl_pangkalan = v.findViewById(R.id.lbl_pangkalan);
            lbl_title_tgl = v.findViewById(R.id.lbl_title_tgl);
            cv_gallery = v.findViewById(R.id.cv_gallery);
            img_admin_insert = v.findViewById(R.id.img_admin_insert);
            lbl_keterangan_gallery = v.findViewById(R.id.lbl_keterangan_gallery);
        }
    }

}
