/*
 * Fragment that holds two tabs, an account detail page and an SKU page, in a pager linked to a tab
 * strip. onCreateView inflates the layout, injects the views and fills the pager. Only then does
 * it link the tabs, because setupWithViewPager takes the tab titles from the adapter.
 */
package com.synotia.pramukaapp.account_anggota;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.R;
import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

public class Anggota extends Fragment {

    ViewPagerMainActivity viewPagerAdapter;

    @InjectView(R.id.lyt_tab_anggota)
    TabLayout lyt_tab_anggota;

    @InjectView(R.id.view_pager_anggota)
    ViewPager view_pager_anggota;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.account_anggota, container, false);

        ButterKnife.inject(this, view);

        // A limit of 2 with only two pages keeps both page fragments alive when switching tabs.
        view_pager_anggota.setOffscreenPageLimit(2);

        setup_viewPager( view_pager_anggota );

        lyt_tab_anggota.setupWithViewPager( view_pager_anggota );

        return view;
    }

    private void setup_viewPager(ViewPager viewPager )
    {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPagerAdapter = new ViewPagerMainActivity(getChildFragmentManager());

        viewPagerAdapter.addFragment( new AnggotaDetail(), "Detail Akun"  );
        viewPagerAdapter.addFragment( new AnggotaSKU(), "SKU" );
        viewPager.setAdapter( viewPagerAdapter );

    }

    public void onDestroy()
    {
        lyt_tab_anggota = null;
        view_pager_anggota = null;
        viewPagerAdapter = null;

        super.onDestroy();
    }

}
