/*
 * Shows the posts that match a date range and search text taken from the launching Intent, loaded
 * page by page from a search endpoint. getData posts user_id, index, date_from, date_to and
 * search. An index of 0 asks for the first page, and after each response index holds the id of the
 * last post returned, which the next request sends as its cursor. Apart from the first call in
 * onCreate, getData runs again from pull-to-refresh (which resets index to 0), from the
 * endless-scroll listener and the footer click (which continue from the last id), and from the
 * offline dialog's retry. The other helpers delete a directory tree and turn "yyyy-MM-dd HH:mm:ss"
 * timestamps into a display date or a relative age.
 */
package com.elvanix.android.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvanix.android.BaseActivity;
import com.elvanix.android.R;
import com.elvanix.android.adapter.Home_RecyclerViewAdapter2;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.EndlessRecyclerViewScrollListener;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.Utility;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by the scroll, refresh, footer and network callbacks. index, in
 * particular, is written by those callbacks and read again each time a request is sent.
 */
public class Post_filter extends BaseActivity {
    RecyclerView homelist;
    /**
     * After each parsed response this holds only that response's posts, because both branches
     * clear it before parsing. The size check in onLoadMore and the footer click both read it.
     */
    ArrayList<Home_getset> homedata;
    int searchlength = 0;
    public Home_RecyclerViewAdapter2 adapter;
    SharedPreferences sp;
    RelativeLayout footerlayout;
    /**
     * Paging cursor. 0 means the first page; otherwise it is the id of the last post received,
     * sent as the index parameter.
     */
    int index = 0;
    NetworkConnection nw;
    String st_searchtext = "";
    Boolean running;
    Boolean isRunning = running = true;
    Typeface font_demi;
    SharedPreferences pref;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Gates the blocking progress dialog for first-page loads. Pull-to-refresh sets it to false
     * and nothing here sets it back, so after the first refresh only the swipe spinner shows
     * progress.
     */
    boolean prg = true;
    ProgressDialog progress;
    NestedScrollView nestedscroll;
    ProgressWheel wheelbar;
    TextView loadmore;
    String date_from = "", date_to = "", st_search = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_filter);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Posts");
        Utility.applyFontForToolbarTitle(toolbar, this);
        nw = new NetworkConnection(Post_filter.this);
        // These overwrite the empty-string defaults, and getStringExtra gives null for an extra
        // the Intent lacks, so a missing filter reaches getParams as null.
        date_from = getIntent().getStringExtra("date_from");
        date_to = getIntent().getStringExtra("date_to");
        st_search = getIntent().getStringExtra("search");

        sp = getSharedPreferences("likestatus", MODE_PRIVATE);
        font_demi = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        nestedscroll = (NestedScrollView) findViewById(R.id.nestedscroll);

        homelist = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        homelist.setLayoutManager(linearLayoutManager);
        homedata = new ArrayList<Home_getset>();

        footerlayout = (RelativeLayout) findViewById(R.id.footer_layout);

        loadmore = (TextView) findViewById(R.id.moreButton);
        wheelbar = (ProgressWheel) findViewById(R.id.progress_wheel);

        // The page argument is only logged; paging relies on index, which already holds the last
        // id after each response.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                Utility.Logg("page", page + "");
                // More is fetched only when the latest page had ten or more posts. homedata holds
                // just that page, so a 7-post page stops further scroll loads.
                if (homedata.size() > 9) {
                    footerlayout.setVisibility(View.VISIBLE);
                    getData();
                }
            }
        };
        homelist.addOnScrollListener(scrollListener);

        // Set before the first getData so the initial request asks for the first page and may show
        // the progress dialog.
        index = 0;
        // Replaces the VM-wide StrictMode policy with one that has no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        getData();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // With prg false the blocking dialog stays off and the swipe spinner is
                        // the only indicator. index 0 makes the response rebuild the list with a
                        // new adapter.
                        prg = false;
                        index = 0;
                        getData();

                    }
                }
        );

        pref = getSharedPreferences("checkdata", MODE_PRIVATE);

        footerlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Takes the cursor from the last post of the latest page, which is the same id the
                // previous response stored in index.
                Home_getset home_getset = homedata.get(homedata.size() - 1);
                index = home_getset.getId();
                Utility.Logg("index=",index+"");

                getData();
                // An empty label plus the visible wheel show the footer as loading; a response
                // with data hides the whole footer.
                loadmore.setText("");
                wheelbar.setVisibility(View.VISIBLE);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Deletes the app's cache directory tree. Any exception thrown during the walk is swallowed,
     * so a partial delete gives no sign to the caller.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first delete: children go first because File.delete fails on a non-empty directory.
     * The first child that fails stops the walk and returns false, leaving the rest in place.
     * Null, or a path that is neither a file nor a directory (such as one that does not exist),
     * returns false.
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
     * Shows the offline alert. Retry turns on the swipe spinner and calls getData with the current
     * index, which checks connectivity again and opens another alert if still offline. Cancel only
     * closes the dialog.
     */
    public void internetconnection() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.network_alert);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                swipeRefreshLayout.setRefreshing(true);
                dialog.dismiss();
                getData();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks connectivity, optionally shows the blocking dialog, then queues a POST whose
     * callbacks rebuild or extend the list and advance index. The request is asynchronous, so this
     * returns before any data arrives.
     */
    public void getData() {

        if (!nw.isConnectingToInternet()) {

            internetconnection();

        } else {

            // Only a first-page load with prg still true blocks the screen. Later pages use the
            // footer wheel and refreshes use the swipe spinner. On plain booleans, & gives the
            // same result as &&.
            if (index == 0 & prg) {
                progress = ProgressDialog.show(Post_filter.this, null, null, true);
                progress.setContentView(R.layout.progressdialog);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(false);
                progress.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                progress.show();
            }

            RequestQueue queue = Utility.requestQueue(Post_filter.this);
            String endurl = "v3/search_post.php?";
            // Spaces in the base URL are percent-encoded. The filter values travel in the POST
            // body, not in the query string.
            final String url = (Constants.URL + endurl).replace(" ", "%20");
            Utility.Logg("name", url);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Utility.Logg("response", response);

                            try {
                                // An empty body stops the progress dialog and refresh spinner
                                // and changes nothing else.
                                if (response.length() <= 0) {
                                    if (progress != null) {
                                        progress.dismiss();
                                    }
                                    swipeRefreshLayout.setRefreshing(false);
                                    return;
                                }
                                // A body that is not valid JSON throws here and ends in the catch
                                // below, leaving the list unchanged.
                                JSONObject jobj = new JSONObject(response);

                                if (!jobj.has("data")) {

                                    footerlayout.setVisibility(View.GONE);

                                } else {

                                    footerlayout.setVisibility(View.GONE);
                                    // index is still 0 only for the first page or a refresh, so
                                    // this branch replaces the whole list.
                                    if (index == 0) {

                                        homedata.clear();
                                        JSONArray jarr = jobj.getJSONArray("data");
                                        for (int i = 0; i < jarr.length(); i++) {
                                            JSONObject json = jarr.getJSONObject(i);
                                            Home_getset home_getset = new Home_getset();
                                            home_getset.setId(json.getInt("id"));
                                            home_getset.setTimestamp(json.getString("timestamp"));
                                            home_getset.setLikecount(json.getInt("likes"));
                                            home_getset.setCommentcount(json.getInt("comment"));
                                            home_getset.setViewcount(json.getInt("view"));
                                            home_getset.setUid(json.getString("uid"));
                                            home_getset.setPosttype(json.getString("posttype"));
                                            home_getset.setGroupid(json.getString("groupid"));
                                            home_getset.setFieldtype(json.getString("field_type"));
                                            home_getset.setJsonfield(json.getString("jsondata"));
                                            home_getset.setLikestatus(json.getString("likestatus"));
                                            home_getset.setPosturl(json.getString("posturl"));
                                            home_getset.setPostdescription(json.getString("post_description"));
                                            // AppVersion is optional; every other key is required.
                                            // A missing one throws JSONException into the catch,
                                            // so the adapter is neither replaced nor extended for
                                            // this response.
                                            if (json.has("AppVersion")) {
                                                home_getset.setAppVersion(json.getString("AppVersion"));
                                            }
                                            homedata.add(home_getset);
                                        }
                                        // A fresh adapter replaces any earlier one, so rows from
                                        // before the refresh disappear.
                                        adapter = new Home_RecyclerViewAdapter2(Post_filter.this, homedata,"Post_filter","1");
                                        homelist.setAdapter(adapter);
                                        // The cursor becomes the id of the array's last element.
                                        // If that post has id 44, the next request sends index=44.
                                        index = jarr.getJSONObject(jarr.length() - 1).getInt("id");
                                        Utility.Logg("index", index + "");

                                    } else {

                                        // Cleared before parsing so homedata holds just this page,
                                        // which is the list addItme receives.
                                        homedata.clear();
                                        JSONArray jarr = jobj.getJSONArray("data");
                                        for (int i = 0; i < jarr.length(); i++) {
                                            JSONObject json = jarr.getJSONObject(i);
                                            Home_getset home_getset = new Home_getset();

                                            home_getset.setId(json.getInt("id"));
                                            home_getset.setTimestamp(json.getString("timestamp"));
                                            home_getset.setLikecount(json.getInt("likes"));
                                            home_getset.setCommentcount(json.getInt("comment"));
                                            home_getset.setViewcount(json.getInt("view"));
                                            home_getset.setUid(json.getString("uid"));
                                            home_getset.setPosttype(json.getString("posttype"));
                                            home_getset.setGroupid(json.getString("groupid"));
                                            home_getset.setFieldtype(json.getString("field_type"));
                                            home_getset.setJsonfield(json.getString("jsondata"));
                                            home_getset.setLikestatus(json.getString("likestatus"));
                                            home_getset.setPosturl(json.getString("posturl"));
                                            home_getset.setPostdescription(json.getString("post_description"));
                                            if (json.has("AppVersion")) {
                                                home_getset.setAppVersion(json.getString("AppVersion"));
                                            }
                                            homedata.add(home_getset);
                                        }
                                        adapter.addItme(homedata);
                                        index = jarr.getJSONObject(jarr.length() - 1).getInt("id");
                                        Utility.Logg("index", index + "");

                                        adapter.notifyDataSetChanged();
                                    }

                                    // Only a load that runs while the spinner is on
                                    // (pull-to-refresh or the offline retry) scrolls the view back
                                    // to the top. Footer and scroll loads keep their position.
                                    if (swipeRefreshLayout.isRefreshing()) {
                                        Utility.Logg("swipeRefreshlayout", "true");
                                        nestedscroll.fullScroll(NestedScrollView.FOCUS_UP);
                                    } else {
                                        Utility.Logg("swipeRefreshlayout", "false");
                                    }
                                    swipeRefreshLayout.setRefreshing(false);
                                    isRunning = true;
                                }
                                // progress is null when no load has shown the dialog yet (a
                                // pull-to-refresh after an offline start).
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            } catch (Exception e) {
                                if (progress != null) {
                                    progress.dismiss();
                                }
                                Utility.Logg("e", e + "");

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Runs once Volley gives up on the request. The list and index stay as
                            // they were, so the next scroll or footer click asks for the same page
                            // again.
                            if (progress != null) {
                                progress.dismiss();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", Constants.User_Email);
                    params.put("index", index + "");
                    params.put("date_from", date_from);
                    params.put("date_to", date_to);
                    params.put("search", st_search);
                    Utility.Logg("paramsearchnews", params.toString());
                    return params;
                }
            };
            // Allows 10000 ms per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);
        }
    }

    /**
     * Reads ds as a UTC "yyyy-MM-dd HH:mm:ss" time, rewrites it in the device's default zone, then
     * returns its age relative to now from timediff.
     */
    private String getDate(String ds) {
        try {
            SimpleDateFormat sdfamerica = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdfamerica.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datetime = sdfamerica.parse(ds);

            TimeZone tz = TimeZone.getDefault();
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Same zone as TimeZone.getDefault(), looked up again by its id.
            date.setTimeZone(TimeZone.getTimeZone(tz.getID()));
            ds = date.format(datetime);
        } catch (Exception e) {

        }

        // The current time is also formatted in the default zone, so both strings given to
        // timediff share a zone. If the parse above failed, ds goes through unconverted.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        return timediff(ds, formattedDate);
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" as day, abbreviated month name and four-digit year joined by
     * dashes. Text that fails to parse returns an empty string after the stack trace is printed.
     */
    public String ConvertDate(String date) {
        String currentdate = date;
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateobj;
        String formattedDate = "";
        try {
            dateobj = originalFormat.parse(currentdate);
            DateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
            formattedDate = targetFormat.format(dateobj);
            return formattedDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    /**
     * Returns a rough age string from two "yyyy-MM-dd HH:mm:ss" values. Years, months and days
     * come from the date fields with borrowing; hours, minutes and seconds come from the exact
     * millisecond difference.
     */
    public String timediff(String fromDate, String endDate) {

        // Split outside the try, so a null fromDate throws to the caller. A string without dashes
        // fails later, inside the try, and yields the fallback.
        String get_date = fromDate.split(" ")[0];
        String[] date_data = get_date.split("-");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date fChangeDate = format.parse(fromDate);
            Date eChangeDate = format.parse(endDate);
            // The difference in ms is cut into parts. For example, 12005000 ms gives 5 seconds, 20
            // minutes, 3 hours and 0 days.
            long diff = eChangeDate.getTime() - fChangeDate.getTime();
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            String current_date = endDate.split(" ")[0];
            String[] curret_data = current_date.split("-");

            // Raw differences of the year, month and day fields, before any borrowing.
            int year = Integer.parseInt(curret_data[0]) - Integer.parseInt(date_data[0]);
            int month = Integer.parseInt(curret_data[1]) - Integer.parseInt(date_data[1]);
            int day = Integer.parseInt(curret_data[2]) - Integer.parseInt(date_data[2]);
            // Borrowing a year for a negative month, or for month 0 when the day borrows below. From
            // month 11 day 20 to month 2 day 5 a year later: year 1, month -9 becomes year 0, month
            // 3. Then day -15 becomes month 2, day 15, which reads "2 Months ago".
            if (month < 0 || month == 0 && day < 0) {
                year = year - 1;
            }

            if (month < 0 || month == 0 && day < 0) {
                month = 12 + month;
            }

            if (day < 0) {
                month = month - 1;
            }

            // A borrowed month always counts as 30 days, whatever its real length.
            if (day < 0) {
                day = 30 + day;
            }

            // The first matching bucket wins, from the largest unit down. From 23:00 on a month's
            // 31st to 01:00 on the next month's 1st, month 1 and day -30 become month 0 and day 0.
            // The hours test then sees diffHours 2 and returns "2 Hours ago".
            if (year > 0) {
                return String.valueOf(year) + " Years ago";
            } else if (year < 1 & month > 0) {
                return String.valueOf(month) + " Months ago";
            } else if (day > 0 & month < 1) {
                return String.valueOf(day) + " Days ago";
            } else if (day < 1 & diffHours > 0) {
                return String.valueOf(diffHours) + " Hours ago";
            } else if (diffMinutes > 0 & diffHours < 1) {
                return String.valueOf(diffMinutes) + " Minutes ago";
            } else if (diffSeconds > 0 & diffMinutes < 1) {
                return "0 Minutes ago";
            } else {
                return "1 Minutes ago";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a parse or field error has been printed; it gives the same text as
        // the final else.
        return "1 Minutes ago";
    }

}
