/*
 * Signs the user in by email alone. A non-blank trimmed email is written to UserSharedPreferences
 * and to the myref preferences and copied into HomeActivity.email and Constants.User_Email; then
 * HomeActivity starts and this screen finishes.
 */
package com.elvanix.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.elvanix.android.fragment.FourthView;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.UserSharedPreferences;

/**
 * A sign-in stand-in: the real sign-in service is not part of this code. The email typed here is
 * saved as the signed-in user, then HomeActivity opens.
 */
public class MainActivity extends BaseActivity {
    EditText et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new FourthView()).commit();
        et_email = (EditText) findViewById(R.id.et_email);

        findViewById(R.id.bt_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = et_email.getText().toString().trim();
                // Only an empty trimmed string is refused; the text is not checked to be an email.
                if (email.length() < 1) {
                    Toast.makeText(MainActivity.this, "Enter Email", Toast.LENGTH_SHORT).show();
                    return;
                }
                UserSharedPreferences user = new UserSharedPreferences(MainActivity.this);
                user.setlogin(true);
                // The email also serves as the user id, which Subcategory sends as user_id.
                user.setuserId(email);
                user.setuseremail(email);
                getSharedPreferences("myref", MODE_PRIVATE).edit()
                        .putString("useremail", email)
                        .putString("name", email.split("@")[0])
                        .putBoolean("boolean", true)
                        .apply();
                HomeActivity.email = email;
                Constants.User_Email = email;
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                // Finishing removes the sign-in screen, so going back from home does not return
                // here.
                finish();
            }
        });
    }
}
