/*
 * Binds AnggotaSKU's single cover image by id and fails when the id is missing; reset drops the
 * reference.
 */
package com.synotia.pramukaapp.account_anggota;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.synotia.pramukaapp.R;

public class AnggotaSKU$$ViewInjector<T extends AnggotaSKU> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_cover_sku, "field 'img_cover_sku'");
    target.img_cover_sku = finder.castView(view, R.id.img_cover_sku, "field 'img_cover_sku'");
  }

  @Override public void reset(T target) {
    target.img_cover_sku = null;
  }
}
