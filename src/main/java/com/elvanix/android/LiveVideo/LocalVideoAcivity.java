package com.elvanix.android.LiveVideo;

// Stand-in for the player of downloaded videos, which is not part of this code: shows the title and the file.

import android.os.Bundle;
import android.widget.TextView;

import com.elvanix.android.BaseActivity;
import com.elvanix.android.R;

public class LocalVideoAcivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standin);
        ((TextView) findViewById(R.id.tv_standin)).setText(getIntent().getStringExtra("title") + "\n" + getIntent().getStringExtra("video"));
    }
}
