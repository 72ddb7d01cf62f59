/*
 * Lists the comments on a video, each with its date, author name, text, any admin replies in a
 * nested list, and a delete control shown only to the comment's author. Rows are filled by
 * setComment. Tapping delete calls deletcomment, which asks for confirmation. On confirmation,
 * volleydeletcomment posts the comment id to the server and drops the comment from data once the
 * server reports success. imagedialog shows the bitmap of a given ImageView in a zoomable dialog.
 */
package com.elvanix.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvanix.android.R;
import com.elvanix.android.getset.AdminReply;
import com.elvanix.android.getset.comment_get_set;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.TouchImageView;
import com.elvanix.android.utils.UserSharedPreferences;
import com.elvanix.android.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    SharedPreferences pref;
    SharedPreferences.Editor prefedit;
    Context context;
    /**
     * Replaced by the list handed to the constructor, so removals made here also change the
     * caller's list.
     */
    ArrayList<comment_get_set> data=new ArrayList<>();
    String email, URL,postid;
    int cl,id;
    private DisplayImageOptions options,optionsuser;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    UserSharedPreferences user;

    public VideoCommentAdapter(Context context, ArrayList<comment_get_set> data) {
        this.context = context;
        this.data = data;

        pref = context.getSharedPreferences("myref",Context.MODE_PRIVATE);
        // The stored user email, or an empty string when none is saved.
        email = pref.getString("useremail","");
        // Supplies the current user's id, which is compared with each comment's author id to
        // decide whether delete is shown.
        user = new UserSharedPreferences(context);
        // Comment images show blankimage while loading and congrrr when the URI is empty or
        // loading fails. They are scaled to exactly the target size, with memory and disk caching
        // both off.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                .showImageForEmptyUri(R.drawable.congrrr)
                .showImageOnFail(R.drawable.congrrr)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();

        // Profile pictures fall back to user_default while loading, for an empty URI and on
        // failure.
        optionsuser = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default)
                .showImageForEmptyUri(R.drawable.user_default)
                .showImageOnFail(R.drawable.user_default)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_comment_item, parent, false);
        return new ViewHolder0(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder0 vh1 = (ViewHolder0) holder;
        setComment(vh1, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Fills one row. The admin replies are parsed first. A JSON failure there is printed, and
     * binding carries on with the date, name, text and delete control.
     */
    private void setComment(final ViewHolder0 vh1, final int position){

        Typeface font_demi = Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");//demi bold
        Typeface font_medu = Typeface.createFromAsset(context.getAssets(), "avenirnextmediumCn.ttf");//medium

        try {

            // getReply holds JSON array text. Each element needs id and reply strings, which
            // become AdminReply objects shown through a nested Admin_Reply_Adapter. An empty array
            // hides the nested list.
            JSONArray replyArray=new JSONArray(data.get(position).getReply());
            if(replyArray.length()>0){
                vh1.adminreply.setVisibility(View.VISIBLE);
                // Each bind installs a fresh layout manager and adapter, so a recycled row shows
                // this comment's replies rather than those from its previous binding.
                vh1.adminreply.setLayoutManager(new LinearLayoutManager(context));
                ArrayList<AdminReply> adminReplies=new ArrayList<>();
                for(int i=0;i<replyArray.length();i++){
                    JSONObject object=replyArray.getJSONObject(i);
                    adminReplies.add(new AdminReply(object.getString("id"),object.getString("reply")));
                }
                vh1.adminreply.setAdapter(new Admin_Reply_Adapter(context, adminReplies));
            }else{
                vh1.adminreply.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

                // The timestamp string is parsed as milliseconds since the epoch. A value that is
                // not a whole number throws NumberFormatException, which the try above does not
                // cover.
                String time =getDate(Long.parseLong(data.get(position).getTimestamp()));
                vh1.tv_time.setTypeface(font_medu);
                vh1.tv_comment.setTypeface(font_demi);

                vh1.tv_time.setText(time);
                vh1.tv_uname.setText(data.get(position).getUser_name());
                vh1.tv_comment.setText(data.get(position).getComment());

                // Only the author, matched by comparing user id strings, sees the delete control.
                // Setting GONE for every other row also clears the visibility a recycled row may
                // carry over.
                if (user.getuserId().equals(data.get(position).getUser_id())) {
                    vh1.lay_delete.setVisibility(View.VISIBLE);
                } else {
                    vh1.lay_delete.setVisibility(View.GONE);
                }

                vh1.lay_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time picks the comment to confirm and
                        // delete.
                        deletcomment(position);
                        Utility.Logg("commentid",data.get(position).getId());
                    }
                });
    }




    /**
     * Formats a millisecond time in the device's default time zone as a two-digit day, a two-digit
     * month and a four-digit year, joined by hyphens.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        return DateFormat.format("dd-MM-yyyy",cal).toString();
    }


    /**
     * Shows a confirmation that cannot be cancelled by back or an outside tap. Yes sends the
     * delete request, and NO only closes the dialog.
     */
    public void deletcomment(final int position){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setMessage("You want to delete this comment");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                volleydeletcomment(position);
            }
        });

        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void volleydeletcomment(final int position){

        // The comment object is taken when the delete is confirmed, so the id sent and the entry
        // removed later are this one, even if positions shift before the reply arrives.
        final comment_get_set comment = data.get(position);
        RequestQueue requestQueue = Utility.requestQueue(context);
        JSONObject jsonBody = new JSONObject();
        // The request posts a single form field, id, to Constants.URL_new followed by
        // delete_comment.
        String URL = Constants.URL_new+"delete_comment";
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject obj = new JSONObject(response);

                            // The reply must be a JSON object whose status equals success,
                            // ignoring case. Any other status shows Try Again. A body that is not
                            // JSON shows the exception text in a toast.
                            if (obj.getString("status").equalsIgnoreCase("success")) {
                                Toast.makeText(context, "Comment deleted", Toast.LENGTH_SHORT).show();

                                // The entry is removed by object rather than by index, and then
                                // every row is rebound, so remaining positions and their delete
                                // handlers line up with data again.
                                data.remove(comment);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "error v"+e, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure only a toast appears, and the comment stays in the
                        // list.
                        Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();

                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body at send time; the id is the one
                // of the comment taken when the delete was confirmed.
                params.put("id", comment.getId());

                Utility.Logg("param ", "" + params);
                return params;
            }

        };

        requestQueue.add(volleyRequest);

    }



    /**
     * Copies the picture currently in image into a title-less dialog, inside a zoomable view
     * limited to four times zoom and sized at least to Constants.Width by Constants.Height. The
     * drawable must be a BitmapDrawable, or the cast throws ClassCastException. The cross icon
     * closes the dialog.
     */
    public void imagedialog(ImageView image) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imagedialog1);

        LinearLayout ll_image = (LinearLayout) dialog.findViewById(R.id.dialogimageid);
        ImageView img_cross = (ImageView) dialog.findViewById(R.id.crossid);

        BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
        Bitmap bitmap = drawable.getBitmap();

        final TouchImageView imageView = new TouchImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setMaxZoom(4f);
        imageView.setMinimumWidth(Constants.Width);
        imageView.setMinimumHeight(Constants.Height);
        ll_image.addView(imageView);
        dialog.show();

        img_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Looks up every view of a comment row once, including the nested admin reply list.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        CircleImageView userimg;
         TextView tv_uname,tv_collage,tv_time,tv_comment,tv_reward;
         ImageView cimage;
         LinearLayout lay_delete;
         RecyclerView adminreply;

        public ViewHolder0(View itemView) {
            super(itemView);
            adminreply=itemView.findViewById(R.id.adminreply);
            tv_uname = itemView.findViewById(R.id.usernameid);
            tv_collage = itemView.findViewById(R.id.collegeid);
            tv_time = itemView.findViewById(R.id.timeid);
            tv_reward = itemView.findViewById(R.id.tv_rewardid);
            tv_comment = itemView.findViewById(R.id.commentid);
            cimage = itemView.findViewById(R.id.commentimageid);
            userimg = itemView.findViewById(R.id.userimage_id);
            lay_delete = itemView.findViewById(R.id.lay_delete);
        }
    }
}
