/*
 * Shows a JSON array of courses as rows with a banner, title, offer price, struck-through list
 * price and two buttons. Each bind reads the course object at its position; the buy button's label
 * and action depend on "access" and "status". Free courses and the second button open Subcategory
 * with the course details. Paid courses first check that "price" is above zero and then open
 * Razor_PaymentActivity with the discount price. The public title field is read when a button is
 * clicked, so the caller should set it before then.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.R;
import com.elvanix.android.Razor_PaymentActivity;
import com.elvanix.android.Subcategory;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.android.utils.Utility;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class All_Courses_LIstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference; the row count is its length, and click handlers read it again at click
     * time.
     */
    JSONArray data;
    Context cs;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    SharedPreferences prefsignup;
    ImageLoader imageLoader;
    /**
     * Scratch field overwritten on every bind. The click handlers reread data at their own
     * position instead, because by click time this holds whichever row was bound last.
     */
    JSONObject object;
    UserSharedPreferences user;
    SharedPreferences pref;
    /**
     * Sent as "title2" when a button is clicked, so the value current at click time is used; it is
     * null if never assigned.
     */
    public String title;
    /**
     * Overwritten on each paid buy click with "userId-courseId-millis", e.g. user 12 and course 7
     * give "12-7-" followed by the current time in milliseconds.
     */
    public String OrderId = "";


    public All_Courses_LIstAdapter(Context cs, JSONArray jdata) {
        this.cs = cs;
        prefsignup = cs.getSharedPreferences("myref",
                Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        this.data = jdata;
        user = new UserSharedPreferences(cs);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr).cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.courselist_adapter, parent, false);
        ViewHolder0 vh = new ViewHolder0(row); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder0 vh = (ViewHolder0) holder;


        try {
            // If this or any getString below throws, the catch at the end logs it. Views set
            // before the failure keep this row's values, and later ones keep what a recycled
            // holder last showed.
            object = data.getJSONObject(position);
            Log.e("object ", "" + object);

            // The image path is appended to Constants.URL_Image, e.g. "a.jpg" is loaded from that
            // base URL plus "a.jpg".
            Glide.with(cs).load(Constants.URL_Image + object.getString("image")).into(vh.iv_banner);

            // Prices are shown as raw strings after a rupee sign, e.g. discount_price "399" shows
            // as "₹ 399".
            vh.tv_price_offer.setText("₹ " + object.getString("discount_price"));
            vh.tv_price.setText("₹ " + object.getString("price"));
            vh.tv_title.setText(object.getString("name"));
            // OR-ing adds the strike-through while keeping any paint flags already set; every row
            // gets it, so recycled rows stay consistent.
            vh.tv_price.setPaintFlags(vh.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Button label rule: access "true" (any case) gives "Purchased", else status "0" gives
            // "Free", otherwise "Buy". The Purchased branch clears the listener.
            if (object.getString("access").equalsIgnoreCase("true")) {
                vh.tv_buytext.setText("Purchased");
                // Holders are recycled, so a row last bound as Free or Buy would otherwise keep
                // that row's handler.
                vh.tv_buytext.setOnClickListener(null);
            }
            else
            {
                // Compared as text, so only "0" in any case counts as free; "00" or " 0" fall
                // through to Buy.
                if (object.getString("status").equalsIgnoreCase("0")) {
                    vh.tv_buytext.setText("Free");
                    vh.tv_buytext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent ipr = new Intent(cs, Subcategory.class);
                                ipr.putExtra("title", vh.tv_title.getText().toString());
                                ipr.putExtra("title2", title);
                                // A missing "id", "status" or "description" throws here; the catch
                                // logs it and no activity starts.
                                ipr.putExtra("id", data.getJSONObject(position).getString("id"));
                                ipr.putExtra("status", data.getJSONObject(position).getString("status"));
                                ipr.putExtra("description", data.getJSONObject(position).getString("description"));
                                cs.startActivity(ipr);
                            } catch (JSONException e) {
                                Log.e("ee payment ", "" + e);
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    vh.tv_buytext.setText("Buy");
                    vh.tv_buytext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The "/-" suffix is stripped before parsing, e.g. "499/-" becomes
                                // 499, and "499.00" is read as 499 too. The check uses "price",
                                // while the amount sent to payment is "discount_price".
                                if (Double.parseDouble(data.getJSONObject(position).getString("price").replace("/-", "")) > 0) {
                                    OrderId = user.getuserId() + "-" + data.getJSONObject(position).getString("id") + "-" + System.currentTimeMillis();
                                    Intent ipr = new Intent(cs, Razor_PaymentActivity.class);
                                    // Only the stripped discount price, the displayed title and
                                    // the course id reach the payment screen.
                                    ipr.putExtra("price", data.getJSONObject(position).getString("discount_price").replace("/-", ""));
                                    ipr.putExtra("name", vh.tv_title.getText().toString());
                                    ipr.putExtra("id", data.getJSONObject(position).getString("id"));
                                    cs.startActivity(ipr);
                                } else {
                                    // A price of zero or less shows this message instead of
                                    // opening payment, e.g. "0/-" parses to 0.0.
                                    Toast.makeText(cs, "Amount must be more then zero", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                Log.e("ee payment ", "" + e);
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // Opens Subcategory whatever the access or status is; the listener is replaced on each
            // bind, so it always uses this row's position.
            vh.tv_earnid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent ipr = new Intent(cs, Subcategory.class);
                        ipr.putExtra("title", vh.tv_title.getText().toString());
                        ipr.putExtra("title2", title);
                        ipr.putExtra("id", data.getJSONObject(position).getString("id"));
                        ipr.putExtra("status", data.getJSONObject(position).getString("status"));
                        ipr.putExtra("description", data.getJSONObject(position).getString("description"));
                        cs.startActivity(ipr);
                    } catch (JSONException e) {
                        Utility.Logg("ee adapter", "" + e);
                        e.printStackTrace();
                    }

                }
            });




        } catch (JSONException e) {
            Log.e("course ad error", "" + e);
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    /**
     * Caches the row views once per inflated row; the two buttons must be Button views in
     * courselist_adapter or the casts throw.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        ImageView iv_banner;
        TextView tv_title, tv_price_offer, tv_price, class_name;
        Button tv_earnid, tv_buytext;
        LinearLayout layout;


        public ViewHolder0(View row) {
            super(row);
            tv_price_offer = (TextView) row.findViewById(R.id.tv_price_offer);
            class_name = (TextView) row.findViewById(R.id.class_name);
            layout = (LinearLayout) row.findViewById(R.id.layout);
            iv_banner = (ImageView) row.findViewById(R.id.iv_banner);
            tv_price = (TextView) row.findViewById(R.id.tv_price);
            tv_title = (TextView) row.findViewById(R.id.tv_title);
            tv_earnid = (Button) row.findViewById(R.id.tv_earnid);
            tv_buytext = (Button) row.findViewById(R.id.tv_buytext);
        }
    }

}
