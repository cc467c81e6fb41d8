package com.synotia.pramukaapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.account_anggota.Anggota;
import com.synotia.pramukaapp.account_pembina.Pembina;
import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;
import com.synotia.pramukaapp.helper.HelperSharedPreferences;

/**
 * Main screen: tabs over a ViewPager. The account page (index 3) is the login form, the member's
 * pages or the leader's pages, after the stored account.
 */
public class MainActivity extends AppCompatActivity {

    /** The stored account, read and written by every screen. */
    public static HelperSharedPreferences SP;
    public static boolean isPembina = false;
    /** Display width in pixels; AdapterGallery sizes photos from it. */
    public static int screen_width;

    @InjectView(R.id.lyt_tab_main)      TabLayout lyt_tab_main;
    @InjectView(R.id.view_pager_main)   ViewPager view_pager_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        SP = new HelperSharedPreferences(getApplicationContext());
        isPembina = SP.getIsPembina().equals("Y");
        screen_width = getResources().getDisplayMetrics().widthPixels;

        if (SP.getId().isEmpty()) {
            set_viewPager_default(0);
        } else if (isPembina) {
            set_viewPager_pembina(0);
        } else {
            set_viewPager_anggota(0);
        }
    }

    public void set_viewPager_default(int page) { set_viewPager(new FragmentAccount(), page); }

    public void set_viewPager_anggota(int page) { set_viewPager(new Anggota(), page); }

    public void set_viewPager_pembina(int page) { set_viewPager(new Pembina(), page); }

    /**
     * Fills the pager anew, with the given account page at index 3, and shows page N.
     */
    private void set_viewPager(Fragment fragment_akun, int page) {
        ViewPagerMainActivity viewPagerAdapter = new ViewPagerMainActivity(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new FragmentEvent(), "Event");
        viewPagerAdapter.addFragment(new FragmentGallery(), "Gallery");
        viewPagerAdapter.addFragment(new FragmentMap(), "Map");
        viewPagerAdapter.addFragment(fragment_akun, "Akun");
        viewPagerAdapter.addFragment(new FragmentBukuSaku(), "Buku Saku");
        viewPagerAdapter.addFragment(new FragmentDevelopt(), "Developt");
        view_pager_main.setAdapter(viewPagerAdapter);
        lyt_tab_main.setupWithViewPager(view_pager_main);
        view_pager_main.setCurrentItem(page);
    }

    /**
     * The server answered force_logout "Y": the stored account is cleared as the logout buttons
     * do, and the logged-out pages come back on the account page.
     */
    public static void force_log_out(Activity activity) {
        SP.reset_akun();
        isPembina = false;
        ((MainActivity) activity).set_viewPager_default(3);
    }

    public static void show_toast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static void show_log(String str_msg) { Log.d("Pramuka APP", str_msg); }
}
