/*
 * Drives the Event tab, pager page 0, against Dasar's mock server. Rows come from a format
 * template in which each row's id and name are numbered and its photo is a URL on the mock server.
 * The tests check these behaviours: a full page of 25 rows loads the next page from offset 25 when
 * the list is scrolled to its bottom; a shorter page marks the end; pull-to-refresh restarts at
 * offset 0; a version message replaces the content. Failures show the retry panel only while
 * nothing is listed, and the failed page is requested again on the next scroll.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EventTest extends Dasar {

    private MainActivity activity;
    private View page;

    /**
     * %1$d is the row index, %2$s the name prefix and %3$s the photo URL, so index 1 with
     * "Jambore" gives the name "Jambore 1". The single quotes keep the literal readable and are
     * turned into double quotes in rows.
     */
    private static final String ROW = "{'id':'%1$d','tgl_insert':'','tgl_update':'','tgl':'2024-08-17','foto':'%3$s',"
            + "'nama':'%2$s %1$d','keterangan':'','kota':'Bandung','alamat':'Jl. Merdeka','penyelenggara':'Kwarcab',"
            + "'nama_kontak_telp':'Budi','telp':'0812','nama_kontak_wa':'Sari','wa':'0813','lat':'0','lng':'0',"
            + "'admin_id_insert':'1','admin_insert':'','admin_tipe_insert':'','admin_foto_insert':'','admin_id_update':'',"
            + "'admin_update':'','admin_foto_update':''}";

    /** n event rows, as the server sends them (every key FragmentEvent reads). */
    private String rows(String nama, int n) {
        StringBuilder sb = new StringBuilder();
        // Each row is preceded by a comma and substring(1) drops the first one, so callers pass n
        // of at least 1; an empty builder has no index 1.
        for (int i = 0; i < n; i++) sb.append(',').append(String.format(ROW, i, nama, server.url("/ev" + i + ".jpg")));
        return "[" + sb.substring(1).replace('\'', '"') + "]";
    }

    /** Opens the app on the Event tab and waits for its first load to end. */
    private void buka() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        page = ((ViewPagerMainActivity) pager.getAdapter()).getItem(0).getView();
        selesai(1);
    }

    /** Waits until at least n event requests were sent and the spinner stopped. */
    private void selesai(int n) {
        // Waiting for the spinner to stop as well as for the count ensures the reply has been
        // handled, not only requested.
        tunggu(() -> count("event") >= n && !((SwipeRefreshLayout) view(R.id.swipeRefresh)).isRefreshing());
        diam();
    }

    private <T extends View> T view(int id) { return page.findViewById(id); }

    private int cards() { return ((RecyclerView) view(R.id.rv_detail_konten)).getAdapter().getItemCount(); }

    private View card(int position, int id) {
        RecyclerView rv = view(R.id.rv_detail_konten);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) { return ((TextView) card(position, id)).getText().toString(); }

    /** Scrolls the laid-out list from the top to its bottom, as a user's fling does. */
    private void gulir_ke_bawah() {
        NestedScrollView scroll = view(R.id.scroll_view);
        // Scrolling to 0 first makes the second scrollTo a real change, so a repeat call still
        // reports a move to the bottom even if the view was already there.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /** A user's pull: only possible while the layout is enabled; it ends in the refresh listener. */
    private void tarik() throws Exception {
        SwipeRefreshLayout swipe = view(R.id.swipeRefresh);
        assertTrue(swipe.isEnabled());
        // Reads SwipeRefreshLayout's private mListener by reflection, so the refresh runs the same
        // callback a real pull would, without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void events_are_listed_as_cards_paged_and_refreshed() throws Exception {
        reply("event", rows("Jambore", 25));
        buka();
        // The first load asks for offset 0 with a count of 25. The next page asks for req_page 25,
        // so req_page is a row offset, not a page number.
        assertEquals("0", request("event").get("req_page"));
        assertEquals("25", request("event").get("req_count"));
        assertEquals(25, cards());
        assertEquals("Jambore 0", text(0, R.id.lbl_nama));
        assertEquals("2024-08-17", text(0, R.id.lbl_tgl));
        assertEquals("Jl. Merdeka, Bandung", text(0, R.id.lbl_alamat));
        assertEquals("Kwarcab", text(0, R.id.lbl_penyelenggara));
        // The contact line puts the phone contact's name and number first, then the WhatsApp
        // contact marked "(WA)" on a second line.
        assertEquals("Budi : 0812\nSari (WA) : 0813", text(0, R.id.lbl_kontak));

        // Tapping row 1's photo opens the image viewer with that row's photo URL and its name as
        // the description.
        card(1, R.id.img_event).performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityImageView.class.getName(), zoom.getComponent().getClassName());
        assertEquals(server.url("/ev1.jpg").toString(), zoom.getStringExtra("url_image"));
        assertEquals("Jambore 1", zoom.getStringExtra("desc_image"));

        reply("event", rows("Raimuna", 25));
        gulir_ke_bawah();
        // Request 2 is the next page: its 25 rows are appended, making 50.
        selesai(2);
        assertEquals("25", request("event").get("req_page"));
        assertEquals(50, cards());

        reply("event", rows("Perkemahan", 3));
        // Refresh asks again from offset 0, and its 3 rows replace the 50 already shown.
        tarik();
        selesai(3);
        assertEquals("0", request("event").get("req_page"));
        assertEquals(3, cards());
        assertEquals("Perkemahan 0", text(0, R.id.lbl_nama));
    }

    @Test
    public void a_short_page_ends_paging() {
        // 24 rows is one short of the page size of 25. That shows the end-of-page label, and
        // scrolling afterwards sends no further request.
        reply("event", rows("Jambore", 24));
        buka();
        assertEquals(View.VISIBLE, view(R.id.lbl_ahir_halaman).getVisibility());
        gulir_ke_bawah();
        diam();
        assertEquals(1, count("event"));
    }

    @Test
    public void an_old_version_shows_the_update_panel() {
        // A non-empty msg_versi_app hides the content even though rows came with it.
        replies.put("event", new MockResponse().setBody(envelope("Versi baru tersedia", "", "N", rows("Jambore", 25))));
        buka();
        assertEquals(View.VISIBLE, view(R.id.lyt_update_app).getVisibility());
        assertEquals(View.GONE, view(R.id.lyt_content).getVisibility());
        assertEquals("Versi baru tersedia", ((TextView) view(R.id.lbl_msg_app)).getText().toString());
    }

    @Test
    public void a_failed_load_offers_retry_while_the_list_is_empty_and_keeps_the_page() {
        // One MockResponse serves every failure. It cuts the connection once the request is read,
        // so the app sees an I/O failure rather than an error status.
        MockResponse putus = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        replies.put("event", putus);
        buka();
        assertEquals(View.VISIBLE, view(R.id.lyt_retry).getVisibility());
        assertEquals(View.GONE, view(R.id.lyt_content).getVisibility());

        reply("event", rows("Jambore", 25));
        // Counting from the current total keeps the wait correct however many event requests the
        // failed load made.
        int sent = count("event");
        view(R.id.btn_retry).performClick();
        selesai(sent + 1);
        assertEquals("0", request("event").get("req_page"));
        assertEquals(View.GONE, view(R.id.lyt_retry).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.lyt_content).getVisibility());
        assertEquals(25, cards());

        // A later page that fails keeps the rows shown, and the next scroll asks for it again.
        replies.put("event", putus);
        gulir_ke_bawah();
        selesai(sent + 2);
        // With 25 rows already on screen, a failed page leaves the retry panel hidden.
        assertEquals(View.GONE, view(R.id.lyt_retry).getVisibility());
        assertEquals(25, cards());
        reply("event", rows("Raimuna", 25));
        sent = count("event");
        gulir_ke_bawah();
        selesai(sent + 1);
        // The failed offset 25 is asked for again rather than skipped, and its rows bring the list
        // to 50.
        assertEquals("25", request("event").get("req_page"));
        assertEquals(50, cards());
    }

    @Test
    public void an_error_status_offers_retry_like_a_failed_load() {
        replies.put("event", new MockResponse().setResponseCode(500));
        buka();
        assertEquals(View.VISIBLE, view(R.id.lyt_retry).getVisibility());
        reply("event", rows("Jambore", 25));
        view(R.id.btn_retry).performClick();
        selesai(2);
        assertEquals("0", request("event").get("req_page"));
        assertEquals(25, cards());
    }
}
