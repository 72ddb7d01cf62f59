/*
 * Binds a user's premium test history to a RecyclerView, one row per Home_getset item whose JSON
 * string holds the test details. Each bind parses that string and fills in the test name,
 * duration, question count, writer, date, rank or pending result, cashback, price and like state,
 * then sets the click handlers. A like tap sends a Volley request whose reply changes the item's
 * like count and status and redraws the row. A comment tap opens the comment screen, and a share
 * tap builds a JSON description for Utility.shareIntent. The item list, the email read from
 * preferences and the jsonobj field are shared by binding and the click handlers, and jsonobj is
 * overwritten by every bind and every share tap.
 */
package com.elvanix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvanix.android.Comment_Common_homepage;
import com.elvanix.android.MainActivity;
import com.elvanix.android.R;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.DatabaseHandler;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has a single view type, so every row is a ViewHolder2 built from premiumtest_userhistory_item.
 */
public class PremiumTest_userHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    Context c;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the adapter
     * and the caller share one list.
     */
    ArrayList<Home_getset> data = new ArrayList<>();
    SharedPreferences pref;
    SharedPreferences.Editor prefedit;
    DatabaseHandler dbh;
    JSONObject jsonobj;
    /**
     * email is read once in the constructor, so a later change to the stored email is not seen by
     * this adapter.
     */
    String email, check;

    public PremiumTest_userHistory(Context c, ArrayList<Home_getset> data, String check) {
        this.c = c;
        this.data = data;
        this.check = check;
        pref = c.getSharedPreferences("myref", Context.MODE_PRIVATE);
        // An absent "useremail" yields an empty string, which is then sent, encoded, in the like
        // request.
        email = pref.getString("useremail", "");
        dbh = new DatabaseHandler(c);
        // Used by the like handler to check connectivity before any request is made.
        nw = new NetworkConnection(c);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
    }

    /**
     * Appends in place without notifying RecyclerView, so the caller must signal the change before
     * the new rows are drawn.
     */
    public void addItem(ArrayList<Home_getset> obj) {
        data.addAll(obj);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.premiumtest_userhistory_item, parent, false);

        return new ViewHolder2(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns ViewHolder2.
        setOnlinetest((ViewHolder2) holder, position);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every child view once per inflated row so that rebinding a recycled row does not
     * search the layout again.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        LinearLayout newslayout, lay_like, lay_share, commentlay;
        TextView tv_postby, tv_price, tv_start, text, text1, tv_likecount, tv_commentcount, tv_applicant, share_text, tv_time, tv_question, tv_examname, tv_casbback, tv_date;
        ImageView likeimage;

        public ViewHolder2(View view) {
            super(view);
            tv_casbback = view.findViewById(R.id.tv_cashback);
            tv_date = view.findViewById(R.id.tv_date);
            text = view.findViewById(R.id.text);
            text1 = view.findViewById(R.id.text1);
            share_text = view.findViewById(R.id.tv_shareid);
            tv_examname = view.findViewById(R.id.examnameid);
            tv_applicant = view.findViewById(R.id.applicantid);
            tv_time = view.findViewById(R.id.timeid);
            tv_question = view.findViewById(R.id.questionid);
            tv_start = view.findViewById(R.id.startnowid);
            tv_postby = view.findViewById(R.id.postedbyid);
            tv_price = view.findViewById(R.id.tv_price);
            tv_likecount = view.findViewById(R.id.tv_likeid);
            lay_like = view.findViewById(R.id.liketextid);
            tv_commentcount = view.findViewById(R.id.commentid);
            lay_share = view.findViewById(R.id.ly_shareid);
            newslayout = view.findViewById(R.id.newslayoutid);
            commentlay = view.findViewById(R.id.lay_comment);
            likeimage = view.findViewById(R.id.likeimageid);

        }

    }

    NetworkConnection nw;
    String URL;

    /**
     * Any missing JSON key makes getString or getBoolean throw, which skips the rest of the try
     * block, so later views keep whatever a recycled row last showed. The click listeners below
     * are still attached in that case.
     */
    private void setOnlinetest(final ViewHolder2 holder, final int position) {
       
        try {
            jsonobj = new JSONObject(data.get(position).getJsonfield());
            // The comment area is made visible first because rows are recycled, and a row hidden
            // for an earlier item would otherwise stay hidden.
            holder.commentlay.setVisibility(View.VISIBLE);
            if (jsonobj.has("add_comment") && jsonobj.getString("add_comment").equalsIgnoreCase("off")) {
                holder.commentlay.setVisibility(View.GONE);
                // With the comment area gone, the like and share areas are centred.
                holder.lay_share.setGravity(Gravity.CENTER);
                holder.lay_like.setGravity(Gravity.CENTER);

            }


            holder.text.setText("Premium Series");
            holder.tv_examname.setText(jsonobj.getString("testname"));
            holder.tv_time.setText(jsonobj.getString("time")+" Minutes");
            holder.tv_question.setText(jsonobj.getString("question")+" Questions");
            holder.tv_postby.setText(jsonobj.getString("writer"));
            holder.tv_date.setText(Utility.ConvertDate(data.get(position).getTimestamp()));

            // A count of 3 shows "3" followed by the like string, while a count of 0 shows the
            // like string alone.
            if (data.get(position).getLikecount()>0){
                holder.tv_likecount.setText(data.get(position).getLikecount() + c.getResources().getString(R.string.like));
            }else {
                holder.tv_likecount.setText(c.getResources().getString(R.string.like));
            }
            holder.tv_commentcount.setText(data.get(position).getCommentcount() + " Comments");
            // Concatenating with "" makes a String, since setText with an int would treat the
            // number as a resource id.
            holder.tv_applicant.setText("" + data.get(position).getViewcount());

            // Both fonts are loaded from assets on every bind.
            Typeface myfont = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            Typeface myfont1 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
            holder.share_text.setTypeface(myfont1);
            holder.tv_applicant.setTypeface(myfont);


            holder.tv_postby.setTypeface(myfont1);
            holder.tv_likecount.setTypeface(myfont1);
            holder.tv_commentcount.setTypeface(myfont1);
            holder.tv_start.setTypeface(myfont);
            holder.tv_price.setTypeface(myfont1);
            holder.text.setTypeface(myfont);
            holder.text1.setTypeface(myfont);

            holder.tv_examname.setTypeface(myfont);

            holder.tv_time.setTypeface(myfont1);
            holder.tv_question.setTypeface(myfont1);
            holder.tv_casbback.setTypeface(myfont1);

            // Any result_declare other than "no" is treated as declared. Then rank must be empty
            // or an integer string, because parseInt throws NumberFormatException, which the
            // JSONException handler does not catch.
            if (jsonobj.getString("result_declare").equalsIgnoreCase("no")) {
                holder.tv_start.setText("Result Pending");
                holder.tv_start.setTextSize(12);
                holder.tv_casbback.setVisibility(View.GONE);
            } else {
                holder.tv_start.setTextSize(14);
                // An empty rank, or one of 0 or below, shows no rank and no cashback.
                if (!jsonobj.getString("rank").equalsIgnoreCase("") && Integer.parseInt(jsonobj.getString("rank")) > 0) {
                    holder.tv_start.setText("Rank " + jsonobj.getString("rank") + "/" + jsonobj.getString("candidate"));
                    if (!jsonobj.getString("points").equalsIgnoreCase("0") & !jsonobj.getString("points").equalsIgnoreCase("")) {
                        holder.tv_casbback.setText("Cashback " + jsonobj.getString("points"));
                        holder.tv_casbback.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_casbback.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_start.setText("");
                    holder.tv_casbback.setVisibility(View.GONE);
                }

            }

            // A true user_payment clears the price. "free" in any case is shown as given, and any
            // other value gets a prefix, so "49" shows as "Rs. 49".
            if (jsonobj.getBoolean("user_payment")) {
                holder.tv_price.setText("");
            } else if (jsonobj.getString("payment").equalsIgnoreCase("free")) {
                holder.tv_price.setText(jsonobj.getString("payment"));
            } else {
                holder.tv_price.setText("Rs. " + jsonobj.getString("payment"));
            }
            // Only the exact string "like" shows the filled bulb and like colour. Every other
            // status shows the unlit bulb in grey.
            if (data.get(position).getLikestatus().equals("like")) {
                holder.likeimage.setImageResource(R.drawable.ic_bulb_filled);
                holder.tv_likecount.setTextColor(c.getResources().getColor(R.color.like_text_color));
            } else {
                holder.likeimage.setImageResource(R.drawable.ic_bulb_lightup);
                holder.tv_likecount.setTextColor(c.getResources().getColor(R.color.greytextcolor));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Offline shows a toast. Online, a true "boolean" preference sends the like; otherwise
        // MainActivity is started and the current screen finished, which needs the context to be
        // an Activity.
        holder.lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!nw.isConnectingToInternet()) {
                    Toast.makeText(c, "No Internet Connection", Toast.LENGTH_LONG).show();
                } else {

                    if (pref.getBoolean("boolean", false)) {
                        volleylike_post(position);
                    } else {
                        Intent a = new Intent(c, MainActivity.class);
                        c.startActivity(a);
                        ((Activity) c).finish();
                    }
                }
            }
        });

        holder.tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens the comment screen with post type "2" and this item's id.
        holder.commentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent b = new Intent(c, Comment_Common_homepage.class);
                b.putExtra("posttype", "2");
                b.putExtra("postid", data.get(position).getId());
                c.startActivity(b);

            }
        });

        holder.lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's JSON is parsed again here, so the share text matches this row and not
                // the row most recently bound.
                JSONObject objTosend = new JSONObject();
                String txturl;
                txturl = "";
                try {
                    jsonobj = new JSONObject(data.get(position).getJsonfield());
                    // Share text depends on whether the user has a rank; empty rank leaves it blank
                    if (!jsonobj.getString("rank").equalsIgnoreCase("")) {
                        if (Integer.parseInt(jsonobj.getString("rank")) > 0) {

                            txturl = "I have secured "
                                    + jsonobj.getString("rank")
                                    + "/"
                                    + jsonobj.getString("candidate")
                                    + " rank in this Quiz & challenge you to beat my score. Attempt this QUIZ and send me screenshot of your result.";

                        } else {
                            txturl = "I am challenging you to attempt this QUIZ & beat my score. Let’s we both attempt this & share our results by screenshots.";
                        }
                    }

                    objTosend.put("class", "Online_Test");
                    objTosend.put("title", jsonobj.getString("testname"));
                    objTosend.put("description", txturl);

                    // The image is always the app logo under Constants.URL, not a per-test image.
                    objTosend.put("image", Constants.URL+ "newapi2_04/applogo.png");
                    objTosend.put("id", data.get(position).getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utility.shareIntent(c, objTosend);


            }
        });

    }

    /**
     * The request goes to the app's one queue. This is a POST with an empty JSON body; the post id
     * and URI-encoded email go in the query string.
     */
    public void volleylike_post(final int position) {
        RequestQueue queue = Utility.requestQueue(c);
        JSONObject params = new JSONObject();
        // For id 57 the query becomes "like_post.php?id=57&email=" followed by the encoded
        // address.
        String url = Constants.URL+"newapi2_04/like_post.php?id=" + data.get(position).getId()
                + "&email=" + Uri.encode(email);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url,
                params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // "like" adds one to the count. "dislike" subtracts one but never goes
                            // below zero, so 4 becomes 3 and 0 stays 0. notifyItemChanged rebinds
                            // the row so the bulb and count text follow the new state.
                            if (response.getString("scalar").equals("like")) {
                                int count = data.get(position).getLikecount() + 1;
                                data.get(position).setLikecount(count);
                                data.get(position).setLikestatus("like");
                                notifyItemChanged(position);
                            } else if (response.getString("scalar").equals("dislike")) {
                                int count = data.get(position).getLikecount();
                                if (count > 0) {
                                    count = data.get(position).getLikecount() - 1;
                                }
                                data.get(position).setLikecount(count);
                                data.get(position).setLikestatus("dislike");
                                notifyItemChanged(position);
                            } else {
                                // Any other reply leaves the item unchanged. A reply with no
                                // "scalar" key throws JSONException and is only printed.
                                Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request failure the item's count and status are left as they were.
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();


            }
        }

        );
        // The request runs asynchronously, and Volley delivers the listener callbacks on the main
        // thread, where the list and views are changed.
        queue.add(postRequest);
    }
}
