/*
 * Binds Anggota's tab strip and view pager from the source by id, casting each to its field type
 * and failing on a missing id. reset sets both fields back to null.
 */
package com.synotia.pramukaapp.account_anggota;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.synotia.pramukaapp.R;

public class Anggota$$ViewInjector<T extends Anggota> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyt_tab_anggota, "field 'lyt_tab_anggota'");
    target.lyt_tab_anggota = finder.castView(view, R.id.lyt_tab_anggota, "field 'lyt_tab_anggota'");
    view = finder.findRequiredView(source, R.id.view_pager_anggota, "field 'view_pager_anggota'");
    target.view_pager_anggota = finder.castView(view, R.id.view_pager_anggota, "field 'view_pager_anggota'");
  }

  @Override public void reset(T target) {
    target.lyt_tab_anggota = null;
    target.view_pager_anggota = null;
  }
}
