/*
 * Feeds a ViewPager with banner pages built from a JSONArray: each page inflates banner_itme_rec,
 * loads the entry's "image" path under Constants.URL_Banner with Glide, adds itself to the
 * container and is returned as the page key. isViewFromObject and destroyItem both cast that key
 * to CardView, so the layout's root view must be a CardView.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.elvanix.android.R;
import com.elvanix.android.fragment.HomePageFragment;
import com.elvanix.android.utils.Constants;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageAdapter extends PagerAdapter {

    Context context;
    JSONArray data;
    LayoutInflater mLayoutInflater;
    JSONObject object;
    HomePageFragment fragment;

    public ImageAdapter(Context context, JSONArray data,HomePageFragment fragment) {
        this.context = context;
        this.data = data;
        this.fragment=fragment;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((CardView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int i) {
        View itemView = mLayoutInflater.inflate(R.layout.banner_itme_rec, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_banner);
        // A malformed entry only prints the stack trace; the page is still added, just without an
        // image.
        try {
            object=data.getJSONObject(i);
            Glide.with(context).load( Constants.URL_Banner + object.getString("image")).into(imageView);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        container.addView(itemView);
        // The view itself is the key the pager passes back to isViewFromObject and destroyItem.
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((CardView) object);
    }
}
