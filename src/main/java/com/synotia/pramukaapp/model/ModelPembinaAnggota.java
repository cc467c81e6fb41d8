/*
 * Carries one member from the leader's list to AdapterPembinaAnggota. Every field has a setter,
 * but only nine have getters: id, no_urut, id_nta, nama, foto, alamat, agama, gol_keanggotaan and
 * gol_tingkatan_sku, all read by the adapter.
 */
package com.synotia.pramukaapp.model;

/**
 * Plain holder for one member of a leader's list. no_urut is the row's number across pages.
 */
public class ModelPembinaAnggota {
    /**
     * All are Strings that start null; a getter called before its setter returns null.
     */
    private String id, no_urut, tgl_insert, tgl_update, admin_insert, admin_update, id_nta, nama,
            foto, l_p, alamat, telp, wa, tempat_lahir, tgl_lahir, agama, gol_darah,
            gol_keanggotaan, gol_tingkatan_sku, kwarda, kwarcab, kwarran, gudep;

    /**
     * Sent to ActivitySKU as str_id.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Shown in the row-number label; being a String, setText treats it as characters, not as a
     * resource id.
     */
    public String getNo_urut() {
        return no_urut;
    }

    public void setNo_urut(String no_urut) {
        this.no_urut = no_urut;
    }

    public void setTgl_insert(String tgl_insert) {
        this.tgl_insert = tgl_insert;
    }

    public void setTgl_update(String tgl_update) {
        this.tgl_update = tgl_update;
    }

    public void setAdmin_insert(String admin_insert) {
        this.admin_insert = admin_insert;
    }

    public void setAdmin_update(String admin_update) {
        this.admin_update = admin_update;
    }

    public String getId_nta() {
        return id_nta;
    }

    public void setId_nta(String id_nta) {
        this.id_nta = id_nta;
    }

    /**
     * Shown on the card and sent as str_nama.
     */
    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public void setL_p(String l_p) {
        this.l_p = l_p;
    }

    /**
     * alamat and agama are not shown on the card; they only travel to ActivitySKU as str_alamat
     * and str_agama.
     */
    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public void setTelp(String telp) {
        this.telp = telp;
    }

    public void setWa(String wa) {
        this.wa = wa;
    }

    public void setTempat_lahir(String tempat_lahir) {
        this.tempat_lahir = tempat_lahir;
    }

    public void setTgl_lahir(String tgl_lahir) {
        this.tgl_lahir = tgl_lahir;
    }

    public String getAgama() {
        return agama;
    }

    public void setAgama(String agama) {
        this.agama = agama;
    }

    public void setGol_darah(String gol_darah) {
        this.gol_darah = gol_darah;
    }

    /**
     * Shown on the card and sent as str_gol; gol_tingkatan_sku goes the same way as str_sku.
     */
    public String getGol_keanggotaan() {
        return gol_keanggotaan;
    }

    public void setGol_keanggotaan(String gol_keanggotaan) {
        this.gol_keanggotaan = gol_keanggotaan;
    }

    public String getGol_tingkatan_sku() {
        return gol_tingkatan_sku;
    }

    public void setGol_tingkatan_sku(String gol_tingkatan_sku) {
        this.gol_tingkatan_sku = gol_tingkatan_sku;
    }

    public void setKwarda(String kwarda) {
        this.kwarda = kwarda;
    }

    public void setKwarcab(String kwarcab) {
        this.kwarcab = kwarcab;
    }

    public void setKwarran(String kwarran) {
        this.kwarran = kwarran;
    }

    public void setGudep(String gudep) {
        this.gudep = gudep;
    }
}
