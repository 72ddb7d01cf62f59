/*
 * Lists posts for one topic and field type, fetched page by page with pull-to-refresh and endless
 * scrolling. getData is the single loader, and index serves as both the request cursor and the
 * mode switch: 0 means a fresh load that rebuilds the adapter, and any other value means a further
 * page appended to it. After each non-empty page, index becomes the id of that page's last post,
 * which the next request sends. Refresh resets index to 0, the scroll listener asks for the next
 * page, and the offline dialog retries with whatever index is current.
 */
package com.elvanix.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvanix.android.adapter.Home_RecyclerViewAdapter2;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.EndlessRecyclerViewScrollListener;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.Utility;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Search_Data extends BaseActivity {
    RecyclerView homelist;
    RelativeLayout footerlayout;
    TextView loadmore;
    /**
     * Backing list of the adapter built on a fresh load; it is cleared and refilled on each
     * index-0 reply.
     */
    ArrayList<Home_getset> homedata;
    /**
     * Holds only the most recent extra page, which is handed to the adapter for appending.
     */
    ArrayList<Home_getset> homedata1;
    ProgressWheel wheelbar;
    SharedPreferences sp;
    /**
     * Cursor sent as the "index" parameter: 0 for the first page, otherwise the id of the last
     * post received.
     */
    int index = 0;
    NetworkConnection nw;
    SharedPreferences pref;
    ProgressDialog progress;
    SwipeRefreshLayout swipeRefreshLayout;
    Boolean aBoolean = true;
    /**
     * Decides whether a fresh load shows the blocking dialog; pull-to-refresh sets it false and
     * nothing here sets it back, so every later index-0 load shows only the swipe spinner.
     */
    boolean prg = true;
    /**
     * Created only by an index-0 reply; appending a later page relies on an earlier fresh load
     * having set it.
     */
    public Home_RecyclerViewAdapter2 adapter;
    LinearLayout lay_post;
    String topic;
    String fieldtype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_search_data);

        nw = new NetworkConnection(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Utility.applyFontForToolbarTitle(toolbar, Topic_Search_Data.this);
        TextView headertextid = (TextView) findViewById(R.id.headertextid);
        // With a "topic" extra, the header is hidden and the topic becomes the toolbar title;
        // without it, the header text is emptied and topic and fieldtype remain null.
        if (getIntent().hasExtra("topic")) {
            headertextid.setVisibility(View.GONE);
            topic = getIntent().getStringExtra("topic");
            fieldtype = getIntent().getStringExtra("fieldtype");
            getSupportActionBar().setTitle(topic);
        }else{
            headertextid.setText("");
        }
        Constants.Current_Activity = 1;
        sp = getSharedPreferences("likestatus", Context.MODE_PRIVATE);
        homelist = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(Topic_Search_Data.this, RecyclerView.VERTICAL, false);
        homelist.setLayoutManager(layoutManager);
        footerlayout = (RelativeLayout) findViewById(R.id.footer_layout);
        loadmore = (TextView) findViewById(R.id.moreButton);
        wheelbar = (ProgressWheel) findViewById(R.id.progress_wheel);
        index = 0;
        // Replaces the process VM policy with one that has no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        homedata = new ArrayList<>();

        swipeRefreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh restarts from the first page without the blocking dialog.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        prg = false;
                        index = 0;
                        getData();
                    }
                }
        );

        // When the listener asks for more, the wheel is shown and getData fetches from the current
        // index; the page number passed in is only logged.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Utility.Logg("page", "" + page);
                wheelbar.setVisibility(View.VISIBLE);
                getData();
            }
        };
        homelist.addOnScrollListener(scrollListener);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.Logg("call_onDestroy()", "Call onDestroy()");
        // Wipes the whole application cache directory, not only files this screen created,
        // whenever the activity is destroyed.
        deleteCache(Topic_Search_Data.this);
    }
    /**
     * Exceptions from reading or deleting the cache are swallowed so teardown continues.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) { }
    }
    /**
     * Removes children before their parent, because a directory must be empty to delete:
     * cache/x/y.png goes y.png, then x, then cache. The first failure returns false and leaves the
     * remaining siblings and all ancestors. A null or missing path returns false.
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
        } else if (dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Topic_Search_Data.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getData() {
        // When offline, the retry dialog opens and nothing is sent; index is unchanged, so a retry
        // asks for the same page.
        if (!nw.isConnectingToInternet()) {
            internetconnection(0);
            return;
        }
        // The blocking dialog appears only for a first-page load while prg is true; it cannot be
        // cancelled, so it stays until the reply or error handler dismisses it.
        if (index == 0&prg) {
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            progress.show();
        }
        aBoolean = true;
        RequestQueue queue = Utility.requestQueue(Topic_Search_Data.this);
        final JSONObject jsonObject = new JSONObject();
        // Every parameter travels in the query string, and the JSON body is empty. The email and
        // the topic are encoded; fieldtype is only spaces-escaped.
        final String url =(Constants.URL + "newapi2_04/get_topic_data.php?email=" + Uri.encode(HomeActivity.email) + "&index=" + index+"&topic="+Uri.encode(topic)+"&fieldtype="+fieldtype).replaceAll(" ", "%20");
        Utility.Logg("get_topic_data", url);
        // A POST whose body is the empty JSON object, expecting a JSON object back.
        JsonObjectRequest objectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without "data" only hides the wheel and stops refreshing; the list
                    // and the cursor stay as they were.
                    if (response.has("data")) {

                        JSONArray postarray = response.getJSONArray("data");

                        // A non-zero cursor means this reply is a further page to append; zero
                        // means a fresh first page.
                        if (index != 0) {
                            homedata1 = new ArrayList<>();

                            // a malformed item aborts the whole page and falls through to the error handling below
                            for (int cc = 0; cc < postarray.length(); cc++) {
                                JSONObject postobj = postarray.getJSONObject(cc);
                                String time=Utility.getDate(postobj.getString("timestamp"));
                                // Every key except AppVersion must be present, and id, likes,
                                // comment and view must parse as integers.
                                Home_getset homeget = new Home_getset();
                                homeget.setId(postobj.getInt("id"));
                                homeget.setTimestamp(postobj.getString("timestamp"));
                                homeget.setLikecount(postobj.getInt("likes"));
                                homeget.setCommentcount(postobj.getInt("comment"));
                                homeget.setViewcount(postobj.getInt("view"));
                                homeget.setUid(postobj.getString("uid"));
                                homeget.setPosttype(postobj.getString("posttype"));
                                homeget.setGroupid(postobj.getString("groupid"));
                                homeget.setFieldtype(postobj.getString("field_type"));
                                homeget.setJsonfield(postobj.getString("jsondata"));
                                homeget.setLikestatus(postobj.getString("likestatus"));
                                homeget.setPosturl(postobj.getString("posturl"));
                                homeget.setPostdescription(postobj.getString("post_description"));
                                if (postobj.has("AppVersion")) {
                                    homeget.setAppVersion(postobj.getString("AppVersion"));
                                }
                                homedata1.add(homeget);
                            }
                            // The page is appended to the existing adapter before the cursor
                            // moves.
                            adapter.addItme(homedata1);

                            // An empty page leaves index unchanged, so the next scroll request
                            // asks for the same page again.
                            if (homedata1.size() > 0) {
                                Home_getset home_getset = homedata1.get(homedata1.size() - 1);
                                // For example, if the last post of a page has id 101, the next
                                // request sends index=101.
                                index = home_getset.getId();
                            }
                            wheelbar.setVisibility(View.GONE);
                        } else {
                            // The old list is emptied before the first page is refilled into it
                            // and shown through a new adapter.
                            homedata.clear();
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                            for (int cc = 0; cc < postarray.length(); cc++) {
                                JSONObject postobj = postarray.getJSONObject(cc);
                                String time=Utility.getDate(postobj.getString("timestamp"));
                                Home_getset homeget = new Home_getset();
                                homeget.setId(postobj.getInt("id"));
                                homeget.setTimestamp(postobj.getString("timestamp"));
                                homeget.setLikecount(postobj.getInt("likes"));
                                homeget.setCommentcount(postobj.getInt("comment"));
                                homeget.setViewcount(postobj.getInt("view"));
                                homeget.setUid(postobj.getString("uid"));
                                homeget.setPosttype(postobj.getString("posttype"));
                                homeget.setGroupid(postobj.getString("groupid"));
                                homeget.setFieldtype(postobj.getString("field_type"));
                                homeget.setJsonfield(postobj.getString("jsondata"));
                                homeget.setLikestatus(postobj.getString("likestatus"));
                                homeget.setPosturl(postobj.getString("posturl"));
                                homeget.setPostdescription(postobj.getString("post_description"));
                                if (postobj.has("AppVersion")) {
                                    homeget.setAppVersion(postobj.getString("AppVersion"));
                                }
                                homedata.add(homeget);
                            }
                            // A new adapter is built on every first-page load, receiving this
                            // screen's name and "1".
                            adapter = new Home_RecyclerViewAdapter2(Topic_Search_Data.this, homedata,"Topic_Search_Data","1");
                            homelist.setAdapter(adapter);
                            // An empty first page leaves index at 0, so the next getData call is
                            // again a fresh load.
                            if (homedata.size() > 0) {
                                Home_getset home_getset = homedata.get(homedata.size() - 1);
                                index = home_getset.getId();
                            }
                            wheelbar.setVisibility(View.GONE);
                        }
                    } else {
                        wheelbar.setVisibility(View.GONE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // index only advances after a page parses completely, so a first page that
                    // fails mid-parse still has index 0 here and its dialog is closed.
                    if (index == 0 && progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    footerlayout.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed only for a first-page request; a failed later page just
                // stops the spinner and hides the footer, and keeps its cursor.
                if (index == 0 && progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                footerlayout.setVisibility(View.GONE);
            }
        });
        queue.add(objectRequest);
    }
    /**
     * Offline alert: refresh dismisses it and calls getData, which checks connectivity again and
     * may open a new alert; cancel only dismisses it.
     */
    public void internetconnection(final int i) {
        final Dialog dialog = new Dialog(Topic_Search_Data.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getData();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
