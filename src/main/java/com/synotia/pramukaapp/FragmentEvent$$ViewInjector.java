/*
 * Binds the ten view fields of a FragmentEvent to the views with matching ids inside the given
 * source, and later clears them. inject looks up each id through the Butter Knife Finder, which
 * fails if a required view is absent, and then casts the view to the field's declared type. reset
 * sets the same ten fields back to null so the fragment keeps no references to views of a
 * discarded layout. FragmentEvent triggers inject by calling ButterKnife.inject with its inflated
 * layout.
 */
package com.synotia.pramukaapp;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Generated {@link butterknife.ButterKnife.Injector} to bind to source using Butter Knife.
 *
 * DO NOT modify!
 */
public class FragmentEvent$$ViewInjector<T extends FragmentEvent> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds one view by id and assigns it straight to the target's field. The
   * quoted text names that field in the error if the view is missing or has the wrong type. The
   * order only decides which missing view is reported first.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'");
    target.swipeRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'");

    view = finder.findRequiredView(source, R.id.lyt_update_app, "field 'lyt_update_app'");
    target.lyt_update_app = (RelativeLayout) finder.castView(view, R.id.lyt_update_app, "field 'lyt_update_app'");

    view = finder.findRequiredView(source, R.id.btn_update_app, "field 'btn_update_app'");
    target.btn_update_app = (Button) finder.castView(view, R.id.btn_update_app, "field 'btn_update_app'");

    view = finder.findRequiredView(source, R.id.lbl_msg_app, "field 'lbl_msg_app'");
    target.lbl_msg_app = (TextView) finder.castView(view, R.id.lbl_msg_app, "field 'lbl_msg_app'");

    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry'");
    target.btn_retry = (Button) finder.castView(view, R.id.btn_retry, "field 'btn_retry'");

    view = finder.findRequiredView(source, R.id.lyt_retry, "field 'lyt_retry'");
    target.lyt_retry = (RelativeLayout) finder.castView(view, R.id.lyt_retry, "field 'lyt_retry'");

    view = finder.findRequiredView(source, R.id.lyt_content, "field 'lyt_content'");
    target.lyt_content = (RelativeLayout) finder.castView(view, R.id.lyt_content, "field 'lyt_content'");

    view = finder.findRequiredView(source, R.id.rv_detail_konten, "field 'rv_detail_konten'");
    target.rv_detail_konten = (RecyclerView) finder.castView(view, R.id.rv_detail_konten, "field 'rv_detail_konten'");

    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = (NestedScrollView) finder.castView(view, R.id.scroll_view, "field 'scroll_view'");

    view = finder.findRequiredView(source, R.id.lbl_ahir_halaman, "field 'lbl_ahir_halaman'");
    target.lbl_ahir_halaman = (TextView) finder.castView(view, R.id.lbl_ahir_halaman, "field 'lbl_ahir_halaman'");
  }

  /**
   * Clears exactly the fields that inject assigns, so the two methods must be kept in step when a
   * binding is added or removed.
   */
  @Override public void reset(T target) {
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
  }
}
