/*
 * Shows the signed-in account's profile, read from the store MainActivity.SP, and lets the user
 * change the photo, refresh the profile, change the password or log out. onCreateView inflates and
 * binds the layout, shows a greeting based on the l_p value and fills the screen through
 * reload_data_detail. refresh_akun and proses_ganti_pass post to the private API through Retrofit
 * and handle the reply envelope the same way (version message, toast, token rotation, forced
 * logout) before reading data_array. A refresh writes the returned fields into SP and then redraws
 * from SP, which is the only place the screen reads from. The dialog field connects ganti_pass
 * with the password reply callback that closes it.
 */
package com.synotia.pramukaapp.account_pembina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.synotia.pramukaapp.ActivityDetailFoto;
import com.synotia.pramukaapp.ActivityImageView;
import com.synotia.pramukaapp.MainActivity;
import com.synotia.pramukaapp.R;
import com.synotia.pramukaapp.retrofit.RetrofitApi;
import com.synotia.pramukaapp.retrofit.RetrofitClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import static com.synotia.pramukaapp.MainActivity.SP;
import static com.synotia.pramukaapp.MainActivity.force_log_out;
import static com.synotia.pramukaapp.MainActivity.show_toast;

/**
 * The logout handler casts getActivity() to MainActivity, so this fragment only works when hosted
 * by that activity.
 */
public class PembinaDetail extends Fragment {

    /**
     * These fields are set by ButterKnife.inject in onCreateView. reload_data_detail and every
     * click handler depend on them being non-null.
     */
    @InjectView(R.id.img_topi)
    ImageView img_topi;

    @InjectView(R.id.img_akun)
    ImageView img_akun;

    @InjectView(R.id.btn_ganti_foto)
    Button btn_ganti_foto;

    @InjectView(R.id.btn_refresh)
    Button btn_refresh;

    @InjectView(R.id.btn_ganti_pass)
    Button btn_ganti_pass;

    @InjectView(R.id.btn_logout)
    Button btn_logout;

    @InjectView(R.id.lbl_nta)
    TextView lbl_nta;

    @InjectView(R.id.lbl_nama)
    TextView lbl_nama;

    @InjectView(R.id.lbl_ttl)
    TextView lbl_ttl;

    @InjectView(R.id.lbl_alamat)
    TextView lbl_alamat;

    @InjectView(R.id.lbl_agama)
    TextView lbl_agama;

    @InjectView(R.id.lbl_gol_darah)
    TextView lbl_gol_darah;

    @InjectView(R.id.lbl_gol_keanggotaan)
    TextView lbl_gol_keanggotaan;

    @InjectView(R.id.lbl_pangkalan)
    TextView lbl_pangkalan;

    @InjectView(R.id.lbl_kwarran)
    TextView lbl_kwarran;

    @InjectView(R.id.lbl_kwarcab)
    TextView lbl_kwarcab;

    @InjectView(R.id.lbl_kwarda)
    TextView lbl_kwarda;

    @InjectView(R.id.lbl_insert)
    TextView lbl_insert;

    @InjectView(R.id.lbl_update)
    TextView lbl_update;

    @InjectView(R.id.lbl_masa_berlaku)
    TextView lbl_masa_berlaku;

    /**
     * Holds the password dialog shown by ganti_pass. Its back button dismisses it, and so does a
     * password reply whose message contains "Sukses". Each call to ganti_pass replaces it.
     */
    AlertDialog dialog;

    public PembinaDetail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        View v= inflater.inflate(R.layout.account_pembina_detail, container, false);
        // Must come before everything below, since the greeting path, reload_data_detail and the
        // listeners all use injected views.
        ButterKnife.inject(this, v);

        // "L" gets the greeting with "Bpk", "P" gets "Ibu", and any other value gets the name
        // alone. This expects getL_p() to return non-null.
        if(MainActivity.SP.getL_p().equals("L")){
            show_toast(getContext(), "Selamat Datang Bpk "+MainActivity.SP.getNama());
        }else if(MainActivity.SP.getL_p().equals("P")){
            show_toast(getContext(), "Selamat Datang Ibu "+MainActivity.SP.getNama());
        }else{
            show_toast(getContext(), "Selamat Datang "+MainActivity.SP.getNama());
        }

        // Fills the views from stored data with no network call. Fresh data is fetched only when
        // btn_refresh is pressed.
        reload_data_detail();

        btn_ganti_foto.setOnClickListener(new View.OnClickListener() {

            Intent mIntent;

            public void onClick(View v) {

                // Opens ActivityDetailFoto with the account id, the current photo URL and the
                // fixed value "dewasa" under str_dewasa_muda.
                mIntent = new Intent(getContext(), ActivityDetailFoto.class);

                Bundle bundle = new Bundle();
                bundle.putString("str_id", MainActivity.SP.getId());
                bundle.putString("str_foto", MainActivity.SP.getFoto());
                bundle.putString("str_dewasa_muda", "dewasa");
                mIntent.putExtras(bundle);

                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                refresh_akun();
            }
        });

        btn_ganti_pass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ganti_pass();
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the stored account and the isPembina flag before asking MainActivity to
                // switch its view pager, passing 3.
                SP.reset_akun();
                MainActivity.isPembina = false;
                ((MainActivity) getActivity()).set_viewPager_default(3);
            }
        });

        return v;
    }

    /**
     * Fetches the account from the API and stores it in SP. btn_refresh is disabled first so that
     * repeated taps cannot stack requests. It is turned back on after the data or a JSON error is
     * handled, or in onFailure.
     */
    private void refresh_akun() {

        btn_refresh.setEnabled(false);

        Retrofit mRetrofit = RetrofitClient.getClient("https://scoutportal.example/api/");
        HashMap<String, String> parameter = new HashMap<>();

        parameter.put("access_token", SP.getAccess_token());
        // The request is identical to proses_ganti_pass's request except for menu_access and the
        // password fields. Both send code_versi_app as the literal 11.
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "refresh_akun");
        RetrofitApi retrofitApi = mRetrofit.create(RetrofitApi.class);
        Call<String> call = retrofitApi.api_private(parameter);

        // enqueue returns at once. Retrofit on Android runs the callback on the main thread, which
        // is why the views are updated directly inside it.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Left before the reply came: no screen to update.
                if (getContext() == null) return;
                String str_response = response.body();
                // A null body, such as the body of a non-2xx reply, goes through onFailure with
                // the status code. For example, a 500 reply logs "onFailure...HTTP 500" and shows
                // "Failure Request".
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                try {
                    // All four envelope keys are required. If any is missing, getString throws
                    // JSONException and control jumps to the catch block.
                    JSONObject jsonObject = new JSONObject(str_response);
                    String msg_versi_app = jsonObject.getString("msg_versi_app");
                    String msg_toast = jsonObject.getString("msg_toast");
                    String new_token = jsonObject.getString("new_token");
                    String force_logout = jsonObject.getString("force_logout");

                    // A value counts as present only if it is longer than one character, so "" or
                    // "-" is ignored. A version message ends handling before the token or the data
                    // are touched.
                    if(msg_versi_app.length()>1){
                        show_ui_update(msg_versi_app);
                        return;
                    }

                    if(msg_toast.length()>1){
                        MainActivity.show_toast(getContext(), msg_toast);
                    }

                    // A new_token longer than one character replaces the stored access token, and
                    // later requests send that token.
                    if(new_token.length()>1){
                        SP.setAccess_token(new_token);
                    }

                    // Only the exact string "Y" forces logout, and it stops handling before
                    // data_array is read.
                    if(force_logout.equals("Y")){
                        force_log_out(getActivity());
                        return;
                    }

                    //Get DATA Here
                    JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                    // Every element writes to the same SP fields, so with two entries the second
                    // one wins. An empty array leaves SP unchanged, but the screen is still
                    // redrawn.
                    for(int counter = 0; counter < json_data_array.length(); counter++){
                        JSONObject json_data = json_data_array.getJSONObject(counter);

                        SP.setId(json_data.getString("id"));
                        SP.setTgl_insert(json_data.getString("tgl_insert"));
                        SP.setTgl_update(json_data.getString("tgl_update"));
                        SP.setId_admin_insert(json_data.getString("id_admin_insert"));
                        SP.setId_admin_update(json_data.getString("id_admin_update"));

                        SP.setId_nta(json_data.getString("id_nta"));
                        SP.setNama(json_data.getString("nama"));
                        SP.setFoto(json_data.getString("foto"));
                        SP.setL_p(json_data.getString("l_p"));
                        SP.setAlamat(json_data.getString("alamat"));
                        SP.setTelp(json_data.getString("telp"));
                        SP.setWa(json_data.getString("wa"));
                        SP.setTempat_lahir(json_data.getString("tempat_lahir"));
                        SP.setTgl_lahir(json_data.getString("tgl_lahir"));
                        SP.setAgama(json_data.getString("agama"));
                        SP.setGol_darah(json_data.getString("gol_darah"));
                        SP.setGol_keanggotaan(json_data.getString("gol_keanggotaan"));
                        SP.setGol_tingkatan_sku(json_data.getString("gol_tingkatan_sku"));
                        SP.setKwarda(json_data.getString("kwarda"));
                        SP.setKwarcab(json_data.getString("kwarcab"));
                        SP.setKwarran(json_data.getString("kwarran"));
                        SP.setGudep(json_data.getString("gudep"));
                        SP.setMasa_berlaku(json_data.getString("masa_berlaku"));
                        SP.setPembina(json_data.getString("pembina"));
                    }

                    // The screen is redrawn from SP rather than from json_data, so what is shown
                    // matches what was stored.
                    reload_data_detail();

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key partway through an element leaves the values written before it
                    // in SP, and the screen is not redrawn.
                    show_toast(getContext(), "Extrac DATA Error");
                }

                btn_refresh.setEnabled(true);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Same detached-fragment guard as in onResponse. Without it, the toast would get a
                // null context.
                if (getContext() == null) return;
                MainActivity.show_log("onFailure..."+t.getMessage());
                MainActivity.show_toast(getContext(), "Failure Request");
                btn_refresh.setEnabled(true);
            }
        });
    }

    /**
     * Only shows the server's version message as a toast. No other update step happens here.
     */
    private void show_ui_update(String msg_app) {
        show_toast(getContext(), msg_app);
    }

    /**
     * Builds and shows a dialog with fields for the old, new and confirm passwords. The dialog is
     * stored in the dialog field so that both its back button and the reply callback in
     * proses_ganti_pass can close it.
     */
    private void ganti_pass() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        // Inflated with a null parent because the AlertDialog supplies its own container for the
        // view.
        final View mView = getActivity().getLayoutInflater().inflate(R.layout.lyt_ganti_password, null);

        final EditText inp_pass = mView.findViewById(R.id.inp_pass);
        final EditText inp_pass_baru = mView.findViewById(R.id.inp_pass_baru);
        final EditText inp_pass_confirm = mView.findViewById(R.id.inp_pass_confirm);

        Button btn_ganti_pass_baru = mView.findViewById(R.id.btn_ganti_pass_baru);

        ImageView btn_back = mView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_ganti_pass_baru.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String pass_lama = inp_pass.getText().toString();
                String pass_baru = inp_pass_baru.getText().toString();
                String pass_conf = inp_pass_confirm.getText().toString();

                // The checks run in order and only the first failure shows its toast: empty old,
                // then empty new, then empty confirm, then mismatch. For example, new "abc" with
                // confirm "abd" reaches the mismatch toast. A request is sent only when all three
                // are non-empty and new equals confirm.
                if(pass_lama.length()==0){
                    show_toast(getContext(), "Password Lama Tidak Boleh Kosong");
                }
                else
                if(pass_baru.length()==0){
                    show_toast(getContext(), "Password Baru Tidak Boleh Kosong");
                }else
                if(pass_conf.length()==0){
                    show_toast(getContext(), "Confirm Password Baru Tidak Boleh Kosong");
                }
                else
                if(pass_baru.equals(pass_conf)){
                    // Passes the dialog's own button, so that button is the one disabled during
                    // the request, not the fragment's btn_ganti_pass.
                    proses_ganti_pass(btn_ganti_pass_baru, pass_lama, pass_baru);
                }else{
                    show_toast(getContext(), "Confirm Password Baru Tidak Sesuai");
                }
            }
        });

        mBuilder.setView(mView);
        // The listeners are already attached to mView, and the dialog field is set here before
        // show, so the back button can dismiss it.
        dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Sends the old and new password as given. The emptiness and match checks live in ganti_pass,
     * so callers from elsewhere must validate the inputs first.
     */
    public void proses_ganti_pass(final Button btn, String pass_lama, String pass_baru) {

        // Disabled while the request runs so the user cannot submit twice. It is turned back on
        // after the reply or a JSON error is handled, or in onFailure.
        btn.setEnabled(false);

        Retrofit mRetrofit = RetrofitClient.getClient("https://scoutportal.example/api/");
        HashMap<String, String> parameter = new HashMap<>();

        parameter.put("access_token", SP.getAccess_token());
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "ganti_pass");
        parameter.put("pass_lama", pass_lama);
        parameter.put("pass_baru", pass_baru);

        RetrofitApi retrofitApi = mRetrofit.create(RetrofitApi.class);
        Call<String> call = retrofitApi.api_private(parameter);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Left before the reply came: no screen to update.
                if (getContext() == null) return;
                String str_response = response.body();
                // Null-body replies are reported through onFailure, the same way as in
                // refresh_akun.
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                try {
                    JSONObject jsonObject = new JSONObject(str_response);
                    String msg_versi_app = jsonObject.getString("msg_versi_app");
                    String msg_toast = jsonObject.getString("msg_toast");
                    String new_token = jsonObject.getString("new_token");
                    String force_logout = jsonObject.getString("force_logout");

                    if(msg_versi_app.length()>1){
                        show_ui_update(msg_versi_app);
                        return;
                    }

                    if(msg_toast.length()>1){
                        MainActivity.show_toast(getContext(), msg_toast);
                    }

                    if(new_token.length()>1){
                        SP.setAccess_token(new_token);
                    }

                    if(force_logout.equals("Y")){
                        force_log_out(getActivity());
                        return;
                    }

                    //Get DATA Here
                    JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                    // Each element's msg_ganti_pass is shown as a toast. A message containing
                    // "Sukses" closes the dialog, and any other message leaves it open so the user
                    // can try again.
                    for(int counter = 0; counter < json_data_array.length(); counter++){
                        JSONObject json_data = json_data_array.getJSONObject(counter);
                        String msg_ganti_pass = json_data.getString("msg_ganti_pass");

                        show_toast(getContext(), msg_ganti_pass);

                        if(msg_ganti_pass.contains("Sukses")){
                            // This dismisses whichever dialog ganti_pass created most recently,
                            // because the reply goes through the shared field.
                            dialog.dismiss();
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    show_toast(getContext(), "Extrac DATA Error");
                }

                btn.setEnabled(true);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getContext() == null) return;
                MainActivity.show_log("onFailure..."+t.getMessage());
                show_toast(getContext(), "Failure Request");
                btn.setEnabled(true);
            }
        });
    }

    /**
     * Repaints the whole screen from SP. It runs on creation and after each refresh, so it must
     * stay safe to repeat. Each run starts a new Glide load and replaces the img_akun click
     * listener.
     */
    private void reload_data_detail(){
        img_topi.setImageResource(R.drawable.pembina);

        // DiskCacheStrategy.SOURCE caches the original download, so a redraw with an unchanged
        // photo URL can be served from disk.
        Glide.with(getContext()).load(MainActivity.SP.getFoto())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_photo_camera)
                .error(R.drawable.ic_photo_camera_broken)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(img_akun) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the bitmap in a circular drawable instead of setting it directly,
                        // which makes the avatar round.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        img_akun.setImageDrawable(circularBitmapDrawable);
                    }

                    // Keep the current image instead of showing the error drawable
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }

                    // Keep the current image instead of showing the placeholder
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }
                });

        // The listener reads SP when clicked, so the zoom view gets the photo and name that are
        // current at tap time.
        img_akun.setOnClickListener(new View.OnClickListener() {

            Intent mIntent;

            public void onClick(View v) {

                try{
                    mIntent = new Intent(getContext(), ActivityImageView.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("url_image", SP.getFoto());
                    bundle.putString("desc_image", SP.getNama());
                    mIntent.putExtras(bundle);

                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                }
                catch(Exception e){
                    // Any exception while starting ActivityImageView is turned into this toast,
                    // and the fragment keeps running.
                    show_toast(getContext(), "Zoom Image Gagal");
                }
            }
        });

        lbl_nta.setText(MainActivity.SP.getId_nta());
        lbl_nama.setText(MainActivity.SP.getNama());
        // Joins birth place and date as "place, date", for example "Bandung, 1990-01-01".
        lbl_ttl.setText(MainActivity.SP.getTempat_lahir()+", "+MainActivity.SP.getTgl_lahir());
        lbl_alamat.setText(MainActivity.SP.getAlamat());

        lbl_agama.setText(MainActivity.SP.getAgama());
        lbl_gol_darah.setText(MainActivity.SP.getGol_darah());
        lbl_gol_keanggotaan.setText(MainActivity.SP.getGol_keanggotaan());

        // The pangkalan label shows the gudep value.
        lbl_pangkalan.setText(MainActivity.SP.getGudep());
        lbl_kwarran.setText(MainActivity.SP.getKwarran());
        lbl_kwarcab.setText(MainActivity.SP.getKwarcab());
        lbl_kwarda.setText(MainActivity.SP.getKwarda());

        lbl_insert.setText(MainActivity.SP.getTgl_insert());
        lbl_update.setText(MainActivity.SP.getTgl_update());
        lbl_masa_berlaku.setText(MainActivity.SP.getMasa_berlaku());
    }
}
