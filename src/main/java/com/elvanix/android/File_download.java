/*
 * Shows a paged list of posts from the server's getjobs endpoint with field type 4, using the
 * field index as a paging cursor. getData sends a request carrying the user's email and the
 * current index. With index 0 the reply replaces the list and builds a new adapter; otherwise the
 * reply is appended to the existing adapter. Each reply then moves index to the id of its last
 * item. Pull-to-refresh, scrolling near the end and tapping the footer all call getData again, and
 * the size of the latest batch decides whether scrolling asks for more.
 */
package com.elvanix.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvanix.android.adapter.Home_RecyclerViewAdapter2;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.EndlessRecyclerViewScrollListener;
import com.elvanix.android.utils.Utility;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class File_download extends BaseActivity {

    RecyclerView list;
    TextView loadmore;
    RelativeLayout footerlayout;


    Home_RecyclerViewAdapter2 adapter;
    /**
     * homedata holds every loaded item in display order; homedata1 holds only the latest appended
     * batch before it is added to the adapter and to homedata.
     */
    ArrayList<Home_getset> homedata, homedata1;
    /**
     * index is the id of the last item loaded and is sent as the paging cursor, with 0 meaning a
     * first page; size is the item count of the latest reply, set to 0 when the reply has no data
     * key.
     */
    int index = 0,size=0;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progress;
    /**
     * prg decides whether a first-page load shows the blocking progress dialog; the refresh
     * listener sets it to false, and nothing sets it back, so later loads with index 0 show only
     * the swipe spinner.
     */
    boolean prg = true;
    String title, image;
    SharedPreferences spdata, datepref;
    ProgressWheel wheelbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jobs_all);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Useful Stuff");
        Utility.applyFontForToolbarTitle(toolbar, this);
        list = findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutmanager);
        // Installs a VM policy with no checks enabled, replacing any VM policy set earlier for the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);

        homedata = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prg = false;
                // Resetting the cursor to 0 makes getData clear homedata and rebuild the adapter
                // from the first page.
                index = 0;
                getData();
            }
        });
        // The reply is handled in a later callback, by which time the footer and wheel views found
        // below are assigned.
        getData();
        footerlayout = findViewById(R.id.footer_layout);
        loadmore = findViewById(R.id.moreButton);
        wheelbar = findViewById(R.id.progress_wheel);


        final EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutmanager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                Utility.Logg("page", "" + page);

                // only page further when the last batch looked full
                if(size>14){
                    // Example: a reply of 15 items sets size to 15, so scrolling shows the wheel
                    // and requests with the stored index; a reply of 14 items or one without data
                    // leaves size at 14 or 0, and scrolling loads nothing more.
                    wheelbar.setVisibility(View.VISIBLE);
                    getData();
                }


            }

        };
        list.addOnScrollListener(scrollListener);


        footerlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the cursor from the last loaded item's id; with an empty list index keeps
                // its value, so 0 reloads the first page.
                if (homedata.size() > 0) {
                    index = homedata.get(homedata.size() - 1).getId();
                }

                getData();
                loadmore.setText("");
                wheelbar.setVisibility(View.VISIBLE);
            }
        });


    }


    /**
     * Sends one request for the current index and handles the reply asynchronously. Index 0 means
     * start over: the old items are cleared at once and, when prg is true, a non-cancelable
     * transparent progress dialog covers the screen until a reply or error arrives.
     */
    public void getData() {
        if (index == 0 & prg == true) {
            progress = ProgressDialog.show(this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();
        }
        if (index == 0) {
            homedata.clear();
        }


        RequestQueue queue = Utility.requestQueue(File_download.this);


        JSONObject jsonBody = new JSONObject();
        // The email and cursor travel in the query string, with the email escaped by Uri.encode,
        // while the POST body is an empty JSON object.
        String Url = Constants.URL + "v4/getjobs.php?email=" + Uri.encode(HomeActivity.email) + "&index=" + index+"&fieldtype=4";

        Utility.Logg("getjobs", Url);
        JsonObjectRequest jreq = new JsonObjectRequest(Request.Method.POST, Url, jsonBody, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                try {
                    if (response.has("data")) {
                        JSONArray data = response.getJSONArray("data");
                        // A nonzero cursor means this reply continues the list, so its items are
                        // appended rather than replacing it.
                        if (index != 0) {
                            homedata1 = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                Home_getset map = new Home_getset();
                                map.setId(obj.getInt("id"));
                                map.setTimestamp(obj.getString("timestamp"));
                                map.setLikecount(obj.getInt("likes"));
                                map.setCommentcount(obj.getInt("comment"));
                                map.setViewcount(obj.getInt("view"));
                                map.setUid(obj.getString("uid"));
                                map.setPosttype(obj.getString("posttype"));
                                map.setGroupid(obj.getString("groupid"));
                                map.setFieldtype(obj.getString("field_type"));
                                map.setJsonfield(obj.getString("jsondata"));
                                map.setLikestatus(obj.getString("likestatus"));
                                map.setPosturl(obj.getString("posturl"));
                                map.setPostdescription(obj.getString("post_description"));
                                // AppVersion is the only optional key; any other missing key or
                                // wrong type throws JSONException, which ends parsing and jumps to
                                // the catch below.
                                if (obj.has("AppVersion")) {
                                    map.setAppVersion(obj.getString("AppVersion"));
                                }
                                homedata1.add(map);
                            }
                            // The batch goes to the adapter and is also appended to homedata, so
                            // the footer tap can read the last id from homedata.
                            adapter.addItme(homedata1);
                            homedata.addAll(homedata1);
                            adapter.notifyDataSetChanged();
                            // Example: if the batch ends with id 812, index becomes 812 and the
                            // next request sends index=812; an empty batch leaves index unchanged.
                            int lastindex = homedata1.size();
                            if (lastindex > 0) {
                                Home_getset lastobj = homedata1.get(lastindex - 1);
                                index = lastobj.getId();
                            }
                            size = homedata1.size();
                            wheelbar.setVisibility(View.GONE);

                        } else {

                            // Clears again at reply time so the first page fully replaces whatever
                            // list was shown.
                            homedata.clear();
                            if (progress.isShowing()) {
                                progress.dismiss();
                            }

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                Home_getset map = new Home_getset();
                                map.setId(obj.getInt("id"));
                                map.setTimestamp(obj.getString("timestamp"));
                                map.setLikecount(obj.getInt("likes"));
                                map.setCommentcount(obj.getInt("comment"));
                                map.setViewcount(obj.getInt("view"));
                                map.setUid(obj.getString("uid"));
                                map.setPosttype(obj.getString("posttype"));
                                map.setGroupid(obj.getString("groupid"));
                                map.setFieldtype(obj.getString("field_type"));
                                map.setJsonfield(obj.getString("jsondata"));
                                map.setLikestatus(obj.getString("likestatus"));
                                map.setPosturl(obj.getString("posturl"));
                                map.setPostdescription(obj.getString("post_description"));
                                if (obj.has("AppVersion")) {
                                    map.setAppVersion(obj.getString("AppVersion"));
                                }
                                homedata.add(map);
                            }
                            // A fresh adapter is built over homedata for each first page; later
                            // batches reach this adapter through addItme.
                            adapter = new Home_RecyclerViewAdapter2(File_download.this, homedata, "File_download", "1");
                            list.setAdapter(adapter);
                            int lastindex = homedata.size();
                            if (lastindex > 0) {
                                Home_getset lastobj = homedata.get(lastindex - 1);
                                index = lastobj.getId();
                            }
                            size = homedata.size();
                            wheelbar.setVisibility(View.GONE);
                        }
                    } else {
                        // A reply without a data key sets size to 0, so scrolling stops requesting
                        // until a later reply brings 15 or more items.
                        wheelbar.setVisibility(View.GONE);
                        size = 0;
                    }
                    // Reached after either parsing branch, so the dialog and swipe spinner are
                    // stopped whichever path ran.
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error, as on a network error below, the footer is hidden, so the
                    // load-more tap is no longer offered on this screen.
                    footerlayout.setVisibility(View.GONE);
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                footerlayout.setVisibility(View.GONE);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Volley runs the request off the main thread and delivers the listeners above back on it.
        queue.add(jreq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a title-less network alert: the refresh label dismisses it and calls getData with the
     * current index, and the close icon only dismisses it.
     */
    public void internetconnection(Context context, int value) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        if (context != null) {
            dialog.show();
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView close = dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = dialog.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getData();

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }


}
