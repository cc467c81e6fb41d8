/*
 * Checks the gallery tab of MainActivity against canned replies for the "gallery" menu. It covers
 * the post cards and their photo links, the add button for leaders, paging by scrolling,
 * pull-to-refresh, retry after an error status, and a reload made while a page is still loading.
 * Every test opens the app through buka, which stores the account before MainActivity is built.
 * Cards are then read through card and text, and the tests wait on request counts through selesai.
 * Each reply comes from rows, so the offsets and item counts asserted are multiples of the row
 * count asked for.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryTest extends Dasar {

    private MainActivity activity;
    private FragmentGallery gallery;
    private View page;

    /**
     * One post in JSON written with single quotes. %1$d is the id and also ends the caption, %2$s
     * is the photo URL and %3$s is the poster's photo URL, so row 2 reads "Upacara 2" and points
     * at /g2.jpg.
     */
    private static final String ROW = "{'id':'%1$d','tgl_insert':'2024-08-14','tgl_update':'','foto':'%2$s',"
            + "'keterangan':'Upacara %1$d','anggota_id_insert':'5','anggota_insert':'Rina','pangkalan':'SMPN 1',"
            + "'anggota_foto_insert':'%3$s','admin_id_update':'','admin_update':'','admin_foto_update':''}";

    /**
     * Builds a JSON array of n rows by putting a comma before each row, dropping the first comma
     * and turning single quotes into double quotes. For example, rows(2) gives
     * [{..."id":"0"...},{..."id":"1"...}]. n must be at least 1, because substring(1) on an empty
     * builder throws.
     */
    private String rows(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(',').append(String.format(ROW, i, server.url("/g" + i + ".jpg"), server.url("/rina.jpg")));
        return "[" + sb.substring(1).replace('\'', '"') + "]";
    }

    /** Stores the account, opens the app and goes to the Gallery tab. */
    private void buka(String is_pembina) {
        // The account is stored before the activity exists. is_pembina "Y" or "N" decides whether
        // btn_add is shown, as the first two tests check.
        MainActivity.SP.setId("7");
        MainActivity.SP.setIsPembina(is_pembina);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        pager.setCurrentItem(1);
        // Item 1 of the main adapter is the gallery fragment whose view the tests inspect.
        gallery = (FragmentGallery) ((ViewPagerMainActivity) pager.getAdapter()).getItem(1);
        page = gallery.getView();
        selesai(1);
    }

    private void selesai(int n) {
        // The condition holds once at least n gallery requests were sent and the swipe spinner has
        // stopped, so selesai(2) after a scroll also covers the second page's reply.
        tunggu(() -> count("gallery") >= n && !((SwipeRefreshLayout) page.findViewById(R.id.swipeRefresh)).isRefreshing());
        diam();
    }

    private View card(int position, int id) {
        RecyclerView rv = page.findViewById(R.id.rv_detail_konten);
        // Only positions the RecyclerView has laid out have a view holder; any other position
        // makes this line throw a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) { return ((TextView) card(position, id)).getText().toString(); }

    private Intent opened() { return shadowOf(activity).getNextStartedActivity(); }

    @Test
    public void a_leader_sees_posts_pages_them_and_can_add_one() throws Exception {
        reply("gallery", rows(25));
        buka("Y");
        // The first load asks for offset 0 and a page of 25.
        assertEquals("0", request("gallery").get("req_page"));
        assertEquals("25", request("gallery").get("req_count"));
        assertEquals("Rina", text(2, R.id.lbl_admin_insert));
        assertEquals("2024-08-14", text(2, R.id.lbl_title_tgl));
        assertEquals("SMPN 1", text(2, R.id.lbl_pangkalan));
        assertEquals("Upacara 2", text(2, R.id.lbl_keterangan_gallery));

        card(2, R.id.img_gallery).performClick();
        Intent zoom = opened();
        assertEquals(ActivityImageView.class.getName(), zoom.getComponent().getClassName());
        assertEquals(server.url("/g2.jpg").toString(), zoom.getStringExtra("url_image"));
        assertEquals("Upacara 2", zoom.getStringExtra("desc_image"));
        card(2, R.id.img_admin_insert).performClick();
        zoom = opened();
        assertEquals(ActivityImageView.class.getName(), zoom.getComponent().getClassName());
        assertEquals(server.url("/rina.jpg").toString(), zoom.getStringExtra("url_image"));
        assertEquals("Rina", zoom.getStringExtra("desc_image"));

        View add = page.findViewById(R.id.btn_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(ActivityGalleryAdd.class.getName(), opened().getComponent().getClassName());

        NestedScrollView scroll = page.findViewById(R.id.scroll_view);
        // Scrolling to the child's full height reaches the bottom, which requests the next page;
        // its offset of 25 equals the rows already shown.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        selesai(2);
        assertEquals("25", request("gallery").get("req_page"));

        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeRefresh);
        // The refresh listener is only reachable through SwipeRefreshLayout's private mListener
        // field. Calling it acts as a pull-down without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        selesai(3);
        // A refresh starts again from offset 0 and replaces the list, so 25 + 25 = 50 items drop
        // back to 25 instead of growing to 75.
        assertEquals("0", request("gallery").get("req_page"));
        assertEquals(25, ((RecyclerView) page.findViewById(R.id.rv_detail_konten)).getAdapter().getItemCount());
    }

    @Test
    public void a_member_has_no_add_button() {
        reply("gallery", rows(2));
        buka("N");
        assertNotEquals(View.VISIBLE, page.findViewById(R.id.btn_add).getVisibility());
        assertEquals("Upacara 0", text(0, R.id.lbl_keterangan_gallery));
    }

    @Test
    public void an_error_status_offers_retry() {
        // A 500 status on the first load must leave the retry layout showing.
        replies.put("gallery", new MockResponse().setResponseCode(500));
        buka("N");
        assertEquals(View.VISIBLE, page.findViewById(R.id.lyt_retry).getVisibility());
        reply("gallery", rows(2));
        page.findViewById(R.id.btn_retry).performClick();
        selesai(2);
        assertEquals("0", request("gallery").get("req_page"));
        assertEquals(View.GONE, page.findViewById(R.id.lyt_retry).getVisibility());
    }

    @Test
    public void a_reload_during_a_page_load_leaves_the_paging_to_it() {
        reply("gallery", rows(25));
        buka("N");
        // The next gallery reply is built by lambat, so the page load started by the scroll below
        // is still outstanding when reload_gallery is called.
        replies.put("gallery", lambat(rows(25)));
        NestedScrollView scroll = page.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        gallery.reload_gallery();
        selesai(2);
        // After the page load's reply the list holds 25 + 25 = 50 items, showing the reload did
        // not replace it.
        assertEquals(50, ((RecyclerView) page.findViewById(R.id.rv_detail_konten)).getAdapter().getItemCount());
        reply("gallery", rows(25));
        // Scrolling back to the top first makes the next scroll to the bottom a new change, which
        // starts the third request. Its offset of 50 shows the paging kept counting after the
        // reload.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        selesai(3);
        assertEquals("50", request("gallery").get("req_page"));
    }
}
