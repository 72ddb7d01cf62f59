/*
 * Lists subcategory names from a JSON array, one challenge_sub_adapter row each. The course id,
 * course title and access flag are fixed when the adapter is built and shared by every row.
 * Tapping a row writes the course id and this row's subcategory id into UserSharedPreferences,
 * empties the stream and subject, and then opens VideoPdfTab with the row's title and the access
 * flag.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.R;
import com.elvanix.android.VideoPdfTab;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.UserSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    JSONArray data;
    Context cs;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    SharedPreferences prefsignup;
    ImageLoader imageLoader;
    JSONObject object;
    UserSharedPreferences user;
    SharedPreferences pref;
    /**
     * Set once in the constructor and shared by all rows; course_id comes from the cat_id
     * argument.
     */
    String course_id,access,title;


    public CategoryAdapter(Context cs, JSONArray jdata, String cat_id, String course_title, String access) {
        this.cs = cs;
        prefsignup = cs.getSharedPreferences("myref",
                Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        this.data = jdata;
        course_id = cat_id;
        this.access = access;
        this.title = course_title;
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
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_sub_adapter, parent, false);
        ViewHolder0 vh = new ViewHolder0(row); // pass the view to View Holder
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder0 vh = (ViewHolder0) holder;
        try {
            // A missing "name" shows as empty text, so a recycled row still gets this row's
            // listener.
            object = data.getJSONObject(position);
            Log.e("object object", "" + object);
            vh.class_name.setText(object.optString("name"));

            // Replaced on every bind, so a recycled row always acts on its current position.
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                            // The preferences are written before the activity starts. Stream and
                            // subject are overwritten with empty strings so no earlier selection
                            // is carried over.
                            user.setcourseid(course_id);
                            // If "id" is missing this throws after the course id is already
                            // stored. The catch then skips starting the activity, leaving the
                            // preferences partly updated.
                            user.setsub_id(data.getJSONObject(position).getString("id"));
                            user.setstream("");
                            user.setsubject("");
                            Intent ipr = new Intent(cs, VideoPdfTab.class);
                            // The title comes from the displayed text, so a row with no "name"
                            // sends an empty title.
                            ipr.putExtra("title", vh.class_name.getText().toString());
                            ipr.putExtra("access",access);
                            cs.startActivity(ipr);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });


        } catch (JSONException e) {
            Log.e("banner error", "" + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog with a single neutral OK button that only dismisses it. Showing it needs cs
     * to be an Activity context.
     */
    private void AlertOpen() {
        AlertDialog alert = new AlertDialog.Builder(cs).create();
        alert.setTitle("Alert");
        alert.setMessage("Please buy this course to access the content");
        alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public int getItemCount() {
        // Row count follows the array length, so every position passed to onBindViewHolder is
        // valid for getJSONObject.
        return data.length();
    }

    /**
     * Holds the name text and the clickable container; both ids must exist in
     * challenge_sub_adapter, or the fields are null and binding throws.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView class_name;
        LinearLayout layout;


        public ViewHolder0(View row) {
            super(row);
            class_name = (TextView) row.findViewById(R.id.class_name);
            layout = (LinearLayout) row.findViewById(R.id.layout);
        }
    }

}
