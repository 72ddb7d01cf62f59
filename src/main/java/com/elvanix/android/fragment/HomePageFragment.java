package com.elvanix.android.fragment;

// Stand-in for the home page, which is not part of this code: an empty fragment, the type ImageAdapter takes.

import androidx.fragment.app.Fragment;

public class HomePageFragment extends Fragment {
}
