/*
 * Shows a vertical list of categories, each card holding its name, its description and a
 * horizontal row of that category's own items. For each bound category the adapter builds a fresh
 * AdapterBukuSakuItem over that category's item list and a horizontal LinearLayoutManager, and
 * plugs both into the card's nested RecyclerView. Tapping the card's "lihat semua" text only
 * toasts the category id. The outer list is read directly on every bind and count, so it must not
 * change without the adapter being notified.
 */
package com.synotia.pramukaapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.synotia.pramukaapp.R;
import com.synotia.pramukaapp.model.ModelBukuSaku;
import com.synotia.pramukaapp.model.ModelBukuSakuItem;

import java.util.ArrayList;

public class AdapterBukuSaku extends RecyclerView.Adapter<AdapterBukuSaku.ViewHolder> {

    Context context;
    FragmentManager fragmentManager;

    private Activity activity;

    private ArrayList<ModelBukuSaku> list_modelKategori;

    public AdapterBukuSaku(Context context, ArrayList<ModelBukuSaku> list_modelKategori, FragmentManager fragmentManager, Activity activity) {
        super();
        this.context = context;
        this.list_modelKategori = list_modelKategori;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_buku_saku, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // id_kategori is final because the click listener created below captures it and reads it
        // when tapped.
        final String id_kategori = list_modelKategori.get(position).getId_kategori();
        String nama_kategori = list_modelKategori.get(position).getNama_kategori();
        String keterangan_kategori = list_modelKategori.get(position).getKeterangan_kategori();
        // The item list is stored on the holder so the nested adapter built below works on that
        // same list.
        holder.list_modelProduk = list_modelKategori.get(position).getList_modelProduk();

        holder.lbl_nama_kategori.setText(nama_kategori);
        holder.lbl_keterangan_kategori.setText(keterangan_kategori);
        // A new item adapter and layout manager replace the previous ones on every bind, so a
        // recycled card never keeps the row of the category it showed before.
        holder.adapterProduk = new AdapterBukuSakuItem(context, holder.list_modelProduk);
        holder.linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.rv_produk.setLayoutManager(holder.linearLayoutManager);
        holder.rv_produk.setAdapter(holder.adapterProduk);
        // Fixed size lets the nested list skip re-measuring itself when its items change, and
        // disabling nested scrolling stops the row from passing its scroll on to a
        // nested-scrolling parent.
        holder.rv_produk.setHasFixedSize(true);
        holder.rv_produk.setNestedScrollingEnabled(false);

        holder.btn_lihat_semua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Lihat semua ID Kategori: "+id_kategori, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_modelKategori.size();
    }

    /**
     * Holds the card's views, looked up once at creation, plus the nested adapter, layout manager
     * and list that onBindViewHolder sets for each category.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView lbl_nama_kategori, lbl_keterangan_kategori, btn_lihat_semua;
        public RecyclerView rv_produk;
        public boolean is_loading = false;
        public LinearLayoutManager linearLayoutManager;

        public AdapterBukuSakuItem adapterProduk;
        public ArrayList<ModelBukuSakuItem> list_modelProduk;

        public ViewHolder(View v) {
            super(v);
            lbl_nama_kategori = v.findViewById(R.id.lbl_nama_kategori);
            lbl_keterangan_kategori = v.findViewById(R.id.lbl_keterangan_kategori);
            btn_lihat_semua = v.findViewById(R.id.btn_lihat_semua);
            rv_produk = v.findViewById(R.id.rv_produk);
        }
    }

}
