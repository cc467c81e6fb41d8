/*
 * Binds MainActivity's tab layout and view pager fields to the views with ids lyt_tab_main and
 * view_pager_main when ButterKnife.inject runs. findRequiredView fails, naming the field, if the
 * id is absent from the layout. reset sets both fields back to null.
 */
package com.synotia.pramukaapp;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyt_tab_main, "field 'lyt_tab_main'");
    target.lyt_tab_main = finder.castView(view, R.id.lyt_tab_main, "field 'lyt_tab_main'");
    view = finder.findRequiredView(source, R.id.view_pager_main, "field 'view_pager_main'");
    target.view_pager_main = finder.castView(view, R.id.view_pager_main, "field 'view_pager_main'");
  }

  @Override public void reset(T target) {
    target.lyt_tab_main = null;
    target.view_pager_main = null;
  }
}
