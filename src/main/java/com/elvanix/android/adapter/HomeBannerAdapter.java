/*
 * Shows a JSONArray of banner entries in a RecyclerView, one banner_itme_rec row each, loading the
 * entry's "image" value appended to Constants.URL_Banner into the row's ImageView with Glide. The
 * item count is the array length and binding reads by position, so the two stay in step only while
 * the array is unchanged or the adapter is notified. The Universal Image Loader singleton and
 * options are set up in the constructor, but image display goes through Glide.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.R;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBannerAdapter extends    RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context cs;
    JSONArray data;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader;
    JSONObject object;

    SharedPreferences pref, prefsignup;


    public HomeBannerAdapter(final Context cs, JSONArray data) {
        this.cs = cs;
        prefsignup = cs.getSharedPreferences("myref",  Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared image loader with default settings; CourseSubAdapter's
        // constructor does the same.
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        this.data =data;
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


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.banner_itme_rec, viewGroup, false);
        return new ViewHolder0(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final HomeBannerAdapter.ViewHolder0 vu = (HomeBannerAdapter.ViewHolder0) viewHolder;

        try {
            // An element that is not an object or lacks "image" is logged and skipped, so the
            // recycled row keeps whatever banner it last showed.
            object = data.getJSONObject(i);
            // The image value is treated as a path after the base URL, so "a.jpg" is requested as
            // URL_Banner followed by "a.jpg".
            Glide.with(cs).load( Constants.URL_Banner + object.getString("image")).into(vu.iv_banner);

        }
        catch (JSONException e){
            Log.e("banner error", ""+e);
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Logged on every count query, which RecyclerView makes repeatedly during layout.
        Log.e("hhf", "banner ada[ter");
        return data.length();


    }


    public class ViewHolder0 extends RecyclerView.ViewHolder{
        ImageView iv_banner;
        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
            iv_banner=(ImageView)itemView.findViewById(R.id.iv_banner);

        }
    }

}
