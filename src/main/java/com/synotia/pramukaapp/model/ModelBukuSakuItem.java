/*
 * Holds one Buku Saku item as Strings. Only foto, nama and url can be read back; id, the insert
 * and update dates, the admin ids and the category id are set but have no getter.
 */
package com.synotia.pramukaapp.model;

/**
 * Plain holder for one Buku Saku item; url is the page ActivityBrowser opens.
 */
public class ModelBukuSakuItem {
    /**
     * Every field starts null, so a getter returns null until its setter has run.
     */
    private String id, tgl_insert, tgl_update, id_admin_insert, id_admin_update,
            id_buku_saku_kategori, foto, nama, url;

    public void setId(String id) {
        this.id = id;
    }

    public void setTgl_insert(String tgl_insert) {
        this.tgl_insert = tgl_insert;
    }

    public void setTgl_update(String tgl_update) {
        this.tgl_update = tgl_update;
    }

    public void setId_admin_insert(String id_admin_insert) {
        this.id_admin_insert = id_admin_insert;
    }

    public void setId_admin_update(String id_admin_update) {
        this.id_admin_update = id_admin_update;
    }

    public void setId_buku_saku_kategori(String id_buku_saku_kategori) {
        this.id_buku_saku_kategori = id_buku_saku_kategori;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    /**
     * Returned unchanged; nothing here checks that it is a valid address.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
