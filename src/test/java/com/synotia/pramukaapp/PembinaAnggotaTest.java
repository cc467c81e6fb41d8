/*
 * Drives the leader's member list in MainActivity under Robolectric against canned pembina_anggota
 * replies. The tests check the fields each request sends, how many rows appear, their numbering,
 * the end-of-list label, and the intent a row click starts. Every test first calls open, which
 * stores a leader session in MainActivity.SP, sets the first reply, builds the activity, moves to
 * the fourth main page and the second inner tab, and keeps that tab's view and RecyclerView in
 * fields for the helpers. Paging is triggered by scrolling to the bottom, and each later reply is
 * set before the action that sends its request.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PembinaAnggotaTest extends Dasar {

    /**
     * Set by open and read by the helpers and assertions, so every test must call open before
     * using them.
     */
    private MainActivity main;
    private View page;
    private RecyclerView rv;

    /** n member rows with ids from..from+n-1, as pembina_anggota sends them. */
    private static String rows(int from, int n) {
        StringBuilder b = new StringBuilder("[");
        for (int id = from; id < from + n; id++) {
            // A comma goes only before the second and later objects, which keeps the array valid.
            b.append(id > from ? "," : "").append("{\"id\":\"").append(id).append("\",\"nama\":\"Anggota ").append(id)
                    .append("\",\"id_nta\":\"NTA").append(id).append("\",\"agama\":\"Islam\",\"alamat\":\"Jl. ").append(id)
                    .append("\",\"gol_keanggotaan\":\"Penggalang\",\"gol_tingkatan_sku\":\"Ramu\",\"foto\":\"\"");
            for (String k : new String[] {"tgl_insert", "tgl_update", "admin_insert", "admin_update", "l_p", "telp", "wa",
                    "tempat_lahir", "tgl_lahir", "gol_darah", "kwarda", "kwarcab", "kwarran", "gudep"})
                b.append(",\"").append(k).append("\":\"-\"");
            b.append('}');
        }
        return b.append(']').toString();
    }

    /** Leader logged in, MainActivity on the account page, Pembina's "Anggota" tab, first page shown. */
    private void open(int first_page) {
        // setIsPembina("Y") makes the user a leader, and this token is the one the first request
        // is expected to carry.
        MainActivity.SP.setId("1");
        MainActivity.SP.setNama("Kak Budi");
        MainActivity.SP.setIsPembina("Y");
        MainActivity.SP.setAccess_token("tok-p");
        // The first page's reply is set before the activity is built, so it is already in place
        // whenever the tab first asks.
        reply("pembina_anggota", rows(1, first_page));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager_main);
        pager.setCurrentItem(3);
        diam();
        View pembina = ((ViewPagerMainActivity) pager.getAdapter()).getItem(3).getView();
        ViewPager tabs = pembina.findViewById(R.id.view_pager_pembina);
        tabs.setCurrentItem(1);
        page = ((ViewPagerMainActivity) tabs.getAdapter()).getItem(1).getView();
        rv = page.findViewById(R.id.rv_detail_konten);
        // Returns only once exactly first_page rows are bound, so each test starts from a fully
        // shown first page.
        tunggu(() -> rv.getChildCount() == first_page);
    }

    /**
     * Reads a row's number label, which shows the position plus one followed by ". ". For example,
     * child 25 shows "26. ".
     */
    private String no_urut(int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.lbl_no_urut)).getText().toString();
    }

    /**
     * Scrolling by the height of the scroll view's single child reaches the bottom, and that is
     * the move that asks for the next page.
     */
    private void scroll_to_end() {
        NestedScrollView scroll = page.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void leader_pages_through_members_and_opens_one() {
        open(25);
        Map<String, String> first = request("pembina_anggota");
        // req_page counts rows already loaded, not pages: it is 0 here, and 25 after a first page
        // of 25 rows.
        assertEquals("0", first.get("req_page"));
        assertEquals("25", first.get("req_count"));
        assertEquals("", first.get("str_search"));
        assertEquals("tok-p", first.get("access_token"));
        // A full first page of 25 rows leaves the end-of-list label hidden.
        assertEquals(View.GONE, page.findViewById(R.id.lbl_ahir_halaman).getVisibility());

        // Only three rows come back, fewer than the 25 asked for, so the list counts as ended and
        // the label shows.
        reply("pembina_anggota", rows(26, 3));
        scroll_to_end();
        tunggu(() -> rv.getChildCount() == 28);
        assertEquals("25", request("pembina_anggota").get("req_page"));
        // Numbering continues across pages: child 25 holds id 26 and shows "26. ".
        assertEquals("26. ", no_urut(25));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lbl_ahir_halaman).getVisibility());
        diam();
        scroll_to_end(); // the short page ended the list
        diam();
        // Two requests in all, because the scroll after the short page sends nothing.
        assertEquals(2, count("pembina_anggota"));

        // Clicking the second row starts ActivitySKU with that member's fields as extras; its id
        // is 2, from rows(1, 25).
        rv.getChildAt(1).findViewById(R.id.cv_anggota).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySKU.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("str_id"));
        assertEquals("Anggota 2", started.getStringExtra("str_nama"));
        assertEquals("Islam", started.getStringExtra("str_agama"));
        assertEquals("Jl. 2", started.getStringExtra("str_alamat"));
        assertEquals("Penggalang", started.getStringExtra("str_gol"));
        assertEquals("Ramu", started.getStringExtra("str_sku"));
    }

    @Test
    public void search_and_pull_to_refresh_start_again_from_page_zero() throws Exception {
        open(25);
        reply("pembina_anggota", rows(40, 2));
        SearchView search = page.findViewById(R.id.search_view);
        // Submitting the query sends a search, and its two rows replace the 25. They are numbered
        // from 1 again although their ids are 40 and 41.
        search.setQuery("Budi", true);
        tunggu(() -> rv.getChildCount() == 2);
        assertEquals("Budi", request("pembina_anggota").get("str_search"));
        assertEquals("0", request("pembina_anggota").get("req_page"));
        assertEquals("1. ", no_urut(0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lbl_ahir_halaman).getVisibility());

        reply("pembina_anggota", rows(1, 25));
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout has no public way to fire its listener, so reflection reads the
        // private mListener field and calls onRefresh on it. If the support library renames that
        // field, this test breaks.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        tunggu(() -> rv.getChildCount() == 25);
        // The refresh sends the third request with an empty search and page zero, clears the
        // search view, and its 25 rows hide the end label again.
        assertEquals(3, count("pembina_anggota"));
        assertEquals("", request("pembina_anggota").get("str_search"));
        assertEquals("0", request("pembina_anggota").get("req_page"));
        assertEquals("", search.getQuery().toString());
        assertEquals(View.GONE, page.findViewById(R.id.lbl_ahir_halaman).getVisibility());
    }

    @Test
    public void an_error_status_keeps_the_rows_and_the_next_scroll_asks_again() {
        open(25);
        // The next page request will get a 500 status.
        replies.put("pembina_anggota", new MockResponse().setResponseCode(500));
        scroll_to_end();
        // Waits for both the second request and the spinner to stop, so the failure is fully
        // handled before the test checks that the content and all 25 rows remain.
        tunggu(() -> count("pembina_anggota") == 2 && !((SwipeRefreshLayout) page.findViewById(R.id.swipeRefresh)).isRefreshing());
        diam();
        assertEquals(View.VISIBLE, page.findViewById(R.id.lyt_content).getVisibility());
        assertEquals(25, rv.getChildCount());
        reply("pembina_anggota", rows(26, 3));
        // View.scrollTo does nothing when the position is unchanged, so scrolling back to the top
        // first makes the next scroll_to_end a real move to the bottom.
        page.<NestedScrollView>findViewById(R.id.scroll_view).scrollTo(0, 0);
        scroll_to_end();
        tunggu(() -> rv.getChildCount() == 28);
        // The repeated request asks again from row 25, because the failed page added nothing.
        assertEquals("25", request("pembina_anggota").get("req_page"));
    }

    @Test
    public void a_search_during_a_page_load_is_dropped_and_paging_goes_on() {
        open(25);
        // The search below is submitted while this page load is still outstanding. It sends no
        // request, and the page's 25 rows are appended, giving 50.
        replies.put("pembina_anggota", lambat(rows(26, 25)));
        scroll_to_end();
        ((SearchView) page.findViewById(R.id.search_view)).setQuery("Budi", true);
        tunggu(() -> rv.getChildCount() == 50);
        assertEquals(2, count("pembina_anggota"));
        reply("pembina_anggota", rows(51, 3));
        page.<NestedScrollView>findViewById(R.id.scroll_view).scrollTo(0, 0);
        scroll_to_end();
        tunggu(() -> rv.getChildCount() == 53);
        // req_page 50 and an empty search show that paging resumed from the appended rows and that
        // the dropped query was not kept.
        assertEquals("50", request("pembina_anggota").get("req_page"));
        assertEquals("", request("pembina_anggota").get("str_search"));
        assertEquals("51. ", no_urut(50));
    }
}
