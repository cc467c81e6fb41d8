/*
 * Shows a static screen inflated from fragment_developt, with no logic or state; the empty public
 * constructor lets the system re-create the fragment.
 */
package com.synotia.pramukaapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentDevelopt extends Fragment {

    public FragmentDevelopt() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_developt, container, false);
    }




}
