/*
 * Shows related posts as cards built from Home_getset items, and handles liking, opening,
 * commenting on and sharing each one. onBindViewHolder hands each row to setPost, which fills
 * counts, like icon, fonts, title, comment area, price label and picture from the item and the
 * JSON string it carries, then attaches the click handlers. Opening a post goes through Utility's
 * payment check, and liking calls volleylike_post, whose response updates the item's count and
 * status in the list before the list is redrawn. The jsonobj field is shared scratch state that
 * each bind and each click parses again before use.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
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
import com.elvanix.android.R;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.DatabaseHandler;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class News_related_post_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context c;
    String URL;
    ArrayList<Home_getset> data1;
    NetworkConnection nw;
    int cl, id;
    SharedPreferences.Editor prefedit;
    /**
     * jsonobj is overwritten by every bind and every click, so each handler parses the item's JSON
     * string again instead of trusting what is left here.
     */
    JSONObject jsonobj, jsonfield;
    DatabaseHandler dbh;
    SharedPreferences pref;
    /**
     * The empty list is only an initial value; the constructor replaces it with the caller's list,
     * which is kept by reference.
     */
    ArrayList<Home_getset> data = new ArrayList<Home_getset>();
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    String email;

    public News_related_post_adapter(Context c, ArrayList<Home_getset> data) {
        this.c = c;
        this.data = data;
        dbh = new DatabaseHandler(c);
        pref = c.getSharedPreferences("myref", Context.MODE_PRIVATE);
        // The email is read once here, so a change saved to preferences later is not seen by like
        // requests from this adapter.
        email = pref.getString("useremail", "");
        nw = new NetworkConnection(c);

        // A placeholder drawable is shown while loading, and a second one is shown for an empty
        // URI or a failed load; images are cached on disk only.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)

                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.related_post, parent, false);
        viewHolder = new ViewHolder1(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        final ViewHolder1 holder = (ViewHolder1) holder1;
        // All row filling and listener setup live in setPost so that binding has a single path.
        setPost(holder, position);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView title, likecount, commentcount, viewcount, newscomment, tv_price, tv_share;
        ImageView newsimage, likeimage;
        LinearLayout newslayout, commentlay, lay_share, lay_like, bottom_layout;


        public ViewHolder1(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleid);
            tv_price = itemView.findViewById(R.id.tv_price);
            lay_share = itemView.findViewById(R.id.lay_shareid);
            likecount = itemView.findViewById(R.id.likeid);
            lay_like = itemView.findViewById(R.id.liketextid);
            commentcount = itemView.findViewById(R.id.commentid);
            newscomment = itemView.findViewById(R.id.newscommentid);
            viewcount = itemView.findViewById(R.id.tv_view);
            newslayout = itemView.findViewById(R.id.newslayoutid);
            commentlay = itemView.findViewById(R.id.lay_comment);
            newsimage = itemView.findViewById(R.id.imageid);
            likeimage = itemView.findViewById(R.id.likeimageid);
            tv_share = itemView.findViewById(R.id.homenewsshareid);
            bottom_layout = itemView.findViewById(R.id.bottom_layout);
        }
    }

    /**
     * Rebinds every view of a recycled holder and replaces its listeners, so every visibility that
     * can be hidden is reset to visible before the item's own rules run.
     */
    private void setPost(final ViewHolder1 holder, final int p) {
        holder.commentcount.setText("" + data.get(p).getCommentcount());
        holder.likecount.setText("" + data.get(p).getLikecount());
        holder.viewcount.setText(data.get(p).getViewcount() + " Views");
        // Any status other than exactly "like", including "dislike", shows the unlit icon.
        if (data.get(p).getLikestatus().equals("like")) {
            holder.likeimage.setImageResource(R.drawable.ic_bulb_filled);
        } else {
            holder.likeimage.setImageResource(R.drawable.ic_bulb_lightup);
        }
        // A JSONException anywhere in this block skips the remaining steps (price, picture), but
        // the click listeners below are still attached.
        try {

            // Both fonts are loaded from assets again on each bind.
            Typeface myfonttt = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            holder.title.setTypeface(myfonttt);

            Typeface myfont2 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
            holder.viewcount.setTypeface(myfont2);
            holder.tv_price.setTypeface(myfont2);


            jsonobj = new JSONObject(data.get(p).getJsonfield());
            holder.title.setText(jsonobj.getString("title"));
            // Made visible first because a recycled holder may have had it hidden; only
            // add_comment equal to "off" in any case hides it and centers the share and like
            // areas.
            holder.commentlay.setVisibility(View.VISIBLE);
            if (jsonobj.has("add_comment")) {
                if (jsonobj.getString("add_comment").equalsIgnoreCase("off")) {
                    holder.commentlay.setVisibility(View.GONE);
                    holder.lay_share.setGravity(Gravity.CENTER);
                    holder.lay_like.setGravity(Gravity.CENTER);
                }
            }
            // A paid-up user gets no price label; otherwise a "free" payment in any case shows
            // "FREE", and any other value is shown after "Rs. ", so a payment of "499" shows as
            // "Rs. 499". getBoolean throws if "user_payment" is absent.
            holder.tv_price.setVisibility(View.VISIBLE);
            if (jsonobj.getBoolean("user_payment")) {
                holder.tv_price.setVisibility(View.GONE);
            } else if (jsonobj.getString("payment").equalsIgnoreCase("free")) {
                StringBuilder sb = new StringBuilder(jsonobj.getString("payment"));
                sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
                holder.tv_price.setText("FREE");
            } else {
                holder.tv_price.setText("Rs. " + jsonobj.getString("payment"));
            }
            // An empty or one-character picture name skips loading, so the view keeps whatever
            // image it already shows.
            if (jsonobj.getString("pic").length() > 1) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(c));
                // The image path is the base image URL followed by "newsimage/" and the picture
                // name.
                ImageLoader.getInstance().displayImage(Constants.URL_Image + "newsimage/" + jsonobj.getString("pic"), holder.newsimage, options, animateFirstListener);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection a toast is shown and no request is sent.
                if (!nw.isConnectingToInternet()) {
                    Toast.makeText(c, "No Internet Connection", Toast.LENGTH_LONG).show();
                    return;
                }
                // p is the position captured at bind time and is passed on as the item index.
                volleylike_post(p);

            }
        });
        holder.newslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    jsonobj = new JSONObject(data.get(p).getJsonfield());
                    // Utility.data and Constants.Check_adapter (read by openPost) are set before
                    // either branch runs.
                    Utility.data = data.get(p);
                    Constants.Check_adapter = "News_related_post_adapter";
                    if (Utility.checkPayment(c, jsonobj)) {
                        Utility.openPost(c);
                    } else {
                        Utility.payPayment_Post(c);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        holder.commentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the comment screen with post type "1" and this item's id.
                Intent i = new Intent(c, Comment_Common_homepage.class);
                i.putExtra("posttype", "1");
                i.putExtra("postid", data.get(p).getId());

                c.startActivity(i);
            }
        });

        // Tapping the title does the same as tapping the card body.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    jsonobj = new JSONObject(data.get(p).getJsonfield());
                    Utility.data = data.get(p);
                    Constants.Check_adapter = "News_related_post_adapter";
                    if (Utility.checkPayment(c, jsonobj)) {
                        Utility.openPost(c);
                    } else {
                        Utility.payPayment_Post(c);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        holder.lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // obj starts empty and is filled by one of the three branches; if filling fails
                // partway, the partly filled object is still shared.
                JSONObject obj = new JSONObject();
                String shareBody = "";
                try {
                    jsonobj = new JSONObject(data.get(p).getJsonfield());
                    // fromHtml runs twice: the first pass turns escaped entities into markup, and
                    // the second renders that markup to plain text. Only the first line is kept.
                    // Example: "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>", then "Hi".
                    shareBody = String.valueOf(Html.fromHtml(Html.fromHtml(data.get(p).getPostdescription()).toString())).split(System.lineSeparator(), 2)[0];
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The share target is chosen from the post URL: a URL containing either of two
                // hosts uses Webview_internal_link, a URL equal to "news" in any case uses
                // Webview_plus_html, and anything else uses News_Webview.
                if (data.get(p).getPosturl().contains("mentorsite.example")
                        |data.get(p).getPosturl().contains("studyportal.example")) {
                    try {
                        obj.put("class", "Webview_internal_link");
                        obj.put("title", jsonobj.getString("title"));
                        obj.put("description", " ");
                        // The shared image link is built from Constants.URL, not from the image
                        // base used for display.
                        obj.put("image", Constants.URL + "newsimage/" + jsonobj.getString("pic"));
                        obj.put("id", data.get(p).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else  if (data.get(p).getPosturl().equalsIgnoreCase("news")) {
                    try {
                        obj.put("class", "Webview_plus_html");
                        obj.put("title", jsonobj.getString("title"));
                        obj.put("description", " ");
                        obj.put("image", Constants.URL + "newsimage/" + jsonobj.getString("pic"));
                        obj.put("id", data.get(p).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        obj.put("class", "News_Webview");
                        obj.put("title", jsonobj.getString("title"));
                        // Unlike the other two branches, this one sends an empty description
                        // rather than a single space.
                        obj.put("description", "");
                        obj.put("image", Constants.URL + "newsimage/" + jsonobj.getString("pic"));
                        obj.put("id", data.get(p).getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // shareBody is computed above but never added to obj, so only obj is handed to the
                // share helper.
                Utility.shareIntent(c, obj);
            }
        });

    }


    /**
     * Saving is capped by the number of rows already in the database. With 99 saved items this one
     * is stored as the 100th, and with 100 it is refused with a toast.
     */
    public void savecontent(Home_getset data) {
        int count = dbh.get_savecontent().size();
        if (count < 100) {
            dbh.save_content(data);
            notifyDataSetChanged();
        } else {
            Toast.makeText(c, "Maximum limit 100", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * The JSON body is empty; id and email travel in the query string.
     */
    public void volleylike_post(final int p) {
        // The request queue comes from Utility rather than being created here.
        RequestQueue queue = Utility.requestQueue(c);
        JSONObject obj = new JSONObject();
        // The email is URL-encoded, so "a+b@x" becomes "a%2Bb%40x" and the plus sign is not read
        // as a space.
        String finalurl = Constants.URL + "newapi2_04/like_post.php?id=" + data.get(p).getId() + "&email=" + Uri.encode(email);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, finalurl, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // "scalar" holds the new like state of the post
                    if (response.getString("scalar").equals("like")) {

                        // "like" adds one to the local count and "dislike" subtracts one but never
                        // goes below zero, so a count of 0 stays 0. Any other value changes
                        // nothing and shows "Not done".
                        int k = data.get(p).getLikecount();
                        k++;
                        data.get(p).setLikecount(k);
                        data.get(p).setLikestatus("like");
                        // Redraws every row instead of only row p, which also refreshes the like
                        // icon through setPost.
                        notifyDataSetChanged();
                    } else if (response.getString("scalar").equals("dislike")) {

                        int k = data.get(p).getLikecount();
                        if (k > 0) k--;
                        data.get(p).setLikecount(k);
                        data.get(p).setLikestatus("dislike");
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the local count and status are left unchanged.
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously, and both listeners are called back later.
        queue.add(req);

    }
}
