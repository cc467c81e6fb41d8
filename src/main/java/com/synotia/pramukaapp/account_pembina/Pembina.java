/*
 * Fragment that shows two tabs, an account detail page and a member list page, in a view pager
 * linked to a tab strip. onCreateView inflates the layout, binds the views, builds the adapter and
 * then connects the tabs, while onDestroy drops the references.
 */
package com.synotia.pramukaapp.account_pembina;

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

public class Pembina extends Fragment{
    @InjectView(R.id.lyt_tab_pembina)           TabLayout lyt_tab_pembina;
    @InjectView(R.id.view_pager_pembina)        ViewPager view_pager_pembina;

    ViewPagerMainActivity viewPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view                   = inflater.inflate(R.layout.account_pembina, container, false);
        ButterKnife.inject(this, view);

        view_pager_pembina.setOffscreenPageLimit(2);
        setup_viewPager(view_pager_pembina);
        // Runs after setup_viewPager has set the adapter, because setupWithViewPager builds the
        // tabs from the adapter's page titles.
        lyt_tab_pembina.setupWithViewPager(view_pager_pembina);

        return view;
    }

    private void setup_viewPager(ViewPager viewPager) {
        // Uses the child fragment manager because the pages live inside this fragment; the tab
        // order follows the order of the addFragment calls.
        viewPagerAdapter = new ViewPagerMainActivity(getChildFragmentManager());
        viewPagerAdapter.addFragment(new PembinaDetail(),       "Detail Akun");
        viewPagerAdapter.addFragment(new PembinaAnggota(),      "Anggota");
        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void onDestroy(){
        lyt_tab_pembina     = null;
        view_pager_pembina  = null;
        viewPagerAdapter    = null;
        super.onDestroy();
    }
}
