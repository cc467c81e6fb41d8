/*
 * Opens ActivityImageView with the url_image and desc_image extras the gallery sends. It checks
 * that a served PNG shows at its own size with its caption, and that a 404 ends in a toast and a
 * finished activity. Replies are queued under the null key because an image GET carries no menu
 * name.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class ImageViewTest extends Dasar {

    /** Opens the viewer as AdapterEvent does, on an image the server serves at this path. */
    private ActivityImageView open(String path) {
        Intent intent = new Intent(app, ActivityImageView.class)
                .putExtra("url_image", server.url(path).toString()).putExtra("desc_image", "Perkemahan Sabtu Minggu");
        return Robolectric.buildActivity(ActivityImageView.class, intent).setup().get();
    }

    @Test
    public void shows_the_photo_and_its_caption() {
        Buffer png = new Buffer();
        // A 40x30 bitmap is compressed to PNG straight into the reply body; this size is what the
        // later assert compares against.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png.outputStream());
        replies.put(null, new MockResponse().setBody(png)); // a GET carries no menu_access
        ActivityImageView activity = open("/foto/kemah.png");
        ImageView image = activity.findViewById(R.id.imgview);
        tunggu(() -> image.getDrawable() != null);

        assertEquals("Perkemahan Sabtu Minggu", ((TextView) activity.findViewById(R.id.txt_deskripsi)).getText().toString());
        assertEquals(View.VISIBLE, image.getVisibility());
        // The drawable is a RoundedBitmapDrawable, so its bitmap is taken back out to check that
        // width and height were kept.
        Bitmap shown = ((RoundedBitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals("40x30", shown.getWidth() + "x" + shown.getHeight());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("/foto/kemah.png", requests.get(requests.size() - 1).get("path"));
    }

    @Test
    public void a_photo_that_fails_to_load_toasts_and_closes() {
        replies.put(null, new MockResponse().setResponseCode(404));
        ActivityImageView activity = open("/foto/hilang.png");
        // The 404 must make the activity finish by itself; the toast is read only after that has
        // happened.
        tunggu(activity::isFinishing);
        assertEquals("ZOOM Image Gagal", ShadowToast.getTextOfLatestToast());
    }
}
