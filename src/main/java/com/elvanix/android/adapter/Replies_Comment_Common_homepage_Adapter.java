/*
 * Binds a JSON array of comment replies to RecyclerView rows and lets the author of a reply delete
 * it through the server. Each row's outer object supplies id, uid, postid, timestamp and
 * userreward. Its "jsondata" string is parsed again for name, the "collage" text, the comment text
 * and the image paths. Tapping the delete area leads through deletcomment's confirmation dialog to
 * volleydeletcomment, which posts the request and, on a "success" reply, drops the row from the
 * same array the adapter reads. The jsonobj field is shared scratch state that binding, the avatar
 * tap and the delete request each overwrite before use.
 */
package com.elvanix.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvanix.android.R;
import com.elvanix.android.userprofile.UserProfile;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.DatabaseHandler;
import com.elvanix.android.utils.TouchImageView;
import com.elvanix.android.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Replies_Comment_Common_homepage_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context c;
    SharedPreferences pref;
    JSONArray data;

    private DisplayImageOptions options, optionsuser;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    SharedPreferences.Editor prefedit;
    DatabaseHandler dbh;

    /**
     * Scratch holders overwritten on every bind and tap, so after the call that set them no value
     * in them can be relied on to belong to any particular row.
     */
    JSONObject jsonobj, jsonfield;

    /**
     * postid is filled by volleydeletcomment just before it builds the URL; email is the signed-in
     * address read once in the constructor and compared with each row's uid.
     */
    String postid, URL, email;

    int id, cl;

    /**
     * The data array is kept by reference, so removing a row here also changes the caller's array;
     * email falls back to an empty string when no "useremail" is saved.
     */
    public Replies_Comment_Common_homepage_Adapter(Context c, JSONArray data) {
        this.c = c;
        this.data = data;
        pref = c.getSharedPreferences("myref", Context.MODE_PRIVATE);

        email = pref.getString("useremail", "");

        // Comment images show a blank placeholder while loading and a fallback drawable for empty
        // or failed URIs, use no memory or disk cache, and are scaled exactly to the view.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage) // resource or drawable
                .showImageForEmptyUri(R.drawable.congrrr) // resource or drawable
                .showImageOnFail(R.drawable.congrrr) // resource or drawable

                .cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(false).considerExifParams(true)
                .build();

        // Avatar images show user_default in every non-success state, so a missing picture and a
        // failed download look the same.
        optionsuser = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.user_default) // resource or drawable
                .showImageOnFail(R.drawable.user_default) // resource or drawable
                .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true)
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.replies_common_comment_list_item, viewGroup, false);
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        setComment((ViewHolder0) holder, position);
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    private void setComment(final ViewHolder0 holder, final int position) {
        try {

            Typeface font_demi = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            Typeface fontmedium = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");

            jsonobj = data.getJSONObject(position);
            // The "jsondata" value is itself a JSON string, so it is parsed a second time; a
            // missing key in either object throws JSONException, and the rest of this row's setup,
            // including the click listeners, is skipped.
            jsonfield = new JSONObject(jsonobj.getString("jsondata"));

            String time = jsonobj.getString("timestamp");

            String finaltime = Utility.getDate(time);

            holder.tv_time.setTypeface(fontmedium);
            holder.tv_collage.setTypeface(fontmedium);
            holder.tv_uname.setTypeface(font_demi);
            holder.tv_reward.setTypeface(font_demi);
            holder.tv_comment.setTypeface(font_demi);

            holder.tv_time.setText(finaltime);
            holder.tv_collage.setText(jsonfield.getString("collage"));
            holder.tv_uname.setText(jsonfield.getString("name"));
            holder.tv_reward.setText(jsonobj.getString("userreward"));

            String comment = jsonfield.getString("comment");

            // Spaces arrive encoded as "%20", so "good%20luck" is shown as "good luck"; other
            // percent escapes are left as they are.
            String comment_new = comment.replaceAll("%20", " ");

            holder.tv_comment.setText(comment_new);

            // The delete area appears only on rows whose uid matches the saved email; the GONE
            // branch matters because a recycled holder keeps the visibility from its previous row.
            if (email.equals(jsonobj.getString("uid"))) {
                holder.lay_delete.setVisibility(View.VISIBLE);
            } else {
                holder.lay_delete.setVisibility(View.GONE);
            }

            // A JSON null read through getString comes back as the text "null", so that text in
            // any case marks a user with no picture. The user image value is used as a complete
            // URL, unlike the comment image below, and the shared loader singleton is given the
            // default configuration before each display.
            if (!jsonfield.getString("userimage").equalsIgnoreCase("null")) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(c));
                ImageLoader.getInstance().displayImage(jsonfield.getString("userimage"), holder.userimg,
                        optionsuser, animateFirstListener);
            } else {
                holder.userimg.setImageResource(R.drawable.user_default);
            }

            if (!jsonfield.getString("com_image").equalsIgnoreCase("null")) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(c));
                // The comment image path is relative and is appended to Constants.URL_Image; when
                // the path is "null" the view is hidden entirely.
                ImageLoader.getInstance().displayImage(Constants.URL_Image + jsonfield.getString("com_image"), holder.cimage,
                        options, animateFirstListener);
                holder.cimage.setVisibility(View.VISIBLE);
            } else {
                holder.cimage.setVisibility(View.GONE);
            }

            holder.cimage.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The viewer opens only when the view holds a drawable, because imagedialog
                    // reads its bitmap.
                    if (holder.cimage.getDrawable() != null) {
                        imagedialog(holder.cimage);
                    }
                }
            });

            holder.userimg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        // Re-reads the row at the position captured during binding and passes its
                        // uid to UserProfile as the "email" extra.
                        jsonobj = data.getJSONObject(position);
                        Intent sendintent = new Intent(c, UserProfile.class);
                        sendintent.putExtra("email", jsonobj.getString("uid"));
                        c.startActivity(sendintent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.lay_delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        // deletcomment only shows the confirmation and returns, so the log line
                        // below runs before the user answers.
                        deletcomment(position);

                        Utility.Logg("commentid", data.getJSONObject(position).getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The confirmation cannot be dismissed by tapping outside it or by pressing back; only "Yes"
     * triggers the server call, and "NO" just cancels the dialog.
     */
    public void deletcomment(final int position) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(c);

        builder.setMessage("You want to delete this comment");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        volleydeletcomment(position);

                    }
                });
        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Takes the numeric id and the postid of the row at position, then sends them with the email
     * to the delete endpoint.
     */
    public void volleydeletcomment(final int position) {
        try {
            jsonobj = data.getJSONObject(position);
            id = jsonobj.getInt("id");
            postid = jsonobj.getString("postid");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestQueue queue = Utility.requestQueue(c);
        JSONObject jsonBody = new JSONObject();
        // All parameters travel in the query string and the JSON body is empty; only the email is
        // URI-encoded, so characters such as @ and + become percent escapes.
        String url = Constants.URL + "newapi2_04/replies_delete_common.php?id=" + id + "&postid=" + postid + "&email=" + Uri.encode(email);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(
                            JSONObject response) {
                        try {
                            String res = response.getString("scalar");
                            // The server signals success with "scalar" equal to "success". Any
                            // other value leaves the list untouched and asks the user to retry,
                            // and a reply without "scalar" throws and is only logged.
                            if (res.equals("success")) {

                                Toast.makeText(c, "Comment deleted", Toast.LENGTH_SHORT).show();

                                // The row is removed from the shared array first so that
                                // getItemCount and rebinding see the shorter list; the full
                                // refresh also rebinds later rows, whose captured positions each
                                // move down by one.
                                data.remove(position);
                                notifyDataSetChanged();

                            } else {
                                Toast.makeText(c, "Try Again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(
                            VolleyError error) {
                        Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
                    }
                });
        queue.add(jsonRequest);
    }

    /**
     * Shows the tapped image in a zoomable TouchImageView inside a dialog with no title, and the
     * close icon dismisses it.
     */
    public void imagedialog(final ImageView imageview) {

        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imagedialog1);
        LinearLayout layoutview = (LinearLayout) dialog.findViewById(R.id.dialogimageid);
        ImageView imageclosebtn = (ImageView) dialog.findViewById(R.id.crossid);
        // The bitmap is taken from the view's current drawable, so the dialog shows exactly what
        // the row shows and does not download it again.
        BitmapDrawable drawable = (BitmapDrawable) imageview.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        TouchImageView imageview2 = new TouchImageView(c);
        imageview2.setImageBitmap(bitmap);
        imageview2.setMaxZoom(4f);
        imageview2.setMinimumWidth(Constants.Width);
        imageview2.setMinimumHeight(Constants.Height);

        layoutview.addView(imageview2);

        dialog.show();

        imageclosebtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Holds one row's views, looked up once when the row is inflated so binding does not search
     * the layout again.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView tv_uname, tv_collage, tv_reward, tv_comment, tv_time;
        ImageView cimage;
        CircleImageView userimg;
        LinearLayout lay_delete;

        public ViewHolder0(@NonNull View itemView) {
            super(itemView);

            tv_uname = (TextView) itemView.findViewById(R.id.usernameid);
            tv_collage = (TextView) itemView.findViewById(R.id.collegeid);

            tv_time = (TextView) itemView.findViewById(R.id.timeid);
            tv_reward = (TextView) itemView.findViewById(R.id.tv_rewardid);
            tv_comment = (TextView) itemView.findViewById(R.id.commentid);
            cimage = (ImageView) itemView.findViewById(R.id.commentimageid);
            userimg = (CircleImageView) itemView.findViewById(R.id.userimage_id);
            lay_delete = (LinearLayout) itemView.findViewById(R.id.lay_delete);
        }
    }
}
