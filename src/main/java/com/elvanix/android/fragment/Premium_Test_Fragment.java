package com.elvanix.android.fragment;

// Stand-in for the premium test list, which is not part of this code: only its adapter, null until set.

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public class Premium_Test_Fragment extends Fragment {

    public static RecyclerView.Adapter adapter;
}
