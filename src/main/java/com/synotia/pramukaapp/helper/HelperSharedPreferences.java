/*
 * Stores an account's access token and profile fields as strings in the private preferences file
 * "DataSatuPramuka", one key per field. Every getter reads its key with "" as the default. Every
 * setter writes through one shared Editor and commits at once, so the value is on disk when the
 * setter returns. reset_akun clears the account by passing null to each setter, which removes each
 * key, so later reads give "" again.
 */
package com.synotia.pramukaapp.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class HelperSharedPreferences {
    private String access_token, id, tgl_insert,tgl_update,id_admin_insert, id_admin_update, id_nta, nama, foto, l_p, alamat, telp,wa,
            tempat_lahir, tgl_lahir, agama, gol_darah, gol_keanggotaan, gol_tingkatan_sku, kwarda, kwarcab, kwarran, gudep, isPembina, pembina, masa_berlaku;

    //deklarasi SharedPreferences
    private SharedPreferences sharedPreferences;

    //untuk menyimpan data yg mau ditambahkan
    private SharedPreferences.Editor editor;

    //constructor untuk mendapatkan context
    public HelperSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app. Within one process, every helper built with
        // this same file name reads the same stored data, so a write made through one helper is
        // seen by the getters of another.
        sharedPreferences = context.getSharedPreferences("DataSatuPramuka", Context.MODE_PRIVATE);
        // One Editor is created per helper and reused by every setter. Each setter's commit writes
        // all edits pending on this Editor, not only its own key.
        editor = sharedPreferences.edit();
    }

    /**
     * Android treats putString with a null value as a removal, so each call below deletes its key
     * and the matching getter returns "" afterwards. All 26 keys this class reads are cleared
     * here. Each setter commits by itself, so this is 26 separate synchronous writes rather than
     * one change. Code reading between them can see some keys cleared and others not yet.
     */
    public void reset_akun() {
        setAccess_token(null);
        setId(null);
        setTgl_insert(null);
        setTgl_update(null);
        setId_admin_insert(null);
        setId_admin_update(null);
        setId_nta(null);
        setNama(null);
        setFoto(null);
        setL_p(null);
        setAlamat(null);
        setTelp(null);
        setWa(null);
        setTempat_lahir(null);
        setTgl_lahir(null);
        setAgama(null);
        setGol_darah(null);
        setGol_keanggotaan(null);
        setGol_tingkatan_sku(null);
        setKwarda(null);
        setKwarcab(null);
        setKwarran(null);
        setGudep(null);
        setMasa_berlaku(null);
        setPembina(null);
        setIsPembina(null);
    }

    /**
     * Returns "" both when no token is stored and when an empty token was saved, so callers cannot
     * tell the two apart. For example, right after reset_akun this returns "".
     */
    public String getAccess_token() {
        return sharedPreferences.getString("access_token", "");
    }


    public void setAccess_token(String access_token) {
        // commit() writes to storage synchronously before returning, so the setter blocks the
        // calling thread until the write is done.
        editor.putString("access_token", access_token).commit();
    }

    /**
     * The "id" key is separate from "id_nta", "id_admin_insert" and "id_admin_update"; each holds
     * its own value, and no setter changes any key but its own.
     */
    public String getId() {
        return sharedPreferences.getString("id","");
    }

    public void setId(String id) {
        editor.putString("id", id).commit();
    }

    /**
     * Dates such as this one and tgl_lahir are kept as unparsed text. Nothing in this class checks
     * their format, so a getter returns exactly the string its setter was given.
     */
    public String getTgl_insert() {
        return sharedPreferences.getString("tgl_insert", "");
    }

    public void setTgl_insert(String tgl_insert) {
        editor.putString("tgl_insert", tgl_insert).commit();
    }

    public String getTgl_update() {
        return sharedPreferences.getString("tgl_update", "");
    }

    public void setTgl_update(String tgl_update) {
        editor.putString("tgl_update", tgl_update).commit();
    }

    public String getId_admin_insert() {
        return sharedPreferences.getString("id_admin_insert", "");
    }

    public void setId_admin_insert(String id_admin_insert) {
        editor.putString("id_admin_insert", id_admin_insert).commit();
    }

    public String getId_admin_update() {
        return sharedPreferences.getString("id_admin_update", "");
    }

    public void setId_admin_update(String id_admin_update) {
        editor.putString("id_admin_update", id_admin_update).commit();
    }

    public String getId_nta() {
        return sharedPreferences.getString("id_nta", "");
    }

    public void setId_nta(String id_nta) {
        editor.putString("id_nta", id_nta).commit();
    }

    public String getNama() {
        return sharedPreferences.getString("nama", "");
    }

    public void setNama(String nama) {
        editor.putString("nama", nama).commit();
    }

    public String getFoto() {
        return sharedPreferences.getString("foto", "");
    }

    public void setFoto(String foto) {
        editor.putString("foto", foto).commit();
    }

    public String getL_p() {
        return sharedPreferences.getString("l_p", "");
    }

    public void setL_p(String l_p) {
        editor.putString("l_p", l_p).commit();
    }

    public String getAlamat() {
        return sharedPreferences.getString("alamat", "");
    }

    public void setAlamat(String alamat) {
        editor.putString("alamat", alamat).commit();
    }

    public String getTelp() {
        return sharedPreferences.getString("telp", "");
    }

    public void setTelp(String telp) {
        editor.putString("telp", telp).commit();
    }

    public String getWa() {
        return sharedPreferences.getString("wa", "");
    }

    public void setWa(String wa) {
        editor.putString("wa", wa).commit();
    }

    public String getTempat_lahir() {
        return sharedPreferences.getString("tempat_lahir", "");
    }

    public void setTempat_lahir(String tempat_lahir) {
        editor.putString("tempat_lahir", tempat_lahir).commit();
    }

    public String getTgl_lahir() {
        return sharedPreferences.getString("tgl_lahir", "");
    }

    public void setTgl_lahir(String tgl_lahir) {
        editor.putString("tgl_lahir", tgl_lahir).commit();
    }

    public String getAgama() {
        return sharedPreferences.getString("agama", "");
    }

    public void setAgama(String agama) {
        editor.putString("agama", agama).commit();
    }

    public String getGol_darah() {
        return sharedPreferences.getString("gol_darah", "");
    }

    public void setGol_darah(String gol_darah) {
        editor.putString("gol_darah", gol_darah).commit();
    }

    public String getGol_keanggotaan() {
        return sharedPreferences.getString("gol_keanggotaan", "");
    }

    public void setGol_keanggotaan(String gol_keanggotaan) {
        editor.putString("gol_keanggotaan", gol_keanggotaan).commit();
    }

    public String getGol_tingkatan_sku() {
        return sharedPreferences.getString("gol_tingkatan_sku", "");
    }

    public void setGol_tingkatan_sku(String gol_tingkatan_sku) {
        editor.putString("gol_tingkatan_sku", gol_tingkatan_sku).commit();
    }

    public String getKwarda() {
        return sharedPreferences.getString("kwarda", "");
    }

    public void setKwarda(String kwarda) {
        editor.putString("kwarda", kwarda).commit();
    }

    public String getKwarcab() {
        return sharedPreferences.getString("kwarcab", "");
    }

    public void setKwarcab(String kwarcab) {
        editor.putString("kwarcab", kwarcab).commit();
    }

    public String getKwarran() {
        return sharedPreferences.getString("kwarran", "");
    }

    public void setKwarran(String kwarran) {
        editor.putString("kwarran", kwarran).commit();
    }

    public String getGudep() {
        return sharedPreferences.getString("gudep", "");
    }

    public void setGudep(String gudep) {
        editor.putString("gudep", gudep).commit();
    }

    /**
     * Stored and returned as a String, not a boolean. Any text saved by setIsPembina comes back
     * unchanged, and "" comes back when nothing is stored or after reset_akun.
     */
    public String getIsPembina() {
        return sharedPreferences.getString("isPembina", "");
    }

    public void setIsPembina(String isPembina) {
        editor.putString("isPembina", isPembina).commit();
    }

    public String getPembina() {
        return sharedPreferences.getString("pembina", "");
    }

    /**
     * "pembina" and "isPembina" are separate keys, so setting one leaves the other as it was.
     */
    public void setPembina(String pembina) {
        editor.putString("pembina", pembina).commit();
    }

    public String getMasa_berlaku() {
        return sharedPreferences.getString("masa_berlaku", "");
    }

    /**
     * As with every setter here, a null argument removes the key instead of storing null, and
     * getMasa_berlaku then returns "".
     */
    public void setMasa_berlaku(String masa_berlaku) {
        editor.putString("masa_berlaku", masa_berlaku).commit();
    }
}
