/*
 * Shows feed items as rows of title, price and date, reading the title and payment fields from
 * each item's JSON text. A tap is routed by field type: a test goes to Utility.check_key when
 * Utility.checkPayment passes and to payPayment otherwise. A file opens in Pdf_view_Webview with
 * its link. Any other kind is stored in Utility.data and then opened or sent to payment. addItme
 * appends more items to the adapter's own list.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.Pdf_view_Webview;
import com.elvanix.android.R;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed rows of tests (field_type 2), files (field_type 4) and posts: title, price and time. The
 * list is copied, because the callers clear and refill the list they pass.
 */
public class Home_RecyclerViewAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context c;
    ArrayList<Home_getset> data;
    String source, flag;

    public Home_RecyclerViewAdapter2(Context c, ArrayList<Home_getset> data, String source, String flag) {
        this.c = c;
        this.data = new ArrayList<>(data);
        this.source = source;
        this.flag = flag;
    }

    public void addItme(ArrayList<Home_getset> list) {
        // Adds to the copy, not to the caller's list, and then redraws every row; an empty list
        // still causes the redraw.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_news_postbyuserlayout, parent, false);
        return new ViewHolder1(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final ViewHolder1 holder = (ViewHolder1) holder1;
        final Home_getset item = data.get(position);
        try {
            JSONObject json = new JSONObject(item.getJsonfield());
            // Tests (field type 2) keep their name under testname and every other kind under
            // title; a missing key ends the try, so the time and price below keep the recycled
            // row's values.
            holder.title.setText(json.getString(item.getFieldtype().equals("2") ? "testname" : "title"));
            holder.time.setText(Utility.getDate(item.getTimestamp()));
            // Same rule as Utility.checkPayment: paid shows nothing, "free" shows FREE, else the amount.
            holder.tv_price.setVisibility(View.VISIBLE);
            // For example, user_payment false with payment 49 shows Rs. 49, and with payment Free
            // it shows FREE.
            if (json.getBoolean("user_payment")) {
                holder.tv_price.setVisibility(View.GONE);
            } else if (json.getString("payment").equalsIgnoreCase("free")) {
                holder.tv_price.setText("FREE");
            } else {
                holder.tv_price.setText("Rs. " + json.getString("payment"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Parsed again at tap time rather than kept from binding; a parse failure only
                    // logs and nothing opens.
                    JSONObject json = new JSONObject(item.getJsonfield());
                    if (item.getFieldtype().equals("2")) {
                        if (Utility.checkPayment(c, json)) {
                            Utility.check_key(c, item, source);
                        } else {
                            Utility.payPayment(c, json, item.getId());
                        }
                    } else if (item.getFieldtype().equals("4")) {
                        Intent i = new Intent(c, Pdf_view_Webview.class);
                        i.putExtra("postid", item.getId());
                        i.putExtra("newsurl", json.getString("link"));
                        c.startActivity(i);
                    } else {
                        // Utility.data must be set before openPost or payPayment_Post, which
                        // receive only the context.
                        Utility.data = item;
                        if (Utility.checkPayment(c, json)) {
                            Utility.openPost(c);
                        } else {
                            Utility.payPayment_Post(c);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView title, tv_price, time;

        public ViewHolder1(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleid);
            tv_price = itemView.findViewById(R.id.tv_price);
            time = itemView.findViewById(R.id.timeid);
        }
    }
}
