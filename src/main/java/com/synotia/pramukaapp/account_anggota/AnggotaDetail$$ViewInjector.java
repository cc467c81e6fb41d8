/*
 * Binds the 23 view fields of the account-detail fragment to the widgets of an inflated layout,
 * and unbinds them again. inject walks the fields in a fixed order. For each one it looks the id
 * up in the source through the ButterKnife Finder, casts the result to the field's declared type
 * and stores it on the target. reset clears the same fields back to null. The two run in that
 * order: inject once the layout exists, and reset when its widgets are no longer to be used.
 */
package com.synotia.pramukaapp.account_anggota;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synotia.pramukaapp.R;

/**
 * The bound T extends AnggotaDetail is what allows direct writes to that fragment's
 * package-private widget fields, and any subclass of it receives the same bindings.
 */
public class AnggotaDetail$$ViewInjector<T extends AnggotaDetail> implements ButterKnife.Injector<T> {
  /**
   * source is whatever object the Finder can search; for this fragment it is the inflated root
   * View that onCreateView passes to ButterKnife.inject. The single view local is reused for every
   * lookup. Each pair of lines finds, then casts, one widget, and the quoted text names the field
   * in the error the Finder raises for it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent. A layout lacking
    // any of these ids therefore stops injection at that field, and the fields after it stay
    // unset.
    view = finder.findRequiredView(source, R.id.img_topi, "field 'img_topi'");
    // castView converts to the field's type, ImageView here. A widget of a different class under
    // this id makes it throw instead of storing the field.
    target.img_topi = finder.castView(view, R.id.img_topi, "field 'img_topi'");
    view = finder.findRequiredView(source, R.id.img_sku, "field 'img_sku'");
    target.img_sku = finder.castView(view, R.id.img_sku, "field 'img_sku'");
    view = finder.findRequiredView(source, R.id.img_akun, "field 'img_akun'");
    target.img_akun = finder.castView(view, R.id.img_akun, "field 'img_akun'");
    view = finder.findRequiredView(source, R.id.btn_ganti_foto, "field 'btn_ganti_foto'");
    target.btn_ganti_foto = finder.castView(view, R.id.btn_ganti_foto, "field 'btn_ganti_foto'");
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'btn_refresh'");
    target.btn_refresh = finder.castView(view, R.id.btn_refresh, "field 'btn_refresh'");
    view = finder.findRequiredView(source, R.id.btn_ganti_pass, "field 'btn_ganti_pass'");
    target.btn_ganti_pass = finder.castView(view, R.id.btn_ganti_pass, "field 'btn_ganti_pass'");
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btn_logout'");
    target.btn_logout = finder.castView(view, R.id.btn_logout, "field 'btn_logout'");
    view = finder.findRequiredView(source, R.id.lbl_nta, "field 'lbl_nta'");
    target.lbl_nta = finder.castView(view, R.id.lbl_nta, "field 'lbl_nta'");
    view = finder.findRequiredView(source, R.id.lbl_nama, "field 'lbl_nama'");
    target.lbl_nama = finder.castView(view, R.id.lbl_nama, "field 'lbl_nama'");
    view = finder.findRequiredView(source, R.id.lbl_ttl, "field 'lbl_ttl'");
    target.lbl_ttl = finder.castView(view, R.id.lbl_ttl, "field 'lbl_ttl'");
    view = finder.findRequiredView(source, R.id.lbl_alamat, "field 'lbl_alamat'");
    target.lbl_alamat = finder.castView(view, R.id.lbl_alamat, "field 'lbl_alamat'");
    view = finder.findRequiredView(source, R.id.lbl_agama, "field 'lbl_agama'");
    target.lbl_agama = finder.castView(view, R.id.lbl_agama, "field 'lbl_agama'");
    view = finder.findRequiredView(source, R.id.lbl_gol_darah, "field 'lbl_gol_darah'");
    target.lbl_gol_darah = finder.castView(view, R.id.lbl_gol_darah, "field 'lbl_gol_darah'");
    view = finder.findRequiredView(source, R.id.lbl_gol_keanggotaan, "field 'lbl_gol_keanggotaan'");
    target.lbl_gol_keanggotaan = finder.castView(view, R.id.lbl_gol_keanggotaan, "field 'lbl_gol_keanggotaan'");
    view = finder.findRequiredView(source, R.id.lbl_gol_sku, "field 'lbl_gol_sku'");
    target.lbl_gol_sku = finder.castView(view, R.id.lbl_gol_sku, "field 'lbl_gol_sku'");
    view = finder.findRequiredView(source, R.id.lbl_pangkalan, "field 'lbl_pangkalan'");
    target.lbl_pangkalan = finder.castView(view, R.id.lbl_pangkalan, "field 'lbl_pangkalan'");
    view = finder.findRequiredView(source, R.id.lbl_kwarran, "field 'lbl_kwarran'");
    target.lbl_kwarran = finder.castView(view, R.id.lbl_kwarran, "field 'lbl_kwarran'");
    view = finder.findRequiredView(source, R.id.lbl_kwarcab, "field 'lbl_kwarcab'");
    target.lbl_kwarcab = finder.castView(view, R.id.lbl_kwarcab, "field 'lbl_kwarcab'");
    view = finder.findRequiredView(source, R.id.lbl_kwarda, "field 'lbl_kwarda'");
    target.lbl_kwarda = finder.castView(view, R.id.lbl_kwarda, "field 'lbl_kwarda'");
    view = finder.findRequiredView(source, R.id.lbl_insert, "field 'lbl_insert'");
    target.lbl_insert = finder.castView(view, R.id.lbl_insert, "field 'lbl_insert'");
    view = finder.findRequiredView(source, R.id.lbl_update, "field 'lbl_update'");
    target.lbl_update = finder.castView(view, R.id.lbl_update, "field 'lbl_update'");
    view = finder.findRequiredView(source, R.id.lbl_masa_berlaku, "field 'lbl_masa_berlaku'");
    target.lbl_masa_berlaku = finder.castView(view, R.id.lbl_masa_berlaku, "field 'lbl_masa_berlaku'");
    view = finder.findRequiredView(source, R.id.lbl_pembina, "field 'lbl_pembina'");
    target.lbl_pembina = finder.castView(view, R.id.lbl_pembina, "field 'lbl_pembina'");
  }

  /**
   * Nulls every field that inject sets, in the same order, so the fragment drops its references to
   * the old widgets. Any code that reads these fields after this call and before another inject
   * gets null.
   */
  @Override public void reset(T target) {
    target.img_topi = null;
    target.img_sku = null;
    target.img_akun = null;
    target.btn_ganti_foto = null;
    target.btn_refresh = null;
    target.btn_ganti_pass = null;
    target.btn_logout = null;
    target.lbl_nta = null;
    target.lbl_nama = null;
    target.lbl_ttl = null;
    target.lbl_alamat = null;
    target.lbl_agama = null;
    target.lbl_gol_darah = null;
    target.lbl_gol_keanggotaan = null;
    target.lbl_gol_sku = null;
    target.lbl_pangkalan = null;
    target.lbl_kwarran = null;
    target.lbl_kwarcab = null;
    target.lbl_kwarda = null;
    target.lbl_insert = null;
    target.lbl_update = null;
    target.lbl_masa_berlaku = null;
    target.lbl_pembina = null;
  }
}
