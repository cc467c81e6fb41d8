/*
 * Looks up the tab strip and the view pager in a Pembina layout by id and stores them in its
 * fields; reset sets both fields back to null.
 */
package com.synotia.pramukaapp.account_pembina;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.synotia.pramukaapp.R;

public class Pembina$$ViewInjector<T extends Pembina> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout,
    // and castView fails the same way when the view is of another type.
    view = (View) finder.findRequiredView(source, R.id.lyt_tab_pembina, "field 'lyt_tab_pembina'");
    target.lyt_tab_pembina = (TabLayout) finder.castView(view, R.id.lyt_tab_pembina, "field 'lyt_tab_pembina'");
    view = (View) finder.findRequiredView(source, R.id.view_pager_pembina, "field 'view_pager_pembina'");
    target.view_pager_pembina = (ViewPager) finder.castView(view, R.id.view_pager_pembina, "field 'view_pager_pembina'");
  }

  public void reset(T target) {
    target.lyt_tab_pembina = null;
    target.view_pager_pembina = null;
  }
}
