/*
 * Drives the real app under Robolectric without the shared Dasar setup. Splash starts from the
 * launcher intent, and the main looper is stepped until Splash starts MainActivity. That intent
 * then builds MainActivity, and each screen is printed through cetak. Time passes only through
 * jalan, which sleeps real time so network replies can arrive and then runs the looper clock
 * forward. Every wait is therefore a fixed number of jalan calls.
 */
package com.synotia.pramukaapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone would, against the server that pramuka.base_url names, and prints
 * what the screen shows. Not part of the test run: started by name, as the README says. With
 * -Dpramuka.login=Anggota,NTA,PASSWORD (or Pembina,...) it logs in on the account page too.
 */
@RunWith(RobolectricTestRunner.class)
public class JalankanApp {

    @Test
    public void jalankan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user taps Allow on the three permissions Splash asks for.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        Intent next = null;
        // Up to 200 steps of 50 ms real sleep plus 100 ms of looper time, about 10 seconds of wall
        // time, before giving up on Splash.
        for (int i = 0; i < 200 && next == null; i++) {
            jalan();
            next = shadowOf(splash).getNextStartedActivity();
        }
        cetak("Splash", splash);
        // A null intent after all the steps means Splash never moved on; the error message points
        // at the server address as the likely cause.
        if (next == null) {
            throw new AssertionError("MainActivity did not open; is the server running at " + System.getProperty("pramuka.base_url") + "?");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 20; i++) jalan();
        cetak("MainActivity", main);

        String login = System.getProperty("pramuka.login", "");
        if (!login.isEmpty()) {
            // The property is split on commas into tab title, NTA and password, in that order.
            // Fewer than three parts makes akun[2] throw, and a password containing a comma is cut
            // at it.
            String[] akun = login.split(",");
            ViewPager pager = main.findViewById(R.id.view_pager_main);
            // Item 3 of the main pager is the account page holding the login tabs.
            pager.setCurrentItem(3, false);
            jalan();
            TabLayout tabs = main.findViewById(R.id.lyt_tab_login);
            for (int i = 0; i < tabs.getTabCount(); i++)
                if (tabs.getTabAt(i).getText().toString().equalsIgnoreCase(akun[0])) tabs.getTabAt(i).select();
            for (int i = 0; i < 10; i++) jalan();
            ViewPager pager_login = main.findViewById(R.id.view_pager_login);
            // The form is the login fragment behind whichever login tab is current after the
            // selection.
            View form = ((ViewPagerMainActivity) pager_login.getAdapter()).getItem(pager_login.getCurrentItem()).getView();
            ((EditText) form.findViewById(R.id.inp_id_nta)).setText(akun[1]);
            ((EditText) form.findViewById(R.id.inp_pass)).setText(akun[2]);
            form.findViewById(R.id.btn_login).performClick();
            for (int i = 0; i < 60; i++) jalan();
            cetak("after login as " + akun[0] + " " + akun[1], main);
        }
    }

    private static void jalan() throws InterruptedException {
        // The sleep lets replies on network threads arrive. idleFor then runs every main-looper
        // task due within the next 100 ms of shadow time.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void cetak(String judul, Activity activity) {
        System.out.println("===== " + judul + " =====");
        TabLayout tabs = activity.findViewById(R.id.lyt_tab_main);
        if (tabs != null) {
            StringBuilder s = new StringBuilder("Tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++)
                s.append(tabs.getTabAt(i).isSelected() ? " [" : " ").append(tabs.getTabAt(i).getText()).append(tabs.getTabAt(i).isSelected() ? "]" : "");
            System.out.println(s);
        }
        cetak_teks(activity.getWindow().getDecorView());
        if (ShadowToast.shownToastCount() > 0) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next cetak reports only a toast shown after this one.
        ShadowToast.reset();
    }

    /** Prints the text of every TextView (labels, buttons, fields) and the id of every ImageView that is on screen. */
    private static void cetak_teks(View view) {
        // A view that is not shown or has no visible area is skipped together with all its
        // children, because the return comes before the recursion.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        if (view instanceof ImageView && view.getId() != View.NO_ID)
            System.out.println("  ImageView: " + view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cetak_teks(((ViewGroup) view).getChildAt(i));
    }
}
