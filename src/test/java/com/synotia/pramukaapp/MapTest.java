/*
 * Checks the map tab's cascading filters. Each of the kwarda, kwarcab and kwarran dropdowns loads
 * the next level from its own menu and puts that level's markers on the map. Choosing the ALL
 * entry steps back one level, and logged-out users see no filters. buka builds MainActivity on
 * page 2, peta reads the map's private fields by reflection, and pilih picks a dropdown entry and
 * waits for the request it causes. Further tests cover the GPS prompt behind the my-location
 * button, error replies at each level and the release of the map client when the tab is left.
 */
package com.synotia.pramukaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends Dasar {

    private MainActivity activity;
    private FragmentMap map;

    /**
     * Builds one row per id with kode "01", "02", ..., nama "<nama> 1", "<nama> 2", ..., lat
     * "-6.1", "-6.2", ... and lng "106.8". For example, rows("Kwarda", "31", "32") gives ids 31
     * and 32 named "Kwarda 1" and "Kwarda 2". From the tenth row on, kode becomes "010" and lat
     * "-6.10".
     */
    private static String rows(String nama, String... ids) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < ids.length; i++)
            sb.append(i > 0 ? "," : "").append("{\"id\":\"").append(ids[i]).append("\",\"kode\":\"0").append(i + 1)
                    .append("\",\"nama\":\"").append(nama).append(' ').append(i + 1).append("\",\"lat\":\"-6.").append(i + 1)
                    .append("\",\"lng\":\"106.8\",\"alamat\":\"Jl. Pramuka ").append(i + 1).append("\"}");
        return sb.append(']').toString();
    }

    /** Opens the app, stored account or not, and goes to the Map tab. */
    private void buka(boolean logged_in) {
        // Only a stored id counts as logged in; without it the filters stay hidden and no kwarda
        // request goes out.
        if (logged_in) MainActivity.SP.setId("7");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager_main);
        pager.setCurrentItem(2);
        map = (FragmentMap) ((ViewPagerMainActivity) pager.getAdapter()).getItem(2);
        diam();
    }

    private Object peta(String field) throws Exception {
        // mMap is the fragment's map object. The second field is read from that object using
        // GoogleMap's own declared fields, so the name must exist in GoogleMap itself.
        Field f = FragmentMap.class.getDeclaredField("mMap");
        f.setAccessible(true);
        Field g = GoogleMap.class.getDeclaredField(field);
        g.setAccessible(true);
        return g.get(f.get(map));
    }

    /** Titles of the markers on the map. */
    @SuppressWarnings("unchecked")
    private List<String> markers() throws Exception {
        List<String> titles = new ArrayList<>();
        for (Marker m : (List<Marker>) peta("markers")) titles.add(m.getTitle());
        return titles;
    }

    /**
     * Picks an entry as the dropdown does and waits for that level's request. (Robolectric's
     * setSelection(int) calls the listener itself as well as on layout, so the two-argument form.)
     */
    private void pilih(Spinner spinner, int position, String menu, int n) {
        spinner.setSelection(position, false);
        tunggu(() -> count(menu) >= n);
        diam();
    }

    @Test
    public void choosing_kwarda_kwarcab_kwarran_shows_their_markers_and_a_marker_opens_maps() throws Exception {
        reply("show_map_kwarda", rows("Kwarda", "31", "32"));
        reply("show_map_kwarcab", rows("Kwarcab", "3171", "3172", "3173"));
        reply("show_map_kwarran", rows("Kwarran", "317101"));
        reply("show_map_gudep", rows("Gudep", "g1", "g2"));
        buka(true);
        // Three entries: the ALL entry at position 0 plus the two kwarda rows.
        tunggu(() -> map.opsi_kwarda.getCount() == 3);
        assertEquals(View.VISIBLE, map.lyt_opsi_lokasi.getVisibility());
        // Dropdown entries join kode and nama ("02 Kwarda 2"), while the marker titles asserted
        // below are the level word followed by the nama.
        assertEquals("02 Kwarda 2", map.opsi_kwarda.getItemAtPosition(2));
        assertEquals(List.of("Kwarda Kwarda 1", "Kwarda Kwarda 2"), markers());

        // Position 2 is the second row, id "32", which is sent as id_kwarda for the kwarcab list.
        pilih(map.opsi_kwarda, 2, "show_map_kwarcab", 1);
        assertEquals("32", request("show_map_kwarcab").get("id_kwarda"));
        assertEquals("Terdapat 3 Titik Lokasi Kwarcab Di Map", ShadowToast.getTextOfLatestToast());
        assertEquals(3, markers().size());
        assertEquals(View.VISIBLE, map.opsi_kwarcab.getVisibility());

        // Position 1 is the first real row, id "3171", since position 0 is ALL.
        pilih(map.opsi_kwarcab, 1, "show_map_kwarran", 1);
        assertEquals("3171", request("show_map_kwarran").get("id_kwarcab"));
        assertEquals("Terdapat 1 Titik Lokasi Kwarran Di Map", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Kwarran Kwarran 1"), markers());

        pilih(map.opsi_kwarran, 1, "show_map_gudep", 1);
        assertEquals("317101", request("show_map_gudep").get("id_kwarran"));
        assertEquals("Terdapat 2 Titik Lokasi Gudep Di Map", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Gudep Gudep 1", "Gudep Gudep 2"), markers());

        @SuppressWarnings("unchecked")
        Marker marker = ((List<Marker>) peta("markers")).get(1);
        ((GoogleMap.OnInfoWindowClickListener) peta("onInfoWindowClickListener")).onInfoWindowClick(marker);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent geo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI gives the coordinates as "lat, lng" twice and adds the marker title in
        // parentheses after the query.
        assertEquals("geo:-6.2, 106.8?q=-6.2, 106.8(Gudep Gudep 2)", geo.getDataString());
    }

    @Test
    public void all_steps_back_one_level_at_a_time() throws Exception {
        reply("show_map_kwarda", rows("Kwarda", "31"));
        reply("show_map_kwarcab", rows("Kwarcab", "3171"));
        reply("show_map_kwarran", rows("Kwarran", "317101"));
        reply("show_map_gudep", rows("Gudep", "g1"));
        buka(true);
        tunggu(() -> map.opsi_kwarda.getCount() == 2);
        pilih(map.opsi_kwarda, 1, "show_map_kwarcab", 1);
        pilih(map.opsi_kwarcab, 1, "show_map_kwarran", 1);
        pilih(map.opsi_kwarran, 1, "show_map_gudep", 1);

        // ALL in kwarran reloads the kwarran list itself, as the second show_map_kwarran request,
        // and restores the kwarran markers with that dropdown still visible.
        pilih(map.opsi_kwarran, 0, "show_map_kwarran", 2);
        assertEquals(List.of("Kwarran Kwarran 1"), markers());
        assertEquals(View.VISIBLE, map.opsi_kwarran.getVisibility());

        // ALL in kwarcab reloads kwarcab with the chosen kwarda id "31" and hides the kwarran
        // dropdown below it.
        pilih(map.opsi_kwarcab, 0, "show_map_kwarcab", 2);
        assertEquals("31", request("show_map_kwarcab").get("id_kwarda"));
        assertEquals(List.of("Kwarcab Kwarcab 1"), markers());
        assertEquals(View.GONE, map.opsi_kwarran.getVisibility());

        pilih(map.opsi_kwarda, 0, "show_map_kwarda", 2);
        assertEquals(List.of("Kwarda Kwarda 1"), markers());
        assertEquals(View.GONE, map.opsi_kwarcab.getVisibility());
        assertEquals(View.GONE, map.opsi_kwarran.getVisibility());
        // Each step back re-requests only the level whose ALL was chosen, so kwarcab and kwarran
        // were asked twice and gudep once.
        assertEquals(2, count("show_map_kwarcab"));
        assertEquals(2, count("show_map_kwarran"));
        assertEquals(1, count("show_map_gudep"));
    }

    @Test
    public void my_location_asks_to_switch_gps_on_only_when_it_is_off() throws Exception {
        buka(true);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        GoogleMap.OnMyLocationButtonClickListener button =
                (GoogleMap.OnMyLocationButtonClickListener) peta("onMyLocationButtonClickListener");

        // With GPS on, the button click must not open any dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        button.onMyLocationButtonClick();
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        button.onMyLocationButtonClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Status GPS Disable"));
        // The positive button leads to the location source settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        diam();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void logged_out_the_filters_stay_hidden() {
        buka(false);
        assertEquals(View.GONE, map.lyt_opsi_lokasi.getVisibility());
        assertEquals(0, count("show_map_kwarda"));
    }

    @Test
    public void an_error_status_at_any_level_ends_its_loading() {
        String[] menus = {"show_map_kwarda", "show_map_kwarcab", "show_map_kwarran", "show_map_gudep"};
        // For each gagal, the menus before it reply with one "Lokasi 1" row and the rest reply
        // with status 500. For example, gagal 2 lets kwarda and kwarcab load and fails kwarran.
        for (int gagal = 0; gagal < menus.length; gagal++) {
            requests.clear();
            for (int i = 0; i < menus.length; i++)
                replies.put(menus[i], i < gagal ? new MockResponse().setBody(envelope("", "", "N", rows("Lokasi", "1")))
                        : new MockResponse().setResponseCode(500));
            buka(true);
            Spinner[] levels = {map.opsi_kwarda, map.opsi_kwarcab, map.opsi_kwarran};
            tunggu(() -> count(menus[0]) == 1);
            diam();
            // Picks the single real row at each level that loaded, which sends the request for the
            // next level.
            for (int j = 0; j < gagal; j++) pilih(levels[j], 1, menus[j + 1], 1);
            // A failed level leaves its dropdown with only the ALL entry. gagal 3 fails gudep,
            // which has no dropdown, so only the dialog check applies there.
            if (gagal < levels.length) assertEquals(1, levels[gagal].getCount()); // its "ALL" entry only
            // After a failed reply at a lower level, the latest dialog must not be left showing;
            // gagal 0 fails the first load and skips this check.
            if (gagal > 0) assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void leaving_the_map_releases_it_and_ignores_the_replies_still_on_the_way() {
        replies.put("show_map_kwarda", lambat(rows("Kwarda", "31")));
        buka(true);
        GoogleApiClient client = map.mGoogleApiClient;
        // The client is connected while the map tab is open.
        assertTrue(client.isConnected());
        activity.<ViewPager>findViewById(R.id.view_pager_main).setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A null context shows the map fragment was detached by the tab switch.
        assertNull(map.getContext());
        tunggu_lambat();
        // Once the slow reply has had time to arrive, the client is disconnected and kwarda was
        // requested only once.
        assertFalse(client.isConnected());
        assertEquals(1, count("show_map_kwarda"));
    }
}
