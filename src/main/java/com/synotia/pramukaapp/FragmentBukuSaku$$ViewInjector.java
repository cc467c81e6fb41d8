/*
 * Binds the nine view fields of FragmentBukuSaku from an inflated view tree and clears them again.
 * inject looks up each id through the ButterKnife finder and casts the result to the field's
 * declared type. reset nulls those same fields so the fragment stops holding views. inject must
 * run after the layout is inflated and before any of these fields is used.
 */
package com.synotia.pramukaapp;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FragmentBukuSaku$$ViewInjector<T extends FragmentBukuSaku> implements ButterKnife.Injector<T> {
	/**
	 * Each field takes two steps: a required lookup by id, then a cast to the field's type. The
	 * quoted field name is only used to label lookup or cast errors.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'");
		target.swipeRefresh = finder.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'");
		view = finder.findRequiredView(source, R.id.lyt_update_app, "field 'lyt_update_app'");
		target.lyt_update_app = finder.castView(view, R.id.lyt_update_app, "field 'lyt_update_app'");
		view = finder.findRequiredView(source, R.id.btn_update_app, "field 'btn_update_app'");
		target.btn_update_app = finder.castView(view, R.id.btn_update_app, "field 'btn_update_app'");
		view = finder.findRequiredView(source, R.id.lbl_msg_app, "field 'lbl_msg_app'");
		target.lbl_msg_app = finder.castView(view, R.id.lbl_msg_app, "field 'lbl_msg_app'");
		view = finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry'");
		target.btn_retry = finder.castView(view, R.id.btn_retry, "field 'btn_retry'");
		view = finder.findRequiredView(source, R.id.lyt_retry, "field 'lyt_retry'");
		target.lyt_retry = finder.castView(view, R.id.lyt_retry, "field 'lyt_retry'");
		view = finder.findRequiredView(source, R.id.lyt_content, "field 'lyt_content'");
		target.lyt_content = finder.castView(view, R.id.lyt_content, "field 'lyt_content'");
		view = finder.findRequiredView(source, R.id.rv_kategori, "field 'rv_kategori'");
		target.rv_kategori = finder.castView(view, R.id.rv_kategori, "field 'rv_kategori'");
		view = finder.findRequiredView(source, R.id.search_view, "field 'search_view'");
		target.search_view = finder.castView(view, R.id.search_view, "field 'search_view'");
	}

	/**
	 * Nulls exactly the fields that inject assigns, so a field added to inject needs a matching
	 * line here.
	 */
	@Override public void reset(T target) {
		target.swipeRefresh = null;
		target.lyt_update_app = null;
		target.btn_update_app = null;
		target.lbl_msg_app = null;
		target.btn_retry = null;
		target.lyt_retry = null;
		target.lyt_content = null;
		target.rv_kategori = null;
		target.search_view = null;
	}
}
