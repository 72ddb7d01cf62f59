/*
 * Shows a list of purchased courses from a JSON array, one card per element, and opens a course's
 * detail screen when its button is tapped. The constructor keeps the array and sets up preferences
 * and an image loader. onCreateViewHolder inflates a single layout type, and onBindViewHolder
 * fills each card from the element at that position, loading its picture with Glide. The click
 * handler rereads the element by position when tapped and passes its name, id and description to
 * Subcategory.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.R;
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

public class My_Courses_LIstAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context cs;

    SharedPreferences prefsignup;
    JSONArray data;
    /**
     * Read by each row's click handler and sent as the "title2" extra; nothing in this class
     * assigns it, so it stays null unless the holder of the adapter sets it.
     */
    public String title, OrderId = "";
    private DisplayImageOptions options;
    UserSharedPreferences user;
    ImageLoader imageLoader;
    /**
     * Holds the element most recently bound, so it is overwritten on every bind and can't be
     * relied on to describe any one row.
     */
    JSONObject object;
    SharedPreferences pref;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * The array is kept by reference, not copied; getItemCount reads its length, so it must not be
     * null.
     */
    public My_Courses_LIstAdapter(Context cs, JSONArray data) {

        this.cs = cs;

        prefsignup = cs.getSharedPreferences("myref", Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        this.data=data;
        user = new UserSharedPreferences(cs);
        // A placeholder drawable is shown while loading, and a second one is shown when the URI is
        // empty or loading fails; images are cached on disk only.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_courselist_adapter, parent, false);
        // Every row uses the same layout and holder, so viewType is ignored.
        viewHolder = new ViewHolder0(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {


        final ViewHolder0 vh0 = (ViewHolder0) holder1;

        try {
            // If this element is not a JSON object, a JSONException skips every setter below, and
            // a recycled holder keeps the text and image of its previous row.
            object = data.getJSONObject(position);
            Log.e("object ", "" + object);
            // A missing "image", "price" or "name" key reads as empty, so a recycled row keeps
            // nothing of the holder's previous row.
            Glide.with(cs).load(Constants.URL_Image + object.optString("image")).into(vh0.iv_banner);
            vh0.tv_price.setText("\u20b9 " + object.optString("price"));
            vh0.tv_title.setText(object.optString("name"));
            vh0.tv_buytext.setText("Purchased");


            // The handler reads data at the captured position when tapped instead of using the
            // object field, because later binds will have overwritten that field by then.
            vh0.tv_earnid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(cs, Subcategory.class);
                        intent.putExtra("title", vh0.tv_title.getText().toString());
                        intent.putExtra("title2", title);
                        // A missing "id" or "description" key throws here, so the activity is not
                        // started and the error is only logged.
                        intent.putExtra("id", data.getJSONObject(position).getString("id"));
                        intent.putExtra("status", "1");
                        intent.putExtra("description", data.getJSONObject(position).getString("description"));

                        cs.startActivity(intent);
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
     * Looks up each child view once per holder so binding doesn't search the layout again.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {

        ImageView iv_banner;
        TextView tv_title, tv_price;
        Button tv_earnid;
        TextView class_name;
        Button tv_buytext;
        LinearLayout layout;

        public ViewHolder0(View itemView) {
            super(itemView);
            class_name = (TextView) itemView.findViewById(R.id.class_name);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            iv_banner = (ImageView) itemView.findViewById(R.id.iv_banner);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_earnid = (Button) itemView.findViewById(R.id.tv_earnid);
            tv_buytext = (Button) itemView.findViewById(R.id.tv_buytext);


        }
    }

}
