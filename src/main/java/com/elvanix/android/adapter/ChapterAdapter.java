/*
 * Lists chapters from a JSON array given to the constructor, with one row per entry showing its
 * name and id. Tapping a row stores that id as the current chapter in UserSharedPreferences and
 * then opens VideoPdfTab with the chapter name as its title, so the id is saved before the next
 * screen starts.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context cs;
    SharedPreferences prefsignup;
    JSONArray data;
    JSONObject object;
    SharedPreferences pref;
    ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private DisplayImageOptions options;
    String course_id,title;
    UserSharedPreferences user;
    public ChapterAdapter(Context cs, JSONArray data) {
        this.cs = cs;
        prefsignup = cs.getSharedPreferences("myref", Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        // Initialises the library-wide ImageLoader singleton; the rows bound here set no images.
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        this.data = data;
        this.course_id=course_id;
        this.title=title;
        user=new UserSharedPreferences(cs);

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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chapter_item_layout, viewGroup, false);
        return new ChapterAdapter.ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ChapterAdapter.ViewHolder0 holder = (ChapterAdapter.ViewHolder0) viewHolder;
        try {
            // If the entry lacks name or id, the exception skips the rest of the block, so a
            // reused row keeps the previous item's text and listener.
            object = data.getJSONObject(position);




            Log.e("object object",""+object);

            holder.chaptername.setText(object.getString("name"));
            holder.id.setText(object.getString("id"));
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the id back from the row's TextView, which onBindViewHolder last set
                    // for this holder, so the stored id matches the row on screen.
                    Log.e("chapter_id", holder.id.getText().toString());
                    user.setchapterid(holder.id.getText().toString());

                    Intent intent=new Intent(cs, VideoPdfTab.class);
                    intent.putExtra("title", holder.chaptername.getText().toString());
                    cs.startActivity(intent);

                }
            });

        } catch (JSONException e) {
            Log.e("banner error", "" + e);
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {


        // The row count is the length of the array passed in. The array is read at each call, so
        // later changes to it show once the list is notified.
        return data.length();
    }

    public class ViewHolder0 extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView chaptername,id;
        public ViewHolder0(View view) {
            super(view);
            chaptername = (TextView) view.findViewById(R.id.chaptername);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            id = (TextView) view.findViewById(R.id.id);
        }
    }
}
