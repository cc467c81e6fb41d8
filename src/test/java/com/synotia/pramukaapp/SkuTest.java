/*
 * Checks ActivitySKU, which lists a member's SKU items and lets a leader sign one, under
 * Robolectric with canned sku_anggota and tanda_tangani_ujian replies. The activity is reached
 * either from MainActivity's cover image, using member data stored in MainActivity.SP, or directly
 * with an intent from sku that carries the same six extras. open waits until both ITEMS rows are
 * bound. The tests then check the header labels, the request fields, and how clicks on signed and
 * unsigned rows behave depending on MainActivity.isPembina. Each reply is set before the action
 * that triggers its request.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SkuTest extends Dasar {

    /**
     * Two items: id 31 is signed, with an examiner and a date, and its text contains bold tags
     * that the row shows stripped. Id 32 has a null date and examiner, so it counts as unsigned.
     */
    private static final String ITEMS = "[{\"id\":\"31\",\"item_sku\":\"Hafal <b>Dasa Darma</b>\",\"no_sku\":\"1\","
            + "\"tgl_ujian\":\"2024-03-02\",\"penguji\":\"Kak Ani\"},"
            + "{\"id\":\"32\",\"item_sku\":\"Membuat simpul pangkal\",\"no_sku\":\"2\",\"tgl_ujian\":null,\"penguji\":null}]";

    /**
     * Only the id, the golongan and the current tingkatan vary between tests; the name, religion
     * and address extras stay fixed.
     */
    private Intent sku(String id, String gol, String tingkatan) {
        return new Intent(app, ActivitySKU.class).putExtra("str_id", id)
                .putExtra("str_nama", "Rina").putExtra("str_agama", "Islam").putExtra("str_alamat", "Jl. Melati 3")
                .putExtra("str_gol", gol).putExtra("str_sku", tingkatan);
    }

    private ActivitySKU open(Intent intent) {
        ActivitySKU activity = Robolectric.buildActivity(ActivitySKU.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_detail_konten);
        // Returns only once two rows are bound, so any caller must first set a two-item reply such
        // as ITEMS.
        tunggu(() -> rv.getChildCount() == 2);
        return activity;
    }

    private static TextView label(RecyclerView rv, int row, int id) {
        return rv.getChildAt(row).findViewById(id);
    }

    @Test
    public void member_opens_own_sku_record_from_the_cover() {
        // A member rather than a leader, whose current level is Ramu.
        MainActivity.SP.setId("7");
        MainActivity.SP.setNama("Rina");
        MainActivity.SP.setAgama("Islam");
        MainActivity.SP.setAlamat("Jl. Melati 3");
        MainActivity.SP.setGol_keanggotaan("Penggalang");
        MainActivity.SP.setGol_tingkatan_sku("Ramu");
        MainActivity.SP.setIsPembina("N");
        MainActivity.SP.setAccess_token("tok-7");
        reply("sku_anggota", ITEMS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        pager.setCurrentItem(3);
        diam();
        Fragment anggota = ((ViewPagerMainActivity) pager.getAdapter()).getItem(3);
        ((ViewPager) anggota.getView().findViewById(R.id.view_pager_anggota)).setCurrentItem(1);
        diam();
        // The cover image on the member's second tab is what opens that member's own SKU record.
        main.findViewById(R.id.img_cover_sku).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySKU.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("str_id"));
        assertEquals("Penggalang", started.getStringExtra("str_gol"));
        assertEquals("Ramu", started.getStringExtra("str_sku"));

        ActivitySKU activity = open(started);
        assertEquals(": Rina", ((TextView) activity.findViewById(R.id.lbl_nama)).getText().toString());
        assertEquals(": Islam", ((TextView) activity.findViewById(R.id.lbl_agama)).getText().toString());
        assertEquals(": Jl. Melati 3", ((TextView) activity.findViewById(R.id.lbl_alamat)).getText().toString());
        // The header and the request both name the next level: a Penggalang at Ramu is asked about
        // Rakit, while the str_sku extra still carries Ramu.
        assertEquals("SKU PENGGALANG (RAKIT)", ((TextView) activity.findViewById(R.id.lbl_tingkatan_sku)).getText().toString());
        assertEquals("7", request("sku_anggota").get("str_id"));
        assertEquals("Penggalang", request("sku_anggota").get("str_gol"));
        assertEquals("Rakit", request("sku_anggota").get("str_tingk_sku"));
        assertEquals("tok-7", request("sku_anggota").get("access_token"));

        RecyclerView rv = activity.findViewById(R.id.rv_detail_konten);
        assertEquals("Hafal Dasa Darma", label(rv, 0, R.id.lbl_item_sku).getText().toString());
        assertEquals("1", label(rv, 0, R.id.lbl_no_sku).getText().toString());
        // Row 0 is signed, so its examiner label shows the signer and the date on separate lines.
        // Row 1 has nulls, so its label is INVISIBLE and still keeps its space.
        assertEquals(View.VISIBLE, label(rv, 0, R.id.lbl_penguji).getVisibility());
        assertEquals("Ditandatangani Oleh:\nKak Ani\n2024-03-02", label(rv, 0, R.id.lbl_penguji).getText().toString());
        assertEquals("Membuat simpul pangkal", label(rv, 1, R.id.lbl_item_sku).getText().toString());
        assertEquals(View.INVISIBLE, label(rv, 1, R.id.lbl_penguji).getVisibility());
    }

    @Test
    public void next_sku_level_follows_the_golongan() {
        // Each case is golongan, current level, and the level expected in str_tingk_sku. A level
        // moves up one step, the last level stays, and an empty or foreign level starts at the
        // first. For example, Penegak at Ramu goes to Bantara. "Golongan Siaga" still counts as
        // Siaga.
        String[][] cases = {
                {"Siaga", "Mula", "Bantu"}, {"Golongan Siaga", "Bantu", "Tata"}, {"Siaga", "Tata", "Tata"}, {"Siaga", "", "Mula"},
                {"Penggalang", "Rakit", "Terap"}, {"Penggalang", "Terap", "Terap"}, {"Penggalang", "", "Ramu"},
                {"Penegak", "Bantara", "Laksana"}, {"Penegak", "Laksana", "Laksana"}, {"Penegak", "Ramu", "Bantara"},
                {"Pandega", "Pandega", "Pandega"}};
        for (int i = 0; i < cases.length; i++) {
            Robolectric.buildActivity(ActivitySKU.class, sku("7", cases[i][0], cases[i][1])).setup();
            // The lambda needs an effectively final copy of i + 1. Each built activity sends one
            // request, so a count of i + 1 means this case's request has arrived.
            int sent = i + 1;
            tunggu(() -> count("sku_anggota") == sent);
            assertEquals(cases[i][0] + "/" + cases[i][1], cases[i][2], request("sku_anggota").get("str_tingk_sku"));
        }
    }

    @Test
    public void leader_signs_an_unsigned_item() {
        // isPembina is a static flag set directly rather than through SP; it decides whether a row
        // click offers signing.
        MainActivity.isPembina = true;
        MainActivity.SP.setNama("Kak Budi");
        MainActivity.SP.setAccess_token("tok-p");
        reply("sku_anggota", ITEMS);
        reply("tanda_tangani_ujian", "[{\"response_tanda_tangan\":\"Sukses Ditandatangani\",\"tgl_tanda_tangan\":\"2024-05-01\"}]");
        RecyclerView rv = open(sku("12", "Penggalang", "Ramu")).findViewById(R.id.rv_detail_konten);

        // Row 1 is the unsigned item 32. Clicking it opens a confirmation dialog, and the dialog's
        // positive button sends the signing request.
        rv.getChildAt(1).findViewById(R.id.lyt_item_sku).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView penguji = label(rv, 1, R.id.lbl_penguji);
        tunggu(() -> penguji.getVisibility() == View.VISIBLE);

        // The signer's name comes from the stored session and the date from the reply.
        assertEquals("Ditandatangani Oleh:\nKak Budi\n2024-05-01", penguji.getText().toString());
        assertEquals("Sukses Ditandatangani", ShadowToast.getTextOfLatestToast());
        rv.getAdapter().notifyDataSetChanged(); // drawn again from the items, the row stays signed
        diam();
        assertEquals(View.VISIBLE, label(rv, 1, R.id.lbl_penguji).getVisibility());
        assertEquals("Ditandatangani Oleh:\nKak Budi\n2024-05-01", label(rv, 1, R.id.lbl_penguji).getText().toString());
        // The request carries the member id from the intent and the item id 32, not its no_sku.
        assertEquals("12", request("tanda_tangani_ujian").get("str_id_anggota"));
        assertEquals("32", request("tanda_tangani_ujian").get("str_item_sku"));
        assertEquals("tok-p", request("tanda_tangani_ujian").get("access_token"));
    }

    @Test
    public void signed_item_only_toasts_and_member_cannot_sign() {
        MainActivity.isPembina = true;
        reply("sku_anggota", ITEMS);
        RecyclerView rv = open(sku("12", "Penggalang", "Ramu")).findViewById(R.id.rv_detail_konten);

        // Row 0 is already signed, so a click only shows the toast and opens no dialog.
        rv.getChildAt(0).findViewById(R.id.lyt_item_sku).performClick();
        assertEquals("Item SKU Sudah Di Tandatangani !", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // With the flag cleared, clicking the unsigned row opens no dialog, and the signing count,
        // read after diam, stays at zero.
        MainActivity.isPembina = false;
        rv.getChildAt(1).findViewById(R.id.lyt_item_sku).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        diam();
        assertEquals(0, count("tanda_tangani_ujian"));
    }

    @Test
    public void an_error_status_offers_retry_and_fails_a_signing() {
        MainActivity.isPembina = true;
        // A 500 status for the list brings up the retry panel, and pressing retry then loads
        // ITEMS.
        replies.put("sku_anggota", new MockResponse().setResponseCode(500));
        ActivitySKU activity = Robolectric.buildActivity(ActivitySKU.class, sku("12", "Penggalang", "Ramu")).setup().get();
        tunggu(() -> activity.findViewById(R.id.lyt_retry).getVisibility() == View.VISIBLE);
        reply("sku_anggota", ITEMS);
        activity.findViewById(R.id.btn_retry).performClick();
        RecyclerView rv = activity.findViewById(R.id.rv_detail_konten);
        tunggu(() -> rv.getChildCount() == 2);

        // Now the signing request fails with a 500: the dialog closes, the failure toast shows,
        // and row 1 stays unsigned.
        replies.put("tanda_tangani_ujian", new MockResponse().setResponseCode(500));
        rv.getChildAt(1).findViewById(R.id.lyt_item_sku).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tunggu(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Penanda Tanganan Item SKU Gagal !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, label(rv, 1, R.id.lbl_penguji).getVisibility());
    }
}
