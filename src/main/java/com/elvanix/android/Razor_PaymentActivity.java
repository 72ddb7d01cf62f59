package com.elvanix.android;

// Stand-in for the payment service, which is not part of this code: shows the course and price and answers
// unpaid; nothing is bought.

import android.os.Bundle;
import android.widget.TextView;

public class Razor_PaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.standin);
        ((TextView) findViewById(R.id.tv_standin)).setText(getIntent().getStringExtra("name") + "\n"
                + getIntent().getStringExtra("price") + "\nPayment unavailable");
    }
}
