/*
 * Carries one event: setters fill it, and its getters feed AdapterEvent's card. Nothing is parsed
 * here, so tgl is shown as stored and lat and lng stay text.
 */
package com.synotia.pramukaapp.model;

/**
 * Plain holder for one event row, every value kept as the String the server sent. Only the
 * fields that AdapterEvent shows have getters.
 */
public class ModelEvent {
    /**
     * Every field starts null; a getter called before its setter returns null, which
     * AdapterEvent's string joins would print as the text null.
     */
    private String id, tgl_insert, tgl_update, tgl, foto, nama, keterangan, kota, alamat,
            penyelenggara, nama_kontak_telp, telp, nama_kontak_wa, wa, lat, lng, admin_id_insert,
            admin_insert, admin_tipe_insert, admin_foto_insert, admin_id_update, admin_update,
            admin_foto_update;

    public void setId(String id) {
        this.id = id;
    }

    public void setTgl_insert(String tgl_insert) {
        this.tgl_insert = tgl_insert;
    }

    public void setTgl_update(String tgl_update) {
        this.tgl_update = tgl_update;
    }

    /**
     * Returned as stored; no date formatting happens here or on the card.
     */
    public String getTgl() {
        return tgl;
    }

    public void setTgl(String tgl) {
        this.tgl = tgl;
    }

    /**
     * The same value is both the Glide load source and the url_image extra for the full-screen
     * view.
     */
    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    /**
     * Also sent as desc_image, the caption of the full-screen photo.
     */
    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    /**
     * AdapterEvent joins alamat and kota as alamat + ", " + kota in one label.
     */
    public String getKota() {
        return kota;
    }

    public void setKota(String kota) {
        this.kota = kota;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getPenyelenggara() {
        return penyelenggara;
    }

    public void setPenyelenggara(String penyelenggara) {
        this.penyelenggara = penyelenggara;
    }

    /**
     * With telp it forms the first contact line: nama_kontak_telp "P" and telp "1" give "P : 1".
     */
    public String getNama_kontak_telp() {
        return nama_kontak_telp;
    }

    public void setNama_kontak_telp(String nama_kontak_telp) {
        this.nama_kontak_telp = nama_kontak_telp;
    }

    public String getTelp() {
        return telp;
    }

    public void setTelp(String telp) {
        this.telp = telp;
    }

    public String getNama_kontak_wa() {
        return nama_kontak_wa;
    }

    public void setNama_kontak_wa(String nama_kontak_wa) {
        this.nama_kontak_wa = nama_kontak_wa;
    }

    /**
     * Second contact line: nama_kontak_wa "Q" and wa "2" give "Q (WA) : 2".
     */
    public String getWa() {
        return wa;
    }

    public void setWa(String wa) {
        this.wa = wa;
    }

    /**
     * lat and lng are set as text and have no getter, so the card never uses the location.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setAdmin_id_insert(String admin_id_insert) {
        this.admin_id_insert = admin_id_insert;
    }

    public void setAdmin_insert(String admin_insert) {
        this.admin_insert = admin_insert;
    }

    public void setAdmin_tipe_insert(String admin_tipe_insert) {
        this.admin_tipe_insert = admin_tipe_insert;
    }

    public void setAdmin_foto_insert(String admin_foto_insert) {
        this.admin_foto_insert = admin_foto_insert;
    }

    public void setAdmin_id_update(String admin_id_update) {
        this.admin_id_update = admin_id_update;
    }

    public void setAdmin_update(String admin_update) {
        this.admin_update = admin_update;
    }

    public void setAdmin_foto_update(String admin_foto_update) {
        this.admin_foto_update = admin_foto_update;
    }
}
