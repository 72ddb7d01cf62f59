package com.elvanix.android;

// Stand-in for the replies to a group comment, which are not part of this code: shows the author, the comment
// and its id.

import android.os.Bundle;
import android.widget.TextView;

public class Replies extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standin);
        ((TextView) findViewById(R.id.tv_standin)).setText(getIntent().getStringExtra("name") + "\n"
                + getIntent().getStringExtra("head") + "\n" + getIntent().getIntExtra("psid", 0));
    }
}
