/*
 * Finds the eleven views of the member list layout by id and stores each one, cast to its widget
 * type, in the matching PembinaAnggota field. reset sets all eleven fields back to null.
 */
package com.synotia.pramukaapp.account_pembina;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synotia.pramukaapp.R;

public class PembinaAnggota$$ViewInjector<T extends PembinaAnggota> implements ButterKnife.Injector<T> {
  /**
   * Each lookup takes the same two steps: findRequiredView fails with the quoted description if
   * the id is not in the layout, and castView fails if the view is not the field's widget type.
   * The first failing lookup ends the method, so the fields after it stay unset.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'");
    target.swipeRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'");
    view = (View) finder.findRequiredView(source, R.id.lyt_update_app, "field 'lyt_update_app'");
    target.lyt_update_app = (RelativeLayout) finder.castView(view, R.id.lyt_update_app, "field 'lyt_update_app'");
    view = (View) finder.findRequiredView(source, R.id.btn_update_app, "field 'btn_update_app'");
    target.btn_update_app = (Button) finder.castView(view, R.id.btn_update_app, "field 'btn_update_app'");
    view = (View) finder.findRequiredView(source, R.id.lbl_msg_app, "field 'lbl_msg_app'");
    target.lbl_msg_app = (TextView) finder.castView(view, R.id.lbl_msg_app, "field 'lbl_msg_app'");
    view = (View) finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry'");
    target.btn_retry = (Button) finder.castView(view, R.id.btn_retry, "field 'btn_retry'");
    view = (View) finder.findRequiredView(source, R.id.lyt_retry, "field 'lyt_retry'");
    target.lyt_retry = (RelativeLayout) finder.castView(view, R.id.lyt_retry, "field 'lyt_retry'");
    view = (View) finder.findRequiredView(source, R.id.lyt_content, "field 'lyt_content'");
    target.lyt_content = (RelativeLayout) finder.castView(view, R.id.lyt_content, "field 'lyt_content'");
    view = (View) finder.findRequiredView(source, R.id.rv_detail_konten, "field 'rv_detail_konten'");
    target.rv_detail_konten = (RecyclerView) finder.castView(view, R.id.rv_detail_konten, "field 'rv_detail_konten'");
    view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = (NestedScrollView) finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = (View) finder.findRequiredView(source, R.id.lbl_ahir_halaman, "field 'lbl_ahir_halaman'");
    target.lbl_ahir_halaman = (TextView) finder.castView(view, R.id.lbl_ahir_halaman, "field 'lbl_ahir_halaman'");
    // The field is the support library SearchView, so the layout must use that class and not the
    // framework one, or castView fails.
    view = (View) finder.findRequiredView(source, R.id.search_view, "field 'search_view'");
    target.search_view = (SearchView) finder.castView(view, R.id.search_view, "field 'search_view'");
  }

  /**
   * Clears only the view fields; the list data and the paging state held by the fragment are left
   * as they are.
   */
  public void reset(T target) {
    target.swipeRefresh = null;
    target.lyt_update_app = null;
    target.btn_update_app = null;
    target.lbl_msg_app = null;
    target.btn_retry = null;
    target.lyt_retry = null;
    target.lyt_content = null;
    target.rv_detail_konten = null;
    target.scroll_view = null;
    target.lbl_ahir_halaman = null;
    target.search_view = null;
  }
}
