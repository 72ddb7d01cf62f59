/*
 * Shows a list of video chapters, each with a thumbnail and a title, and opens VideoAcivity for
 * the tapped one when the user may watch it. Rows, item count and click data all come from
 * videoGSArrayList. The JSON array given to the constructor and extended by addItem is not read
 * when binding. Access is decided at tap time: an adapter-wide access value of "0" opens any
 * video. Otherwise the item's own access flag must be "true", and a refused tap shows an alert.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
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
import org.json.JSONException;

public class Video_list_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ImageLoader imageLoader;
    JSONArray data;
    Constants cons;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    Context context;
    SharedPreferences pref;
    ArrayList<VideoGS> videoGSArrayList;
    DisplayImageOptions options;
    /**
     * Adapter-wide access value. "0" unlocks every row, while null or any other value falls back
     * to each item's own flag.
     */
    String access;
    Typeface font_medium,font_demi;


    public Video_list_adapter(Context context, JSONArray data, ArrayList<VideoGS> videoGSArrayList, String access) {
        this.context = context;
        this.data = data;
        this.videoGSArrayList = videoGSArrayList;
        this.access = access;
        cons = new Constants();
        pref = context.getSharedPreferences("pref",Context.MODE_PRIVATE);
        // Images show user_default while loading, for an empty URI and on failure, and are cached
        // on disk but not in memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Both typefaces are created once here and kept for the adapter's lifetime.
        font_medium = Typeface.createFromAsset(context.getAssets(), "avenirnextmediumCn.ttf");//medium book
        font_demi = Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");//demi bold
    }

    /**
     * Appends each JSON object from itemsToAdd to data, printing and skipping entries that are not
     * objects. getItemCount counts videoGSArrayList, so this does not change the number of rows.
     */
    public void addItem(JSONArray itemsToAdd) {
        for (int i = 0; i < itemsToAdd.length(); i++) {
            try {
                data.put(itemsToAdd.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder1 vh1 = (ViewHolder1) holder;

        Log.e("getType",videoGSArrayList.get(position).getType());
        // Vimeo items load their stored thumbnail address. Every other type builds a YouTube
        // thumbnail address from getVideo, so for those items getVideo must hold the video id.
        if(videoGSArrayList.get(position).getType().equals("vimeo")){
            Glide.with(context)
                    .load(videoGSArrayList.get(position).getThumbnail())
                    .into(vh1.imageview1);
        }else{
            Glide.with(context)
                    .load("https://img.youtube.com/vi/"+videoGSArrayList.get(position).getVideo()+"/0.jpg")
                    .into(vh1.imageview1);
        }


        Log.e("getChapter: ",position+" - "+videoGSArrayList.get(position).getChapter());
        // The chapter name is the row title, and it is read back from this view as the title extra
        // on tap.
        vh1.tv_challengername.setText(videoGSArrayList.get(position).getChapter());
        vh1.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches that open the video send the same extras, all read from the item
                // at the position captured at bind time.
                if (access != null && access.equals("0")) {
                    Intent intent = new Intent(context, VideoAcivity.class);
                    intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                    intent.putExtra("id", videoGSArrayList.get(position).getId());
                    intent.putExtra("title", vh1.tv_challengername.getText().toString());
                    intent.putExtra("type", videoGSArrayList.get(position).getType());
                    intent.putExtra("vimeo", videoGSArrayList.get(position).getVimeo());
                    intent.putExtra("video", videoGSArrayList.get(position).getVideo());
                    intent.putExtra("quality",videoGSArrayList.get(position).getQuality());
                    context.startActivity(intent);
                }else{
                    // The item's access is compared with the string "true". Any other value,
                    // including "false", shows the refusal alert instead of opening the video.
                    if (videoGSArrayList.get(position).getAccess().equals("true")) {
                        Intent intent = new Intent(context, VideoAcivity.class);
                        intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                        intent.putExtra("id", videoGSArrayList.get(position).getId());
                        intent.putExtra("title", vh1.tv_challengername.getText().toString());
                        intent.putExtra("type", videoGSArrayList.get(position).getType());
                        intent.putExtra("vimeo", videoGSArrayList.get(position).getVimeo());
                        intent.putExtra("video", videoGSArrayList.get(position).getVideo());
                        intent.putExtra("quality",videoGSArrayList.get(position).getQuality());
                        context.startActivity(intent);
                    } else {
                        AlertOpen(context);
                    }
                }
            }
        });

    }

    /**
     * Shows a titled alert saying the user has no access to this class, with a single OK button
     * that dismisses it.
     */
    private void AlertOpen(Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Sorry, you do not have access to this Class");

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();

    }

    @Override
    public int getItemCount() {
        // The row count comes from the VideoGS list, which is the same list onBindViewHolder
        // indexes.
        return videoGSArrayList.size();
    }


    /**
     * Looks up the row's title, thumbnail and tap layout once. Only those three are used when
     * binding.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        TextView tv_accept,tv_reject,tv_ignore,tv_time,tv_description,tv_challengername;
        ImageView imageview1;
        LinearLayout layout;
        public ViewHolder1(View itemView) {
            super(itemView);

            tv_accept=(TextView)itemView.findViewById(R.id.tv_accept);
            tv_reject= (TextView) itemView.findViewById(R.id.tv_reject);
            tv_ignore= (TextView) itemView.findViewById(R.id.tv_change);
            tv_challengername=itemView.findViewById(R.id.tv_challengername);
            imageview1=itemView.findViewById(R.id.imageview);
            layout=itemView.findViewById(R.id.layout);
        }
    }

}
