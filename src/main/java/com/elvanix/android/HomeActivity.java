package com.elvanix.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvanix.android.fragment.Challenge_frag;
import com.elvanix.android.utils.Constants;

/**
 * A stand-in home screen: the real one is not part of this code. It takes the signed-in email, shows
 * the events (Challenge_frag) and opens the app's screens from four buttons.
 */
public class HomeActivity extends BaseActivity {
    public static String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        email = getSharedPreferences("myref", MODE_PRIVATE).getString("useremail", "");
        Constants.User_Email = email;

        getSupportFragmentManager().beginTransaction().replace(R.id.container, new Challenge_frag()).commit();

        open(R.id.btn_onlineexam, Onlineexam.class);
        open(R.id.btn_file_download, File_download.class);
        open(R.id.btn_categories, Category_List_Activity.class);
        open(R.id.btn_policy, Legal_Policy.class);
    }

    void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
