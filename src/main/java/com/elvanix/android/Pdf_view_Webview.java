/*
 * Shows a document inside a WebView through the Google Docs viewer and lets a signed-in user like,
 * comment on or share the post it belongs to. onCreate reads the post id and document URL from the
 * launching Intent, starts loading the viewer and calls get_Post. The Volley response from
 * get_Post goes to setData, which reloads the viewer with the server's link and fills in the like
 * and comment counts. The shared progress field is shown by each network request and dismissed by
 * the WebViewClient when a page starts, by the Volley callbacks, or on failure. Sign-in state
 * comes from the "boolean" key in the "myref" preferences, and onDestroy wipes the app cache
 * directory.
 */
package com.elvanix.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.Utility;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pdf_view_Webview extends BaseActivity {

    LinearLayout lay_like, lay_comment, lay_share;
    LinearLayout layout;

    NetworkConnection nw;

    ProgressBar bar;
    Context c;
    Home_getset data;
    RecyclerView list;
    String url;
    String likestatus = "";

    WebView wv;
    /**
     * newsurl holds the Intent's document URL with spaces turned into %20; title is set only by
     * setData, so it stays null until the post response arrives.
     */
    String newsurl = "", title;
    Intent detail1;
    String imgurl, date, username, collag, image, email;
    private SharedPreferences pref;

    /**
     * Taken from the "postid" extra, 0 when absent; it is sent to getPost.php and like_post.php,
     * and passed to the comment screen and the share payload.
     */
    int postid;
    ProgressDialog dialog;
    TextView tv_like, tv_commentcount;
    /**
     * Both counts start at 0 and are overwritten by setData from the server. Each like response
     * then moves likecount by one, so the label changes without fetching the post again.
     */
    int commentcount = 0, likecount = 0;
    String comment;

    ImageView iv_like;

    /**
     * Keeps every navigation inside the WebView and ties the progress dialog to page loading; the
     * error hooks only log and defer to the base class.
     */
    private class Callback extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utility.Logg("shouldOverrideUrlLoading", url);
            // Returning false lets the WebView load the URL itself instead of handing it to
            // another app.
            return (false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The first page start after a request hides the spinner, so it covers only the wait
            // until the viewer begins loading, not the whole document.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            Utility.Logg("onpage_started", url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reload the viewer while a progress dialog is still showing
            if (progress != null && progress.isShowing()) {
                // parse_url is set only by setData, so this reload uses the server's link. Because
                // onPageStarted dismisses the dialog, the reload only happens when a dialog was
                // shown after this page had started.
                wv.loadUrl(viewerUrl(parse_url));
            }
            Utility.Logg("onpage_finished", url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Newer platforms call this request-based overload and older ones the int-based one
            // below; keeping both logs errors on either.
            super.onReceivedError(view, request, error);
            Utility.Logg("onReceivedError", "" + error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Utility.Logg("onReceivedError", "" + errorCode);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Utility.Logg("onReceivedHttpError", "" + errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base WebViewClient implementation cancels the load, so a page with a certificate
            // error is not shown.
            super.onReceivedSslError(view, handler, error);
            Utility.Logg("onReceivedSslError", "" + error);
        }
    }

    ProgressDialog progress;
    String parse_url;

    private static String viewerUrl(String documentUrl) {
        return "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(documentUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_view_webview);

        nw = new NetworkConnection(this);

        wv = (WebView) findViewById(R.id.webViewid);
        tv_commentcount = (TextView) findViewById(R.id.tv_commentid);
        tv_like = (TextView) findViewById(R.id.tv_like);
        iv_like = (ImageView) findViewById(R.id.likeimageid);

        lay_comment = (LinearLayout) findViewById(R.id.lay_comment);
        lay_like = (LinearLayout) findViewById(R.id.lay_like);
        lay_share = (LinearLayout) findViewById(R.id.lay_shareid);

        detail1 = getIntent();
        postid = detail1.getIntExtra("postid", 0);
        newsurl = detail1.getStringExtra("newsurl");

        newsurl = newsurl.replace(" ", "%20");
        pref = getSharedPreferences("myref", MODE_PRIVATE);
        // These profile values default to "" when absent; email is sent with every request made
        // here.
        username = pref.getString("name", "");
        collag = pref.getString("collage", "");
        imgurl = pref.getString("image", "");
        email = pref.getString("useremail", "");

        wv.setWebViewClient(new Callback());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading..Please wait.");
        dialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        dialog.setCanceledOnTouchOutside(true);
        Utility.Logg("pdf_link", newsurl);

        // Offline, the WebView takes any cached copy before the network, even a stale one, so a
        // viewer page opened earlier can still display.
        if (!new NetworkConnection(Pdf_view_Webview.this).isConnectingToInternet()) {
            wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // get_Post runs before the first loadUrl, so its dialog already exists when onPageStarted
        // fires. When offline it only shows the retry dialog and sends nothing.
        get_Post(postid);


        // Loads the viewer for the Intent's URL at once; setData later loads it again with the
        // server's link.
        wv.loadUrl(viewerUrl(newsurl));


        lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking needs both the network and the sign-in flag; a signed-out user is sent to
                // MainActivity and this screen closes.
                if (!nw.isConnectingToInternet()) {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {
                    if (pref.getBoolean("boolean", false)) {
                        volleylike_post();
                    } else {
                        Intent i2 = new Intent(Pdf_view_Webview.this, MainActivity.class);
                        startActivity(i2);
                        finish();
                    }
                }
            }
        });

        lay_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commenting checks only the sign-in flag, not the network, and a signed-out user
                // is redirected the same way as for liking.
                if (pref.getBoolean("boolean", false)) {
                    Intent i2 = new Intent(Pdf_view_Webview.this, Comment_Common_homepage.class);
                    i2.putExtra("posttype", "4");
                    i2.putExtra("postid", postid);
                    startActivity(i2);
                } else {
                    Intent i2 = new Intent(Pdf_view_Webview.this, MainActivity.class);
                    startActivity(i2);
                    finish();
                }
            }
        });


        lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Android's JSONObject.put drops the key when the value is null, so a share made
                // before the post response arrives carries no title. A put failure only prints the
                // trace, and the partly filled object is still shared.
                JSONObject shareobj = new JSONObject();
                try {
                    shareobj.put("class", "Pdf_view_Webview");
                    shareobj.put("title", title);
                    shareobj.put("description", "I find this file very important for you. You can download or view it in learnhub app.");
                    shareobj.put("image", Constants.URL + "newapi2_04/applogo.png");
                    shareobj.put("id", postid);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }


                Utility.shareIntent(Pdf_view_Webview.this, shareobj);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.Logg("call_onDestroy()", "Call onDestroy()");
        // This empties the app's whole cache directory, not only the WebView's files, each time
        // this screen is destroyed.
        deleteCache(Pdf_view_Webview.this);
    }

    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Works depth-first, because File.delete fails on a non-empty directory, and the directory
     * passed in is deleted last. The first child that fails stops the walk and returns false,
     * leaving the rest in place. A null path, or one that is neither file nor directory, returns
     * false.
     */
    public boolean deleteDir(File dir) {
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
            return false;
        }
    }


    /**
     * Expects data[0] to hold likes, comment, likestatus and a "jsondata" string with title and
     * link, where add_comment is optional. An empty array or a missing key throws JSONException,
     * which is only logged. Fields assigned before that point keep their new values, but the
     * labels are not refreshed.
     */
    public void setData(JSONArray data) {
        try {
            JSONObject json = data.getJSONObject(0);
            // jsondata arrives as a string, so it is parsed a second time into its own object.
            JSONObject json_data = new JSONObject(json.getString("jsondata"));
            int like = json.getInt("likes");
            int com = json.getInt("comment");
            if (json_data.has("add_comment")) {
                if (json_data.getString("add_comment").equalsIgnoreCase("off")) {
                    //comment button off
                }
            }
            likecount = like;
            commentcount = com;
            title = json_data.getString("title");
            parse_url = json_data.getString("link");
            // The link gets the same space escaping as newsurl in onCreate before it is wrapped in
            // the viewer URL.
            parse_url = parse_url.replace(" ", "%20");

            wv.getSettings().setPluginState(WebSettings.PluginState.ON);
            Utility.Logg("url " , viewerUrl(parse_url));

            wv.loadUrl(viewerUrl(parse_url));

            // Only the exact string "like" shows the filled bulb and like colour; any other value
            // shows the unlit bulb in light gray.
            String likestatus = json.getString("likestatus");
            if (likestatus.equals("like")) {
                iv_like.setImageResource(R.drawable.ic_bulb_filled);
                tv_like.setTextColor(getResources().getColor(R.color.like_text_color));
            } else {
                tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                iv_like.setImageResource(R.drawable.ic_bulb_lightup);
            }

            setLike(likecount);
            setComment(commentcount);
        } catch (JSONException e) {
            e.printStackTrace();
            Utility.Logg("setdata_exc", "" + e);
        }
    }


    /**
     * Text size is only ever shrunk. Below 10 it keeps the layout's size, 10 to 99 sets 12sp, and
     * 100 and up sets 11sp; for example, 42 gives "Comments (42)" at 12sp.
     */
    public void setComment(int c) {
        tv_commentcount.setText("Comments (" + c + ")");
        if (c >= 10) {
            if (c < 100) {
                tv_commentcount.setTextSize(12f);
            } else {
                tv_commentcount.setTextSize(11f);
            }
        }
    }

    /**
     * Uses the same sizing rule as setComment, with the label taken from the like string resource;
     * for example, 150 gives 11sp.
     */
    public void setLike(int l) {
        tv_like.setText(getResources().getString(R.string.like) + " (" + l + ")");
        if (l >= 10) {
            if (l < 100) {
                tv_like.setTextSize(12f);
            } else {
                tv_like.setTextSize(11f);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes the screen, and the event is still passed to the base
                // class.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When Constants.Check_Branch_IO is set, back opens HomeActivity and closes this screen
        // instead of returning to the previous one in the stack.
        if(Constants.Check_Branch_IO){
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }else {
            super.onBackPressed();
        }
    }

    public void internetconnection(int i) {


        // Shows the network_alert layout on a transparent window. Refresh dismisses it and calls
        // get_Post again, which reopens this dialog if still offline.
        final Dialog dialog = new Dialog(Pdf_view_Webview.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final ImageView iv;
        TextView tv;
        iv = (ImageView) dialog.findViewById(R.id.iv_cancel);
        tv = (TextView) dialog.findViewById(R.id.tv_refresh);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                get_Post(postid);
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Fetches post i and hands its "data" array to setData. The dialog is dismissed here only on a
     * missing array or a network error; on success, the WebView's next onPageStarted hides it.
     */
    public void get_Post(int i) {

        if (!nw.isConnectingToInternet()) {
            internetconnection(0);
            return;
        }
        //if internet is available the API is hit, else the dialog box is opened

        progress = ProgressDialog.show(this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        // Back can cancel this dialog, but taps outside it cannot.
        progress.setCancelable(true);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progress.show();
        RequestQueue mRequestQueue = Utility.requestQueue(getApplicationContext());
        JSONObject jsonObject = new JSONObject();
        String singlePostUrl = Constants.URL + "newapi2_04/getPost.php?postid=" + i + "&email=" + Uri.encode(email);
        Utility.Logg("pdf url list", singlePostUrl);

        // Parameters travel in the query string, and the POST body is an empty JSON object.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, singlePostUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Utility.Logg("respon", String.valueOf(response));
                try {
                    JSONArray data = response.getJSONArray("data");
                    setData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
            }
        });
        mRequestQueue.add(request);
    }

    /**
     * Sends a like toggle, and the server's "scalar" reply decides the direction. The dialog
     * cannot be cancelled, so the screen stays blocked until the response or error arrives.
     */
    public void volleylike_post() {
        progress = ProgressDialog.show(Pdf_view_Webview.this, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RequestQueue mRequestQueue = Utility.requestQueue(this);
        JSONObject jsonObject = new JSONObject();
        String update_like = Constants.URL + "newapi2_04/like_post.php?id=" + postid + "&email=" + Uri.encode(email);
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, update_like, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // "like" means the server recorded a like, so the count rises by one; for
                    // example, 9 becomes 10 and setLike switches the label to 12sp. "dislike"
                    // lowers it by one, and any other reply leaves the count alone and shows a
                    // toast.
                    if (response.getString("scalar").equals("like")) {
                        likecount++;
                        setLike(likecount);
                        iv_like.setImageResource(R.drawable.ic_bulb_filled);
                        tv_like.setTextColor(getResources().getColor(R.color.like_text_color));

                    } else if (response.getString("scalar").equals("dislike")) {
                        iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                        tv_like.setTextColor(getResources().getColor(R.color.text_lightgray));
                        likecount--;
                        setLike(likecount);
                    } else {
                        Toast.makeText(Pdf_view_Webview.this, "Not done", Toast.LENGTH_SHORT).show();
                    }
                    // The dialog is dismissed on every outcome: a like or dislike, an unknown
                    // reply, a JSON error or a network error.
                    progress.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Toast.makeText(Pdf_view_Webview.this, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        mRequestQueue.add(request_json);
    }
}
