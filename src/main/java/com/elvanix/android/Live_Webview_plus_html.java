package com.elvanix.android;

// Stand-in for the news and mentor pages, which are not part of this code: shows the post id, or "Mentor".

import android.os.Bundle;
import android.widget.TextView;

public class Live_Webview_plus_html extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standin);
        ((TextView) findViewById(R.id.tv_standin)).setText("mentor".equals(getIntent().getStringExtra("type"))
                ? "Mentor" : "Post " + getIntent().getIntExtra("postid", 0));
    }
}
