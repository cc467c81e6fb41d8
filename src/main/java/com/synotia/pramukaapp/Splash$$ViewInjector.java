/*
 * Binds the eight view fields of Splash to views found by id in the given source, and clears them
 * again. inject looks up each required view, casts it to the field's declared type and assigns it.
 * reset sets the same eight fields back to null. Splash reads these fields only after
 * ButterKnife.inject(this) has run in its onCreate.
 */
package com.synotia.pramukaapp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class Splash$$ViewInjector<T extends Splash> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two calls. findRequiredView fails with the quoted field description when the
   * id is absent from the source. castView converts the View to the field's type, so a layout
   * mismatch shows up here rather than at first use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyt_progress, "field 'lyt_progress'");
    target.lyt_progress = finder.castView(view, R.id.lyt_progress, "field 'lyt_progress'");
    view = finder.findRequiredView(source, R.id.lyt_coba_lagi, "field 'lyt_coba_lagi'");
    target.lyt_coba_lagi = finder.castView(view, R.id.lyt_coba_lagi, "field 'lyt_coba_lagi'");
    view = finder.findRequiredView(source, R.id.lyt_update_app, "field 'lyt_update_app'");
    target.lyt_update_app = finder.castView(view, R.id.lyt_update_app, "field 'lyt_update_app'");
    view = finder.findRequiredView(source, R.id.img_logo, "field 'img_logo'");
    target.img_logo = finder.castView(view, R.id.img_logo, "field 'img_logo'");
    view = finder.findRequiredView(source, R.id.lbl_nama_app, "field 'lbl_nama_app'");
    target.lbl_nama_app = finder.castView(view, R.id.lbl_nama_app, "field 'lbl_nama_app'");
    view = finder.findRequiredView(source, R.id.btn_update_app, "field 'btn_update_app'");
    target.btn_update_app = finder.castView(view, R.id.btn_update_app, "field 'btn_update_app'");
    view = finder.findRequiredView(source, R.id.lbl_msg_app, "field 'lbl_msg_app'");
    target.lbl_msg_app = finder.castView(view, R.id.lbl_msg_app, "field 'lbl_msg_app'");
    view = finder.findRequiredView(source, R.id.lbl_version_app, "field 'lbl_version_app'");
    target.lbl_version_app = finder.castView(view, R.id.lbl_version_app, "field 'lbl_version_app'");
  }

  /**
   * Drops every reference that inject set, one per field, so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.lyt_progress = null;
    target.lyt_coba_lagi = null;
    target.lyt_update_app = null;
    target.img_logo = null;
    target.lbl_nama_app = null;
    target.btn_update_app = null;
    target.lbl_msg_app = null;
    target.lbl_version_app = null;
  }
}
