package com.elvanix.android;

// Stand-in for the linked-post page, which is not part of this code: shows the post id.

import android.os.Bundle;
import android.widget.TextView;

public class Webview_internal_link extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standin);
        ((TextView) findViewById(R.id.tv_standin)).setText("Post " + getIntent().getIntExtra("postid", 0));
    }
}
