/*
 * Shows a two-column grid of subjects that the server returns for the course id and sub id held in
 * user preferences. onCreate sets up the toolbar, grid and pull-to-refresh, then calls get_Post,
 * which pull-to-refresh and the refresh button of the network dialog also call. get_Post posts the
 * two preference values, turns the reply's "data" array into subject_get_set items and installs a
 * new SubjectAdapter, switching between the grid and the no-data panel. When the activity is
 * destroyed, the app's cache directory is deleted recursively.
 */
package com.elvanix.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvanix.android.adapter.SubjectAdapter;
import com.elvanix.android.getset.subject_get_set;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.android.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectClass extends BaseActivity {
    RecyclerView recyclerView;

    /**
     * Reassigned to a new list on every server reply, so a later load never mutates the list held
     * by an earlier adapter.
     */
    ArrayList<subject_get_set> arrayList = new ArrayList<>();

    NetworkConnection nw;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Panel shown in place of the grid when the reply's status is anything other than "success".
     */
    RelativeLayout tv_nodata;
    ProgressDialog progress;

    UserSharedPreferences user;

    SubjectAdapter adapter;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_opponent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title is taken from the launching intent's "title" extra.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        Utility.applyFontForToolbarTitle(toolbar, SubjectClass.this);
        user = new UserSharedPreferences(SubjectClass.this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_nodata = (RelativeLayout) findViewById(R.id.tv_nodata);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        GridLayoutManager mLayoutManager;

        // Two spans per row, so for example six subjects fill three rows.
        mLayoutManager = new GridLayoutManager(SubjectClass.this, 2);

        recyclerView.setLayoutManager(mLayoutManager);
        nw = new NetworkConnection(SubjectClass.this);


        // Disk-cached but not memory-cached images, with one placeholder while loading and another
        // for an empty URI or a failed load.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage) // resource or drawable
                .showImageForEmptyUri(R.drawable.congrrr) // resource or drawable
                .showImageOnFail(R.drawable.congrrr) // resource or drawable
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Pull-to-refresh reruns the same full load; the reply rebuilds the grid rather than
        // appending to it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                get_Post();
            }
        });
        get_Post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utility.Logg("call_onDestroy()", "Call onDestroy()");
        // Wipes the whole application cache directory, not only files this screen created, each
        // time the activity is destroyed.
        deleteCache(SubjectClass.this);
    }

    /**
     * Any exception while reading or deleting the cache is swallowed, so teardown carries on
     * regardless.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, because a directory must be empty before it can be removed: for
     * cache/a/b.txt it deletes b.txt, then a, then cache itself. The first failed deletion returns
     * false at once and leaves the remaining siblings and every ancestor in place. A null or
     * nonexistent path returns false.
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
     * Sends course_id and sub_id from user preferences as POST form fields.
     */
    public void get_Post() {
        RequestQueue queue = Utility.requestQueue(SubjectClass.this);

        String url = Constants.URL_new + "get_subject";
        // Only spaces are escaped, as %20; every other character is left as it is.
        final String serverUrl = url.replace(" ", "%20");
        Log.e("url ", serverUrl);
        StringRequest mRequest = new StringRequest(Request.Method.POST, serverUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response school recored", response);

                // The spinner is stopped before parsing, so it clears even when parsing throws.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    arrayList = new ArrayList<>();
                    arrayList.clear();
                    // An empty body leaves the views untouched, so the grid keeps showing the
                    // previous adapter's items.
                    if (response.length() > 0) {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only a "success" status, in any letter case, fills the grid; any other
                        // status hides it and shows the no-data panel, and a reply without a
                        // "status" key throws into the catch.
                        if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject job = jsonArray.getJSONObject(j);

                                // Each element needs both "id" and "name"; one missing key throws
                                // before the adapter is set, so none of the items parsed so far
                                // are shown.
                                subject_get_set value = new subject_get_set(job.getString("id"),
                                        job.getString("name"));

                                arrayList.add(value);
                            }

                            // A new adapter is built on each load instead of updating the old one.
                            adapter = new SubjectAdapter(SubjectClass.this, arrayList);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_nodata.setVisibility(View.GONE);

                        } else {
                            recyclerView.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and the grid and no-data panel keep their
                    // previous visibility.
                    Utility.Logg("eee", "" + e);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only stops the spinner and logs; the grid keeps its
                // previous contents.
                swipeRefreshLayout.setRefreshing(false);
                Log.e("imagevolley_error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("course_id",user.getcourseid());
                params.put("sub_id",user.getsub_id());

                return params;
            }
        };

        // Twenty-second initial timeout, with Volley's default retry count and backoff multiplier.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(mRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow finishes the screen, and the call still falls through to the
            // superclass.
            SubjectClass.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Network-alert dialog: refresh dismisses it and reloads through get_Post, while cancel only
     * dismisses it. The window background is made transparent after the dialog is shown.
     */
    public void internetconnection() {
        final Dialog telldialog = new Dialog(SubjectClass.this);
        telldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        telldialog.setContentView(R.layout.network_alert);
        telldialog.show();
        telldialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView iv_cancel = (ImageView) telldialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = (TextView) telldialog.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                telldialog.dismiss();
                get_Post();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                telldialog.dismiss();
            }
        });

    }
}
