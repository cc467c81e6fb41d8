/*
 * Exercises the profile photo screen ActivityDetailFoto and the gallery post screen
 * ActivityGalleryAdd through Robolectric. pick_and_crop taps select, answers the chooser with a
 * PNG written to the cache dir, runs the cropper's activity and passes its result back.
 * assert_saved then checks the preview, the saved tmp_image.png in imageDir and the size label.
 * The upload tests record the progress label's texts and read the multipart fields that the mock
 * server parsed, while resizeImage and get_kb are called directly with chosen sizes.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

public class FotoTest extends Dasar {

    /** Writes a w x h PNG to the cache dir and returns its file Uri. */
    private Uri png(String name, int w, int h) throws Exception {
        // Written under the app's cache dir so the picked image can be passed on as a file Uri.
        File file = new File(app.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // The pixels are blank; only the dimensions matter to the checks that follow.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        return size;
    }

    /**
     * Taps "select", answers the chooser with the image, runs the crop screen and hands its result
     * back; returns the size of the cropped image, or null when cropping failed.
     */
    private String pick_and_crop(Activity activity, Uri image) {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_select).performClick();
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals(2, chooser.requestCode);
        // Returning the image as the chooser's result makes the screen start the cropper next.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The cropper is started for result with request code 203, and its result is handed back
        // under that code below.
        assertEquals(203, crop.requestCode);
        // The crop activity's result is read straight after setup; a null Uri in it means cropping
        // failed.
        ShadowActivity cropped = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get());
        Uri out = CropImage.getActivityResult(cropped.getResultIntent()).getUri();
        String size = null;
        if (out != null) { // Robolectric's MediaStore.Images.Media.getBitmap does not read the file but
            BitmapFactory.Options o = bounds(out.getPath()); // makes a bitmap of the size hinted for the Uri
            ShadowBitmapFactory.provideWidthAndHeightHints(out, o.outWidth, o.outHeight);
            // The first test expects 675x900 here from a 900x900 source, so the cropper has
            // already trimmed the square image before any resize.
            size = o.outWidth + "x" + o.outHeight;
        }
        // The result code and intent are passed back even when cropping failed, so the screen can
        // show its failure toast.
        shadow.receiveResult(crop.intent, cropped.getResultCode(), cropped.getResultIntent());
        return size;
    }

    /** Every text the label shows from now on. */
    private static List<String> texts(TextView label) {
        List<String> shown = new ArrayList<>();
        // Only texts set after the watcher is attached are recorded, and they are kept in order.
        label.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) { shown.add(s.toString()); }
        });
        return shown;
    }

    private static int percent(String label) {
        // Extracts the number from labels such as "Uploading 40% ..."; any other text makes
        // parseInt throw.
        return Integer.parseInt(label.replaceAll("Uploading (\\d+)% \\.\\.\\.", "$1"));
    }

    private void assert_saved(Activity activity, int w, int h) {
        Bitmap preview = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_preview)).getDrawable()).getBitmap();
        assertEquals(w + "x" + h, preview.getWidth() + "x" + preview.getHeight());
        File saved = new File(app.getDir("imageDir", Context.MODE_PRIVATE), "tmp_image.png");
        // The saved file is decoded for its bounds only, to check that the stored PNG matches the
        // preview's size.
        assertEquals(w + "x" + h, bounds(saved.getPath()).outWidth + "x" + bounds(saved.getPath()).outHeight);
        // The label gives the file length in KB with grouping and at most one decimal, e.g. 2560
        // bytes shows "Image Size: 2.5 KB".
        assertEquals("Image Size: " + new DecimalFormat("#,##0.#").format(saved.length() / 1024.0) + " KB",
                ((TextView) activity.findViewById(R.id.lbl_path)).getText().toString());
    }

    @Test
    public void profile_photo_is_cropped_shrunk_saved_and_uploaded() throws Exception {
        MainActivity.SP.setAccess_token("tok-7");
        Intent intent = new Intent(app, ActivityDetailFoto.class).putExtra("str_id", "7")
                .putExtra("str_foto", "").putExtra("str_dewasa_muda", "muda");
        ActivityDetailFoto activity = Robolectric.buildActivity(ActivityDetailFoto.class, intent).setup().get();
        // The 675x900 crop is then shrunk by 700/900 to 525x700, so its long side fits this
        // screen's bound of 700.
        assertEquals("675x900", pick_and_crop(activity, png("foto.png", 900, 900)));
        assert_saved(activity, 525, 700);
        assertEquals("Image Resized", ShadowToast.getTextOfLatestToast());

        reply("update_img_muda", "[{\"result_update_img\":\"Sukses Update Foto\"}]");
        // The progress label is watched before the tap so that every percentage step is captured.
        List<String> progress = texts(activity.findViewById(R.id.lbl_progress));
        activity.findViewById(R.id.btn_upload).performClick();
        // The screen finishing marks the end of the upload.
        tunggu(activity::isFinishing);
        assertEquals("7", request("update_img_muda").get("id_edit_img"));
        assertEquals("tok-7", request("update_img_muda").get("access_token"));
        // The dispatcher stores a file part as "file:" plus its filename, so this checks the image
        // went up as a file named tmp_image.png.
        assertEquals("file:tmp_image.png", request("update_img_muda").get("filecontent"));
        // The last text is the finish message. Removing it leaves only percentage labels, which
        // must end at 100 and rise strictly.
        assertEquals("Upload onFinish", progress.remove(progress.size() - 1));
        assertEquals("Uploading 100% ...", progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++)
            assertTrue(percent(progress.get(i - 1)) < percent(progress.get(i)));
        assertEquals("Sukses Update Foto", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a_file_that_cannot_be_read_fails_cropping_and_leaves_nothing_to_upload() throws Exception {
        Intent intent = new Intent(app, ActivityDetailFoto.class).putExtra("str_id", "7")
                .putExtra("str_foto", "").putExtra("str_dewasa_muda", "dewasa");
        ActivityDetailFoto activity = Robolectric.buildActivity(ActivityDetailFoto.class, intent).setup().get();
        // The Uri names a file that was never written, so cropping fails and pick_and_crop returns
        // null.
        assertNull(pick_and_crop(activity, Uri.fromFile(new File(app.getCacheDir(), "hilang.png"))));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: "));
        // The size label keeps its placeholder because nothing was saved.
        assertEquals("- - -", ((TextView) activity.findViewById(R.id.lbl_path)).getText().toString());

        activity.findViewById(R.id.btn_upload).performClick();
        assertEquals("Browse Image ....", ShadowToast.getTextOfLatestToast());
        diam();
        // The upload stops at the missing image, so no request reaches the server.
        assertTrue(requests.isEmpty());
    }

    @Test
    public void gallery_post_is_shrunk_saved_and_uploaded_with_its_caption() throws Exception {
        ActivityGalleryAdd activity = Robolectric.buildActivity(ActivityGalleryAdd.class).setup().get();
        activity.findViewById(R.id.btn_upload).performClick();
        assertEquals("Browse Image ....", ShadowToast.getTextOfLatestToast());

        // 900x1600 comes through the cropper unchanged, and the gallery screen's 800 height bound
        // halves it to 450x800.
        assertEquals("900x1600", pick_and_crop(activity, png("galeri.png", 900, 1600)));
        assert_saved(activity, 450, 800);

        reply("add_gallery", "[{\"result_add_gallery\":\"Sukses Tambah Gallery\"}]");
        ((EditText) activity.findViewById(R.id.inp_keterangan)).setText("Api unggun");
        List<String> progress = texts(activity.findViewById(R.id.lbl_progress));
        activity.findViewById(R.id.btn_upload).performClick();
        tunggu(activity::isFinishing);
        assertEquals(1, count("add_gallery"));
        assertEquals("Api unggun", request("add_gallery").get("inp_keterangan"));
        // nama_file is a plain text field naming the file, separate from the file part itself.
        assertEquals("tmp_image.png", request("add_gallery").get("nama_file"));
        assertEquals("file:tmp_image.png", request("add_gallery").get("filecontent"));
        assertEquals("Upload onFinish", progress.get(progress.size() - 1));
        assertEquals("Sukses Tambah Gallery", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void images_shrink_to_each_screens_bounds_and_sizes_show_in_kb() {
        Bitmap wide = Bitmap.createBitmap(1400, 700, Bitmap.Config.ARGB_8888);
        Bitmap tall = Bitmap.createBitmap(600, 1400, Bitmap.Config.ARGB_8888);
        Bitmap small = Bitmap.createBitmap(500, 600, Bitmap.Config.ARGB_8888);
        // On the detail screen both sides fit within 700: 1400x700 halves to 700x350, and 600x1400
        // scales by 700/1400 to 300x700.
        Bitmap b = ActivityDetailFoto.resizeImage(wide, app);
        assertEquals("700x350", b.getWidth() + "x" + b.getHeight());
        b = ActivityDetailFoto.resizeImage(tall, app);
        assertEquals("300x700", b.getWidth() + "x" + b.getHeight());
        ShadowToast.reset();
        // A 500x600 bitmap already fits, so the same instance comes back and no toast is shown.
        assertSame(small, ActivityDetailFoto.resizeImage(small, app));
        assertEquals(0, ShadowToast.shownToastCount());

        // The gallery screen's bounds are 600 wide and 800 high: 1400x700 becomes 600x300, and
        // 1000x2000 becomes 400x800.
        b = ActivityGalleryAdd.resizeImage(wide, app);
        assertEquals("600x300", b.getWidth() + "x" + b.getHeight());
        b = ActivityGalleryAdd.resizeImage(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888), app);
        assertEquals("400x800", b.getWidth() + "x" + b.getHeight());
        assertSame(small, ActivityGalleryAdd.resizeImage(small, app));

        // 2047 bytes is about 1.999 KB, shown as "2 KB", and 1023 bytes is about 0.999 KB, shown
        // as "1 KB".
        assertEquals("2 KB", Robolectric.buildActivity(ActivityGalleryAdd.class).setup().get().get_kb(2047));
        // An empty intent is enough to start ActivityDetailFoto for calling get_kb.
        assertEquals("1 KB", Robolectric.buildActivity(ActivityDetailFoto.class, new Intent()).setup().get().get_kb(1023));
    }

    @Test
    public void an_error_status_fails_either_upload_and_it_can_be_sent_again() throws Exception {
        Intent intent = new Intent(app, ActivityDetailFoto.class).putExtra("str_id", "7")
                .putExtra("str_foto", "").putExtra("str_dewasa_muda", "muda");
        Activity[] screens = {Robolectric.buildActivity(ActivityDetailFoto.class, intent).setup().get(),
                Robolectric.buildActivity(ActivityGalleryAdd.class).setup().get()};
        // Both menus answer 500, so each upload fails and its screen stays open with the upload
        // button enabled for another try.
        replies.put("update_img_muda", new MockResponse().setResponseCode(500));
        replies.put("add_gallery", new MockResponse().setResponseCode(500));
        for (Activity activity : screens) {
            pick_and_crop(activity, png("foto.png", 300, 400));
            ShadowToast.reset();
            activity.findViewById(R.id.btn_upload).performClick();
            // String.valueOf turns a missing toast into the text "null", so the wait just
            // continues until the failure toast appears.
            tunggu(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("POST Requesting..."));
            assertTrue(activity.findViewById(R.id.btn_upload).isEnabled());
            assertFalse(activity.isFinishing());
        }
        // Each screen sent exactly one request, so a failed upload is not sent again
        // automatically.
        assertEquals(1, count("update_img_muda"));
        assertEquals(1, count("add_gallery"));
    }
}
