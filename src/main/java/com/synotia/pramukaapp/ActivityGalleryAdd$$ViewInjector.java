/*
 * Connects the six widget fields of an ActivityGalleryAdd to views from the inflated layout, and
 * clears them again. inject finds each view by its id and casts it to the field's type. It fails
 * with a message naming the field if a view is missing. reset sets the same six fields back to
 * null.
 */
package com.synotia.pramukaapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ActivityGalleryAdd$$ViewInjector<T extends ActivityGalleryAdd> implements ButterKnife.Injector<T> {
  /**
   * Each id must exist in the layout that source holds. The field names here must match the
   * package-visible annotated fields in ActivityGalleryAdd.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_preview, "field 'img_preview'");
    target.img_preview = finder.castView(view, R.id.img_preview, "field 'img_preview'");
    view = finder.findRequiredView(source, R.id.btn_select, "field 'btn_select'");
    target.btn_select = finder.castView(view, R.id.btn_select, "field 'btn_select'");
    view = finder.findRequiredView(source, R.id.lbl_path, "field 'lbl_path'");
    target.lbl_path = finder.castView(view, R.id.lbl_path, "field 'lbl_path'");
    view = finder.findRequiredView(source, R.id.inp_keterangan, "field 'inp_keterangan'");
    target.inp_keterangan = finder.castView(view, R.id.inp_keterangan, "field 'inp_keterangan'");
    view = finder.findRequiredView(source, R.id.lbl_progress, "field 'lbl_progress'");
    target.lbl_progress = finder.castView(view, R.id.lbl_progress, "field 'lbl_progress'");
    view = finder.findRequiredView(source, R.id.btn_upload, "field 'btn_upload'");
    target.btn_upload = finder.castView(view, R.id.btn_upload, "field 'btn_upload'");
  }

  /**
   * Drops the references so the views can be released. After this the fields are null until inject
   * runs again.
   */
  @Override public void reset(T target) {
    target.img_preview = null;
    target.btn_select = null;
    target.lbl_path = null;
    target.inp_keterangan = null;
    target.lbl_progress = null;
    target.btn_upload = null;
  }
}
