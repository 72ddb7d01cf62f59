package com.elvanix.android.userprofile;

// Stand-in for the user profile, which is not part of this code: shows the user's email.

import android.os.Bundle;
import android.widget.TextView;

import com.elvanix.android.BaseActivity;
import com.elvanix.android.R;

public class UserProfile extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standin);
        ((TextView) findViewById(R.id.tv_standin)).setText(getIntent().getStringExtra("email"));
    }
}
