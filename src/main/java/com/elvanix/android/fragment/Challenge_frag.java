/*
 * Shows a list of events fetched from the server's get_event endpoint, with pull-to-refresh
 * repeating the fetch. onCreateView finds the views, wires the refresh listener and makes the
 * first getData call. getData posts the user's id and mobile number, and its callback either
 * installs a new adapter over the returned data array or swaps the list for a no-data panel. The
 * fragment is set as each adapter's listener, so clicks reported by the adapter land in onClick,
 * which opens the web-view screen with type "mentor".
 */
package com.elvanix.android.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvanix.android.Live_Webview_plus_html;
import com.elvanix.android.R;
import com.elvanix.android.adapter.Challenge_frag_adapter;
import com.elvanix.android.getset.LiveEVENT;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.android.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Challenge_frag extends Fragment implements View.OnClickListener {
    View v;
    ArrayList<LiveEVENT> liveEVENTS;
    RecyclerView recyclerView;
    /**
     * Replaced by a new instance on every successful response rather than updated in place.
     */
    Challenge_frag_adapter adapter;
    RelativeLayout tv_nodata;
    UserSharedPreferences user;
    SwipeRefreshLayout swipe_refresh_layout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.live_frag, container, false);
        tv_nodata = v.findViewById(R.id.tv_nodata);
        user = new UserSharedPreferences(getActivity());
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        swipe_refresh_layout = v.findViewById(R.id.swipe_refresh_layout);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
                // The spinner is cleared as soon as the request is queued, not when it completes;
                // the progress dialog from getData shows the load in flight.
                swipe_refresh_layout.setRefreshing(false);
            }
        });

        getData();
        return v;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), Live_Webview_plus_html.class);
        intent.putExtra("type", "mentor");
        startActivity(intent);

    }


    public void getData() {
        liveEVENTS = new ArrayList<LiveEVENT>();
        // A fresh dialog is made on each call and dismissed by whichever callback Volley runs
        // first.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait....");


        RequestQueue rq = Utility.requestQueue(getActivity());
        String url = Constants.URL_new + "get_event";
        // Only spaces in the base URL can change here, since "get_event" has none.
        url = url.replace(" ", "%20");
        Log.e("name", url);
        progressDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.e("responseevent ", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("onResponse: ", "in");
                    // Only an exact, case-sensitive "success" fills the list; any other status,
                    // such as "Success" or "fail", shows the no-data panel instead.
                    if (jsonObject.getString("status").equals("success")) {
                        Log.e("onResponse: ", "in2");
                        // The adapter is given the raw JSON array.
                        adapter = new Challenge_frag_adapter(getActivity(), jsonObject.getJSONArray("data"));
                        adapter.listener = Challenge_frag.this;
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        tv_nodata.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    Log.e("onResponse: ", "", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("imagevolley_error", error.toString());
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user.getuserId());
                params.put("mobile", user.getMobile());

                Log.e("getParams: ", "" + params.toString());

                return params;
            }
        };
        // A 20000 ms timeout with one retry; the multiplier of 1 adds the current timeout again,
        // so the retry waits 40000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        rq.add(sr);
    }
}
