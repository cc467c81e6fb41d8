/*
 * Lets the user pick an image, crop it, shrink it, keep it as a PNG in app-private storage and
 * upload it with a description as a multipart POST. The select button opens a chooser.
 * onActivityResult takes the picked Uri into the crop screen, then takes the crop result, resizes
 * and previews the bitmap and saves it through save_image. save_image sets path_file_upload, the
 * shared state that proses_add_gallery checks before uploading. During an upload the request body
 * reports progress back through this activity's UploadCallbacks methods. The response callback
 * re-enables the form, reads the JSON reply and may close the screen.
 */
package com.synotia.pramukaapp;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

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

public class ActivityGalleryAdd extends AppCompatActivity implements RetrofitProgress.UploadCallbacks {

    /**
     * Request code for the gallery chooser only; the crop step returns under CropImage's own
     * request code, so onActivityResult can tell the two apart.
     */
    private static int RESULT_LOAD_IMG_CROP = 2;

    @InjectView(R.id.btn_select)
    Button btn_select;

    @InjectView(R.id.btn_upload)
    Button btn_upload;

    @InjectView(R.id.lbl_progress)
    TextView lbl_progress;

    @InjectView(R.id.lbl_path)
    TextView lbl_path;

    @InjectView(R.id.img_preview)
    ImageView img_preview;

    @InjectView(R.id.inp_keterangan)
    EditText inp_keterangan;

    /**
     * Stays empty until save_image succeeds once; proses_add_gallery refuses to upload while it is
     * empty.
     */
    String path_file_upload = "";
    Bitmap bitmap_selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_add);

        // Must run after setContentView, because the injector looks the views up in the layout;
        // every widget field is null before this call.
        ButterKnife.inject(this);

        lbl_path.setText("- - -");
        lbl_progress.setText("- - -");

        // SET TOOLBAR
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("New Gallery");

        // TOMBOL SELECT IMAGE DITEKAN -> TAMPILKAN GALLERY UNTUK MEMILIH IMAGE UNTUK DI UPLOAD
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The picked image comes back to onActivityResult with RESULT_LOAD_IMG_CROP.
                startActivityForResult(Intent.createChooser(intent, "Select Image From Gallery"), RESULT_LOAD_IMG_CROP);
            }
        });

        // TOMBOL UPLOAD DI TEKAN -> PROSES UPLOAD BESERTA FORM DATAnya
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                proses_add_gallery();
            }
        });

    }

    // HANDLE JIKA ACTIONBAR TOOLBAR ITEM DI KLIK
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // JIKA ITEM TOMBOL BACK DITEKAN
        if(item.getItemId() == android.R.id.home){
            // The call still falls through to super after finish, so the home item is also passed
            // on.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    // ACTION AKTIVITI UNTUK MEMPROSES PEMILIHAN IMAGE DARI GALLERY
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The two ifs are independent: this one turns a chooser result into a crop request, the
        // next handles the crop result; the null checks skip a cancelled or empty pick.
        if (requestCode == RESULT_LOAD_IMG_CROP && resultCode == RESULT_OK && null != data && null != data.getData()){
            Uri selectedImage = data.getData();
            startCropImageActivity(selectedImage);
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before resultCode is checked, because the error branch also needs
            // it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    // On IOException the previous bitmap, preview and saved file stay as they
                    // were, and the error is shown.
                    bitmap_selected = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), result.getUri());

                    // Caps the bitmap at 600 wide and 800 high before preview and saving, so the
                    // uploaded file stays small.
                    bitmap_selected = ActivityGalleryAdd.resizeImage(bitmap_selected, getApplicationContext());
                    img_preview.setImageBitmap(bitmap_selected);
                    // Each new crop overwrites the same file, so only the latest image is
                    // uploaded.
                    save_image(bitmap_selected);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(getApplicationContext(), "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Turns a byte count into a kilobyte label; grouping is kept, so 2,097,152 bytes gives "2,048
     * KB".
     */
    public String get_kb(long length) {
        String ret;

        // One decimal is kept: 1536 bytes gives "1.5 KB" and 1023 bytes gives "1 KB".
        double kb = length / 1024.0;

        DecimalFormat formatter = new DecimalFormat("#,##0.#");
        ret = formatter.format(kb) +" KB";

        return  ret;
    }

    /**
     * Scales in two passes, width first and then height, each keeping the aspect ratio. For
     * 1200x2000, the width pass uses 600/1200 = 0.5 to give 600x1000, and the height pass uses
     * 800/1000 = 0.8 to give 480x800. An image already within 600x800 is returned as the same
     * object.
     */
    public static Bitmap resizeImage(Bitmap bitmap, Context c)
    {
        float max_width = 600;
        float max_height = 800;

        float ratio = 0;
        int Image_width = bitmap.getWidth();
        int Image_height;

        // Compute max ratio
        // Is width to big ?
        if (Image_width > max_width) ratio = max_width / (bitmap.getWidth());
        if (ratio > 0){
            Image_height = Math.round(bitmap.getHeight() * ratio);
            Image_width = Math.round(bitmap.getWidth() * ratio);
            // scale bitmap down to the maximum width
            bitmap = Bitmap.createScaledBitmap(bitmap, Image_width, Image_height, true);
        }

        // Is height to big ?
        ratio = 0;
        Image_height = bitmap.getHeight();
        if (Image_height > max_height) ratio = max_height / (bitmap.getHeight());
        if (ratio > 0){
            // Keep aspect ratio while limiting the height
            Image_height = Math.round(bitmap.getHeight() * ratio);
            Image_width = Math.round(bitmap.getWidth() * ratio);
            // Resize bitmap with the computed size
            bitmap = Bitmap.createScaledBitmap(bitmap , Image_width, Image_height, true);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a lossless PNG to a fixed name in the app's private "imageDir"
     * directory and shows its size. path_file_upload is only set after compress returns; if
     * opening the stream fails, it keeps its old value. The inner catch handles any failure while
     * writing. The outer one only sees an IOException from closing the stream.
     */
    private void save_image(Bitmap bitmapImage){
        String nama_file = "tmp_image.png";

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, nama_file);

        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(mypath);
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

                // The full path built here is later split at its last "/" to get the file name
                // that is sent as a form parameter.
                path_file_upload = directory.getAbsolutePath();
                path_file_upload = path_file_upload +"/"+ nama_file;

                File fileSize = new File(path_file_upload);
                long f = fileSize.length();
                lbl_path.setText("Image Size: "+ get_kb(f));

            } catch (Exception e) {
                e.printStackTrace();

                Toast.makeText(getApplicationContext(), "ERROR: "+ e.toString(), Toast.LENGTH_LONG).show();
            } finally {
                if (null != fos)
                    fos.close();
            }
        }catch (IOException ex){
            ex.printStackTrace();

            Toast.makeText(getApplicationContext(), "ERROR: "+ ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does nothing but show a hint until an image has been saved. Otherwise it disables the form
     * and posts the saved file plus form fields asynchronously. The form stays disabled until
     * onResponse or onFailure re-enables it, so a second upload cannot start meanwhile.
     */
    public void proses_add_gallery(){

        // CEK UDAH PILIH FILENYA BELUM
        if(path_file_upload.equals("")){
            MainActivity.show_toast(getApplicationContext(), "Browse Image ....");
        }else {
            // disable semua button
            btn_upload.setEnabled(false);
            btn_select.setEnabled(false);
            inp_keterangan.setEnabled(false);

            // For a path ending in "/imageDir/tmp_image.png", this yields "tmp_image.png".
            String nama_file = path_file_upload.substring(path_file_upload.lastIndexOf("/") +1);
            File file = new File(path_file_upload);

            // Passing this as the callback target is what drives onProgressUpdate, onError and
            // onFinish below.
            RetrofitProgress fileBody = new RetrofitProgress(file, this);
            // The server receives the file under the form field name "filecontent".
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("filecontent", file.getName(), fileBody);

            // new instance of HTTP client
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(120, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .build();

            // new instance of Retrofit API
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .baseUrl(RetrofitClient.get_base_url("https://app.example/api/"))
                    .client(okHttpClient)
                    .build();

            // data parameter yang akan di kirim melalui request POST
            HashMap<String, String> parameter = new HashMap<String, String>();
            // The stored access token goes with each upload; a non-trivial new_token in the reply
            // replaces it.
            parameter.put("access_token", MainActivity.SP.getAccess_token());
            parameter.put("code_versi_app", String.valueOf(11));
            parameter.put("menu_access", "add_gallery");
            parameter.put("nama_file", nama_file);
            parameter.put("inp_keterangan", inp_keterangan.getText().toString());

            // parse data parameter dan file untuk di upload
            RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
            Call<String> call_upload = retrofitApi.add_gallery(parameter, filePart);

            call_upload.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Re-enabled before any parsing, so the form is usable again whatever the body
                    // contains.
                    btn_upload.setEnabled(true);
                    btn_select.setEnabled(true);
                    inp_keterangan.setEnabled(true);

                    String str_response = response.body();
                    // A null body is handled like a failed call; since the call was not cancelled,
                    // onFailure shows the message with the HTTP status, e.g. "HTTP 500".
                    if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                    MainActivity.show_log(str_response);

                    try {

                        JSONObject jsonObject = new JSONObject(str_response);

                        // getString throws if any of the three keys is missing, so all three are
                        // required; that case ends in the "Extrac DATA Error" toast.
                        String msg_versi_app = jsonObject.getString("msg_versi_app");
                        String msg_toast = jsonObject.getString("msg_toast");
                        String new_token = jsonObject.getString("new_token");

                        // CEK APAKAH PERLU DI UPDATE APPSNYA
                        if(msg_versi_app.length() > 1){
                            show_ui_update(msg_versi_app);
                        }else {
                            // TAMPILKAN MSG_TOAST JIKA ADA
                            if(msg_toast.length() > 1){
                                MainActivity.show_toast(getApplicationContext(), msg_toast);
                            }

                            // UPDATE ACCESS TOKEN, JIKA ADA new_token
                            if(new_token.length() > 1){
                                MainActivity.SP.setAccess_token(new_token);
                            }

                            // EXTRAC DATA NYA
                            JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                            // Each element's result is toasted; one containing "Sukses" finishes
                            // the activity, and the loop still goes on through the remaining
                            // elements.
                            for (int i = 0; i < json_data_array.length(); i++) {
                                JSONObject jsonObject_ResultLogin = json_data_array.getJSONObject(i);
                                String result_add_gallery = jsonObject_ResultLogin.getString("result_add_gallery");
                                MainActivity.show_toast(getApplicationContext(), result_add_gallery);
                                if(result_add_gallery.contains("Sukses")){
                                    finish();
                                }
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MainActivity.show_toast(getApplicationContext(), "Extrac DATA Error");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // Cancellation gets its own message; any other error shows the throwable's
                    // message.
                    if (call.isCanceled()) {
                        MainActivity.show_toast(getApplicationContext(), "Upload was cancelled");
                    }else {
                        MainActivity.show_toast(getApplicationContext(), "POST Requesting..."+ throwable.getMessage());
                    }

                    btn_upload.setEnabled(true);
                    btn_select.setEnabled(true);
                    inp_keterangan.setEnabled(true);
                }
            });
        }

    }



    // TAMPILKAN PESAN UPDATE APPS
    public void show_ui_update(String str_app){
        MainActivity.show_toast(getApplicationContext(), str_app);
    }



    // UTK PROGRESS UPLOAD
    @Override
    public void onProgressUpdate(int percentage) {
        String persentase = percentage +"";
        lbl_progress.setText("Uploading "+ persentase + "% ...");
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
