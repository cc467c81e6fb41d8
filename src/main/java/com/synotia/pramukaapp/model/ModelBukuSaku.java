/*
 * Holds one category of ModelBukuSakuItem entries together with the category's id, name, photo and
 * description text, all as plain fields with no checks. Every field is null until its setter is
 * called.
 */
package com.synotia.pramukaapp.model;

import java.util.ArrayList;

public class ModelBukuSaku {
    private String id_kategori;
    private String nama_kategori;
    private String foto_kategori;
    private String keterangan_kategori;
    private ArrayList<ModelBukuSakuItem> list_modelProduk;

    public String getId_kategori() {
        return id_kategori;
    }

    public void setId_kategori(String id_kategori) {
        this.id_kategori = id_kategori;
    }

    public String getNama_kategori() {
        return nama_kategori;
    }

    public void setNama_kategori(String nama_kategori) {
        this.nama_kategori = nama_kategori;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     * setList_modelProduk likewise keeps the caller's list, not a copy.
     */
    public ArrayList<ModelBukuSakuItem> getList_modelProduk() {
        return list_modelProduk;
    }

    public void setList_modelProduk(ArrayList<ModelBukuSakuItem> list_modelProduk) {
        this.list_modelProduk = list_modelProduk;
    }

    public String getFoto_kategori() {
        return foto_kategori;
    }

    public void setFoto_kategori(String foto_kategori) {
        this.foto_kategori = foto_kategori;
    }

    public String getKeterangan_kategori() {
        return keterangan_kategori;
    }

    public void setKeterangan_kategori(String keterangan_kategori) {
        this.keterangan_kategori = keterangan_kategori;
    }
}
