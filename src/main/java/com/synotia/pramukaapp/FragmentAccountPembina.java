/*
 * Shows a login form for the Pembina category and posts the typed ID and password to the server.
 * On success it stores the returned profile in the static MainActivity.SP store and moves the
 * MainActivity pager to its Pembina page. onCreateView binds the views first, because the click
 * handler's req_login reads them. The reply is handled asynchronously and parsed as JSON. A
 * non-trivial msg_versi_app stops with an update toast; otherwise msg_toast may be shown and every
 * data_array element is saved.
 */
package com.synotia.pramukaapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.retrofit.RetrofitApi;
import com.synotia.pramukaapp.retrofit.RetrofitClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;

public class FragmentAccountPembina extends Fragment {
    /**
     * Set by ButterKnife.inject in onCreateView and null before it.
     */
    @InjectView(R.id.inp_id_nta) EditText inp_id_nta;
    @InjectView(R.id.inp_pass) EditText inp_pass;
    @InjectView(R.id.btn_login) Button btn_login;

    @Override public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_pembina, container, false);
        // Has to precede the listener below, since btn_login is only assigned by this call.
        ButterKnife.inject(this,view);

        btn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                req_login();
            }
        });

        return view;
    }

    /**
     * Sends the login for the "Dewasa" category and returns immediately. The enqueued callback
     * does all result handling on completion.
     */
    private void req_login() {
        // Blocks further taps while the request is in flight. The callback re-enables the button
        // on success, on parse errors and on failure.
        btn_login.setEnabled(false);
        Retrofit retrofit = RetrofitClient.getClient("https://scout-api.example/api/");
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("code_versi_app", String.valueOf(11));
        parameter.put("menu_access", "login");
        parameter.put("inp_id_nta", inp_id_nta.getText().toString());
        parameter.put("inp_pass", inp_pass.getText().toString());
        // The only value that differs from the member fragment's request, which sends "Muda".
        parameter.put("kategori_user", "Dewasa");

        RetrofitApi retrofitApi = retrofit.create(RetrofitApi.class);
        Call<String> call = retrofitApi.api_general(parameter);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // Left before the reply came: no screen to update.
                if (getActivity() == null) return;
                String str_response = response.body();
                // A non-2xx status leaves body() null, so it is reported through onFailure with
                // the status code, for example "HTTP 500".
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }
                try {
                    JSONObject jsonObject = new JSONObject(str_response);
                    // A missing key makes getString throw, which jumps to the catch block before
                    // anything is stored.
                    String msg_versi_app = jsonObject.getString("msg_versi_app");
                    String msg_toast = jsonObject.getString("msg_toast");
                    // Strings shorter than two characters count as empty: "" or "x" fall through
                    // to the login branch.
                    if(msg_versi_app.length() > 1){
                        // Outdated app version: the login button stays disabled
                        show_ui_update(msg_versi_app);
                        return;
                    }
                    else{
                        if(msg_toast.length() > 1) {
                            MainActivity.show_toast(FragmentAccountPembina.this.getContext(), msg_toast);
                        }
                        // getJSONArray throws JSONException if data_array is absent or not an
                        // array.
                        JSONArray json_data_array = jsonObject.getJSONArray("data_array");
                        // With two elements the second overwrites every field stored by the first
                        // and the pager is set twice. With zero elements nothing is stored.
                        for (int counter = 0; counter < json_data_array.length(); counter++) {
                            JSONObject json_data = json_data_array.getJSONObject(counter);
                            MainActivity.SP.setAccess_token(json_data.getString("access_token"));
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
                            MainActivity.SP.setIsPembina("Y");

                            // Pembina logins write "Y" and true, where the member fragment writes
                            // "N" and false. The host is cast to MainActivity for the following
                            // page switch.
                            MainActivity.isPembina = true;
                            ((MainActivity)getActivity()).set_viewPager_pembina(3);
                        }
                    }
                }
                catch (JSONException e) {
                    // Any setter calls made before the failing getString stay applied. The button
                    // is still re-enabled below.
                    e.printStackTrace();
                    MainActivity.show_toast(FragmentAccountPembina.this.getContext(),"Extrac DATA Error");
                }
                // Skipped only by the update branch's early return.
                btn_login.setEnabled(true);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Stops the toast and button access once the fragment is detached.
                if (getActivity() == null) return;
                // Transport failures and error statuses land here with no response body. The
                // button is re-enabled so the user can retry.
                MainActivity.show_log("onFailure..." + t.getMessage());
                MainActivity.show_toast(FragmentAccountPembina.this.getContext(),"Failure Request");
                btn_login.setEnabled(true);
            }
        });
    }

    /**
     * Only toasts the update message; the disabled button is the lasting effect of that branch.
     */
    private void show_ui_update(String msg_app) {
        MainActivity.show_toast(FragmentAccountPembina.this.getContext(),msg_app);
    }


}
