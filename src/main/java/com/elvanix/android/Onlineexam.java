/*
 * Shows a paged list of online tests fetched from a server feed, and lets the user filter it by a
 * date range or by test name. `onCreate` wires the swipe refresh, the endless scroll listener and
 * the filter card, all of which end in `getData` or `getSearchData`. Both requests parse their
 * JSON through `setHomedata` into the shared `homedata` list, which backs
 * `Home_RecyclerViewAdapter2`. The fields `index`, `prg` and `searching` carry state between these
 * callbacks. `index` decides whether a response rebuilds the list or appends to it, and
 * `searching` stops scroll paging while search results are shown.
 */
package com.elvanix.android;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.elvanix.android.adapter.Home_RecyclerViewAdapter2;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.EndlessRecyclerViewScrollListener;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.Utility;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Onlineexam extends BaseActivity {

    /**
     * Answers whether the device is online; every request path checks it first and opens the retry
     * dialog instead when offline.
     */
    NetworkConnection nw;
    TextView tv_date_from,tv_date_to,loadmore;
    /**
     * Rebuilt with a fresh list on each first page or search, and only appended to when a later
     * page arrives.
     */
    public Home_RecyclerViewAdapter2 adapter;
    Typeface font_demi,font_medium;
    /**
     * `homedata` holds only the items of the latest parsed response, because `setHomedata` clears
     * it before each fill.
     */
    ArrayList<Home_getset> homedata,homedata1;
    RecyclerView list;
    /**
     * Feed cursor sent with each request: 0 asks for the first page, otherwise it is the id of the
     * last item on screen.
     */
    int index = 0;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressDialog progress;
    /**
     * When true, a first-page load shows the blocking progress dialog; a swipe refresh sets it
     * false because the swipe spinner already shows progress.
     */
    boolean prg = true;
    /**
     * True while search results are on screen, so the scroll listener does not append feed pages
     * to them; a first-page feed response sets it back to false.
     */
    boolean searching;
    RelativeLayout footerlayout;
    ProgressWheel wheelbar;
    /**
     * Static, so the last search array stays reachable from outside this activity after the
     * response arrives.
     */
    public static JSONArray search_result;
    CardView cv_filter;
    /**
     * Dates in yyyy-MM-dd form chosen in the filter dialog; the search request reads them from
     * here when it builds its parameters.
     */
    String date_from, date_to;
    String title,image;
    SharedPreferences datepref,spdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onlinetest_all);
        nw = new NetworkConnection(this);
        font_demi = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");
        font_medium = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Online Test");
        Utility.applyFontForToolbarTitle(toolbar, Onlineexam.this);

        cv_filter = (CardView) findViewById(R.id.cv_filter);
        list = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager1);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        homedata = new ArrayList<Home_getset>();

        // Pull-to-refresh resets the cursor so the response path replaces the list rather than
        // appending to it.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        prg = false;
                        index = 0;
                        getData();
                    }
                });
        // Volley delivers the response later on the main thread, so `wheelbar` and the other views
        // found below are set before any callback uses them.
        getData();
        footerlayout = (RelativeLayout) findViewById(R.id.footer_layout);
        loadmore = (TextView) findViewById(R.id.moreButton);
        wheelbar = (ProgressWheel) findViewById(R.id.progress_wheel);

        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Fires when the user scrolls near the end of the list; the next request is keyed on the
        // last loaded item's id, e.g. an item with id 57 sends index=57.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager1) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Utility.Logg("page",""+page);
                if (searching) return;
                wheelbar.setVisibility(View.VISIBLE);
                // This reads the last element, so it needs at least one loaded item; it runs only
                // when not in search mode.
                index = homedata.get(homedata.size() - 1).getId();
                getData();
            }
        };

        // Adds the scroll listener to RecyclerView
        list.addOnScrollListener(scrollListener);

        cv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

    }

    /**
     * Clears the app's whole cache directory whenever this activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        Utility.Logg("call_onDestroy()","Call onDestroy()");
        deleteCache(this);
    }

    /**
     * Any exception from the deletion is swallowed, so a failure here never stops `onDestroy`.
     */
    public void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first, since `File.delete` only removes a directory once it is empty. It stops
     * and returns false at the first child that fails, and returns false for null or for a path
     * that is neither file nor directory.
     */
    public boolean deleteDir(File dir) {
        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        }
        else if(dir!= null && dir.isFile()) {
            return dir.delete();
        }
        else {
            return false;
        }
    }

    /**
     * Requests one page of the online-test feed for the user in `HomeActivity.email`, with field
     * type 2. The response either rebuilds the list (index 0) or appends to it (any other index).
     */
    public void getData() {
        Utility.Logg("index",index + " ");
        if (!nw.isConnectingToInternet()) {
            swipeRefreshLayout.setRefreshing(false);
            internetconnection(0);
        } else {
            // Both conditions are evaluated, so the blocking dialog appears only on the very first
            // load or a retry, never on a swipe refresh or a scroll page.
            if (index == 0 & prg) {
                progress = ProgressDialog.show(Onlineexam.this, null, null, true);
                progress.setContentView(R.layout.progressdialog);
                progress.setCanceledOnTouchOutside(false);
                progress.setCancelable(false);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.show();
            }

            RequestQueue queue = Utility.requestQueue(Onlineexam.this);

            JSONObject js = new JSONObject();
            // The email is URI-encoded so characters like '+' or '@' survive in the query string;
            // the body is an empty JSON object.
            String url = Constants.URL+"v4/getjobs.php?email="+Uri.encode(HomeActivity.email)+"&index="+index+"&fieldtype=2";
            Utility.Logg("getjobs",url);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, js, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                                try {
                                    Utility.Logg("getJobs", response.toString());
                                    if (response.has("data")) {
                                        JSONArray jsondata = response.getJSONArray("data");
                                        // Index 0 means a fresh load: leave search mode, rebuild
                                        // the adapter from the new list, and drop the blocking
                                        // dialog.
                                        if (index == 0) {
                                            searching = false;
                                            setHomedata(jsondata);

                                            if (progress != null && progress.isShowing())
                                                progress.dismiss();
                                            adapter = new Home_RecyclerViewAdapter2(Onlineexam.this, homedata, "onlineexam","1");
                                            list.setAdapter(adapter);

                                            wheelbar.setVisibility(View.GONE);

                                        } else {

                                            setHomedata(jsondata);

                                            // Hands the adapter the newly parsed page only, since
                                            // `setHomedata` has just replaced `homedata` with this
                                            // response's items.
                                            adapter.addItme(homedata);
                                            adapter.notifyDataSetChanged();

                                            wheelbar.setVisibility(View.GONE);
                                        }

                                    } else {
                                        // A response with no "data" key leaves the list as it is
                                        // and only stops the paging spinner.
                                        wheelbar.setVisibility(View.GONE);
                                    }

                                    swipeRefreshLayout.setRefreshing(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    wheelbar.setVisibility(View.GONE);
                                    Utility.Logg("checkversion exp", "" + e);
                                    if (progress != null)
                                        progress.dismiss();
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP failure shows no message; it only clears the three
                            // progress indicators.
                            wheelbar.setVisibility(View.GONE);
                            if (progress != null)
                                progress.dismiss();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    // Each attempt waits up to 30,000 ms, and Volley's default retry count and
                    // backoff multiplier apply.
                    int socketTimeout = 30000;//30 seconds
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    jsObjRequest.setRetryPolicy(policy);
                    queue.add(jsObjRequest);

        }
    }

    /** Replaces homedata with the items of a feed answer. */
    private void setHomedata(JSONArray jsondata) throws JSONException {
        // Clearing first means a parse that fails midway leaves only the items read before the bad
        // one. Every listed key is read with a throwing getter, so any missing key raises
        // `JSONException`; only "AppVersion" may be absent.
        homedata.clear();
        for (int i = 0; i < jsondata.length(); i++) {
            Home_getset listdata = new Home_getset();
            JSONObject jsonobject = jsondata.getJSONObject(i);
            listdata.setId(jsonobject.getInt("id"));
            listdata.setTimestamp(jsonobject.getString("timestamp"));
            listdata.setLikecount(jsonobject.getInt("likes"));
            listdata.setCommentcount(jsonobject.getInt("comment"));
            listdata.setViewcount(jsonobject.getInt("view"));
            listdata.setUid(jsonobject.getString("uid"));
            listdata.setPosttype(jsonobject.getString("posttype"));
            listdata.setGroupid(jsonobject.getString("groupid"));
            listdata.setFieldtype(jsonobject.getString("field_type"));
            listdata.setJsonfield(jsonobject.getString("jsondata"));
            listdata.setLikestatus(jsonobject.getString("likestatus"));
            listdata.setPosturl(jsonobject.getString("posturl"));
            listdata.setPostdescription(jsonobject.getString("post_description"));
            if(jsonobject.has("AppVersion")){
                listdata.setAppVersion(jsonobject.getString("AppVersion"));
            }
            homedata.add(listdata);
        }
    }

    /**
     * Sends a search by date range or by test name. The resulting JSON array is stored in the
     * static search_result and shown in the list.
     */
    public void getSearchData(final String date_from, final String date_to, final String testname) {

        // Offline, it shows the retry dialog, whose button reruns the feed load rather than this
        // search.
        if (!nw.isConnectingToInternet()) {
            internetconnection(2);
        } else {
            // Sets a shared flag in `Constants` before the search is sent.
            Constants.checkrefresh = true;

            // Unlike `getData`, this dialog is shown without checking `index` or `prg`, so every
            // search blocks the screen until a response or error arrives.
            progress = ProgressDialog.show(Onlineexam.this, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            long timestamp = System.currentTimeMillis();
            RequestQueue queue = Utility.requestQueue(Onlineexam.this);
            String url = Constants.URL + "v3/search_test.php?";
            url = url.replace(" ", "%20");
            Utility.Logg("name", url);
            StringRequest stringReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response1) {

                    progress.dismiss();
                    Utility.Logg("response",response1);
                    try {

                        // Starts from an empty array, so an empty body or one without "data"
                        // leaves an empty list on screen.
                        search_result = new JSONArray();
                        if (response1.length() > 0) {
                            JSONObject jsn = new JSONObject(response1);
                            if (jsn.has("data")) {
                                search_result = jsn.getJSONArray("data");
                            }
                        }
                        // The matching tests replace the list on screen.
                        searching = true;
                        // Search results go through the same parser as feed items, so each result
                        // needs the same keys, and a bad item lands in the catch below.
                        setHomedata(search_result);
                        adapter = new Home_RecyclerViewAdapter2(Onlineexam.this, homedata, "onlineexam", "1");
                        list.setAdapter(adapter);
                    } catch (JSONException e) {
                        progress.dismiss();
                        e.printStackTrace();
                        Utility.Logg("e", "" + e);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("date_from", Onlineexam.this.date_from);
                    params.put("date_to", Onlineexam.this.date_to);
                    params.put("search", testname);
                    params.put("user_id", Constants.User_Email);
                    Utility.Logg("search_param", params.toString());
                    return params;
                }
            };
            int initial = 30000;//30 seconds
            stringReq.setRetryPolicy(new DefaultRetryPolicy(initial, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringReq);


        }
    }

    /**
     * Offers a retry when offline; the refresh button turns on the swipe spinner and reruns
     * `getData` with the current cursor, and the cancel icon only closes the dialog.
     */
    public void internetconnection(final int i) {
        final Dialog refreshdialog = new Dialog(Onlineexam.this);
        refreshdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        refreshdialog.setContentView(R.layout.network_alert);
        refreshdialog.show();
        refreshdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView cancel = (ImageView) refreshdialog.findViewById(R.id.iv_cancel);
        TextView refresh = (TextView) refreshdialog.findViewById(R.id.tv_refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshdialog.dismiss();
                swipeRefreshLayout.setRefreshing(true);
                getData();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshdialog.dismiss();
            }
        });
    }

    /**
     * Opens a full-screen filter with two modes, test name or date range, chosen by radio buttons.
     * Submit dispatches to `getSearchData` with only the chosen criterion filled in.
     */
    private void showFilterDialog() {
        final Dialog filterDialog = new Dialog(Onlineexam.this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filterDialog.setContentView(R.layout.test_filter_dialog);
        Window window = filterDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity =Gravity.CENTER;
        // Clears the dim flag so the screen behind the dialog keeps its normal brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterDialog.show();

        tv_date_from = (TextView) filterDialog.findViewById(R.id.tv_datefrom);
        tv_date_to = (TextView) filterDialog.findViewById(R.id.tv_dateto);
        final EditText et_testname = (EditText)filterDialog.findViewById(R.id.et_testname);
        final LinearLayout lay_date = (LinearLayout)filterDialog.findViewById(R.id.lay_date);
        final RadioButton rb_text = (RadioButton)filterDialog.findViewById(R.id.rb_testname);
        final RadioButton rbDate = (RadioButton) filterDialog.findViewById(R.id.rb_date);
        TextView tvSubmit = (TextView) filterDialog.findViewById(R.id.tv_submit);
        TextView tvCancel = (TextView) filterDialog.findViewById(R.id.tv_cancel);

        // Only the input for the selected mode is visible: the name field for name search, the
        // date row otherwise.
        rb_text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    et_testname.setVisibility(View.VISIBLE);
                    lay_date.setVisibility(View.GONE);

                }else{
                    lay_date.setVisibility(View.VISIBLE);
                    et_testname.setVisibility(View.GONE);
                }
            }
        });

        // Each time the dialog opens, the range resets to yesterday through today in yyyy-MM-dd
        // form, replacing earlier picks.
        date_to = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        date_from = getYesterday();
        tv_date_from.setText(date_from);
        tv_date_to.setText(date_to);
        tv_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(0);
            }
        });

        tv_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(1);
            }
        });

        tv_date_from.setTypeface(font_medium);
        tv_date_to.setTypeface(font_medium);

        tvSubmit.setTypeface(font_demi);
        tvCancel.setTypeface(font_demi);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterDialog.dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks run. A name search with an empty name shows a toast and keeps the
                // dialog open, and the stored dates are blanked.
                if((rb_text.isChecked())&(et_testname.getText().toString().length()<1)){
                    Toast.makeText(Onlineexam.this,"Enter Test Name",Toast.LENGTH_SHORT).show();
                    date_from = "";
                    date_to = "";
                }else if(rb_text.isChecked()){
                    date_from = "";
                    date_to = "";
                    getSearchData(date_from, date_to,et_testname.getText().toString());
                    filterDialog.dismiss();
                } else{
                    // A date search clears the name box and sends an empty search string with the
                    // chosen range.
                    et_testname.setText("");
                    getSearchData(date_from, date_to,"");
                    filterDialog.dismiss();
                }
            }
        });
    }

    private String getYesterday(){
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
        return format.format(yesterday());
    }

    /**
     * `Calendar` rolls across month and year ends, so on the first day of a month this gives the
     * last day of the previous month.
     */
    private Date yesterday(){
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }



    /**
     * Value 0 writes the pick to the "from" date and view, and any other value writes to the "to"
     * date and view. The picker opens on today.
     */
    private void datePicker(final int value) {

        Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog( this,new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
               if(value == 0){
                   // `monthOfYear` is zero-based, hence +1; the text is built without padding and
                   // normalised by `convertDateformat`.
                   tv_date_from.setText(date_from =convertDateformat(year + "-"
                           + (monthOfYear + 1) + "-" + dayOfMonth));
               }else{
                   tv_date_to.setText(date_to =convertDateformat(year + "-"
                           + (monthOfYear + 1) + "-" + dayOfMonth));
               }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
        }, year, month, day);
        // Caps the picker just before now, so future days cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis()-1000);
        dialog.show();
    }

    /**
     * Re-formats through `SimpleDateFormat` to pad single-digit parts, e.g. month 3 and day 5
     * become "03" and "05". An unparsable input returns the empty string.
     */
    public String convertDateformat(String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date converted = null;
        String converteddate = "";
        try {
            converted = formatter.parse(dateString);
            converteddate = formatter.format(converted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Utility.Logg("converteddate",converteddate+" "+converted);
        return converteddate;
    }
    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        int id = item.getItemId();
        // The toolbar's up arrow closes this activity.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
