/*
 * Holds one record as six String fields, each with a getter and a setter and no checks. tgl_ujian
 * is kept as text, not a parsed date, and every field stays null until set.
 */
package com.synotia.pramukaapp.model;

public class ModelSKU {
    private String id, item_sku,tgl_ujian, penguji, no_sku, id_anggota;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItem_sku() {
        return item_sku;
    }

    public void setItem_sku(String item_sku) {
        this.item_sku = item_sku;
    }

    public String getTgl_ujian() {
        return tgl_ujian;
    }

    public void setTgl_ujian(String tgl_ujian) {
        this.tgl_ujian = tgl_ujian;
    }

    public String getPenguji() {
        return penguji;
    }

    public void setPenguji(String penguji) {
        this.penguji = penguji;
    }

    public String getNo_sku() {
        return no_sku;
    }

    public void setNo_sku(String no_sku) {
        this.no_sku = no_sku;
    }

    /**
     * id_anggota is stored apart from id, so the record's own id and this value never overwrite
     * each other.
     */
    public String getId_anggota() {
        return id_anggota;
    }

    public void setId_anggota(String id_anggota) {
        this.id_anggota = id_anggota;
    }
}
