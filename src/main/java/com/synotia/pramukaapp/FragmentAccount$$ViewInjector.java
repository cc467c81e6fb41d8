/*
 * Binds the fragment's tab strip and view pager from its inflated layout, then nulls both fields
 * again in reset. Each view is a required lookup, so a layout missing either id fails during
 * injection.
 */
package com.synotia.pramukaapp;

import android.view.View;

import butterknife.ButterKnife;

public class FragmentAccount$$ViewInjector<T extends FragmentAccount> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyt_tab_login, "field 'lyt_tab_login'");
    target.lyt_tab_login = finder.castView(view, R.id.lyt_tab_login, "field 'lyt_tab_login'");
    view = finder.findRequiredView(source, R.id.view_pager_login, "field 'view_pager_login'");
    target.view_pager_login = finder.castView(view, R.id.view_pager_login, "field 'view_pager_login'");
  }

  @Override public void reset(T target) {
    target.lyt_tab_login = null;
    target.view_pager_login = null;
  }
}
