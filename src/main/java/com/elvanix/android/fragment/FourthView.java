/*
 * Inflates the fourthview layout and keeps a handle on its imageView9 view; it starts no requests
 * and installs no listeners.
 */
package com.elvanix.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvanix.android.R;

public class FourthView extends Fragment {
    ImageView im;
    TextView skip;
    boolean b;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewInflate = inflater.inflate(R.layout.fourthview, container, false);
        im = (ImageView) viewInflate.findViewById(R.id.imageView9);


        return viewInflate;
    }
}
