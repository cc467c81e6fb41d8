/*
 * Shows an existing photo loaded from a URL and lets the user replace it. The user picks a gallery
 * image, crops it to a fixed 3:4 frame, shrinks it to at most 700 px per side, and saves it as a
 * PNG in app-private storage. The image is then uploaded as a multipart POST that carries the
 * access token and the record id. Steps must run in order (select, crop, save, upload): save_image
 * sets path_file_upload, and update_img refuses to upload while that path is still empty. Upload
 * progress arrives through the RetrofitProgress.UploadCallbacks methods, and the server's JSON
 * reply drives toasts, token renewal and closing the screen.
 */
package com.synotia.pramukaapp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.synotia.pramukaapp.retrofit.RetrofitApi;
import com.synotia.pramukaapp.retrofit.RetrofitClient;
import com.synotia.pramukaapp.retrofit.RetrofitProgress;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ActivityDetailFoto extends AppCompatActivity implements RetrofitProgress.UploadCallbacks {

    /**
     * Request code for the gallery pick. It lets onActivityResult tell that result apart from the
     * cropper's own request code.
     */
    private static int RESULT_LOAD_IMG_CROP = 2;

    /**
     * Empty until save_image has written the file. update_img uses the empty string as the "no
     * image chosen" signal.
     */
    String path_file_upload="";
    /**
     * Sent to the server as id_edit_img.
     */
    String str_id;
    String str_foto;
    /**
     * Appended to "update_img_" to form the menu_access parameter of the upload.
     */
    String str_dewasa_muda;

    @InjectView(R.id.img_preview)
    ImageView img_preview;

    /**
     * Last cropped and resized bitmap. It is the one shown in the preview and written to disk.
     */
    Bitmap bitmap_selected;

    @InjectView(R.id.btn_select)
    Button btn_select;

    @InjectView(R.id.lbl_path)
    TextView lbl_path;

    @InjectView(R.id.lbl_progress)
    TextView lbl_progress;


    @InjectView(R.id.btn_upload)
    Button btn_upload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_foto);

        // Must run after setContentView so the views exist; the injected fields are used
        // immediately below.
        ButterKnife.inject(this);

        Intent intent = getIntent();

        if (intent!= null){

            str_id = intent.getStringExtra("str_id");
            str_foto = intent.getStringExtra("str_foto");
            str_dewasa_muda = intent.getStringExtra("str_dewasa_muda");
        }
        else{
            finish();
        }

        //show image str_foto
        Glide
                .with(getApplicationContext())
                .load(str_foto)
                .asBitmap()
                .placeholder(R.drawable.ic_photo_camera)
                .error(R.drawable.ic_photo_camera_broken)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(img_preview) {
                    // Puts the downloaded bitmap straight into the preview view.
                    @Override
                    protected void setResource(Bitmap resource) {
                        img_preview.setImageBitmap(resource);
                    }

                    // Overridden with an empty body, so nothing is drawn into the view here when
                    // the load fails.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }

                });
        //end show image str_foto

        lbl_path.setText("- - -");
        // Placeholder text that stays until the upload callbacks report progress.
        lbl_progress.setText("- - -");

        // Shows the Up arrow; tapping it arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Detail Foto");



        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Image From Gallery"), RESULT_LOAD_IMG_CROP);

            }
        });

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                update_img();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, but the item is still passed on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is stage one of two. A picked image is only handed to the cropper here. The null
        // checks skip a cancelled pick or one that returned no URI.
        if(requestCode== RESULT_LOAD_IMG_CROP && resultCode == RESULT_OK && null != data && data.getData() != null) {
            Uri imageUri = data.getData();
            startCropImageActivity(imageUri);

        }
        // This is stage two: the cropper's result. It can only arrive after
        // startCropImageActivity.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {


                try {
                    // Loads the cropped image, shrinks it, shows it, and saves it. Saving is what
                    // enables the upload.
                    bitmap_selected = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), result.getUri());

                    bitmap_selected = resizeImage(bitmap_selected,getApplicationContext());
                    img_preview.setImageBitmap(bitmap_selected);
                    save_image(bitmap_selected);

                } catch (IOException e) {
                    // When loading fails, save_image is never reached, so path_file_upload keeps
                    // whatever value it had before.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getApplicationContext(), "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        // Locks the crop frame to 3:4 with single-touch handling. start(this) returns the result
        // to this activity under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(false)
                .setAspectRatio(3,4)
                .setFixAspectRatio(true)

                .start(this);
    }

    public String get_kb(long size){
        // Converts bytes to kilobytes with at most one decimal and digit grouping. For example,
        // 1536 gives "1.5 KB" and 2048000 gives "2,000 KB"; the separators depend on the locale.
        return new DecimalFormat("#,##0.#").format(size/1024.0)+ " KB";
    }

    /**
     * Scales in two passes, first by width and then by height, keeping the aspect ratio each time.
     * A ratio of 0 means that pass leaves the bitmap alone. For example, a 1200×1600 crop is
     * scaled by 700/1200 to 700×933, then by 700/933 to 525×700. A 600×500 image passes through
     * untouched and no toast is shown. The false flag turns off filtering while scaling.
     */
    public static Bitmap resizeImage(Bitmap bitmap,Context context){

        float max_width = 700;
        float max_height = 700;
        float ratio = 0.0f;
        boolean resize_sistem = false;

        int Image_width = bitmap.getWidth();

        if (Image_width>max_width){
            ratio = max_width / (float) bitmap.getWidth();
        }

        if (ratio>0){

            int Image_height = Math.round(bitmap.getHeight() * ratio);
            Image_width = Math.round(bitmap.getWidth() * ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, Image_width, Image_height, false);
            resize_sistem = true;
        }

        // Reads the height again, because the width pass may already have scaled the bitmap.
        int Image_height = bitmap.getHeight();
        ratio = 0.0f;
        if ( Image_height > max_height ) {
            ratio = max_height / (float) bitmap.getHeight();
        }

        if (ratio>0){

            Image_height = Math.round(bitmap.getHeight() * ratio);
            Image_width = Math.round(bitmap.getWidth() * ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, Image_width, Image_height, false);
            resize_sistem = true;
        }

        if (resize_sistem){
            Toast.makeText(context, "Image Resized", Toast.LENGTH_LONG).show();
        }

        return bitmap;
    }

    private void save_image(Bitmap bitmapImage) {

        // A fixed file name, so each save overwrites the previous temporary image.
        String nama_file = "tmp_image.png";
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // private app directory "app_imageDir", created if missing
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath=new File(directory,nama_file);

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // Set only after compress has run. If an exception is thrown earlier, the previous
            // path is kept.
            path_file_upload = directory.getAbsolutePath();
            path_file_upload += "/" + nama_file;

            File file_ = new File(path_file_upload);
            long length = file_.length();
            lbl_path.setText("Image Size: " + get_kb(length));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
            }
        }

    }

    private void update_img() {

        // Blocks the upload until an image has been cropped and saved.
        if (path_file_upload.equals("")){
            MainActivity.show_toast(getApplicationContext(),"Browse Image ....");
            return;
        }

        // Disabled to prevent a second concurrent upload. Both onResponse and onFailure enable it
        // again.
        btn_upload.setEnabled(false);
        final File myFile = new File(path_file_upload);

        // Wraps the file as the request body and reports progress back to this activity through
        // its UploadCallbacks methods.
        RetrofitProgress fileBody = new RetrofitProgress(myFile, this);
        // The server receives the file under the form field "filecontent" with the name
        // tmp_image.png.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("filecontent", myFile.getName(), fileBody);


        // Read and connect timeouts of 120 seconds each apply to this upload client only.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(120, TimeUnit.SECONDS)
                .connectTimeout(120, TimeUnit.SECONDS)
                .build();
        // The scalars converter hands back the response body as a raw String, which is parsed by
        // hand as JSON below.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(RetrofitClient.get_base_url("http://api-server.example/api/"))
                .client(okHttpClient)
                .build();


        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("access_token", MainActivity.SP.getAccess_token());
        // A fixed version code is sent. The reply's msg_versi_app field is checked before anything
        // else.
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "update_img_"+str_dewasa_muda);
        parameter.put("id_edit_img", str_id);

        MainActivity.show_log("update_img_"+str_dewasa_muda);

        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
        Call<String> call_upload = retrofitApi.add_gallery(parameter,filePart);

        // Runs asynchronously. On Android, Retrofit delivers these callbacks on the main thread,
        // so the views can be touched directly.
        call_upload.enqueue(new Callback<String>() {

                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {

                                    btn_upload.setEnabled(true);

                                    String str_response = response.body();
                                    // A null body, such as from an error status, is routed to
                                    // onFailure with a message like "HTTP 500".
                                    if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                                    MainActivity.show_log(str_response);
                                    try {

                                        // getString throws JSONException when a key is absent.
                                        // That case ends in the "Extrac DATA Error" toast.
                                        JSONObject jsonRootObject = new JSONObject(str_response);
                                        String msg_versi_app = jsonRootObject.getString("msg_versi_app");
                                        String msg_toast = jsonRootObject.getString("msg_toast");
                                        String new_token = jsonRootObject.getString("new_token");

                                        // A length above 1 counts as a real message. A version
                                        // message takes priority and skips the toast, token and
                                        // data handling.
                                        if (msg_versi_app.length() > 1) {

                                            show_ui_update(msg_versi_app);

                                        } else {

                                            if (msg_toast.length() > 1) {
                                                MainActivity.show_toast(getApplicationContext(),msg_toast);
                                            }

                                            if (new_token.length() > 1) {
                                                // Stores the renewed token so the next request uses
                                                // it.
                                                MainActivity.SP.setAccess_token(new_token);
                                            }

                                            //Get the instance of JSONArray that contains JSONObjects
                                            JSONArray jsonArray = jsonRootObject.getJSONArray("data_array");

                                            //Iterate the jsonArray and show the result of each JSONObject
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                                // Every array element must carry result_update_img,
                                                // or the JSONException path is taken.
                                                String result_update_img = jsonObject.getString("result_update_img");

                                                MainActivity.show_toast(getApplicationContext(),result_update_img);

                                                lbl_path.setText("");
                                                // A result containing "Sukses" closes the screen.
                                                // finish() does not stop the loop, so any later
                                                // elements are still toasted.
                                                if (result_update_img.contains("Sukses")){
                                                    finish();
                                                }

                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        MainActivity.show_toast(getApplicationContext(),"Extrac DATA Error");
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {

                                    // Cancelled calls get their own message. Any other failure
                                    // shows the throwable's message, including the "HTTP code" one
                                    // built in onResponse.
                                    if (call.isCanceled()){
                                        MainActivity.show_toast(getApplicationContext(),"Upload was cancelled");
                                    }
                                    else{

                                        MainActivity.show_toast(getApplicationContext(),"POST Requesting..." + t.getMessage());

                                    }

                                    btn_upload.setEnabled(true);


                                }

                            }
        );


    }

    public void show_ui_update(String str_app) {
        MainActivity.show_toast(getApplicationContext(),str_app);
    }


    @Override
    public void onProgressUpdate(int percentage) {
        // Called by RetrofitProgress as the body is written, with the percentage it computes.
        lbl_progress.setText("Uploading " + percentage + "% ...");
    }

    @Override
    public void onError() {
        lbl_progress.setText("Upload onError");
    }

    @Override
    public void onFinish() {
        lbl_progress.setText("Upload onFinish");
    }

}
