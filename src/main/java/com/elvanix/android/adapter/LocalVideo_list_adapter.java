/*
 * Lists local video file paths in a RecyclerView: each row shows a frame loaded by Glide from the
 * path, a title taken from the file name, a tap that opens LocalVideoAcivity, and a delete
 * control. The list of path strings is the same reference the caller passed, so deleting a row
 * removes the path from the caller's list too. Paths ending in ".arr" are mapped to ".mp4" for
 * both the thumbnail and playback, while deletion works on the unmapped path.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.LiveVideo.LocalVideoAcivity;
import com.elvanix.android.R;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class LocalVideo_list_adapter extends  RecyclerView.Adapter <RecyclerView.ViewHolder> {
     DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    ImageLoader imageLoader;

    Context c;
    Constants cons;
    SharedPreferences pref;
    ArrayList<String> stringArrayList;
    Typeface font_medium,font_demi;


    public LocalVideo_list_adapter(Context c, ArrayList<String> stringArrayList) {


        this.c = c;
        this.stringArrayList = stringArrayList;
        cons = new Constants();
        pref = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Every loading state falls back to user_default, with disk caching only; binding itself
        // uses Glide.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Fonts are read from assets once per adapter; a missing file makes the constructor throw.
        font_medium= Typeface.createFromAsset(c.getAssets(),"avenirnextmediumCn.ttf");
        font_demi= Typeface.createFromAsset(c.getAssets(),"avenirnextdemibold.ttf");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_item, parent, false);
        return new LocalVideo_list_adapter.ViewHolder1(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder1 vnt=(ViewHolder1)holder;

        // Log.e throws on a null message, so a null path fails here before any view is bound.
        Log.e("onBindViewHolder: ", stringArrayList.get(position));


        // Only an ".arr" extension is swapped, so "/v/lesson.arr" becomes "/v/lesson.mp4" and
        // "/v/carrot.mp4" stays. The same mapped path is passed to the player on tap.
        Glide.with(c).load(stringArrayList.get(position).replaceAll("\\.arr$",".mp4")).into(vnt.imageview1);

        // file name after the last path separator
        int start =stringArrayList.get(position).lastIndexOf('/')+1;
        // With no '/' in the path, lastIndexOf gives -1 and start becomes 0, so the whole string
        // is used.
        Log.e("list name",stringArrayList.get(position).substring(start,stringArrayList.get(position).length()));
        // The title drops every ".mp4" in the name, not just a trailing one: "/v/lesson.mp4" shows
        // "lesson", while "/v/lesson.arr" keeps "lesson.arr" because the extension mapping is not
        // applied here.
        vnt.tv_challengername.setText(stringArrayList.get(position).substring(start,stringArrayList.get(position).length()).replace(".mp4","" ));

        vnt.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The player receives the mapped path, so a ".arr" entry is opened as its ".mp4"
                // sibling.
                Intent intent = new Intent(c, LocalVideoAcivity.class);
                intent.putExtra("video",stringArrayList.get(position).replaceAll("\\.arr$",".mp4"));
                intent.putExtra("title",vnt.tv_challengername.getText().toString());
                c.startActivity(intent);

            }
        });

        // Set visible on every bind so each row in this list shows the control whatever the
        // layout's default.
        vnt.deleteTV.setVisibility(View.VISIBLE);
        vnt.deleteTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new AlertDialog.Builder(c).setTitle("Delete").setMessage("Are you sure to delete this file?")
                        .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Log.e("delte_path", stringArrayList.get(position));

                                // The file is built from the raw stored path, not the ".mp4"
                                // mapping used for display and playback.
                                File videoFile=new File(stringArrayList.get(position));
                                if(videoFile.exists()){
                                    videoFile.delete();
                                }
                                // Re-checking existence covers both a successful delete and a file
                                // that was already gone; in either case the path is dropped, and
                                // if deletion fails the row stays with no message.
                                if(!videoFile.exists()){
                                    // Removal uses the holder's current adapter position, and
                                    // notifyDataSetChanged rebinds every row so the positions
                                    // captured in the listeners are refreshed.
                                    stringArrayList.remove(vnt.getAdapterPosition());
                                    notifyDataSetChanged();
                                    Toast.makeText(c, "File Deleted Successfully", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                    }
                }).show();




            }
        });






    }

    /**
     * Shows a single-button dialog; the dialog reference is final so its own OK handler can
     * dismiss it.
     */
    private void AlertOpen(final Context cs){
        final AlertDialog alertDialog = new AlertDialog.Builder(cs).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Please buy this course to access the content");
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

        // Logged on each count query during layout.
        Log.e("size", ""+stringArrayList.size());
        return stringArrayList.size();
    }


    /**
     * Caches the row's views once per inflation; binding uses the title, image, clickable layout
     * and delete text.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        CircleImageView imageView;
        TextView tv_accept,tv_reject,tv_ignore;
        TextView tv_description;
        TextView tv_challengername;
        TextView tv_time;
        ImageView imageview1;
        LinearLayout layout;
        TextView deleteTV;

        public ViewHolder1(View itemView) {
            super(itemView);
            tv_accept = itemView.findViewById(R.id.tv_accept);
            tv_reject = itemView.findViewById(R.id.tv_reject);
            tv_ignore = itemView.findViewById(R.id.tv_change);
            tv_challengername = itemView.findViewById(R.id.tv_challengername);
            imageview1 = itemView.findViewById(R.id.imageview);
            layout = itemView.findViewById(R.id.layout);
            deleteTV = itemView.findViewById(R.id.deleteTV);
        }
    }

}
