/*
 * Binds the five views that ActivityDetailFoto needs to its fields by resource id, and clears them
 * again in reset. inject looks up each view in the source, casts it and stores it in the matching
 * target field, so the activity can use the fields right after binding.
 */
package com.synotia.pramukaapp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivityDetailFoto$$ViewInjector<T extends com.synotia.pramukaapp.ActivityDetailFoto> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is a required one, so the description string passed with it (such as "field
   * 'img_preview'") names the field in the error that ButterKnife raises when the layout has no
   * view with that id.
   */
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.synotia.pramukaapp.R.id.img_preview, "field 'img_preview'");
    target.img_preview = finder.castView(view, com.synotia.pramukaapp.R.id.img_preview, "field 'img_preview'");
    view = finder.findRequiredView(source, com.synotia.pramukaapp.R.id.btn_select, "field 'btn_select'");
    target.btn_select = finder.castView(view, com.synotia.pramukaapp.R.id.btn_select, "field 'btn_select'");
    view = finder.findRequiredView(source, com.synotia.pramukaapp.R.id.lbl_path, "field 'lbl_path'");
    target.lbl_path = finder.castView(view, com.synotia.pramukaapp.R.id.lbl_path, "field 'lbl_path'");
    view = finder.findRequiredView(source, com.synotia.pramukaapp.R.id.lbl_progress, "field 'lbl_progress'");
    target.lbl_progress = finder.castView(view, com.synotia.pramukaapp.R.id.lbl_progress, "field 'lbl_progress'");
    view = finder.findRequiredView(source, com.synotia.pramukaapp.R.id.btn_upload, "field 'btn_upload'");
    target.btn_upload = finder.castView(view, com.synotia.pramukaapp.R.id.btn_upload, "field 'btn_upload'");
  }

  /**
   * Sets every bound field back to null so the target no longer holds on to the views after the
   * binding has ended.
   */
  public void reset(T target) {
    target.img_preview = null;
    target.btn_select = null;
    target.lbl_path = null;
    target.lbl_progress = null;
    target.btn_upload = null;
  }
}
