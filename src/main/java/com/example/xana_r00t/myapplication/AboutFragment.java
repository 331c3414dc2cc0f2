/*
 * Shows the about screen by inflating its layout; the fragment keeps no state and has no logic of
 * its own.
 */
package com.example.xana_r00t.myapplication;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AboutFragment extends Fragment {
    /**
     * Passing false leaves attaching the view to the fragment manager, which adds it to the
     * container itself.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.about_layout,container,false);
    }
}
