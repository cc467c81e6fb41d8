/*
 * Shows one image from a URL full screen with its description, and makes it zoomable. The
 * launching intent must carry the "url_image" and "desc_image" extras. Glide loads the URL as a
 * bitmap into a custom target. onLoadStarted hides the image while it loads. setResource shows the
 * loaded bitmap, attaches pinch-zoom and hides the progress bar. onLoadFailed shows a toast and
 * closes the screen.
 */
package com.synotia.pramukaapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityImageView extends Activity {

    ImageView imgview;
    ImageView btn_back;
    TextView txt_deskripsi;
    ProgressBar progressBar;

    PhotoViewAttacher mAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        imgview = findViewById(R.id.imgview);
        btn_back = findViewById(R.id.btn_back);
        txt_deskripsi = findViewById(R.id.txt_deskripsi);
        progressBar = findViewById(R.id.progressBar);

        // BTN BACK DI KLIK
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // RECEIVE BUNDLE DARI INTENT
        Bundle b = getIntent().getExtras();
        String url_image = b.getString("url_image");
        String desc_image = b.getString("desc_image");

        // SET DESCRIPTION
        txt_deskripsi.setText(desc_image);


        // SOURCE keeps the downloaded original on disk, so reopening the same URL can skip the
        // network.
        Glide.with(this).load(url_image).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(imgview) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getApplicationContext().getResources(), resource );
                        // Wrapped in a RoundedBitmapDrawable but kept square, so the picture shows
                        // uncut.
                        circularBitmapDrawable.setCircular(false);
                        imgview.setImageDrawable(circularBitmapDrawable);
                        imgview.setVisibility(View.VISIBLE);
                        imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imgview.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        imgview.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        imgview.setAdjustViewBounds( true );

                        // Created only after the drawable is set, so zooming works on the loaded
                        // image; each call of setResource makes a fresh attacher.
                        mAttacher = new PhotoViewAttacher(imgview);
                        mAttacher.update();

                        progressBar.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        Toast.makeText(getApplicationContext(), "ZOOM Image Gagal", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.INVISIBLE);
                        // A failed load closes the viewer rather than leaving an empty screen.
                        finish();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        imgview.setVisibility(View.INVISIBLE);
                    }

                }
        );



    }//end onCreate
}//end class
