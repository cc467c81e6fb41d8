/*
 * Drives the account detail page for member and leader accounts under Robolectric. Each test
 * stores an account, starts MainActivity so tab 3 holds that role's pages, then checks labels and
 * badge images, the refresh and password-change requests against queued server replies, and the
 * logout paths. Replies are queued per action name before the click that sends them, and
 * assertions read both the views and MainActivity.SP. Logout and forced logout are checked against
 * one end state: an empty stored account and the login form back on tab 3.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotia.pramukaapp.account_anggota.AnggotaDetail;
import com.synotia.pramukaapp.account_pembina.PembinaDetail;
import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountDetailTest extends Dasar {

    /**
     * Set by each detail call; assertLoggedOut reads its pager.
     */
    private MainActivity main;

    /** Stores an account as a login would, restarts MainActivity and returns the detail page's view. */
    private View detail(String pembina, String gol_keanggotaan, String gol_sku) {
        // The account must be stored before the activity is built, since onCreate picks the member
        // or leader pages from the stored id and the "Y" flag.
        MainActivity.SP.setId("12");
        MainActivity.SP.setAccess_token("tok-12");
        MainActivity.SP.setIsPembina(pembina);
        MainActivity.SP.setId_nta("1101.05.042");
        MainActivity.SP.setNama("Andi");
        MainActivity.SP.setL_p("L");
        MainActivity.SP.setTempat_lahir("Semarang");
        MainActivity.SP.setTgl_lahir("2006-05-12");
        MainActivity.SP.setGol_keanggotaan(gol_keanggotaan);
        MainActivity.SP.setGol_tingkatan_sku(gol_sku);
        MainActivity.SP.setGudep("03.045");
        // setup runs the activity through onCreate to resume, so the pager and tabs exist before a
        // tab is selected.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 3 is the account page; the detail page sits in an inner pager inside it.
        main.lyt_tab_main.getTabAt(3).select();
        diam();
        View akun = LoginTest.page3(main).getView();
        // The inner pager's id differs by role, so the lookup follows the same "Y" test
        // MainActivity uses.
        ViewPager inner = akun.findViewById(pembina.equals("Y") ? R.id.view_pager_pembina : R.id.view_pager_anggota);
        // Item 0 of the inner pager must be the detail fragment of the matching role, or the test
        // stops here.
        Fragment detail = ((ViewPagerMainActivity) inner.getAdapter()).getItem(0);
        assertEquals(pembina.equals("Y") ? PembinaDetail.class : AnggotaDetail.class, detail.getClass());
        return detail.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int image(View page, int id) {
        // Gives the resource id the image's drawable was created from, so a badge is checked by
        // resource rather than by pixels.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The state force_log_out leaves behind: id, token and role flag empty, the static flag false,
     * and the login form on tab 3.
     */
    private void assertLoggedOut() {
        assertEquals("", MainActivity.SP.getId());
        assertEquals("", MainActivity.SP.getAccess_token());
        assertEquals("", MainActivity.SP.getIsPembina());
        assertFalse(MainActivity.isPembina);
        assertEquals(3, main.view_pager_main.getCurrentItem());
        assertTrue(LoginTest.page3(main) instanceof FragmentAccount);
    }

    @Test
    public void member_detail_shows_the_stored_profile_and_its_badges() {
        View page = detail("N", "Penggalang", "Ramu");
        assertTrue(ShadowToast.showedToast("Selamat Datang Saudara Andi"));
        assertEquals("1101.05.042", text(page, R.id.lbl_nta));
        assertEquals("Andi", text(page, R.id.lbl_nama));
        // Birthplace and birth date are joined as place + ", " + date.
        assertEquals("Semarang, 2006-05-12", text(page, R.id.lbl_ttl));
        assertEquals("Ramu", text(page, R.id.lbl_gol_sku));
        assertEquals("03.045", text(page, R.id.lbl_pangkalan));
        // Group Penggalang picks topi_penggalang_pa, and group with level Ramu picks
        // penggalang_ramu.
        assertEquals(R.drawable.topi_penggalang_pa, image(page, R.id.img_topi));
        assertEquals(R.drawable.penggalang_ramu, image(page, R.id.img_sku));
    }

    @Test
    public void leader_detail_shows_the_stored_profile_and_the_pembina_badge() {
        View page = detail("Y", "Pembina", "");
        // A leader is greeted with Bpk where a member gets Saudara.
        assertTrue(ShadowToast.showedToast("Selamat Datang Bpk Andi"));
        assertEquals("Andi", text(page, R.id.lbl_nama));
        assertEquals("03.045", text(page, R.id.lbl_pangkalan));
        assertEquals(R.drawable.pembina, image(page, R.id.img_topi));
    }

    @Test
    public void refresh_reloads_the_profile_from_the_server() {
        View page = detail("N", "Penggalang", "Ramu");
        // Only the new_token field of the envelope is rewritten, so the stored token after the
        // refresh must come from the reply.
        String body = envelope("", "", "N", LoginTest.profil("Andi Pratama", "Penegak", "Bantara"));
        replies.put("refresh_akun", new MockResponse().setBody(body.replace("\"new_token\":\"\"", "\"new_token\":\"tok-13\"")));
        page.findViewById(R.id.btn_refresh).performClick();
        // The test waits for the refresh button to be enabled again, which marks the reply as
        // handled.
        tunggu(() -> page.findViewById(R.id.btn_refresh).isEnabled());
        Map<String, String> sent = request("refresh_akun");
        // The request carries the old token, tok-12, while the stored one becomes tok-13
        // afterwards.
        assertEquals("tok-12", sent.get("access_token"));
        assertTrue(sent.get("path").endsWith("api_private.php"));
        assertEquals("tok-13", MainActivity.SP.getAccess_token());
        assertEquals("Andi Pratama", text(page, R.id.lbl_nama));
        assertEquals("Bantara", text(page, R.id.lbl_gol_sku));
        // Kak Sari comes from the profile LoginTest.profil builds, not from the stored account.
        assertEquals("Kak Sari", text(page, R.id.lbl_pembina));
        // The new group Penegak and level Bantara swap both badges.
        assertEquals(R.drawable.topi_penegak_pa, image(page, R.id.img_topi));
        assertEquals(R.drawable.penegak_bantara, image(page, R.id.img_sku));
    }

    @Test
    public void refresh_with_force_logout_returns_to_the_login_page() {
        View page = detail("Y", "Pembina", "");
        // Y in the third envelope value, where the other replies carry N, must end in a forced
        // logout.
        replies.put("refresh_akun", new MockResponse().setBody(envelope("", "", "Y", "[]")));
        page.findViewById(R.id.btn_refresh).performClick();
        // Waits until tab 3 holds the login form again.
        tunggu(() -> LoginTest.page3(main) instanceof FragmentAccount);
        diam();
        assertLoggedOut();
    }

    @Test
    public void change_password_checks_the_fields_then_sends_it() {
        View page = detail("N", "Penggalang", "Ramu");
        page.findViewById(R.id.btn_ganti_pass).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText lama = dialog.findViewById(R.id.inp_pass);
        EditText baru = dialog.findViewById(R.id.inp_pass_baru);
        EditText confirm = dialog.findViewById(R.id.inp_pass_confirm);
        View kirim = dialog.findViewById(R.id.btn_ganti_pass_baru);
        // Each row gives old, new and confirm text with the expected toast; the checks run in this
        // order, so the first empty field is the one reported, and a mismatch is reported only
        // once all three are filled.
        String[][] steps = {
                {"", "", "", "Password Lama Tidak Boleh Kosong"},
                {"lama1", "", "", "Password Baru Tidak Boleh Kosong"},
                {"lama1", "baru2", "", "Confirm Password Baru Tidak Boleh Kosong"},
                {"lama1", "baru2", "baru3", "Confirm Password Baru Tidak Sesuai"}};
        for (String[] step : steps) {
            lama.setText(step[0]);
            baru.setText(step[1]);
            confirm.setText(step[2]);
            kirim.performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the four invalid attempts reaches the server.
        assertEquals(0, count("ganti_pass"));

        // A wrong old password comes back as a message: the dialog stays open and the button is
        // enabled again for another try.
        reply("ganti_pass", "[{\"msg_ganti_pass\":\"Password Lama Salah\"}]");
        confirm.setText("baru2");
        kirim.performClick();
        // The send button is disabled as soon as the request starts.
        assertFalse(kirim.isEnabled());
        tunggu(kirim::isEnabled);
        assertEquals("Password Lama Salah", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The success message closes the dialog; the recorded request holds the fields as typed.
        reply("ganti_pass", "[{\"msg_ganti_pass\":\"Sukses Ganti Password\"}]");
        kirim.performClick();
        tunggu(() -> !dialog.isShowing());
        Map<String, String> sent = request("ganti_pass");
        assertEquals("lama1", sent.get("pass_lama"));
        assertEquals("baru2", sent.get("pass_baru"));
        assertEquals("tok-12", sent.get("access_token"));
        assertEquals("Sukses Ganti Password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logout_clears_the_account_and_returns_to_the_login_page() {
        // Logout is checked for a member, then for a leader; each detail call restarts
        // MainActivity from the freshly stored account.
        detail("N", "Penggalang", "Ramu").findViewById(R.id.btn_logout).performClick();
        diam();
        assertLoggedOut();

        detail("Y", "Pembina", "").findViewById(R.id.btn_logout).performClick();
        diam();
        assertLoggedOut();
    }

    @Test
    public void an_error_status_fails_the_refresh_and_the_password_change() {
        for (String pembina : new String[] {"N", "Y"}) {
            View page = detail(pembina, "Penggalang", "Ramu");
            // A 500 status counts as failure: the toast reads Failure Request and the shown name
            // stays Andi.
            replies.put("refresh_akun", new MockResponse().setResponseCode(500));
            page.findViewById(R.id.btn_refresh).performClick();
            tunggu(() -> page.findViewById(R.id.btn_refresh).isEnabled());
            assertEquals("Failure Request", ShadowToast.getTextOfLatestToast());
            assertEquals("Andi", text(page, R.id.lbl_nama));

            replies.put("ganti_pass", new MockResponse().setResponseCode(500));
            page.findViewById(R.id.btn_ganti_pass).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.inp_pass)).setText("lama1");
            ((EditText) dialog.findViewById(R.id.inp_pass_baru)).setText("baru2");
            ((EditText) dialog.findViewById(R.id.inp_pass_confirm)).setText("baru2");
            View kirim = dialog.findViewById(R.id.btn_ganti_pass_baru);
            kirim.performClick();
            tunggu(kirim::isEnabled);
            assertEquals("Failure Request", ShadowToast.getTextOfLatestToast());
            // A failed password change leaves the dialog open for another try.
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void leaving_the_account_page_before_the_refresh_reply_is_harmless() {
        for (String pembina : new String[] {"N", "Y"}) {
            View page = detail(pembina, "Penggalang", "Ramu");
            // The reply is queued through lambat and awaited with tunggu_lambat, after the page
            // has been left.
            replies.put("refresh_akun", lambat(LoginTest.profil("Andi Pratama", "Penegak", "Bantara")));
            page.findViewById(R.id.btn_refresh).performClick();
            // Leaving the account page before the reply arrives; the reply must neither move the
            // pager nor send a second request.
            main.lyt_tab_main.getTabAt(0).select();
            shadowOf(Looper.getMainLooper()).idle();
            tunggu_lambat();
            assertEquals(1, count("refresh_akun"));
            assertEquals(0, main.view_pager_main.getCurrentItem());
            // Clears the recorded requests so the next role's count starts at zero.
            requests.clear();
        }
    }
}
