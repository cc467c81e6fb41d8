/*
 * Holds one record as twelve plain String fields, each with a getter and a setter. It does no
 * parsing or validation, so every field is null until set, and dates stay in whatever text form
 * they were given.
 */
package com.synotia.pramukaapp.model;

public class ModelGallery {
    /**
     * Insert details come in the anggota_id_insert, anggota_insert and anggota_foto_insert trio,
     * and update details come in the matching admin_*_update trio. The class keeps each value as
     * set and does not tie them to tgl_insert or tgl_update.
     */
    private String id, tgl_insert,tgl_update,foto,keterangan,anggota_id_insert,anggota_insert,anggota_foto_insert,
            admin_id_update, admin_update, admin_foto_update, pangkalan;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTgl_insert() {
        return tgl_insert;
    }

    public void setTgl_insert(String tgl_insert) {
        this.tgl_insert = tgl_insert;
    }

    public String getTgl_update() {
        return tgl_update;
    }

    public void setTgl_update(String tgl_update) {
        this.tgl_update = tgl_update;
    }

    /**
     * foto holds whatever string it was given; nothing here loads, resolves or checks it.
     */
    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getAnggota_id_insert() {
        return anggota_id_insert;
    }

    public void setAnggota_id_insert(String anggota_id_insert) {
        this.anggota_id_insert = anggota_id_insert;
    }

    public String getAnggota_insert() {
        return anggota_insert;
    }

    public void setAnggota_insert(String anggota_insert) {
        this.anggota_insert = anggota_insert;
    }

    public String getAnggota_foto_insert() {
        return anggota_foto_insert;
    }

    public void setAnggota_foto_insert(String anggota_foto_insert) {
        this.anggota_foto_insert = anggota_foto_insert;
    }

    public String getAdmin_id_update() {
        return admin_id_update;
    }

    public void setAdmin_id_update(String admin_id_update) {
        this.admin_id_update = admin_id_update;
    }

    public String getAdmin_update() {
        return admin_update;
    }

    public void setAdmin_update(String admin_update) {
        this.admin_update = admin_update;
    }

    public String getAdmin_foto_update() {
        return admin_foto_update;
    }

    public void setAdmin_foto_update(String admin_foto_update) {
        this.admin_foto_update = admin_foto_update;
    }

    /**
     * Set independently of the other fields; no setter in this class changes any field but its
     * own.
     */
    public String getPangkalan() {
        return pangkalan;
    }

    public void setPangkalan(String pangkalan) {
        this.pangkalan = pangkalan;
    }
}
