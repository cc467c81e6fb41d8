/*
 * Checks MainActivity's six-tab layout and which fragment its ViewPager gives for a page. This
 * covers the logged-out account page, the Pembina or Anggota page chosen from the stored account,
 * and the developer page. page selects a tab, lets the looper settle, then asks the adapter for
 * that index.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.synotia.pramukaapp.account_anggota.Anggota;
import com.synotia.pramukaapp.account_pembina.Pembina;
import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends Dasar {

    private static Fragment page(MainActivity main, int index) {
        main.lyt_tab_main.getTabAt(index).select();
        diam();
        return ((ViewPagerMainActivity) main.view_pager_main.getAdapter()).getItem(index);
    }

    @Test
    public void logged_out_main_screen_has_six_tabs_with_the_login_page() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] titles = {"Event", "Gallery", "Map", "Akun", "Buku Saku", "Developt"};
        TabLayout tabs = main.findViewById(R.id.lyt_tab_main);
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        // The adapter count must match the six tab titles.
        assertEquals(6, main.view_pager_main.getAdapter().getCount());
        Fragment akun = page(main, 3);
        assertTrue(akun instanceof FragmentAccount);
        assertTrue(akun.isResumed());
        assertEquals(3, main.view_pager_main.getCurrentItem());
        // With no stored account, the static isPembina flag is false.
        assertEquals(false, MainActivity.isPembina);
    }

    @Test
    public void restart_with_a_stored_account_opens_its_account_page() {
        // Stored before each build. The second build below uses the same id with "N" and gives the
        // Anggota page, turning the static flag back to false.
        MainActivity.SP.setId("12");
        MainActivity.SP.setIsPembina("Y");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(page(main, 3) instanceof Pembina);
        assertTrue(MainActivity.isPembina);

        MainActivity.SP.setIsPembina("N");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(page(main, 3) instanceof Anggota);
        assertEquals(false, MainActivity.isPembina);
    }

    @Test
    public void developt_page_shows_fragment_developt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment developt = page(main, 5);
        assertTrue(developt instanceof FragmentDevelopt);
        assertTrue(developt.isResumed());
        assertTrue(developt.getView() instanceof FrameLayout);
        // The fragment's FrameLayout sits directly under the main ViewPager, with no wrapper in
        // between.
        assertSame(main.view_pager_main, developt.getView().getParent());
    }
}
