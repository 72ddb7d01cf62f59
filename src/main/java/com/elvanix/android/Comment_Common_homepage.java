package com.elvanix.android;

// Stand-in for the comment thread of a post, which is not part of this code: shows the post type and id.

import android.os.Bundle;
import android.widget.TextView;

public class Comment_Common_homepage extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standin);
        ((TextView) findViewById(R.id.tv_standin)).setText("Comments of " + getIntent().getStringExtra("posttype")
                + " " + getIntent().getIntExtra("postid", 0));
    }
}
