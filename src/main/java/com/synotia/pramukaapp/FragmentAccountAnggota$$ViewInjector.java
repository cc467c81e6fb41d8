/*
 * Binds the login form's button and two text fields to the member fragment's fields by view id,
 * and clears them again. Inject must run against the inflated layout before any of those fields is
 * read.
 */
package com.synotia.pramukaapp;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class FragmentAccountAnggota$$ViewInjector<T extends FragmentAccountAnggota> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks this id, so a
    // renamed id shows up here.
    view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = (Button) finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = (View) finder.findRequiredView(source, R.id.inp_id_nta, "field 'inp_id_nta'");
    target.inp_id_nta = (EditText) finder.castView(view, R.id.inp_id_nta, "field 'inp_id_nta'");
    view = (View) finder.findRequiredView(source, R.id.inp_pass, "field 'inp_pass'");
    target.inp_pass = (EditText) finder.castView(view, R.id.inp_pass, "field 'inp_pass'");
  }

  @Override public void reset(T target) {
    target.btn_login = null;
    target.inp_id_nta = null;
    target.inp_pass = null;
  }
}
