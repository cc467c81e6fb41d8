/*
 * Supplies a ViewPager with fragments and their tab titles in the order addFragment was called.
 * The two lists are only written together, so index i of each always matches, and getItem and
 * getPageTitle throw for an index past what was added.
 */
package com.synotia.pramukaapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerMainActivity extends FragmentStatePagerAdapter {

    private final List<Fragment> list_fragment = new ArrayList<>();
    private final List<String> list_title_fragment = new ArrayList<>();

    public ViewPagerMainActivity(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        list_fragment.add(fragment);
        list_title_fragment.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_title_fragment.get(position);
    }
}
