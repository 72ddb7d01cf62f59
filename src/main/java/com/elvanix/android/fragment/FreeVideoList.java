/*
 * Shows a paged list of free videos for the course and subcategory saved in the user's
 * preferences, loaded from the get_free_video endpoint. get_Post is the single path for the first
 * load, pull-to-refresh and scroll paging, and the shared index field decides both which page is
 * requested and whether the reply builds a new adapter or extends the current one. Parsed items
 * pile up in videoGSArrayList, the list handed to the adapter when it was built, and the adapter
 * is notified when later pages are appended. Without a connection, get_Post opens a dialog whose
 * refresh button calls it again.
 */
package com.elvanix.android.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.elvanix.android.R;
import com.elvanix.android.adapter.FreeVideo_list_adapter;
import com.elvanix.android.getset.VideoGS;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.EndlessRecyclerViewScrollListener;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.android.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeVideoList extends Fragment {
    View v;
    RecyclerView videolist, bannerlist;

    UserSharedPreferences user;
    Context activity;
    String sub_id = "", title = "";
    ProgressDialog progress;
    JSONArray school;
    FreeVideo_list_adapter adapter;
    NetworkConnection nw;

    RelativeLayout tv_nodata;
    SwipeRefreshLayout swipeRefreshLayout;
    String course_id;
    /**
     * Zero-based page number sent as the "index" field; 0 makes the next reply build a new
     * adapter, higher values make it append.
     */
    int index = 0;
    /**
     * Length of the latest reply's data array, 0 when the reply has none.
     */
    int size = 0;

    ArrayList<VideoGS> videoGSArrayList = new ArrayList<>();

    /**
     * Sent as course_type; stays 0 when the no-argument constructor is used.
     */
    int type;

    public FreeVideoList() {

    }

    public FreeVideoList(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflaterr, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflaterr.inflate(R.layout.video_list_layout, container, false);

        // activity is set in onAttach, which the fragment lifecycle runs before onCreateView, so
        // the preferences and views get a context here.
        user = new UserSharedPreferences(activity);
        // Read once per view creation; refreshes and later pages reuse these values.
        sub_id = user.getsub_id();
        course_id = user.getcourseid();

        Utility.Logg("title", title);
        videolist = v.findViewById(R.id.recyclerView);
        tv_nodata = v.findViewById(R.id.tv_nodata);


        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting index to 0 and clearing the list makes the response build a fresh
                // adapter instead of appending. The shown adapter holds that list, so it is told.
                index = 0;
                videoGSArrayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                get_Post();
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(activity);
        videolist.setLayoutManager(manager);

        nw = new NetworkConnection(activity);

        videolist.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {

            @Override
            public void onLoadMore(
                    int page, int totalItemsCount, RecyclerView view) {
                Utility.Logg("page", page + "");
                // The next page is requested only while the list length is a multiple of 15: after
                // 15 items index goes to 1, after 30 to 2, but a short page leaving 22 items gives
                // 22 % 15 = 7, so paging stops.
                if (videoGSArrayList.size() % 15 == 0) {
                    index++;
                    get_Post();
                }

            }
        });
        Log.e("course_typeFreeVideo", type + "");
        get_Post();
        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as a field because the Volley callbacks and dialogs need a context after this call
        // returns.
        activity = getActivity();

    }


    public void get_Post() {
        // Without a connection nothing is requested and a pull-to-refresh spinner stops; the
        // dialog's refresh button calls this method again.
        if (!nw.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(false);
            internetconnection();




        } else {
            Utility.Logg("id id ", sub_id + "  course_id " + course_id);

            // A non-cancellable dialog with a custom layout on a transparent window blocks touches
            // until the reply or error arrives.
            progress = ProgressDialog.show(activity, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progress.show();

            RequestQueue rq = Utility.requestQueue(activity);
            String url = Constants.URL_new + "get_free_video";
            url = url.replace(" ", "%20");

            Log.e("url ", url);
            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("response school recored", response);

                    // The refresh spinner stops here, on every reply, whether it parses or not.
                    swipeRefreshLayout.setRefreshing(false);

                    try {
                        // An empty reply skips parsing and leaves the views as they were; the
                        // dialog is still dismissed below.
                        if (response.length() > 0) {


                            JSONObject json = new JSONObject(response);
                            // A reply without a data array counts as 0 and goes on to the status
                            // check.
                            size = json.optJSONArray("data") != null ? json.getJSONArray("data").length() : 0;
                            progress.dismiss();

                            // The status match ignores case, so "SUCCESS" also fills the list.
                            if (json.getString("status").equalsIgnoreCase("success")) {
                                // Each item must carry all seven string keys; a missing one
                                // throws, ending the loop with the earlier items already added,
                                // and control goes to the catch.
                                for (int l = 0; l < json.getJSONArray("data").length(); l++) {

                                    VideoGS videoGS = new VideoGS();

                                    JSONObject jsonObject2 = json.getJSONArray("data").getJSONObject(l);
                                    videoGS.setThumbnail(jsonObject2.getString("thumbnail"));
                                    videoGS.setId(jsonObject2.getString("id"));
                                    videoGS.setChapter(jsonObject2.getString("chapter"));
                                    videoGS.setType(jsonObject2.getString("type"));
                                    videoGS.setVimeo(jsonObject2.getString("vimeo"));
                                    videoGS.setVideo(jsonObject2.getString("video"));
                                    videoGS.setQuality(jsonObject2.getString("quality"));
                                    videoGSArrayList.add(videoGS);
                                }


                                // Later pages only grow the list the adapter was built with, so
                                // the visible rows extend rather than reset.
                                if (index > 0) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The first page builds the adapter from both this reply's raw
                                    // array and the item list.
                                    adapter = new FreeVideo_list_adapter(activity, json.getJSONArray("data"), videoGSArrayList);
                                    videolist.setAdapter(adapter);
                                }
                                videolist.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);

                            } else {
                                // A non-success status hides the whole list, even on a later page
                                // where earlier items are already loaded.
                                videolist.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }

                        }


                        progress.dismiss();
                    } catch (final Exception e) {
                        Utility.Logg("eee", "" + e);

                        progress.dismiss();
                        swipeRefreshLayout.setRefreshing(false);

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure clears the spinner and dialog but changes neither the list
                    // nor index.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("imagevolley_error", error.toString());
                    progress.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // index is read when Volley builds the body, so a page that has just been
                    // bumped to 2 sends "2".
                    Map<String, String> params = new HashMap<>();
                    params.put("course_id", course_id);
                    params.put("subcategory", sub_id);
                    params.put("mobile", user.getMobile());
                    params.put("user_id", user.getuserId());
                    params.put("index", index + "");
                    params.put("course_type", type+"");
                    Log.e("submit params", params + "");

                    return params;
                }
            };
            // A 20000 ms timeout with one retry; the multiplier of 1 doubles the timeout, so the
            // retry waits 40000 ms.
            sr.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
            rq.add(sr);

        }

    }


    public void internetconnection() {
        // A title-less dialog built from network_alert, with a transparent window so only the
        // layout's own shape shows.
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.network_alert);
        d.show();
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel = d.findViewById(R.id.iv_cancel);
        TextView yes = d.findViewById(R.id.tv_refresh);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                // Retrying while still offline opens this dialog again through the no-connection
                // branch of get_Post.
                get_Post();


            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel only closes the dialog; nothing is requested until the next refresh or
                // scroll.
                d.dismiss();
            }
        });
    }
}
