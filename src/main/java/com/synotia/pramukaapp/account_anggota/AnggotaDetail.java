/*
 * Shows the stored member account's details and lets the user refresh them, change the password,
 * change the photo or log out. onCreateView inflates the layout, binds its widgets, shows a
 * greeting and fills the screen through reload_data_detail, which reads every value from
 * MainActivity.SP getters. refresh_akun and proses_ganti_pass post to the same Retrofit endpoint
 * with the stored access token. Both read one JSON reply format: an update message, a toast, a
 * replacement token, a force-logout flag and then data_array. A successful refresh writes each
 * returned field back through MainActivity.SP setters and then calls reload_data_detail, so the
 * screen is always drawn from those stored values.
 */
package com.synotia.pramukaapp.account_anggota;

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

public class AnggotaDetail extends Fragment {

    /**
     * Static, so one value is shared by every instance and outlives the fragment.
     * reload_data_detail sets it to true each time it refills the screen, and nothing in this
     * class sets it to false.
     */
    public static boolean is_akun_refreshed = true;

    @InjectView(R.id.img_topi)
    ImageView img_topi;

    @InjectView(R.id.img_sku)
    ImageView img_sku;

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

    @InjectView(R.id.lbl_gol_sku)
    TextView lbl_gol_sku;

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

    @InjectView(R.id.lbl_pembina)
    TextView lbl_pembina;

    /**
     * Holds the password dialog most recently built by ganti_pass. Its back button and a
     * successful change reply both dismiss whatever dialog this field points to at that moment.
     */
    AlertDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.account_anggota_detail, container, false);
        // Binding must come before reload_data_detail and the listener setup below, because all of
        // them dereference the injected widget fields.
        ButterKnife.inject(this, view);

        // The greeting matches the gender code exactly and case-sensitively. reload_data_detail
        // instead upper-cases it and uses contains, so a stored value of "l" gets the plain
        // greeting here but the L hat icon there.
        if (MainActivity.SP.getL_p().equals("L")) {
            MainActivity.show_toast(getContext(), "Selamat Datang Saudara " + MainActivity.SP.getNama());
        } else if (MainActivity.SP.getL_p().equals("P")) {
            MainActivity.show_toast(getContext(), "Selamat Datang Saudari " + MainActivity.SP.getNama());
        } else {
            MainActivity.show_toast(getContext(), "Selamat Datang " + MainActivity.SP.getNama());
        }

        reload_data_detail();

        btn_ganti_foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo screen receives the member id, the current photo value, and the fixed
                // marker "muda" under str_dewasa_muda.
                Intent i = new Intent(getContext(), ActivityDetailFoto.class);

                Bundle b = new Bundle();
                b.putString("str_id", MainActivity.SP.getId());
                b.putString("str_foto", MainActivity.SP.getFoto());
                b.putString("str_dewasa_muda", "muda");
                i.putExtras(b);

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh_akun();
            }
        });

        btn_ganti_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ganti_pass();
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored account is cleared first, then the static isPembina flag, and only
                // then is the host's pager switched. The cast requires the host activity to be
                // MainActivity; with any other host a ClassCastException is thrown here.
                MainActivity.SP.reset_akun();
                MainActivity.isPembina = false;
                ((MainActivity) getActivity()).set_viewPager_default(3);
            }
        });
        return view;
    }

    /**
     * Disables the refresh button for the duration of one request, so repeated taps cannot start
     * overlapping calls. onFailure and the end of the normal response path turn it back on.
     */
    private void refresh_akun() {
        btn_refresh.setEnabled(false);
        Retrofit retrofit = RetrofitClient.getClient("https://api-server.example/api/");
        HashMap<String, String> parameter = new HashMap<>();
        // The map carries the stored token and an action name under menu_access. proses_ganti_pass
        // builds the same base keys, so the two requests differ only in menu_access and the extra
        // password keys.
        parameter.put("access_token", MainActivity.SP.getAccess_token());
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "refresh_akun");
        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
        Call<String> call = retrofitApi.api_private(parameter);
        // enqueue runs the call off the main thread and delivers onResponse or onFailure on the
        // Android main thread, which is why the callbacks can touch widgets directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Left before the reply came: no screen to update.
                if (getContext() == null) return;
                String str_response = response.body();
                // A reply with no body, such as one with an HTTP error status, is routed to
                // onFailure with the status code as its message. Both paths then end in the same
                // log, toast and button re-enable.
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                MainActivity.show_log(str_response);
                try {
                    JSONObject jsonObject = new JSONObject(str_response);

                    // getString throws JSONException when any of these four keys is missing. That
                    // jumps to the catch block before any toast, token or account value is
                    // applied.
                    String msg_versi_app = jsonObject.getString("msg_versi_app");
                    String msg_toast = jsonObject.getString("msg_toast");
                    String new_token = jsonObject.getString("new_token");
                    String force_logout = jsonObject.getString("force_logout");

                    // Length above 1 is the test for "present", so an empty string or a
                    // one-character value such as "-" counts as absent. A present update message
                    // ends handling here, and no toast, token or data from this reply is applied.
                    if (msg_versi_app.length() > 1) {
                        show_ui_update(msg_versi_app);
                        return;
                    } else {
                        // The toast and the new token are applied before the force-logout check. A
                        // reply that forces logout therefore still shows its message and stores
                        // its token first.
                        if (msg_toast.length() > 1)
                            MainActivity.show_toast(getContext(), msg_toast);

                        //token
                        if (new_token.length() > 1)
                            MainActivity.SP.setAccess_token(new_token);
                        // Only the exact string "Y" forces logout; "y" or "YES" fall through to
                        // reading data_array.
                        if (force_logout.equals("Y")) {
                            MainActivity.force_log_out(getActivity());
                            return;
                        } else {
                            // getJSONArray throws if data_array is missing, which lands in the
                            // catch block. Each entry overwrites every stored account field, so
                            // with several entries the last one wins. With an empty array nothing
                            // is written, but reload_data_detail still redraws from the old
                            // values.
                            JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                            for (int counter = 0; counter < json_data_array.length(); counter++) {
                                JSONObject json_data = json_data_array.getJSONObject(counter);

                                // Every key must exist in the entry. A missing one throws partway
                                // through, leaving the fields before it already updated and those
                                // after it unchanged.
                                MainActivity.SP.setId(json_data.getString("id"));
                                MainActivity.SP.setTgl_insert(json_data.getString("tgl_insert"));
                                MainActivity.SP.setTgl_update(json_data.getString("tgl_update"));
                                MainActivity.SP.setId_admin_insert(json_data.getString("id_admin_insert"));
                                MainActivity.SP.setId_admin_update(json_data.getString("id_admin_update"));
                                MainActivity.SP.setId_nta(json_data.getString("id_nta"));
                                MainActivity.SP.setNama(json_data.getString("nama"));
                                MainActivity.SP.setFoto(json_data.getString("foto"));
                                MainActivity.SP.setL_p(json_data.getString("l_p"));
                                MainActivity.SP.setAlamat(json_data.getString("alamat"));
                                MainActivity.SP.setTelp(json_data.getString("telp"));
                                MainActivity.SP.setWa(json_data.getString("wa"));
                                MainActivity.SP.setTempat_lahir(json_data.getString("tempat_lahir"));
                                MainActivity.SP.setTgl_lahir(json_data.getString("tgl_lahir"));
                                MainActivity.SP.setAgama(json_data.getString("agama"));
                                MainActivity.SP.setGol_darah(json_data.getString("gol_darah"));
                                MainActivity.SP.setGol_keanggotaan(json_data.getString("gol_keanggotaan"));
                                MainActivity.SP.setGol_tingkatan_sku(json_data.getString("gol_tingkatan_sku"));
                                MainActivity.SP.setKwarda(json_data.getString("kwarda"));
                                MainActivity.SP.setKwarcab(json_data.getString("kwarcab"));
                                MainActivity.SP.setKwarran(json_data.getString("kwarran"));
                                MainActivity.SP.setGudep(json_data.getString("gudep"));
                                MainActivity.SP.setMasa_berlaku(json_data.getString("masa_berlaku"));
                                MainActivity.SP.setPembina(json_data.getString("pembina"));

                            }
                        }

                        // The redraw runs only after all setters for every entry, so the screen
                        // shows the refreshed values together.
                        reload_data_detail();

                    }
                } catch (JSONException e) {
                    // A malformed body or any missing key ends up here. After the toast, execution
                    // continues to the re-enable line below.
                    e.printStackTrace();
                    MainActivity.show_toast(getContext(), "Extrac DATA Error");
                }
                btn_refresh.setEnabled(true);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getContext() == null) return;
                // This method is also reached from onResponse when the body is null; there t's
                // message is the HTTP status text built in that call.
                MainActivity.show_log("onFailure..." + t.getMessage());
                MainActivity.show_toast(getContext(), "Failure Request");
                btn_refresh.setEnabled(true);
            }
        });
    }

    /**
     * Only shows the update message as a toast. Both request callbacks stop handling the reply
     * right after calling it.
     */
    private void show_ui_update(String msg_app) {
        MainActivity.show_toast(getContext(), msg_app);
    }

    /**
     * Builds a fresh dialog from lyt_ganti_password on every call. It is stored in the dialog
     * field before being shown, so its own listeners and the request reply can dismiss it later.
     */
    private void ganti_pass() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        final View mView = getActivity().getLayoutInflater().inflate(R.layout.lyt_ganti_password, null);

        final EditText inp_pass = mView.findViewById(R.id.inp_pass);
        final EditText inp_pass_baru = mView.findViewById(R.id.inp_pass_baru);
        final EditText inp_pass_confirm = mView.findViewById(R.id.inp_pass_confirm);
        final Button btn_ganti_pass_baru = mView.findViewById(R.id.btn_ganti_pass_baru);
        final ImageView btn_back = mView.findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field at click time. Because the field is assigned before
                // show(), it refers to this dialog unless ganti_pass has run again in the
                // meantime.
                dialog.dismiss();
            }
        });

        btn_ganti_pass_baru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass_lama = inp_pass.getText().toString();
                String pass_baru = inp_pass_baru.getText().toString();
                String pass_conf = inp_pass_confirm.getText().toString();

                // Checks run in this order and stop at the first problem: empty old password,
                // empty new password, empty confirmation, then new against confirmation. For
                // example, new "abc" with confirm "abd" passes the three emptiness checks and gets
                // the mismatch toast. No request is sent unless all four checks pass.
                if (pass_lama.length() == 0) {
                    MainActivity.show_toast(getContext(), "Password Lama Tidak Boleh Kosong");
                } else if (pass_baru.length() == 0) {
                    MainActivity.show_toast(getContext(), "Password Baru Tidak Boleh Kosong");
                } else if (pass_conf.length() == 0) {
                    MainActivity.show_toast(getContext(), "Confirm Password Baru Tidak Boleh Kosong");
                } else if (pass_baru.equals(pass_conf)) {
                    // Passes the dialog's own button so the request can disable it while the call
                    // is in flight.
                    proses_ganti_pass(btn_ganti_pass_baru, pass_lama, pass_baru);
                } else {
                    MainActivity.show_toast(getContext(), "Confirm Password Baru Tidak Sesuai");
                }
            }
        });


        mBuilder.setView(mView);
        dialog = mBuilder.create();
        dialog.show();
    }

    /**
     * Sends both passwords exactly as typed, with no trimming. It dismisses through the dialog
     * field, so it expects ganti_pass to have built that dialog first.
     */
    public void proses_ganti_pass(final Button btn, String pass_lama, String pass_baru) {
        // Disabled here and re-enabled in onFailure or at the end of onResponse, which blocks a
        // second submit while one is pending.
        btn.setEnabled(false);
        Retrofit retrofit = RetrofitClient.getClient("https://api-server.example/api/");
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("access_token", MainActivity.SP.getAccess_token());
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "ganti_pass");
        parameter.put("pass_lama", pass_lama);
        parameter.put("pass_baru", pass_baru);
        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
        Call<String> call = retrofitApi.api_private(parameter);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Left before the reply came: no screen to update.
                if (getContext() == null) return;
                String str_response = response.body();
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                MainActivity.show_log(str_response);
                try {
                    JSONObject jsonObject = new JSONObject(str_response);

                    String msg_versi_app = jsonObject.getString("msg_versi_app");
                    String msg_toast = jsonObject.getString("msg_toast");
                    String new_token = jsonObject.getString("new_token");
                    final String force_logout = jsonObject.getString("force_logout");

                    // Follows the same reply rules as refresh_akun. A present update message stops
                    // handling, the toast and token are applied next, and "Y" in force_logout logs
                    // the user out.
                    if (msg_versi_app.length() > 1) {
                        show_ui_update(msg_versi_app);
                        return;
                    } else {
                        if (msg_toast.length() > 1)
                            MainActivity.show_toast(getContext(), msg_toast);

                        //token
                        if (new_token.length() > 1)
                            MainActivity.SP.setAccess_token(new_token);
                        if (force_logout.equals("Y")) {
                            MainActivity.force_log_out(getActivity());
                            return;
                        } else {
                            // Each entry carries one msg_ganti_pass, and every entry's message is
                            // shown as a toast. The dialog closes only if the text contains
                            // "Sukses", matched case-sensitively; any other reply leaves the
                            // dialog open for another try.
                            JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                            for (int counter = 0; counter < json_data_array.length(); counter++) {
                                JSONObject json_data = json_data_array.getJSONObject(counter);

                                String msg_ganti_pass = json_data.getString("msg_ganti_pass");
                                MainActivity.show_toast(getContext(), msg_ganti_pass);
                                if (msg_ganti_pass.contains("Sukses"))
                                    dialog.dismiss();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MainActivity.show_toast(getContext(), "Extrac DATA Error");
                }
                btn.setEnabled(true);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (getContext() == null) return;
                MainActivity.show_log("onFailure..." + t.getMessage());
                MainActivity.show_toast(getContext(), "Failure Request");
                btn.setEnabled(true);
            }
        });
    }

    /**
     * Refills every widget from the MainActivity.SP getters and sets is_akun_refreshed. It is
     * called from onCreateView and after a successful refresh. It needs the injected views and a
     * non-null context, which Glide and the image resources use.
     */
    private void reload_data_detail() {
        is_akun_refreshed = true;
        // Upper-casing lets the contains tests below match any casing of the stored codes. A null
        // getter result would throw a NullPointerException here.
        String gol_ang = MainActivity.SP.getGol_keanggotaan().toUpperCase();
        String gol_sku = MainActivity.SP.getGol_tingkatan_sku().toUpperCase();
        String l_p = MainActivity.SP.getL_p().toUpperCase();

        // Both icons are reset to the star first. A category, gender or level that matches none of
        // the branches below then shows the star instead of an earlier image.
        img_topi.setImageResource(R.drawable.ic_star);
        img_sku.setImageResource(R.drawable.ic_star);
        // The four category tests are separate ifs, not else-ifs, run in the order SIAGA,
        // PENGGALANG, PENEGAK, PANDEGA. A value containing two of these words ends up with the
        // later group's images. Inside each group the gender test checks L before P, so "LP" picks
        // the L hat, and the level words are tried in order until the first one that is contained.
        if (gol_ang.contains("SIAGA")) {
            //topi
            if (l_p.contains("L")) {
                img_topi.setImageResource(R.drawable.topi_siaga_pa);
            } else if (l_p.contains("P")) {
                img_topi.setImageResource(R.drawable.topi_siaga_pi);
            }

            //sku
            if (gol_sku.contains("MULA")) {
                img_sku.setImageResource(R.drawable.siaga_mula);
            } else if (gol_sku.contains("BANTU")) {
                img_sku.setImageResource(R.drawable.siaga_bantu);
            } else if (gol_sku.contains("TATA")) {
                img_sku.setImageResource(R.drawable.siaga_tata);
            }
        }

        if (gol_ang.contains("PENGGALANG")) {

            //topi
            if (l_p.contains("L")) {
                img_topi.setImageResource(R.drawable.topi_penggalang_pa);
            } else if (l_p.contains("P")) {
                img_topi.setImageResource(R.drawable.topi_penggalang_pi);
            }

            //sku
            if (gol_sku.contains("RAMU")) {
                img_sku.setImageResource(R.drawable.penggalang_ramu);
            } else if (gol_sku.contains("RAKIT")) {
                img_sku.setImageResource(R.drawable.penggalang_rakit);
            } else if (gol_sku.contains("TERAP")) {
                img_sku.setImageResource(R.drawable.penggalang_terap);
            }
        }

        if (gol_ang.contains("PENEGAK")) {

            //topi
            if (l_p.contains("L")) {
                img_topi.setImageResource(R.drawable.topi_penegak_pa);
            } else if (l_p.contains("P")) {
                img_topi.setImageResource(R.drawable.topi_penegak_pi);
            }

            //sku
            if (gol_sku.contains("BANTARA")) {
                img_sku.setImageResource(R.drawable.penegak_bantara);
            } else if (gol_sku.contains("LAKSANA")) {
                img_sku.setImageResource(R.drawable.penegak_laksana);
            }
        }

        if (gol_ang.contains("PANDEGA")) {

            //topi
            if (l_p.contains("L")) {
                img_topi.setImageResource(R.drawable.topi_pandega_pa);
            } else if (l_p.contains("P")) {
                img_topi.setImageResource(R.drawable.topi_pandega_pi);
            }

            //sku
            if (gol_sku.contains("PANDEGA")) {
                img_sku.setImageResource(R.drawable.pandega_pandega);
            } else if (gol_sku.contains("PANDEGA")) {
                img_sku.setImageResource(R.drawable.pandega_pandega);
            }
        }


        // Loads the stored photo as a bitmap, center-cropped. DiskCacheStrategy.SOURCE keeps the
        // original download on disk, so a later load of the same value can be served from there.
        Glide
                .with(getContext())
                .load(MainActivity.SP.getFoto())
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_photo_camera)
                .error(R.drawable.ic_photo_camera_broken)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageViewTarget(img_akun) {
                    // These empty overrides replace the default behaviour that puts the
                    // placeholder or error drawable into img_akun. During loading or after a
                    // failure, the view keeps whatever image it already showed.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    }

                    @Override
                    protected void setResource(Bitmap resource) {
                        // Wraps the loaded bitmap in a circular drawable so the photo appears
                        // round. getContext() is read again at delivery time to get the resources.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        img_akun.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Set again on every reload, replacing the previous listener. The photo and name are read
        // when the image is tapped, not when the listener is set. Any exception from starting the
        // viewer becomes a toast instead of a crash.
        img_akun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(getContext(), ActivityImageView.class);

                    Bundle b = new Bundle();
                    b.putString("url_image", MainActivity.SP.getFoto());
                    b.putString("desc_image", MainActivity.SP.getNama());
                    i.putExtras(b);

                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                } catch (Exception e) {
                    MainActivity.show_toast(getContext(), "Zoom Image Gagal");
                }

            }
        });
        lbl_nta.setText(MainActivity.SP.getId_nta());
        lbl_nama.setText(MainActivity.SP.getNama());
        // Place and date of birth are joined with ", ", so when both are empty the label shows
        // only the comma and space.
        lbl_ttl.setText(MainActivity.SP.getTempat_lahir() + ", " + MainActivity.SP.getTgl_lahir());
        lbl_alamat.setText(MainActivity.SP.getAlamat());
        lbl_agama.setText(MainActivity.SP.getAgama());
        lbl_gol_darah.setText(MainActivity.SP.getGol_darah());
        lbl_gol_keanggotaan.setText(MainActivity.SP.getGol_keanggotaan());
        lbl_gol_sku.setText(MainActivity.SP.getGol_tingkatan_sku());
        // lbl_pangkalan is filled from getGudep, not from a getter of the same name.
        lbl_pangkalan.setText(MainActivity.SP.getGudep());
        lbl_kwarran.setText(MainActivity.SP.getKwarran());
        lbl_kwarcab.setText(MainActivity.SP.getKwarcab());
        lbl_kwarda.setText(MainActivity.SP.getKwarda());
        lbl_insert.setText(MainActivity.SP.getTgl_insert());
        lbl_update.setText(MainActivity.SP.getTgl_update());
        lbl_pembina.setText(MainActivity.SP.getPembina());
        lbl_masa_berlaku.setText(MainActivity.SP.getMasa_berlaku());
    }
}
