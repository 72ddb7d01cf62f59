/*
 * Lists VideoGS items in a RecyclerView using the video_list_item layout: each row shows the
 * item's chapter as its title and a thumbnail loaded with Glide, and tapping the row opens
 * VideoAcivity with the item's fields as extras. The stored ArrayList is the only source for both
 * binding and the item count, so changes to it need an adapter notification before the list
 * reflects them. Typefaces and Universal Image Loader options are prepared once in the
 * constructor.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.LiveVideo.VideoAcivity;
import com.elvanix.android.R;
import com.elvanix.android.getset.VideoGS;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;

public class FreeVideo_list_adapter extends  RecyclerView.Adapter <RecyclerView.ViewHolder> {
     DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader;

    Context c;
    Constants cons;
    SharedPreferences pref;
    ArrayList<VideoGS> videoGSArrayList;
    Typeface font_medium,font_demi;


    /**
     * Only the third argument is stored, and the JSONArray parameter is ignored. The list passed
     * as videoGSArrayList drives both the rows and the count.
     */
    public FreeVideo_list_adapter(Context c, JSONArray data, ArrayList<VideoGS> videoGSArrayList) {


        this.c = c;
        cons = new Constants();
        pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        this.videoGSArrayList=videoGSArrayList;
        // Every state (loading, empty URI, failure) falls back to user_default, with disk caching
        // only.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Both fonts are read from the app's assets once per adapter; a missing asset file makes
        // the constructor throw.
        font_medium= Typeface.createFromAsset(c.getAssets(),"avenirnextmediumCn.ttf");
        font_demi= Typeface.createFromAsset(c.getAssets(),"avenirnextdemibold.ttf");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_item, parent, false);
        return new FreeVideo_list_adapter.ViewHolder1(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder1 vnt=(ViewHolder1)holder;

        // A thumbnail is built only for a usable video id: null, empty and the literal text "null"
        // (as JSON may deliver a missing value) all fall to the default thumbnail.
        if(videoGSArrayList.get(position).getVideo()!=null&&!videoGSArrayList.get(position).getVideo().isEmpty()&&!videoGSArrayList.get(position).getVideo().equals("null"))
        {
            // The id is slotted into YouTube's public thumbnail address, so an id "abc123"
            // requests frame 0 of that video.
            Glide.with(c).load("https://img.youtube.com/vi/"+videoGSArrayList.get(position).getVideo()+"/0.jpg").
                    into(vnt.imageview1);
        }
        else {
            // Loading into the view in both branches also replaces the thumbnail a recycled row
            // showed before.
            Glide.with(c).load(Constants.Thumbnail_Default).
                    into(vnt.imageview1);
        }
        vnt.tv_challengername.setText(videoGSArrayList.get(position).getChapter());
        vnt.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The action string is set on an explicit intent, so VideoAcivity is the target
                // either way; the extras carry what the player reads: id, type, vimeo, video and
                // quality from the item.
                final Intent intent = new Intent(c, VideoAcivity.class)
                        .setAction("com.google.android.exoplayer.demo.action.VIEW");
                intent.putExtra("id",videoGSArrayList.get(position).getId());
                // The title is read back from the row's text view, which holds the chapter set
                // during binding.
                intent.putExtra("title",vnt.tv_challengername.getText().toString());
                intent.putExtra("type",videoGSArrayList.get(position).getType());
                intent.putExtra("vimeo",videoGSArrayList.get(position).getVimeo());
                intent.putExtra("video",videoGSArrayList.get(position).getVideo());
                intent.putExtra("quality",videoGSArrayList.get(position).getQuality());
                c.startActivity(intent);



            }
        });
    }

    /**
     * Builds a one-button dialog; the dialog is captured as final so its own OK handler can
     * dismiss it.
     */
    private void AlertOpen(final Context cs){
        final AlertDialog alertDialog = new AlertDialog.Builder(cs).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Sorry, you do not have access to this Class");
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();

                    }
                });
        alertDialog.show();


    }


    @Override
    public int getItemCount() {

        return videoGSArrayList.size();
    }


    public void addItem(JSONArray jsonArray) {
    }

    /**
     * Caches the row's views at inflation so binding avoids repeated lookups; binding touches the
     * title text, the image and the clickable layout.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        CircleImageView imageView;
        TextView tv_accept,tv_reject,tv_ignore;
        TextView tv_description;
        TextView tv_challengername;
        TextView tv_time;
        ImageView imageview1;
        LinearLayout layout;

        public ViewHolder1(View itemView) {
            super(itemView);
            tv_accept = itemView.findViewById(R.id.tv_accept);
            tv_reject = itemView.findViewById(R.id.tv_reject);
            tv_ignore = itemView.findViewById(R.id.tv_change);
            tv_challengername = itemView.findViewById(R.id.tv_challengername);
            imageview1 = itemView.findViewById(R.id.imageview);
            layout = itemView.findViewById(R.id.layout);
        }
    }

}
