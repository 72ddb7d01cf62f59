/*
 * Shows courses from a JSON array as rows with a banner, a struck-through list price, an offer
 * price, a name and two buttons. The buy button's state is chosen per row from the entry. access
 * "true" shows Purchased with no action, status "0" shows Free and opens Subcategory, and anything
 * else shows Buy and opens Razor_PaymentActivity with the offer price. The second button opens
 * Subcategory for the course in every row. Click handlers read the entry again from data by
 * position when tapped, and the caller-set title is passed on as "title2".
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

public class CourseLIstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context cs;
    SharedPreferences prefsignup;
    JSONArray data;
    JSONObject object;
    SharedPreferences pref;
    ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    /**
     * Set from outside the adapter. It is passed to Subcategory as "title2" and is null there if
     * never assigned.
     */
    public String title;
    /**
     * Rebuilt on each Buy tap with a positive price.
     */
    public String OrderId="";

    UserSharedPreferences user;
    public CourseLIstAdapter(Context cs, JSONArray data) {
        this.cs = cs;
        prefsignup = cs.getSharedPreferences("myref", Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        this.data = data;

        user=new UserSharedPreferences(cs);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        Log.e("hhf", "banner ");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.courselist_adapter_horizontal, viewGroup, false);
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder0 holder = (ViewHolder0) viewHolder;
        try {
            object = data.getJSONObject(position);


            Log.e("object ", "" + object);

            // Glide loads the banner into the row, with the path being the image field appended
            // directly to URL_Image.
            Glide.with(cs).load(Constants.URL_Image+object.getString("image")).into(holder.iv_banner);

            // Example: price 999 and discount_price 499 show "₹ 999" struck through and "₹ 499".
            holder.tv_price.setText("₹ "+object.getString("price"));
            holder.tv_price_offer.setText("₹ "+object.getString("discount_price"));

            holder.tv_title.setText(object.getString("name"));
            // ORing keeps the view's other paint flags, and repeating it on a reused row has no
            // further effect.
            holder.tv_price.setPaintFlags(holder.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // access is checked before status, so a purchased course shows Purchased even when it
            // is free. This branch clears the click listener, so a tap does nothing.
            if (object.getString("access").equalsIgnoreCase("true")) {

                holder.tv_buytext.setText("Purchased");
                holder.tv_buytext.setOnClickListener(null);

            }
           else if (object.getString("status").equalsIgnoreCase("0")) {
                // For a free course, the button opens Subcategory with the course's id, status and
                // description. The title comes from the row's text rather than from the array.
                holder.tv_buytext.setText("Free");
                holder.tv_buytext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent_paymentSucess=new Intent(cs, Subcategory.class);
                            intent_paymentSucess.putExtra("title", holder.tv_title.getText().toString());
                            intent_paymentSucess.putExtra("title2", title);
                            intent_paymentSucess.putExtra("id",  data.getJSONObject(position).getString("id"));
                            intent_paymentSucess.putExtra("status",  data.getJSONObject(position).getString("status"));
                            intent_paymentSucess.putExtra("description",  data.getJSONObject(position).getString("description"));
                            cs.startActivity(intent_paymentSucess);

                        } catch (JSONException e) {
                            Log.e("ee payment ", "" + e);
                            e.printStackTrace();
                        }

                    }
                });


            } else {

                holder.tv_buytext.setText("Buy");
                holder.tv_buytext.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {

                            // "/-" is stripped before parsing, so "499/-" becomes 499, and a
                            // value like "499.00" is read as 499 too. The check uses price, but
                            // the amount passed on is discount_price.
                            if (Double.parseDouble(data.getJSONObject(position).getString("price").replace("/-",""))>0)
                            {

                                // Joins the user id, the course id and the current time in
                                // milliseconds with hyphens. For example, user 42 and course 7
                                // give "42-7-" followed by the millisecond count.
                                OrderId=user.getuserId()+"-"+data.getJSONObject(position).getString("id")+"-"+System.currentTimeMillis();


                            // The payment screen receives the offer price with "/-" removed, the
                            // course name and the course id.
                            Intent intent_paymentSucess=new Intent(cs, Razor_PaymentActivity.class);
                            intent_paymentSucess.putExtra("price", data.getJSONObject(position).getString("discount_price").replace("/-",""));
                            intent_paymentSucess.putExtra("name", holder.tv_title.getText().toString());
                            intent_paymentSucess.putExtra("id", data.getJSONObject(position).getString("id"));

                            cs.startActivity(intent_paymentSucess);
                            } else {
                                // A list price of zero or less shows a toast instead of starting
                                // payment.
                                Toast.makeText(cs,"Amount must be more then zero",Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Log.e("ee payment ", "" + e);
                            e.printStackTrace();
                        }


                    }
                });


            }

            // Opens the same Subcategory screen as the Free button, whatever the course's access,
            // but without the status extra.
            holder.tv_earnid.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        Intent intent_paymentSucess=new Intent(cs, Subcategory.class);
                        intent_paymentSucess.putExtra("title", holder.tv_title.getText().toString());
                        intent_paymentSucess.putExtra("title2", title);
                        intent_paymentSucess.putExtra("id",  data.getJSONObject(position).getString("id"));
                        intent_paymentSucess.putExtra("description",  data.getJSONObject(position).getString("description"));
                        cs.startActivity(intent_paymentSucess);
                    } catch (JSONException e) {
                        Utility.Logg("ee adapter","" + e);
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            // A missing key stops binding at that point, so later views and listeners may keep
            // values from the row's earlier item.
            Log.e("course ad error", "" + e);
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {

        Log.e("hhf", "banner ada[ter");
        // The row count is the length of the array given to the constructor.
        return data.length();
    }

    /**
     * Views looked up once per inflated row and reused on each bind.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView class_name,tv_price,tv_price_offer,tv_title;
        ImageView iv_banner;
        LinearLayout layout;
        Button tv_buytext,tv_earnid;
        public ViewHolder0(View view) {
            super(view);
            tv_price_offer = (TextView) view.findViewById(R.id.tv_price_offer);
            class_name = (TextView) view.findViewById(R.id.class_name);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            iv_banner = (ImageView) view.findViewById(R.id.iv_banner);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_earnid = (Button) view.findViewById(R.id.tv_earnid);
            tv_buytext = (Button) view.findViewById(R.id.tv_buytext);
        }
    }



}
