package com.elvanix.android;

// Stand-in for the test player, which is not part of this code: shows the test id; closes on message 0 of h.

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

public class Play_new extends BaseActivity {

    public static Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standin);
        ((TextView) findViewById(R.id.tv_standin)).setText("Test " + getIntent().getStringExtra("testid"));
        h = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    finish();
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        h = null;
    }
}
