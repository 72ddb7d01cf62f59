/*
 * Shows a ranking list in a RecyclerView, one row per Rank with the user name, rank, marks and
 * time taken. The time taken arrives as a millisecond string and is formatted as minutes and
 * zero-padded seconds. The constructor also builds two image display option sets and initialises
 * the shared Universal Image Loader instance.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.R;
import com.elvanix.android.getset.Rank;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class Rank_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context c;
    /**
     * Held by reference, so getItemCount reflects changes the caller makes to the list.
     */
    ArrayList<Rank> data;
    ImageLoader imageLoader;
    private DisplayImageOptions options, optionsuser;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    SharedPreferences pref;

    public Rank_Adapter(Context c, ArrayList<Rank> data) {
        this.c = c;
        this.data = data;
        pref = c.getSharedPreferences("myref",
                Context.MODE_PRIVATE);

        // Generic images use blankimage while loading and congrrr when empty or failed, scaled
        // exactly to the view. optionsuser uses user_default in all three cases.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .considerExifParams(true).build();

        optionsuser = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default).showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true).build();
        // ImageLoader is a process-wide singleton. Universal Image Loader keeps the first
        // configuration it is given and ignores later init calls, so each new adapter does not
        // reconfigure it.
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(c));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_list_item, parent, false);

        return new ViewHolder0(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ViewHolder0.
        setComment((ViewHolder0) holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * getTimetaken must be a decimal long string. A null, empty or non-numeric value makes
     * parseLong throw NumberFormatException, which is not caught here.
     */
    private void setComment(final ViewHolder0 holder, int position) {
        String item = data.get(position).getTimetaken();
        Log.e("setComment: ",""+Long.parseLong(item));
        // Time taken is in milliseconds; shown as minutes:seconds
        long minutes = Long.parseLong(item) / 1000 / 60;
        long seconds = Long.parseLong(item)/ 1000 % 60;
        // Seconds are zero-padded, e.g. 125000 ms gives minutes 2 and seconds 5, shown as "2:05".
        holder.tv_timing.setText(minutes+":"+(seconds<10?"0":"")+seconds);
        holder.tv_notification.setText(data.get(position).getUser_name());
        holder.tv_rank.setText(data.get(position).getRank());
        holder.tv_marks.setText(data.get(position).getMark());

    }

    /**
     * Caches the row's views once per inflated row so rebinding does not search the layout again.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView tv_notification, tv_rank, tv_marks,tv_timing;
        LinearLayout layout;
        CardView cardView;

        public ViewHolder0(View view) {
            super(view);
            tv_notification = view.findViewById(R.id.tv_notification);
            tv_rank = view.findViewById(R.id.tv_rank);
            tv_marks = view.findViewById(R.id.tv_marks);
            layout = view.findViewById(R.id.layout);
            cardView = view.findViewById(R.id.card_view);
            tv_timing = view.findViewById(R.id.tv_timing);
        }


    }
}
