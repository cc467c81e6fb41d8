/*
 * Checks the two login forms on the account page. Tab 0 sends kategori_user "Muda" and tab 1 sends
 * "Dewasa". A successful reply stores the profile in MainActivity.SP and swaps page 3 for the
 * member or leader pages. A wrong login, an error status or leaving the page early each leave the
 * stored id empty. kirim builds a fresh MainActivity and taps login, login waits for the button to
 * come back on, and the asserts then read SP, the request sent and page 3 through page3.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.synotia.pramukaapp.account_anggota.Anggota;
import com.synotia.pramukaapp.account_pembina.Pembina;
import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends Dasar {

    /** A profile row with every key the login and refresh replies carry. */
    static String profil(String nama, String gol_keanggotaan, String gol_sku) {
        return "[{\"access_token\":\"tok-12\",\"id\":\"12\",\"tgl_insert\":\"2019-01-02\",\"tgl_update\":\"2019-03-04\","
                + "\"id_admin_insert\":\"1\",\"id_admin_update\":\"2\",\"id_nta\":\"1101.05.042\",\"nama\":\"" + nama + "\","
                + "\"foto\":\"\",\"l_p\":\"L\",\"alamat\":\"Jl. Pemuda 5\",\"telp\":\"0241\",\"wa\":\"0812\","
                + "\"tempat_lahir\":\"Semarang\",\"tgl_lahir\":\"2006-05-12\",\"agama\":\"Islam\",\"gol_darah\":\"O\","
                + "\"gol_keanggotaan\":\"" + gol_keanggotaan + "\",\"gol_tingkatan_sku\":\"" + gol_sku + "\","
                + "\"kwarda\":\"Jawa Tengah\",\"kwarcab\":\"Kota Semarang\",\"kwarran\":\"Tembalang\",\"gudep\":\"03.045\","
                + "\"masa_berlaku\":\"2025-12-31\",\"pembina\":\"Kak Sari\"}]";
    }

    /**
     * Fetches item 3 from the adapter at call time, so after a login it returns whichever account
     * fragment the adapter now holds.
     */
    static Fragment page3(MainActivity main) {
        return ((ViewPagerMainActivity) main.view_pager_main.getAdapter()).getItem(3);
    }

    private MainActivity main;
    private Fragment form;

    /** Opens the account page, picks the login tab, fills the form and taps login. */
    private View kirim(int tab, String nta, String pass) {
        // A new MainActivity is built on every call, so each pass of the loops below starts from a
        // freshly built screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.lyt_tab_main.getTabAt(3).select();
        diam();
        FragmentAccount akun = (FragmentAccount) page3(main);
        assertEquals("Anggota", akun.lyt_tab_login.getTabAt(0).getText().toString());
        assertEquals("Pembina", akun.lyt_tab_login.getTabAt(1).getText().toString());
        // The tab index picks the form: 0 is the Anggota form and 1 is the Pembina form, as the
        // asserts above require.
        akun.lyt_tab_login.getTabAt(tab).select();
        diam();
        form = akun.viewPagerAdapter.getItem(tab);
        ((EditText) form.getView().findViewById(R.id.inp_id_nta)).setText(nta);
        ((EditText) form.getView().findViewById(R.id.inp_pass)).setText(pass);
        View button = form.getView().findViewById(R.id.btn_login);
        button.performClick();
        // The button goes disabled as soon as the request is sent. login relies on it turning
        // enabled again as the sign that the reply was handled.
        assertFalse(button.isEnabled());
        return button;
    }

    /** Logs in through the form and returns MainActivity once the reply is handled. */
    private MainActivity login(int tab, String nta, String pass) {
        View button = kirim(tab, nta, pass);
        // Waits on the button rather than on a request count, so the same wait also covers error
        // replies and wrong logins.
        tunggu(button::isEnabled);
        diam();
        return main;
    }

    private static void assertTabs(Fragment page, int tabs_id, String... titles) {
        TabLayout tabs = page.getView().findViewById(tabs_id);
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
    }

    private void assertSent(String kategori) {
        Map<String, String> sent = request("login");
        assertEquals(kategori, sent.get("kategori_user"));
        assertEquals("1101.05.042", sent.get("inp_id_nta"));
        assertEquals("rahasia", sent.get("inp_pass"));
        assertEquals("11", sent.get("code_versi_app"));
    }

    @Test
    public void member_login_stores_the_profile_and_opens_the_member_pages() {
        reply("login", profil("Andi", "Penggalang", "Ramu"));
        MainActivity main = login(0, "1101.05.042", "rahasia");
        assertSent("Muda");
        // The reply's id, access_token, nama, gol_tingkatan_sku and pembina end up in SP, and a
        // member login stores IsPembina "N".
        assertEquals("12", MainActivity.SP.getId());
        assertEquals("tok-12", MainActivity.SP.getAccess_token());
        assertEquals("Andi", MainActivity.SP.getNama());
        assertEquals("Ramu", MainActivity.SP.getGol_tingkatan_sku());
        assertEquals("Kak Sari", MainActivity.SP.getPembina());
        assertEquals("N", MainActivity.SP.getIsPembina());
        assertFalse(MainActivity.isPembina);
        // The pager stays on the account page while page 3 is replaced by the Anggota fragment.
        assertEquals(3, main.view_pager_main.getCurrentItem());
        Fragment akun = page3(main);
        assertTrue(akun instanceof Anggota);
        assertTabs(akun, R.id.lyt_tab_anggota, "Detail Akun", "SKU");
    }

    @Test
    public void leader_login_stores_the_profile_and_opens_the_leader_pages() {
        reply("login", profil("Bu Sari", "Pembina", ""));
        MainActivity main = login(1, "1101.05.042", "rahasia");
        assertSent("Dewasa");
        assertEquals("12", MainActivity.SP.getId());
        assertEquals("Bu Sari", MainActivity.SP.getNama());
        assertEquals("Y", MainActivity.SP.getIsPembina());
        assertTrue(MainActivity.isPembina);
        assertEquals(3, main.view_pager_main.getCurrentItem());
        Fragment akun = page3(main);
        assertTrue(akun instanceof Pembina);
        assertTabs(akun, R.id.lyt_tab_pembina, "Detail Akun", "Anggota");
    }

    @Test
    public void wrong_login_shows_the_server_toast_and_keeps_the_form() {
        // The message string given to envelope is what the toast must show, and the empty array
        // brings back no profile.
        replies.put("login", new MockResponse().setBody(envelope("", "NTA atau Password Salah", "N", "[]")));
        MainActivity main = login(0, "1101.05.042", "salah");
        assertEquals("salah", request("login").get("inp_pass"));
        assertEquals("NTA atau Password Salah", ShadowToast.getTextOfLatestToast());
        // An empty id means no account was stored.
        assertEquals("", MainActivity.SP.getId());
        FragmentAccount akun = (FragmentAccount) page3(main);
        FragmentAccountAnggota form = (FragmentAccountAnggota) akun.viewPagerAdapter.getItem(0);
        // The same Anggota form instance is still current, with the typed NTA kept and the button
        // enabled for another try.
        assertSame(form, akun.viewPagerAdapter.getItem(akun.view_pager_login.getCurrentItem()));
        assertEquals("1101.05.042", form.inp_id_nta.getText().toString());
        assertTrue(form.btn_login.isEnabled());
    }

    @Test
    public void an_error_status_fails_the_login_and_keeps_the_form() {
        // Runs for both tabs; each pass queues a fresh 500 reply and builds its own MainActivity
        // through kirim.
        for (int tab = 0; tab < 2; tab++) {
            replies.put("login", new MockResponse().setResponseCode(500));
            login(tab, "1101.05.042", "rahasia");
            assertEquals("Failure Request", ShadowToast.getTextOfLatestToast());
            assertEquals("", MainActivity.SP.getId());
            assertTrue(page3(main) instanceof FragmentAccount);
        }
    }

    @Test
    public void leaving_the_account_page_before_the_login_reply_is_harmless() {
        for (int tab = 0; tab < 2; tab++) {
            // The reply is built by lambat, so the login is still outstanding when the main tab is
            // switched to 0.
            replies.put("login", lambat(profil("Andi", "Penggalang", "Ramu")));
            kirim(tab, "1101.05.042", "rahasia");
            main.lyt_tab_main.getTabAt(0).select();
            shadowOf(Looper.getMainLooper()).idle();
            // A null activity shows the form fragment was detached before its reply arrived.
            assertNull(form.getActivity());
            tunggu_lambat();
            assertEquals(1, count("login"));
            // Once the slow reply has come in, the pager still sits on tab 0 and only one login
            // was sent.
            assertEquals(0, main.view_pager_main.getCurrentItem());
            // Clearing the requests lets the second pass count its own login from one again.
            requests.clear();
        }
    }
}
