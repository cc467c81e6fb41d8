/*
 * Drives the Buku Saku tab of the main screen against Dasar's mock server. Each test opens
 * MainActivity, moves the pager to page 4, takes that fragment's root view and waits for buku_saku
 * requests and a visible content layout. Replies are flat rows, one per item, each repeating its
 * category's fields, and the screen is checked to group them into category cards with nested item
 * lists. Searching, leaving the search field and retrying after an error each send one more
 * request, so the waits count requests from the start of the test.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BukuSakuTest extends Dasar {

    private MainActivity activity;
    private View page;

    /**
     * Category fields are repeated in every row and kategori_keterangan is "Tentang " plus the
     * category, which the description label is checked against. The item url is the base plus the
     * item id, so id 32 yields .../32.
     */
    private static String row(String kategori_id, String kategori, String id, String nama) {
        return "{\"kategori_id\":\"" + kategori_id + "\",\"kategori\":\"" + kategori + "\",\"kategori_foto\":\"\""
                + ",\"kategori_keterangan\":\"Tentang " + kategori + "\",\"id\":\"" + id + "\",\"tgl_insert\":\"\",\"tgl_update\":\"\""
                + ",\"id_admin_insert\":\"\",\"id_admin_update\":\"\",\"id_buku_saku_kategori\":\"" + kategori_id + "\",\"foto\":\"\""
                + ",\"nama\":\"" + nama + "\",\"url\":\"https://pramuka.example/" + id + "\"}";
    }

    /** Opens the app on the Buku Saku tab and waits for its first load. */
    private void buka() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        pager.setCurrentItem(4);
        // getView must be non-null here, so this relies on getItem(4) handing back the fragment
        // the pager already attached rather than a fresh one.
        page = ((ViewPagerMainActivity) pager.getAdapter()).getItem(4).getView();
        selesai(1);
    }

    private void selesai(int n) {
        // n counts every buku_saku request since the test began, so after k loads a caller passes
        // k+1 to wait for the next one. The visibility check keeps the wait going until the reply
        // has been rendered, not just sent.
        tunggu(() -> count("buku_saku") >= n && page.findViewById(R.id.lyt_content).getVisibility() == View.VISIBLE);
        diam();
    }

    private RecyclerView kategori() { return page.findViewById(R.id.rv_kategori); }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
     * positions already bound on screen can be read.
     */
    private View card(int position) { return kategori().findViewHolderForAdapterPosition(position).itemView; }

    private static String text(View card, int id) { return ((TextView) card.findViewById(id)).getText().toString(); }

    private View item(int kategori, int position) {
        RecyclerView items = card(kategori).findViewById(R.id.rv_produk);
        return items.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categories_list_their_items_search_and_open_them() {
        reply("buku_saku", "[" + row("3", "Sandi", "31", "Sandi Morse") + "," + row("3", "Sandi", "32", "Semaphore")
                + "," + row("4", "Tali", "41", "Simpul Mati") + "]");
        buka();
        assertEquals("", request("buku_saku").get("str_search"));
        // Three rows in two categories: the two rows sharing kategori_id 3 fold into one card, so
        // card 0 lists 2 items and card 1 lists 1.
        assertEquals(2, kategori().getAdapter().getItemCount());
        assertEquals("Sandi", text(card(0), R.id.lbl_nama_kategori));
        assertEquals("Tentang Sandi", text(card(0), R.id.lbl_keterangan_kategori));
        assertEquals(2, ((RecyclerView) card(0).findViewById(R.id.rv_produk)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) card(1).findViewById(R.id.rv_produk)).getAdapter().getItemCount());
        assertEquals("Semaphore", text(item(0, 1), R.id.nama_produk));

        // In this build the see-all button only shows a toast naming the category id.
        card(1).findViewById(R.id.btn_lihat_semua).performClick();
        assertEquals("Lihat semua ID Kategori: 4", ShadowToast.getTextOfLatestToast());

        item(0, 1).findViewById(R.id.cv_produk).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityBrowser.class.getName(), web.getComponent().getClassName());
        assertEquals("https://pramuka.example/32", web.getStringExtra("str_url"));
        assertEquals("Semaphore", web.getStringExtra("str_title"));

        // The reply is replaced before the query is submitted, so the search request is answered
        // with the Tali row alone.
        reply("buku_saku", "[" + row("4", "Tali", "41", "Simpul Mati") + "]");
        SearchView search = page.findViewById(R.id.search_view);
        search.setQuery("simpul", true);
        selesai(2);
        assertEquals("simpul", request("buku_saku").get("str_search"));
        assertEquals(1, kategori().getAdapter().getItemCount());
        assertEquals("Tali", text(card(0), R.id.lbl_nama_kategori));
    }

    @Test
    public void leaving_the_search_field_after_a_search_lists_everything_again() {
        buka();
        SearchView search = page.findViewById(R.id.search_view);
        // Taking and losing focus without a search must send nothing, so the count stays at 1 from
        // the first load.
        search.requestFocus();
        search.clearFocus();
        diam();
        assertEquals(1, count("buku_saku"));

        search.requestFocus();
        search.setQuery("simpul", true);
        selesai(2);
        // Losing focus after a search reloads with an empty search string, which becomes request
        // 3.
        search.clearFocus();
        selesai(3);
        assertEquals("", request("buku_saku").get("str_search"));
    }

    @Test
    public void an_error_status_offers_retry() {
        // A 500 status makes the first load fail, so the wait below is on the retry layout instead
        // of on selesai.
        replies.put("buku_saku", new MockResponse().setResponseCode(500));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        pager.setCurrentItem(4);
        page = ((ViewPagerMainActivity) pager.getAdapter()).getItem(4).getView();
        tunggu(() -> page.findViewById(R.id.lyt_retry).getVisibility() == View.VISIBLE);
        reply("buku_saku", "[" + row("4", "Tali", "41", "Simpul Mati") + "]");
        page.findViewById(R.id.btn_retry).performClick();
        selesai(2);
        assertEquals("Tali", text(card(0), R.id.lbl_nama_kategori));
    }
}
