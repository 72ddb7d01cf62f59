/*
 * Shows a paged list of free PDF posts loaded from the server, with a dialog that filters it by
 * course. onCreateView requests page 0 and the course list, then wires three triggers:
 * swipe-to-refresh and the filter dialog set index to 0 and call getData, and the scroll listener
 * increments index and calls getData. getData posts index, the chosen course and the stored user
 * fields; its response handler replaces the adapter for page 0 or appends to it for later pages.
 * The shared state is index, selected_course, homedata, adapter and the progress dialog, and every
 * request and callback runs against these fields rather than against copies.
 */
package com.elvanix.android.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvanix.android.R;
import com.elvanix.android.adapter.Home_RecyclerViewAdapter2;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.EndlessRecyclerViewScrollListener;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.android.utils.Utility;
import com.github.clans.fab.FloatingActionButton;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both constructors build the course lists at once, so showDialog and Courselist can use them
 * before any response has arrived.
 */
public class Free_pdf_frag extends Fragment {
    Context context;
    RecyclerView list;
    Home_RecyclerViewAdapter2 adapter;
    /**
     * index is the page number sent to the server, and 0 means a fresh first page; size holds the
     * item count of the last page that was handled.
     */
    int index = 0, size = 0;
    /**
     * homedata backs the adapter built for page 0; homedata1 is rebuilt for each later page and
     * handed to the adapter to append.
     */
    ArrayList<Home_getset> homedata,homedata1;

    ProgressDialog progress;
    UserSharedPreferences user;
    RelativeLayout tv_nodata, footerlayout;
    TextView loadmore;
    ProgressWheel wheelbar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * When prg is false, page-0 loads skip the blocking progress dialog; it starts true and is
     * only ever set to false.
     */
    boolean prg = true;
    FloatingActionButton fab;
    /**
     * data holds course names for the spinner, and dataId holds the matching ids at the same
     * positions.
     */
    ArrayList<String> data;
    ArrayList<String> dataId;
    LayoutInflater li;
    View promptsView;
    AlertDialog.Builder alertDialogBuilder;
    Spinner mSpinner;
    AlertDialog alertDialog;
    String title,image;
    RelativeLayout rl_filter;
    SharedPreferences spdata,datepref;
    int type;
    // The course picked in the "Select Course" dialog; later pages keep it, page 0 sets it again.
    String selected_course = "";

    /**
     * type is sent as course_type in both the course list and the PDF requests. The framework
     * recreates fragments through the no-argument constructor, so after recreation this is 0.
     */
    public Free_pdf_frag() {
        this(0);
    }

    /**
     * type is sent as course_type in both requests.
     */
    public Free_pdf_frag(int type) {
        data = new ArrayList<>();
        dataId = new ArrayList<>();
        this.type = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity serves as the context for dialogs, requests and preferences.
        this.context = this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.topics_search, container, false);
        user = new UserSharedPreferences(context);
        list = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        list.setLayoutManager(manager);
        tv_nodata = view.findViewById(R.id.tv_nodata);
        // Installs a VM policy built with no checks enabled, which replaces any process-wide VM
        // policy set earlier.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        fab = view.findViewById(R.id.fab);
        homedata = new ArrayList<>();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh turns off the blocking dialog because the swipe spinner already shows
                // progress; prg is never set back, so later page-0 loads from the filter dialog
                // also skip it.
                prg = false;
                index = 0;
                // An empty course argument at index 0 clears selected_course, so a refresh drops
                // any course filter and falls back to the stored course id.
                getData("");
            }
        });


        // footerlayout and wheelbar are looked up after this call, which is fine because Volley
        // delivers responses on the main thread, and that can only happen after onCreateView
        // returns.
        getData("");
        Log.e("course_typeFreePDF", "" + type);
        Courselist();


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(context);
            }
        });

        footerlayout = view.findViewById(R.id.footer_layout);

        loadmore = view.findViewById(R.id.moreButton);
        wheelbar = view.findViewById(R.id.progress_wheel);


        // On each onLoadMore the next index is requested without a course argument; since only
        // page 0 resets selected_course, later pages keep the filter. For example, with course "7"
        // chosen, a scroll sends index 1 with course_id 7.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                Utility.Logg("page", "" + page);
                wheelbar.setVisibility(View.VISIBLE);
                index = index + 1;
                getData("");
            }
        };
        list.addOnScrollListener(scrollListener);

        return view;

    }


    /**
     * A new dialog and spinner are built on every call; the spinner reads data directly, so it
     * stays empty until Courselist has filled the list.
     */
    public void showDialog(Context context) {

        li = LayoutInflater.from(context);
        promptsView = li.inflate(R.layout.multi_selection_spinner, null);

        alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle("Select Course");
        alertDialog = alertDialogBuilder.create();
        mSpinner = (Spinner) promptsView.findViewById(R.id.mSpinner);
        rl_filter = (RelativeLayout) promptsView.findViewById(R.id.rl_filter);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,data);
        adapter.setDropDownViewResource(R.layout.spinneritem);
        mSpinner.setAdapter(adapter);

        rl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // data and dataId are filled in step by Courselist, so a spinner position picks
                // the id at the same position. An empty spinner (no course list yet) picks none.
                String course_type = mSpinner.getSelectedItemPosition() < 0 ? "" : dataId.get(mSpinner.getSelectedItemPosition());
                // Resetting index to 0 makes getData treat the choice as a new first page, which
                // clears the list and stores the course. For example, picking position 2 with
                // dataId ["3","5","7"] stores "7".
                index = 0;
                Utility.Logg("selecd id ", course_type);
                getData(course_type);
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Empties both course lists first, so a second call does not duplicate entries, then refills
     * them from the response.
     */
    private void Courselist() {
        data.clear();
        dataId.clear();
        RequestQueue queue  = Utility.requestQueue(context);
        String url = Constants.URL_new+"get_course";
        // Encodes spaces in the URL before sending, because Volley does not escape them.
        url = url.replace(" ","%20");
        Log.e("url ",url);
        final StringRequest postreterndata=new StringRequest(Request.Method.POST,url,new com.android.volley.Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try
                {
                    // An empty body, a non-success status or a parse error leaves the lists empty;
                    // exceptions are only logged.
                    if (response.length()>0)
                    {
                        JSONObject property=new JSONObject(response);
                        String status=property.getString("status");
                        if (status.equalsIgnoreCase("success"))
                        {

                            // Names and ids are appended in the same loop step, which keeps
                            // spinner position i matched to dataId.get(i); a missing name or id
                            // stops the loop there, leaving any entries already added.
                            for (int i=0; i<property.getJSONArray("data").length(); i++)
                            {
                                JSONObject c = property.getJSONArray("data").getJSONObject(i);
                                data.add(c.getString("name"));
                                dataId.add(c.getString("id"));
                            }

                        }

                    }
                }
                catch (Exception e)
                {
                    Log.e("imagevolley_e",e.toString());

                }



            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("imagevolley_error",error.toString());

            }
        })
        {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                params.put("user_id",user.getuserId());
                params.put("mobile",user.getMobile());
                params.put("course_type",""+type);
                Log.e("submit params", "" + params);
                return params;
            }
        };
        // Each attempt times out after 20 seconds, with Volley's default retry count and backoff
        // multiplier.
        postreterndata.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postreterndata);
    }


    /**
     * Sends one page request. The page number and course are read from fields when Volley builds
     * the body, and the response handler branches on index as it is when the reply arrives, not as
     * it was when the request was sent.
     */
    public void getData(String course_type) {

        ///////////dialog//////////
        if (index == 0 & prg ==true) {
            progress = ProgressDialog.show(context, null, null, true);
            progress.setContentView(R.layout.progressdialog);
            progress.setCanceledOnTouchOutside(false);
            progress.setCancelable(false);
            progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            progress.show();
        }

        // Clearing on page 0 empties the data before the reply comes; on later pages the stored
        // course is kept and course_type is ignored.
        if (index == 0 ) {
            homedata.clear();
            selected_course = course_type;

        }


        RequestQueue queue  = Utility.requestQueue(context);
        JSONObject json = new JSONObject();
        String urljobsearch=Constants.URL_new+"get_free_pdf";
        Utility.Logg("getjobs", urljobsearch);

        final com.android.volley.toolbox.StringRequest postreterndata=new com.android.volley.toolbox.StringRequest(Request.Method.POST,urljobsearch,new com.android.volley.Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                try
                {  Utility.Logg("pdf data99 res", ""+response);
                    // Volley runs this on the main thread, so views and fields can be touched
                    // directly.
                    JSONObject property=new JSONObject(response);
                    String status=property.getString("status");
                    if (status.equalsIgnoreCase("success"))
                    {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        JSONArray jsonarray=property.getJSONArray("data");

                        // Page 0 replaces the adapter instead of appending, so a refresh or a new
                        // course choice discards the earlier pages.
                        if (index == 0) {
                            homedata.clear();
                            if (jsonarray.length()>0) {
                                if (progress.isShowing()) {
                                    progress.dismiss();
                                }
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject json = jsonarray.getJSONObject(i);
                                    Home_getset home_getset = new Home_getset();

                                    // getInt and getString throw JSONException when a key is
                                    // missing, so one bad item sends the whole page to the catch
                                    // block and nothing from it is shown; only AppVersion is
                                    // optional.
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
                                    home_getset.setAceess("true");
                                    if(json.has("AppVersion")){
                                        home_getset.setAppVersion(json.getString("AppVersion"));
                                    }

                                    homedata.add(home_getset);
                                }
                                Utility.Logg("data.size", "" + homedata.size());

                                // A new adapter over homedata is needed because later pages append
                                // through this adapter instance.
                                adapter = new Home_RecyclerViewAdapter2(context, homedata, "File_download","1");
                                list.setAdapter(adapter);
                                list.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);

                                Home_getset job = homedata.get(homedata.size()-1);
                                size = homedata.size();

                            }else if (index==0){
                                homedata.clear();
                                adapter = new Home_RecyclerViewAdapter2(context, homedata,"File_download","1");
                                list.setAdapter(adapter);
                                list.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Later pages are parsed into a fresh list and appended through
                            // adapter.addItme, so homedata keeps only the items from page 0.
                            homedata1 = new ArrayList<>();
                            if (jsonarray.length() > 0) {
                                for (int i = 0; i <jsonarray.length(); i++) {

                                    JSONObject json = jsonarray.getJSONObject(i);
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
                                    home_getset.setAceess("true");
                                    if(json.has("AppVersion")){
                                        home_getset.setAppVersion(json.getString("AppVersion"));
                                    }
                                    homedata1.add(home_getset);
                                }

                                adapter.addItme(homedata1);
                                adapter.notifyDataSetChanged();
                                Home_getset job = homedata1.get(homedata1.size()-1);
                                size = homedata1.size();
                                list.setVisibility(View.VISIBLE);
                                tv_nodata.setVisibility(View.GONE);
                            }else if (index==0){
                                homedata.clear();
                                adapter = new Home_RecyclerViewAdapter2(context, homedata,"File_download","1");
                                list.setAdapter(adapter);
                                list.setVisibility(View.GONE);
                                tv_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                        wheelbar.setVisibility(View.GONE);
                    }
                                        else{
                        Utility.Logg("blnk ", "blank");
                        wheelbar.setVisibility(View.GONE);
                        size = 0;
                        if(index==0) {
                            list.setVisibility(View.GONE);
                            tv_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                    // Dismissing here and stopping the refresh spinner covers both the success and
                    // the non-success paths.
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }
                catch (JSONException e)
                {
                    // A parse failure hides the footer and clears both progress indicators, but it
                    // leaves the list contents unchanged.
                    e.printStackTrace();
                    Utility.Logg("getjob exp", e.getMessage());
                    footerlayout.setVisibility(View.GONE);
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }



            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout hides the footer and clears both progress
                // indicators, and index keeps the value it was given when this page was requested.
                footerlayout.setVisibility(View.GONE);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);

            }
        })
        {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // A non-empty selected_course wins, and otherwise the stored course id is sent.
                // For example, "7" sends course_id 7, while "" sends user.getcourseid().
                params.put("course_id",selected_course.length() > 0 ? selected_course : user.getcourseid());
                params.put("subcategory",user.getsub_id());
                params.put("mobile",user.getMobile());
                params.put("subject",user.getsubject());
                params.put("email",user.getuseremail());
                // The server receives the page as a zero-based index.
                params.put("index",""+index);
                params.put("user_id",user.getuserId());
                params.put("chapter_id",user.getchapterid());
                params.put("course_type",""+type);
                Log.e("pdf params", "" + params);
                return params;
            }
        };
        postreterndata.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postreterndata);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the whole host activity, not just this fragment.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * flag is not read. Retry asks again for the page at the current index; at index 0 the course filter is dropped.
     */
    public void internetconnection(Context con, final int flag) {
        // The layout network_alert must contain iv_cancel and tv_refresh, because their listeners
        // are set without null checks.
        final Dialog alert_d = new Dialog(con);
        alert_d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert_d.setContentView(R.layout.network_alert);
        if (con != null) {
            alert_d.show();
        }
        alert_d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView iv_cancel = (ImageView) alert_d.findViewById(R.id.iv_cancel);
        TextView tv_refresh = (TextView) alert_d.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_d.dismiss();
                // Passing an empty course at index 0 clears selected_course, while at any other
                // index the stored course is kept for the retried page.
                getData("");

            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_d.dismiss();

            }
        });
    }
}
