/*
 * SKU tab that shows a cover picture matched to the member's group and opens ActivitySKU with
 * account details on tap. The work waits until the tab becomes visible. It runs only after
 * AnggotaDetail has raised its shared static refresh flag, which this page then clears.
 */
package com.synotia.pramukaapp.account_anggota;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synotia.pramukaapp.ActivitySKU;
import com.synotia.pramukaapp.MainActivity;
import com.synotia.pramukaapp.R;

public class AnggotaSKU extends Fragment {


    @InjectView(R.id.img_cover_sku) ImageView img_cover_sku;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.account_anggota_sku, container, false);

        ButterKnife.inject(this,view);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Both conditions are needed: visibility alone leaves the cover as it is. Clearing the
        // flag here means later tab switches skip the reload until the account is refreshed again.
        if( isVisibleToUser && AnggotaDetail.is_akun_refreshed )
        {
            reload_sku();
            AnggotaDetail.is_akun_refreshed = false;
        }


    }

    private void reload_sku()
    {
        String str_gol = MainActivity.SP.getGol_keanggotaan().toUpperCase();
        // Starts from the camera icon, so a group that matches nothing keeps a placeholder. The
        // checks are not exclusive, so when several names match, the last one wins; for example,
        // "SIAGA PANDEGA" shows the pandega cover.
        img_cover_sku.setImageResource(R.drawable.ic_photo_camera);
        if( str_gol.contains("SIAGA") )
        {
            img_cover_sku.setImageResource(R.drawable.sku_siaga);
        }
        if( str_gol.contains("PENGGALANG") )
        {
            img_cover_sku.setImageResource(R.drawable.sku_penggalang);
        }
        if( str_gol.contains("PENEGAK") )
        {
            img_cover_sku.setImageResource(R.drawable.sku_penegak);
        }
        if( str_gol.contains("PANDEGA") )
        {
            img_cover_sku.setImageResource(R.drawable.sku_pandega);
        }
        img_cover_sku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), ActivitySKU.class);
                Bundle b = new Bundle();

                b.putString("str_id", MainActivity.SP.getId() );
                b.putString("str_nama", MainActivity.SP.getNama() );
                b.putString("str_agama", MainActivity.SP.getAgama() );
                b.putString("str_alamat", MainActivity.SP.getAlamat() );
                b.putString("str_gol", MainActivity.SP.getGol_keanggotaan() );
                b.putString("str_sku", MainActivity.SP.getGol_tingkatan_sku() );

                i.putExtras(b);

                // The extras are read from MainActivity.SP when the image is tapped, not when it
                // is reloaded, so they reflect the latest stored account.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
    }

}
