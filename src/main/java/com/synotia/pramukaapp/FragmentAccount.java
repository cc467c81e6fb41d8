/*
 * Hosts two login tabs, "Anggota" and "Pembina", inside this fragment. onCreateView inflates the
 * layout and injects the tab strip and pager. setup_viewPager fills the pager adapter with one
 * fragment per tab, and then the tab strip is linked to that pager. onDestroy releases the view
 * and adapter references.
 */
package com.synotia.pramukaapp;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.adapter.ViewPagerMainActivity;

public class FragmentAccount extends Fragment {
    @InjectView(R.id.lyt_tab_login)        TabLayout lyt_tab_login;
    @InjectView(R.id.view_pager_login)     ViewPager view_pager_login;

    ViewPagerMainActivity viewPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate a layout and pass it to ButterKnife to inject the field values.
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        // The inflated view is passed in explicitly because a fragment, unlike an activity, has no
        // content view to search.
        ButterKnife.inject(this, view);

        // The adapter must be on the pager before setupWithViewPager is called, because the tab
        // strip builds its tabs from the adapter's pages and titles.
        setup_viewPager(view_pager_login);
        lyt_tab_login.setupWithViewPager(view_pager_login);

        return view;
    }

    private void setup_viewPager(ViewPager viewPager) {
        // The child fragment manager is used because the two pages are nested inside this
        // fragment, so their lifecycle follows this fragment's lifecycle.
        viewPagerAdapter = new ViewPagerMainActivity(getChildFragmentManager());
        // Tabs appear in the order the pages are added, so "Anggota" is the first tab and
        // "Pembina" the second.
        viewPagerAdapter.addFragment(new FragmentAccountAnggota(), "Anggota");
        viewPagerAdapter.addFragment(new FragmentAccountPembina(), "Pembina");

        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void onDestroy() {
        // The fields are cleared before super.onDestroy so the fragment no longer keeps the views
        // or the adapter reachable after it is destroyed.
        lyt_tab_login       = null;
        view_pager_login    = null;
        viewPagerAdapter    = null;
        super.onDestroy();
    }
}
