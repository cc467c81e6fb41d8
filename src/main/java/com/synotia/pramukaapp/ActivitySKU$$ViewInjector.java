/*
 * Binds the views of the SKU screen's layout to the matching fields of an ActivitySKU instance,
 * and clears those fields again. inject looks up each view id in source through ButterKnife's
 * finder and casts it to the field's declared type. reset sets the same sixteen fields back to
 * null. The quoted field description is passed along with each id so that a missing view or a
 * wrong type can be reported by field name.
 */
package com.synotia.pramukaapp;

import android.view.View;

import butterknife.ButterKnife;

public class ActivitySKU$$ViewInjector<T extends com.synotia.pramukaapp.ActivitySKU> implements ButterKnife.Injector<T> {
  /**
   * Each field is filled by a required lookup, so a layout without one of these ids fails here
   * rather than leaving a null field. The cast is checked against the target field's type, so for
   * example swipeRefresh must really be a SwipeRefreshLayout in the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // source is whatever ButterKnife.inject was given, which here is the activity itself, so ids
    // are resolved against its content view.
    view = finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipeRefresh, "field 'swipeRefresh'");
    view = finder.findRequiredView(source, R.id.lyt_update_app, "field 'lyt_update_app'");
    target.lyt_update_app = finder.castView(view, R.id.lyt_update_app, "field 'lyt_update_app'");
    view = finder.findRequiredView(source, R.id.btn_update_app, "field 'btn_update_app'");
    target.btn_update_app = finder.castView(view, R.id.btn_update_app, "field 'btn_update_app'");
    view = finder.findRequiredView(source, R.id.lbl_msg_app, "field 'lbl_msg_app'");
    target.lbl_msg_app = finder.castView(view, R.id.lbl_msg_app, "field 'lbl_msg_app'");
    view = finder.findRequiredView(source, R.id.lbl_tingkatan_sku, "field 'lbl_tingkatan_sku'");
    target.lbl_tingkatan_sku = finder.castView(view, R.id.lbl_tingkatan_sku, "field 'lbl_tingkatan_sku'");
    view = finder.findRequiredView(source, R.id.btn_retry, "field 'btn_retry'");
    target.btn_retry = finder.castView(view, R.id.btn_retry, "field 'btn_retry'");
    view = finder.findRequiredView(source, R.id.lyt_retry, "field 'lyt_retry'");
    target.lyt_retry = finder.castView(view, R.id.lyt_retry, "field 'lyt_retry'");
    view = finder.findRequiredView(source, R.id.lyt_content, "field 'lyt_content'");
    target.lyt_content = finder.castView(view, R.id.lyt_content, "field 'lyt_content'");
    view = finder.findRequiredView(source, R.id.rv_detail_konten, "field 'rv_detail_konten'");
    target.rv_detail_konten = finder.castView(view, R.id.rv_detail_konten, "field 'rv_detail_konten'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.lbl_nama, "field 'lbl_nama'");
    target.lbl_nama = finder.castView(view, R.id.lbl_nama, "field 'lbl_nama'");
    view = finder.findRequiredView(source, R.id.lbl_agama, "field 'lbl_agama'");
    target.lbl_agama = finder.castView(view, R.id.lbl_agama, "field 'lbl_agama'");
    view = finder.findRequiredView(source, R.id.lbl_alamat, "field 'lbl_alamat'");
    target.lbl_alamat = finder.castView(view, R.id.lbl_alamat, "field 'lbl_alamat'");
    view = finder.findRequiredView(source, R.id.img_cover_sku, "field 'img_cover_sku'");
    target.img_cover_sku = finder.castView(view, R.id.img_cover_sku, "field 'img_cover_sku'");
    view = finder.findRequiredView(source, R.id.img_kode_kehormatan, "field 'img_kode_kehormatan'");
    target.img_kode_kehormatan = finder.castView(view, R.id.img_kode_kehormatan, "field 'img_kode_kehormatan'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_back = finder.castView(view, R.id.btn_back, "field 'btn_back'");
  }

  /**
   * Reverses inject field by field. After this runs, the activity no longer holds references to
   * views of the discarded layout.
   */
  @Override public void reset(T target) {
    target.swipeRefresh = null;
    target.lyt_update_app = null;
    target.btn_update_app = null;
    target.lbl_msg_app = null;
    target.lbl_tingkatan_sku = null;
    target.btn_retry = null;
    target.lyt_retry = null;
    target.lyt_content = null;
    target.rv_detail_konten = null;
    target.scroll_view = null;
    target.lbl_nama = null;
    target.lbl_agama = null;
    target.lbl_alamat = null;
    target.img_cover_sku = null;
    target.img_kode_kehormatan = null;
    target.btn_back = null;
  }
}
