/*
 * Shows a JSONArray of objects as a RecyclerView list, one inflated challenge_sub_adapter row per
 * element, with the element's "name" string in the row's text view. The count comes straight from
 * the array length and each bind reads the element at its position, so the array must not shrink
 * without notifying the adapter. Image-loading options and the process-wide Universal Image Loader
 * instance are prepared in the constructor, while binding itself only sets text.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.R;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseSubAdapter extends    RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context cs;
    JSONArray data;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader;
    JSONObject object;

    SharedPreferences pref, prefsignup;


    public CourseSubAdapter(final Context cs, JSONArray data) {
        this.cs = cs;
        prefsignup = cs.getSharedPreferences("myref",  Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with the library's default configuration
        // for this context; HomeBannerAdapter's constructor does the same.
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        this.data =data;
        // Shows blankimage while loading and congrrr when the URI is empty or loading fails;
        // results are cached on disk only, not in memory, and EXIF orientation is honoured.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.challenge_sub_adapter, viewGroup, false);
        return new CourseSubAdapter.ViewHolder0(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final CourseSubAdapter.ViewHolder0 vu = (CourseSubAdapter.ViewHolder0) viewHolder;

        try {
            // The field holds whichever row was bound last; a row missing "name", or an index that
            // isn't an object, lands in the catch and leaves the recycled view's previous text in
            // place.
            object = data.getJSONObject(i);
            Log.e("object object", ""+object);
            vu.class_name.setText(object.getString("name"));
            vu.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
        catch (JSONException e){
            Log.e("banner error", ""+e);
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return data.length();


    }


    public class ViewHolder0 extends RecyclerView.ViewHolder{
        TextView class_name;
        LinearLayout layout;
        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
            class_name=(TextView) itemView.findViewById(R.id.class_name);
            layout=itemView.findViewById(R.id.layout);

        }
    }

}
