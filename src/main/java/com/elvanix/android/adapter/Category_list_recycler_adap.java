/*
 * Shows each category from the activity's shared JSON array as a row with its name, follower
 * count, picture and a Follow/Unfollow button, and sends follow changes to the server with Volley.
 * onBindViewHolder hands each row to setComment, which fills the views from the array entry and
 * wires the button. A tap calls volley_follow, whose reply handler writes the new followed flag
 * and count back into the same array and then either updates the row's views or asks the
 * RecyclerView to rebind the row. Because the array lives in Category_List_Activity, the item
 * count and every bind read whatever that array holds at the moment. One flag, isCheck_click, is
 * shared by all rows, so only one follow request runs at a time.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvanix.android.Category_List_Activity;
import com.elvanix.android.R;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category_list_recycler_adap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context cs;


    String check_clas;
    /**
     * Scratch slot for the entry being worked on. setComment, the click handler and the reply
     * handler each reload it from the array before use, because any later bind overwrites it.
     */
    JSONObject object;
    /**
     * Preferences file "groupfollow"; the reply handler opens an editor on it and commits after
     * each reply it can parse.
     */
    SharedPreferences pref;
    SharedPreferences.Editor prefeditor;
    SharedPreferences prefsignup;
    boolean check_click = true;
    String groupname;
    String mem;
    /**
     * Cleared when a follow tap is accepted and set again when the reply or the error arrives, so
     * taps on any row are ignored while a request is pending.
     */
    boolean isCheck_click = true;
    JSONArray data;
    ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;

    public Category_list_recycler_adap(Context cs, String ff) {
        this.cs = cs;
        this.check_clas = ff;
        pref = cs.getSharedPreferences("groupfollow", Context.MODE_PRIVATE);
        prefsignup = cs.getSharedPreferences("myref", Context.MODE_PRIVATE);
        // ImageLoader is a library-wide singleton, so every adapter instance initialises the same
        // loader with default settings.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));

        // Corners are rounded with a radius of 6 px. blankimage shows while loading, and congrrr
        // shows when the URI is empty or the load fails. Bitmaps are cached on disk only, not in
        // memory, and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(6))
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses one layout, so the view type argument i is not consulted.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_adap, viewGroup, false);
        return new Category_list_recycler_adap.ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolder0.
        setComment((ViewHolder0) viewHolder, position);

    }

    @Override
    public int getItemCount() {
        // Counts the activity's static array, so the list size follows whatever array the activity
        // currently holds.
        return Category_List_Activity.jsonArray.length();
    }

    /**
     * Fills one row from entry position. A JSONException from a missing key stops the rest of the
     * try block and leaves that row's earlier values in place, but the fonts and the click
     * listener are still set after it.
     */
    private void setComment(final ViewHolder0 viewHolder, final int position) {
        try {
            object = Category_List_Activity.jsonArray.getJSONObject(position);
            viewHolder.name.setText(object.getString("name"));
            // Example: followers 12 gives "12 aspirants following".
            viewHolder.totalcom.setText(object.getString("followers") + " aspirants following");
            // Both the literal string "null" and an empty string mean no image: no load is started
            // for either, and a reused row's earlier picture (or its pending load) is cleared.
            if ((object.getString("image").equalsIgnoreCase("null") | object.getString("image").equalsIgnoreCase(""))) {
                imageLoader.cancelDisplayTask(viewHolder.image);
                viewHolder.image.setImageDrawable(null);
            } else {

                // The image name is appended to the image base URL under category_images/, so
                // "a.png" becomes URL_Image + "category_images/a.png".
                imageLoader.displayImage(Constants.URL_Image + "category_images/" + object.getString("image"), viewHolder.image, options, animateFirstListener);

            }

            // Visibility is reset on every bind because a recycled holder may still show the
            // spinner from a request. notifyItemChanged after a failed request relies on this
            // reset to bring the button back. The button's tag is the row it shows now.
            viewHolder.follow.setTag(position);
            viewHolder.wheel.setVisibility(View.GONE);
            viewHolder.follow.setVisibility(View.VISIBLE);
            // followed is compared as a string. "1" (any case) shows Unfollow in blue outline, and
            // any other value shows Follow on a filled background.
            if (object.getString("followed").equalsIgnoreCase("1")) {
                viewHolder.follow.setText("Unfollow");
                viewHolder.follow.setTextColor(cs.getResources().getColor(R.color.blue_color));
                viewHolder.follow.setBackground(cs.getResources().getDrawable(R.drawable.background_strok_blue));
            } else {
                viewHolder.follow.setText("Follow");
                viewHolder.follow.setTextColor(cs.getResources().getColor(R.color.white));
                viewHolder.follow.setBackground(cs.getResources().getDrawable(R.drawable.background_fillblue));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Typeface font_demi = Typeface.createFromAsset(cs.getAssets(), "avenirnextdemibold.ttf");
        Typeface font_medium = Typeface.createFromAsset(cs.getAssets(), "avenirnextmediumCn.ttf");

        viewHolder.follow.setTypeface(font_demi);
        viewHolder.totalcom.setTypeface(font_medium);
        viewHolder.name.setTypeface(font_demi);


        // A fresh listener is set on every bind, so it always captures the current holder and
        // position and replaces the one from the row's previous item.
        viewHolder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isCheck_click) {
                    isCheck_click = false;

                    try {
                        // Reloads the entry because object may now hold another row's data from a
                        // later bind.
                        object = Category_List_Activity.jsonArray.getJSONObject(position);
                        groupname = object.getString("name");

                        // Here only "0" means not followed, so the request asks for follow; any
                        // other value sends unfollow. The spinner replaces the button until the
                        // reply arrives.
                        if (object.getString("followed").equalsIgnoreCase("0")) {
                            viewHolder.wheel.setVisibility(View.VISIBLE);
                            viewHolder.follow.setVisibility(View.GONE);
                            volley_follow(viewHolder.follow, viewHolder.totalcom, viewHolder.wheel, object.getString("id"), "follow", position);
                        } else {
                            viewHolder.wheel.setVisibility(View.VISIBLE);
                            viewHolder.follow.setVisibility(View.GONE);
                            volley_follow(viewHolder.follow, viewHolder.totalcom, viewHolder.wheel, object.getString("id"), "unfollow", position);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * mfollowid is the button, mtextfollow is the follower-count text, and check is sent to the
     * server as "follow" or "unfollow". On success the array entry is updated, and these views too
     * while the button still shows this row; else the row is bound again from the array.
     */
    private void volley_follow(final TextView mfollowid, final TextView mtextfollow, final ProgressWheel wheel, final String id, final String check, final int position) {

        Utility.Logg("follow_status", check + " position " + position + " id " + id);

        // The parameters go in the POST body from getParams, not after the "?" in the URL.
        String url = Constants.URL + "v3/follow_category.php?";

        Utility.Logg("url", url);

        RequestQueue requestQueue = Utility.requestQueue(cs);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utility.Logg("response", response);
                response.length();
                try {
                    // "object" is the server reply, the adapter field holds the list item
                    JSONObject object = new JSONObject(response);
                    prefeditor = pref.edit();
                    // Re-reads the array entry at reply time, so the count is changed on current
                    // data rather than on whatever the field held when the request was sent.
                    Category_list_recycler_adap.this.object = Category_List_Activity.jsonArray.getJSONObject(position);


                    if (object.getString("status").equalsIgnoreCase("success")) {

                        if (object.getString("response").equalsIgnoreCase("follow")) {
                            Utility.Logg("follow status", object.getString("response"));

                            // Example: followers 12 becomes 13 and followed becomes "1". The entry
                            // is written back into the activity's array so later binds show it.
                            int keyval = Category_list_recycler_adap.this.object.getInt("followers") + 1;
                            Category_list_recycler_adap.this.object.put("followed", "1");
                            Category_list_recycler_adap.this.object.put("followers", keyval);

                            isCheck_click = true;

                            Category_List_Activity.jsonArray.put(position, Category_list_recycler_adap.this.object);

                            // A row reused for another entry while the request ran is left alone.
                            if (!mfollowid.getTag().equals(position)) {
                                notifyItemChanged(position);
                            } else {
                                mfollowid.setText("Unfollow");
                                mfollowid.setVisibility(View.VISIBLE);
                                wheel.setVisibility(View.GONE);
                                mtextfollow.setText(keyval + " aspirants following");
                                mfollowid.setTextColor(cs.getResources().getColor(R.color.blue_color));
                                mfollowid.setBackground(cs.getResources().getDrawable(R.drawable.background_strok_blue));
                            }

                        } else if (object.getString("response").equals("unfollow")) {
                            Utility.Logg("follow status", object.getString("response"));


                            // Example: followers 13 becomes 12 and followed becomes "0", mirroring
                            // the follow branch.
                            int keyval = Category_list_recycler_adap.this.object.getInt("followers") - 1;

                            Category_list_recycler_adap.this.object.put("followed", "0");
                            Category_list_recycler_adap.this.object.put("followers", keyval);
                            Category_List_Activity.jsonArray.put(position, Category_list_recycler_adap.this.object);
                            isCheck_click = true;

                            if (!mfollowid.getTag().equals(position)) {
                                notifyItemChanged(position);
                            } else {
                                mfollowid.setText("Follow");
                                mfollowid.setVisibility(View.VISIBLE);
                                wheel.setVisibility(View.GONE);
                                mtextfollow.setText(keyval + " aspirants following");
                                mfollowid.setTextColor(cs.getResources().getColor(R.color.white));
                                mfollowid.setBackground(cs.getResources().getDrawable(R.drawable.background_fillblue));
                            }

                        }
                    } else if (object.getString("status").equalsIgnoreCase("error")) {
                        // A reply with status error rebinds the row from the unchanged array,
                        // which hides the spinner and shows the old button again.
                        notifyItemChanged(position);
                        isCheck_click = true;

                    }
                    prefeditor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable reply is handled like an error: the row is rebound from the
                    // array and taps are allowed again.
                    notifyItemChanged(position);
                    isCheck_click = true;

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure or a timeout after retries, the row is rebound and taps are
                // unlocked, the same as for a server error.
                notifyItemChanged(position);
                isCheck_click = true;

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> map = new HashMap<String, String>();
                // Sends three form fields: the category id, the action word follow or unfollow,
                // and the user id taken from Constants.User_Email.
                map.put("category_id", id + "");
                map.put("check", check);
                map.put("user_id", Constants.User_Email);

                return map;
            }
        };
        // Each attempt waits 30 seconds. A backoff multiplier of 1 keeps that timeout unchanged
        // across the default number of retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        requestQueue.add(stringRequest);

    }



    /**
     * Holds the row's views, looked up once by id, so later binds don't search the layout again.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView name, totalcom, tv_price;
        ImageView image;

        ProgressWheel wheel;
        TextView follow;
        LinearLayout layout;

        public ViewHolder0(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.dismainid);
            totalcom = (TextView) view.findViewById(R.id.discusscountid);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            image = (ImageView) view.findViewById(R.id.imageView1);
            wheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
            follow = (TextView) view.findViewById(R.id.followid);
            layout = (LinearLayout) view.findViewById(R.id.layoutid);
        }
    }
}
