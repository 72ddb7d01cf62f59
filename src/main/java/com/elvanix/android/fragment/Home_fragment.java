package com.elvanix.android.fragment;

// Stand-in for the home test list, which is not part of this code: only its adapter, null until set.

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class Home_fragment extends Fragment {

    public static RecyclerView.Adapter adapter;
}
