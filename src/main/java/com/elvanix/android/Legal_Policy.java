/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, keeping link navigation
 * inside the view and hiding the waiting dots when a page finishes. When the activity is
 * destroyed, the app's internal cache directory is deleted recursively. internetconnection offers
 * a retry dialog that reloads the page or closes the screen.
 */
package com.elvanix.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.Utility;

import java.io.File;

import pl.tajchert.waitingdots.DotsTextView;

public class Legal_Policy extends BaseActivity {


    WebView wv;
    DotsTextView dots;
    NetworkConnection nw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.legal_policy);
        nw = new NetworkConnection(Legal_Policy.this);
        dots = (DotsTextView) findViewById(R.id.dots);
        wv = (WebView) findViewById(R.id.webviewid);
        wv.getSettings().setJavaScriptEnabled(true);
        // Callback keeps followed links inside this WebView and hides the dots once a load
        // finishes.
        wv.setWebViewClient(new Callback());
        wv.loadUrl(Constants.Privacy_Policy);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.Logg("call_onDestroy()", "Call onDestroy()");
        // Runs on every destroy, so the cache is emptied each time this screen goes away.
        deleteCache(Legal_Policy.this);
    }

    public void deleteCache(Context context) {
        // Any exception while reaching or deleting the cache is swallowed, so onDestroy goes on
        // regardless.
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    //To delete internal cache
    public boolean deleteDir(File dir) {
        // Deletes children depth first, because File.delete removes only empty directories; the
        // first child that fails stops the walk with false and leaves the rest in place, and the
        // directory itself is deleted last.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            // A null path or one that is neither a directory nor a file yields false.
            return false;
        }
    }


    /**
     * The retry label dismisses the dialog, shows the dots again and reloads the policy URL; the
     * close icon dismisses it and finishes the activity.
     */
    public void internetconnection(int value) {
        final Dialog dialog = new Dialog(Legal_Policy.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView close = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dots.setVisibility(View.VISIBLE);
                wv.loadUrl(Constants.Privacy_Policy);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class Callback extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the dots after every finished load, including reloads started from the retry
            // dialog.
            dots.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each clicked URL itself instead of handing it
            // to another app.
            return false;
        }
    }
}
