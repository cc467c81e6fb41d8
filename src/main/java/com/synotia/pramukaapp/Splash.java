/*
 * Splash screen that lets the user into MainActivity only after three runtime permissions are
 * granted and a server check passes. onCreate hides the branding, asks for permissions, and wires
 * the retry and update buttons. Once all permissions are granted, reload_akun plays a zoom-in on
 * the logo; when it ends, it fades in the labels and calls get_akun. get_akun posts the user id,
 * user category and a fixed version code, then either shows the update panel or, after an optional
 * toast and account reset, moves to MainActivity after a delay. Failures swap the progress row for
 * a retry panel whose button restarts at reload_akun.
 */
package com.synotia.pramukaapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.synotia.pramukaapp.helper.HelperSharedPreferences;
import com.synotia.pramukaapp.retrofit.RetrofitApi;
import com.synotia.pramukaapp.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Splash extends AppCompatActivity {

    @InjectView(R.id.lyt_progress)
    LinearLayout lyt_progress;

    @InjectView(R.id.lyt_coba_lagi)
    LinearLayout lyt_coba_lagi;

    @InjectView(R.id.lyt_update_app)
    RelativeLayout lyt_update_app;

    @InjectView(R.id.img_logo) ImageView img_logo;
    @InjectView(R.id.lbl_nama_app) TextView lbl_nama_app;

    @InjectView(R.id.btn_update_app)
    Button btn_update_app;
    @InjectView(R.id.lbl_msg_app)
    TextView lbl_msg_app;
    @InjectView(R.id.lbl_version_app)
    TextView lbl_version_app;

    /**
     * Delay in milliseconds before goto_main_activity switches to MainActivity, so 1000 gives one
     * second after the server reply.
     */
    private static int splashInterval = 1000;
    private Animation animation;
    /**
     * Account store that get_akun reads for the id and pembina flag and clears on a forced logout.
     * It is created before get_permission, whose callback may reach get_akun.
     */
    private HelperSharedPreferences SP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title bar and fullscreen
        // flags are set first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        // Fills the @InjectView fields; none of them may be touched before this line.
        ButterKnife.inject(this);

        // These views start invisible rather than gone, so they keep their layout space and the
        // zoom and fade animations can reveal them in place.
        img_logo.setVisibility(View.INVISIBLE);
        lbl_nama_app.setVisibility(View.INVISIBLE);
        lbl_version_app.setVisibility(View.INVISIBLE);
        lyt_progress.setVisibility(View.INVISIBLE);
        lbl_version_app.setText("Version APP : 1.1");

        SP = new HelperSharedPreferences(getApplicationContext());

        // The permission callback may run reload_akun, which uses SP and the injected views, so
        // both are set up above this call.
        get_permission();

        lyt_coba_lagi.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.GONE);
        Button btn_coba_lagi = findViewById(R.id.btn_coba_lagi);
        // Retry replays the whole sequence from the logo animation, not just the request. It shows
        // progress at once and hides the retry panel.
        btn_coba_lagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload_akun();

                lyt_progress.setVisibility(View.VISIBLE);
                lyt_coba_lagi.setVisibility(View.GONE);
            }
        });

        btn_update_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String package_name       = getPackageName();
                // Opens the store listing for this app's own package id through a view intent.
                Uri src_link                    = Uri.parse("http://play.google.com/store/apps/details?id="+package_name);
                Intent i                        = new Intent(Intent.ACTION_VIEW,src_link);

                startActivity(i);
            }
        });
    }

    /**
     * Asks for storage read, storage write and fine location together through Dexter. The flow
     * goes on to reload_akun only when all three are granted. Any denial ends the splash, either
     * at once or when the settings dialog closes.
     */
    private void get_permission()
    {
        //force permission ON
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    reload_akun();
                }else{
                    // The toast uses the application context, so it can still show after this
                    // activity finishes. A permanent denial finishes it once the settings dialog
                    // below closes.
                    if (!report.isAnyPermissionPermanentlyDenied()) finish();
                    Toast.makeText(getApplicationContext(), "ALL Permissions MUST granted!", Toast.LENGTH_SHORT).show();
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on to the system prompt without showing any rationale of its own.
                token.continuePermissionRequest();
            }
        }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Toast.makeText(getApplicationContext(), "Error Permission Request ! " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onSameThread()
                .check();
    }
    /**
     * Every way out of this dialog ends in finish. Both buttons cancel it, pressing back also
     * cancels it, and cancelling dismisses it, which runs the dismiss listener. GOTO SETTINGS
     * opens the app settings page before that happens.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Launches the system details page for this package with request code 101.
        startActivityForResult(intent, 101);
    }

    /**
     * The Handler posts to the calling thread, here the main thread, so MainActivity starts
     * splashInterval milliseconds later. Calling finish first keeps Splash out of the back stack.
     */
    public void goto_main_activity() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                finish();

                Intent i = new Intent(Splash.this, MainActivity.class);
                startActivity(i);

            }
        }, splashInterval);

    }

    private void reload_akun()
    {
        // The animation is loaded fresh on each call, so a retry replays it from the start.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                img_logo.setVisibility(View.VISIBLE);
                lbl_nama_app.setVisibility(View.VISIBLE);
                lbl_nama_app.startAnimation(fade);

                lbl_version_app.setVisibility(View.VISIBLE);
                lbl_version_app.startAnimation(fade);

                lyt_progress.setVisibility(View.VISIBLE);

                get_akun();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        img_logo.startAnimation(animation);

    }

    private void get_akun()
    {
        // Each call builds its client from this base url and reads the reply as a raw string.
        String base_url     = "http://scout-api.example/api/";
        Retrofit retrofit   = RetrofitClient.getClient(base_url);

        HashMap<String, String> parameter = new HashMap<>();

        // The fixed version code goes out as the string "11". A non-empty msg_versi_app in the
        // reply is what switches to the update panel.
        parameter.put("code_versi_app", String.valueOf( 11 ) );
        parameter.put("id_user", SP.getId() );
        // A pembina flag of exactly "Y" sends category Dewasa; any other value, including
        // lowercase "y", sends Muda.
        if( SP.getIsPembina().equals("Y") )
        {
            parameter.put("kategori_user", "Dewasa");
        }else
        {
            parameter.put("kategori_user", "Muda" );
        }
        parameter.put("menu_access", "splash_screen");

        RetrofitApi retrofitApi         = retrofit.create(RetrofitApi.class);
        Call<String> call       = retrofitApi.api_general( parameter );

        call.enqueue(new Callback<String>()
        {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                String str_response = response.body();
                // A null body, as on a non-2xx status, is routed through onFailure with the status
                // code. For example, a 500 reply logs "onFailure...HTTP 500" and shows the retry
                // panel.
                if (str_response == null) { onFailure(call, new Throwable("HTTP " + response.code())); return; }

                show_log(str_response);
                try {
                    // All three keys must be present. A missing key lands in the catch, which
                    // toasts and swaps progress for the retry panel.
                    JSONObject jsonObject   = new JSONObject(str_response);
                    String msg_versi_app    = jsonObject.getString("msg_versi_app");
                    String msg_toast        = jsonObject.getString("msg_toast");
                    String force_logout     = jsonObject.getString("force_logout");

                    // Only lengths above 1 count as a message, so "" or a one-character value such
                    // as "-" is treated as none. An update message takes priority: no toast, no
                    // logout and no navigation follow it.
                    if( msg_versi_app.length() > 1 )
                    {
                        show_ui_update( msg_versi_app );
                    }else
                    {
                        if( msg_toast.length() > 1 )
                        {
                            show_toast( msg_toast );
                        }
                        // Only an exact "Y" forces logout, and the stored account is reset before
                        // moving on. Both branches still navigate after the delay.
                        if( force_logout.equals("Y") )
                        {
                            SP.reset_akun();
                            show_toast("Force Logout !!!");
                            goto_main_activity();
                        }else
                        {
                            goto_main_activity();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    show_toast( "Extrac DATA Error" );
                    lyt_progress.setVisibility(View.GONE);
                    lyt_coba_lagi.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On network failure or an error status, progress is swapped for the retry panel.
                show_log("onFailure..." + t.getMessage() );
                lyt_progress.setVisibility(View.GONE);
                lyt_coba_lagi.setVisibility(View.VISIBLE);
            }
        });



    }

    /**
     * Shows the server's message and hides both progress and retry, so the update button is the
     * only way forward.
     */
    private void show_ui_update( String msg_app )
    {
        lbl_msg_app.setText( msg_app );
        lyt_progress.setVisibility(View.GONE);
        lyt_coba_lagi.setVisibility(View.GONE);
        lyt_update_app.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the application context and a long duration, so the message can stay on screen after
     * the activity moves on a second later.
     */
    private void show_toast( String str )
    {
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
    }

    /**
     * Static, so it can be called without a Splash instance; every message goes out at debug level
     * under one fixed tag.
     */
    public static void show_log( String str_msg ) { Log.d("Pramuka APP", str_msg); }
}
