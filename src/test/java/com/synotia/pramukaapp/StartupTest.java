/*
 * Runs Splash from the package's launch intent under Robolectric and checks what follows the
 * splash_screen request. The outcomes are: opening MainActivity, a retry panel, an update panel
 * with a store link, a forced logout that empties the stored session, or, when location permission
 * is refused through Dexter, a settings dialog and a finishing splash. Canned replies are put in
 * replies before splash builds the activity, and started activities are read from the Robolectric
 * shadow. The request sends the app's version code and a user category that changes when a leader
 * session is stored.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartupTest extends Dasar {

    private Splash splash() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(Splash.class, launcher).setup().get();
    }

    /**
     * Consumes the next started intent and returns its class name, or null when nothing was
     * started.
     */
    private static String opened(ShadowActivity shadow) {
        Intent next = shadow.getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splash_asks_the_server_then_opens_main_activity() {
        Splash splash = splash();
        ShadowActivity shadow = shadowOf(splash);
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still reads it.
        tunggu(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.img_logo).getVisibility());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNotNull(request("splash_screen"));
        // With no session stored, the request sends version code 11 and category Muda.
        assertEquals("11", request("splash_screen").get("code_versi_app"));
        assertEquals("Muda", request("splash_screen").get("kategori_user"));
    }

    @Test
    public void network_failure_or_error_status_shows_retry_panel_whose_button_asks_again() {
        // A connection dropped after the request and a 500 status must both lead to the same retry
        // behaviour, so one helper runs for each.
        for (MockResponse gagal : new MockResponse[] {
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST), new MockResponse().setResponseCode(500)}) {
            replies.put("splash_screen", gagal);
            retry_asks_again();
        }
    }

    private void retry_asks_again() {
        Splash splash = splash();
        View retry = splash.findViewById(R.id.lyt_coba_lagi);
        tunggu(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.lyt_progress).getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // The count is taken before the retry so that the check below works on both loop passes,
        // whatever earlier requests were counted.
        int asked = count("splash_screen");

        // An empty array is enough of a reply for Splash to go on to MainActivity.
        reply("splash_screen", "[]");
        splash.findViewById(R.id.btn_coba_lagi).performClick();
        // The click swaps the panels at once, before any reply arrives: retry hides and progress
        // shows.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lyt_progress).getVisibility());
        tunggu(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(asked + 1, count("splash_screen"));
        assertEquals(MainActivity.class.getName(), opened(shadowOf(splash)));
    }

    @Test
    public void version_message_shows_update_panel_whose_button_opens_the_store() {
        // A non-empty first envelope field is shown as the message and stops the flow at the
        // update panel; MainActivity stays closed even after diam.
        replies.put("splash_screen", new MockResponse().setBody(envelope("Versi 1.2 sudah ada", "", "N", "[]")));
        Splash splash = splash();
        View update = splash.findViewById(R.id.lyt_update_app);
        tunggu(() -> update.getVisibility() == View.VISIBLE);
        assertEquals("Versi 1.2 sudah ada", ((TextView) splash.findViewById(R.id.lbl_msg_app)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.lyt_progress).getVisibility());
        diam();
        assertNull(shadowOf(splash).peekNextStartedActivity());

        splash.findViewById(R.id.btn_update_app).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the end of the link is checked: it must point at this package's details page.
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.synotia.pramukaapp"));
    }

    @Test
    public void force_logout_clears_the_stored_account_before_main_opens() {
        MainActivity.SP.setId("7");
        MainActivity.SP.setAccess_token("tok-7");
        MainActivity.SP.setNama("Budi");
        MainActivity.SP.setIsPembina("Y");
        // Here the third envelope field is Y, where the update test passes N; the stored leader
        // session makes the category Dewasa.
        replies.put("splash_screen", new MockResponse().setBody(envelope("", "", "Y", "[]")));
        Splash splash = splash();
        tunggu(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("7", request("splash_screen").get("id_user"));
        assertEquals("Dewasa", request("splash_screen").get("kategori_user"));
        assertTrue(ShadowToast.showedToast("Force Logout !!!"));
        // Every stored session field is an empty string by the time MainActivity opens.
        assertEquals("", MainActivity.SP.getId());
        assertEquals("", MainActivity.SP.getAccess_token());
        assertEquals("", MainActivity.SP.getNama());
        assertEquals("", MainActivity.SP.getIsPembina());
        assertEquals(MainActivity.class.getName(), opened(shadowOf(splash)));
    }

    @Test
    public void refused_permission_finishes_splash_with_its_toast() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Splash splash = splash();
        // Dexter asks through its own activity; the user refuses there.
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, delivered to Dexter's activity as the user's
        // answer.
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1});
        diam();
        assertEquals("ALL Permissions MUST granted!", ShadowToast.getTextOfLatestToast());
        // A permanent refusal first offers the app's settings; the splash closes with that dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Splash stays open while the dialog shows; only the positive button opens the app's
        // settings and finishes it.
        assertFalse(splash.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        diam();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
        // A refused permission means no splash_screen request is ever sent.
        assertEquals(0, count("splash_screen"));
    }
}
