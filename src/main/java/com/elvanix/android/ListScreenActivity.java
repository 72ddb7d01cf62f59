/*
 * Posts one form request per load and shows its answer in a RecyclerView; subclasses supply the
 * endpoint, the form fields and the mapping from the answer to an adapter. onCreate sets up the
 * toolbar, the user preferences and the views before the first load, so the hooks can use user,
 * and each pull to refresh calls load again. A non-null adapter replaces the list and hides the
 * no-data view, while null swaps the two. Parse failures and network errors only stop the refresh
 * spinner and log.
 */
package com.elvanix.android;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.android.utils.Utility;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list screen on choose_opponent (toolbar, pull to refresh, "no data" view): it posts one form
 * request and lists what the answer holds. Category_List_Activity, Subcategory and Chapter are
 * built on it.
 */
public abstract class ListScreenActivity extends BaseActivity {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout tv_nodata;
    UserSharedPreferences user;

    abstract String url();

    abstract Map<String, String> params();

    /** The adapter for the answer, or null when it holds nothing to show. */
    abstract RecyclerView.Adapter<?> adapter(JSONObject answer) throws JSONException;

    /**
     * The default title is the title extra, or null when the intent lacks it;
     * Category_List_Activity overrides it.
     */
    String title() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_opponent);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title());
        Utility.applyFontForToolbarTitle(toolbar, this);
        // Created before load so that the subclasses' params() and adapter() can read saved user
        // values.
        user = new UserSharedPreferences(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_nodata = (RelativeLayout) findViewById(R.id.tv_nodata);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
    }

    public void load() {
        StringRequest mRequest = new StringRequest(Request.Method.POST, url(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is stopped first, so it stops even when the parsing below fails.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    // A JSONException from parsing or from the subclass falls to the catch, which
                    // only logs, so the list on screen stays as it was.
                    RecyclerView.Adapter<?> adapter = adapter(new JSONObject(response));
                    if (adapter != null) {
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Utility.Logg("eee", "" + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                Log.e("list_error", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // params() is read when Volley builds the request body, not when the request
                // object is created.
                return params();
            }
        };
        // Each attempt has a 20000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Utility.requestQueue(this).add(mRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen instead of navigating to a parent activity.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
