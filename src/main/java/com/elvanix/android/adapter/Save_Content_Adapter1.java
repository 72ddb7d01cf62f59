/*
 * Shows a list of saved items in a RecyclerView and picks a layout for each row from the item's
 * field type string: "0" comment, "1" post, "3" job, "8" link metadata. Each bind method parses
 * the item's JSON field into the shared jsonobj, fills its views, and attaches click handlers.
 * Those handlers start activities, build share payloads for Utility.shareIntent, send Volley POST
 * requests that change like counts or delete comments, or remove the item from the local database
 * and the list. Every row change ends in notifyDataSetChanged, so all visible rows are bound again
 * with fresh positions.
 */
package com.elvanix.android.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elvanix.android.Comment_Common_homepage;
import com.elvanix.android.R;
import com.elvanix.android.Replies;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.DatabaseHandler;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.TouchImageView;
import com.elvanix.android.utils.Utility;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binding runs in this order: getItemViewType maps the item to an int, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder sends the holder to one set* method. A type the holder
 * switch does not know is created but never filled.
 */
public class Save_Content_Adapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list by reference once the constructor assigns it, so removals made here
     * also change the caller's list. Every adapter position is an index into it.
     */
    ArrayList<Home_getset> data = new ArrayList<>();
    /**
     * Shared scratch object that every bind and most click handlers overwrite. Handlers parse the
     * item's JSON again before reading it, because by the time of the click this field may hold
     * the JSON of whichever row was bound last.
     */
    JSONObject jsonobj;
    JSONObject json;
    String pdflink;
    int id;
    String URL;
    /**
     * Signed-in user's email, read from preferences in the constructor. It is compared with each
     * item's uid to decide whether the delete icon shows, and it is sent as the email parameter in
     * like and delete requests.
     */
    String email;
    String userans = "ua";
    String rightans = "";
    Context c;
    DatabaseHandler dbh;
    /**
     * Static, so every adapter instance shares it. volleylike_post assigns it and shows it, and
     * that request's callbacks dismiss whatever dialog the field holds when they run.
     */
    public static ProgressDialog progress;
    NumberProgressBar bar;
    TextView progtext;
    SharedPreferences pref;
    NetworkConnection nw;


    /**
     * options is used for post, job and comment images: a blank placeholder while loading, another
     * drawable on an empty URI or failure, and disk caching only. optionsuser uses the default
     * user drawable in all three cases.
     */
    private DisplayImageOptions options, optionsuser;
    ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Reads the stored user email from the "myref" preferences under "useremail", with an empty
     * string as default. It also writes the email into the global Constants.User_Email, which
     * volleyupdatefollow reads later. The shared ImageLoader singleton is initialised with default
     * settings every time an adapter is built.
     */
    public Save_Content_Adapter1(Context c, ArrayList<Home_getset> data) {
        this.c = c;
        this.data = data;

        dbh = new DatabaseHandler(c);
        pref = c.getSharedPreferences("myref", Context.MODE_PRIVATE);
        // The assignment to Constants.User_Email must happen here, because volleyupdatefollow
        // builds its URL from that global and not from the email field.
        Constants.User_Email = pref.getString("useremail", "");
        email = Constants.User_Email;

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage).showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true).considerExifParams(true).build();
        optionsuser = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_default).showImageForEmptyUri(R.drawable.user_default).showImageOnFail(R.drawable.user_default).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(c));

        nw = new NetworkConnection(c);
    }

    /**
     * Chooses the layout by view type. Types 1 and the default both use ViewHolder1 but inflate
     * different layouts. The default case also catches the -1 that getItemViewType returns for
     * unknown field types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder view = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                view = new ViewHolder0(inflater.inflate(R.layout.home_followgroup_comment_layout, parent, false));
                break;

            case 1:
                view = new ViewHolder1(inflater.inflate(R.layout.home_news_postbyuserlayout, parent, false));
                break;

            case 3:
                view = new ViewHolder3(inflater.inflate(R.layout.home_newjoblayout, parent, false));
                break;
            case 8:
                view = new ViewHolder8(inflater.inflate(R.layout.home_metadata_link_layout, parent, false));
                break;
            default:
                // Rows of an unknown type get this layout, but onBindViewHolder does nothing for
                // them, so the inflated layout is never filled.
                view = new ViewHolder1(inflater.inflate(R.layout.home_new_onlinetestlayout, parent, false));
                break;
        }
        return view;
    }

    /**
     * Routes the holder to its set* method using the holder's own view type. The casts match the
     * holder classes that onCreateViewHolder created for those same types.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case 0:
                setComment((ViewHolder0) holder, position);
                break;

            case 1:
                setPost((ViewHolder1) holder, position);
                break;

            case 3:
                setJobs((ViewHolder3) holder, position);
                break;
            case 8:
                setMetaData((ViewHolder8) holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Compares the item's field type string with fixed codes. For example, "8" gives 8 and "2"
     * gives -1. A null field type throws NullPointerException at the first comparison.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getFieldtype().equalsIgnoreCase("0")) {
            return 0;
        } else if (data.get(position).getFieldtype().equalsIgnoreCase("1")) {
            return 1;
        } else if (data.get(position).getFieldtype().equalsIgnoreCase("3")) {
            return 3;
        } else if (data.get(position).getFieldtype().equalsIgnoreCase("8")) {
            return 8;
        }
        else {
            return -1;
        }

    }

    /**
     * Holder for comment rows (type 0). tv_likecount and tv_liketext are both bound to
     * R.id.tv_liketext, so writing text or a colour through either changes the same view.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView tv_uname, tv_collage, tv_time, tv_reward_count, tv_replies_count, tv_member, tv_likecount, tv_liketext;
        final TextView tv_comm;
        ImageView cimage;
        LinearLayout leave, replylay;
        TextView tv_groupname;
        LinearLayout like_lay;
        CircleImageView userimg;
        ImageView iv_like;
        ImageView iv_save;
        ImageView iv_delete;


        public ViewHolder0(View itemView) {
            super(itemView);

            tv_uname = (TextView) itemView.findViewById(R.id.usernameid);
            tv_collage = (TextView) itemView.findViewById(R.id.collegeid);
            tv_time = (TextView) itemView.findViewById(R.id.timeid);
            tv_reward_count = (TextView) itemView.findViewById(R.id.rewardid);
            tv_replies_count = (TextView) itemView.findViewById(R.id.repliesid);
            tv_member = (TextView) itemView.findViewById(R.id.memberid);
            tv_likecount = (TextView) itemView.findViewById(R.id.tv_liketext);
            tv_liketext = (TextView) itemView.findViewById(R.id.tv_liketext);
            tv_comm = (TextView) itemView.findViewById(R.id.commentid);
            tv_groupname = (TextView) itemView.findViewById(R.id.groupnameid);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            cimage = (ImageView) itemView.findViewById(R.id.commentimageid);
            userimg = (CircleImageView) itemView.findViewById(R.id.userimage_id);
            leave = (LinearLayout) itemView.findViewById(R.id.leave_layid);
            replylay = (LinearLayout) itemView.findViewById(R.id.replylayid);
            like_lay = (LinearLayout) itemView.findViewById(R.id.rewardlayid);
            iv_save = (ImageView) itemView.findViewById(R.id.savecomment_id);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Holder for post rows and for the default layout. savenews and iv_save are both bound to
     * R.id.savenews_id, so they are the same view.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        LinearLayout newslayout, commentlay, lay_share, lay_like;
        TextView title, commentcount;
        TextView descr, date, postby, tv_share, tv_lightuptext, tv_price;
        TextView newstype, likecount, viewcount, newscomment;
        ImageView newsimage, likeimage;
        CircleImageView thumnainls;
        ImageView savenews;
        ImageView iv_save;

        public ViewHolder1(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.titleid);
            descr = (TextView) itemView.findViewById(R.id.descriptionid);
            date = (TextView) itemView.findViewById(R.id.timeid);
            postby = (TextView) itemView.findViewById(R.id.tv_postby);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            newstype = (TextView) itemView.findViewById(R.id.newstypeid);
            savenews = (ImageView) itemView.findViewById(R.id.savenews_id);
            lay_share = (LinearLayout) itemView.findViewById(R.id.lay_shareid);
            likecount = (TextView) itemView.findViewById(R.id.likeid);
            lay_like = (LinearLayout) itemView.findViewById(R.id.liketextid);
            commentcount = (TextView) itemView.findViewById(R.id.commentid);
            newscomment = (TextView) itemView.findViewById(R.id.newscommentid);
            viewcount = (TextView) itemView.findViewById(R.id.tv_view);
            newslayout = (LinearLayout) itemView.findViewById(R.id.newslayoutid);
            commentlay = (LinearLayout) itemView.findViewById(R.id.lay_comment);
            thumnainls = (CircleImageView) itemView.findViewById(R.id.thumnailsid);
            newsimage = (ImageView) itemView.findViewById(R.id.imageid);
            likeimage = (ImageView) itemView.findViewById(R.id.likeimageid);
            iv_save = (ImageView) itemView.findViewById(R.id.savenews_id);
            tv_share = (TextView) itemView.findViewById(R.id.homenewsshareid);
            tv_lightuptext = (TextView) itemView.findViewById(R.id.tv_lightup);
        }
    }

    /**
     * Holder for link metadata rows (type 8). It has the same views as ViewHolder0 plus
     * tv_description, which shows the item's post description.
     */
    public class ViewHolder8 extends RecyclerView.ViewHolder {
        TextView tv_description,tv_uname, tv_collage, tv_time, tv_reward_count, tv_replies_count, tv_member, tv_likecount, tv_liketext;
        final TextView tv_comm;
        ImageView cimage;
        LinearLayout leave, replylay;
        TextView tv_groupname;
        LinearLayout like_lay;
        CircleImageView userimg;
        ImageView iv_like;
        ImageView iv_save;
        ImageView iv_delete;
        public ViewHolder8(View itemView) {
            super(itemView);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            tv_uname = (TextView) itemView.findViewById(R.id.usernameid);
            tv_collage = (TextView) itemView.findViewById(R.id.collegeid);
            tv_time = (TextView) itemView.findViewById(R.id.timeid);
            tv_reward_count = (TextView) itemView.findViewById(R.id.rewardid);
            tv_replies_count = (TextView) itemView.findViewById(R.id.repliesid);
            tv_member = (TextView) itemView.findViewById(R.id.memberid);
            tv_likecount = (TextView) itemView.findViewById(R.id.tv_liketext);
            tv_liketext = (TextView) itemView.findViewById(R.id.tv_liketext);
            tv_comm = (TextView) itemView.findViewById(R.id.commentid);
            tv_groupname = (TextView) itemView.findViewById(R.id.groupnameid);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            cimage = (ImageView) itemView.findViewById(R.id.commentimageid);
            userimg = (CircleImageView) itemView.findViewById(R.id.userimage_id);
            leave = (LinearLayout) itemView.findViewById(R.id.leave_layid);
            replylay = (LinearLayout) itemView.findViewById(R.id.replylayid);
            like_lay = (LinearLayout) itemView.findViewById(R.id.rewardlayid);
            iv_save = (ImageView) itemView.findViewById(R.id.savecomment_id);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Holder for job rows (type 3). iv_savecont and iv_save are both bound to
     * R.id.savecontentjob_id, so a click listener set through one replaces a listener set through
     * the other.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder {
        LinearLayout lay_like, commentlay, lay_share;
        TextView tv_title, tv_postname, tv_jobheadertitle;
        TextView tv_likecount, tv_commentcount;
        TextView tv_post, tv_lightuptext, tv_share;
        TextView tv_viewcount, tv_lastdate;
        LinearLayout lay;
        ImageView iv_jobimage, iv_jobicon, likeimage;
        ImageView iv_savecont;
        ImageView iv_save;

        public ViewHolder3(View itemView) {
            super(itemView);

            tv_title = (TextView) itemView.findViewById(R.id.titleid);
            tv_postname = (TextView) itemView.findViewById(R.id.post_nameid);
            tv_post = (TextView) itemView.findViewById(R.id.post_id);
            lay = (LinearLayout) itemView.findViewById(R.id.joblayoutid);
            lay_share = (LinearLayout) itemView.findViewById(R.id.ly_shareid);
            iv_jobimage = (ImageView) itemView.findViewById(R.id.jobimagehome_id);
            iv_jobicon = (ImageView) itemView.findViewById(R.id.jobimage_id);
            iv_savecont = (ImageView) itemView.findViewById(R.id.savecontentjob_id);
            tv_likecount = (TextView) itemView.findViewById(R.id.tv_likeid);
            tv_commentcount = (TextView) itemView.findViewById(R.id.commentid);
            tv_viewcount = (TextView) itemView.findViewById(R.id.tv_view);
            tv_lastdate = (TextView) itemView.findViewById(R.id.tv_lastdate);
            lay_like = (LinearLayout) itemView.findViewById(R.id.liketextid);
            commentlay = (LinearLayout) itemView.findViewById(R.id.lay_comment);
            likeimage = (ImageView) itemView.findViewById(R.id.likeimageid);
            iv_save = (ImageView) itemView.findViewById(R.id.savecontentjob_id);
            tv_jobheadertitle = (TextView) itemView.findViewById(R.id.tv_jobheader);
            tv_share = (TextView) itemView.findViewById(R.id.tv_shareid);
            tv_lightuptext = (TextView) itemView.findViewById(R.id.tv_lightup);
        }
    }


    /**
     * Fills a comment row from the item's JSON, which must contain collage, name, comments,
     * userreward, groupmember, groupname, userimage and com_image. A missing key throws
     * JSONException, which the outer catch takes. Every step after it is then skipped, so the
     * recycled holder keeps the text, images and listeners of its previous item.
     */
    private void setComment(final ViewHolder0 view, final int position) {
        try {
            // Both typefaces are loaded from assets on each bind. A missing font file throws
            // RuntimeException, which the JSONException catch below does not take.
            Typeface tf = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            view.tv_uname.setTypeface(tf);
            view.tv_groupname.setTypeface(tf);


            Typeface tf1 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
            view.tv_collage.setTypeface(tf1);
            view.tv_time.setTypeface(tf1);
            view.tv_reward_count.setTypeface(tf1);
            view.tv_likecount.setTypeface(tf1);
            view.tv_replies_count.setTypeface(tf1);
            view.tv_member.setTypeface(tf1);
            view.tv_comm.setTypeface(tf1);

            final Home_getset home = data.get(position);
            jsonobj = new JSONObject(home.getJsonfield());
            view.tv_time.setText(home.getTimestamp());
            view.tv_collage.setText(jsonobj.getString("collage"));
            view.tv_uname.setText(jsonobj.getString("name"));
            String usermessage = jsonobj.getString("comments");
            // Replaces only the literal "%20" with spaces, so "Hi%20all" becomes "Hi all". Other
            // percent escapes are shown as they stand.
            usermessage = usermessage.replaceAll("%20", " ");
            view.tv_comm.setText(usermessage);
            view.tv_reward_count.setText(jsonobj.getString("userreward") + " Reward");
            // Both branches give the same text, for example a count of 0 shows "0 Comments".
            if (home.getCommentcount() > 0) {
                view.tv_replies_count.setText(home.getCommentcount() + " Comments");
            } else {
                view.tv_replies_count.setText(home.getCommentcount() + " Comments");
            }

            view.tv_member.setText(jsonobj.getString("groupmember") + " Members");
            view.tv_groupname.setText(jsonobj.getString("groupname"));
            // The count is joined straight to the R.string.like resource with no added space, so
            // any separator has to come from the resource.
            view.tv_likecount.setText(home.getLikecount() + c.getResources().getString(R.string.like));
            // The delete icon shows only when the signed-in email equals the item's uid, ignoring
            // case. Visibility is set in both branches because recycled holders would otherwise
            // keep the previous row's state.
            if (email.equalsIgnoreCase(home.getUid())) {
                view.iv_delete.setVisibility(View.VISIBLE);
            } else {
                view.iv_delete.setVisibility(View.GONE);
            }
            // Only the exact, case-sensitive status "like" shows the filled bulb and the like
            // colour. Any other value, including "dislike", shows the plain bulb in light gray.
            if (home.getLikestatus().equals("like")) {
                view.iv_like.setImageResource(R.drawable.ic_bulb_filled);
                view.tv_likecount.setTextColor(c.getResources().getColor(R.color.like_text_color));
            } else {
                view.iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                view.tv_likecount.setTextColor(c.getResources().getColor(R.color.text_lightgray));
            }

            view.iv_save.setImageResource(R.drawable.ic_bookmark_black_24dp);
            // The connectivity check runs before the request, so an offline tap shows a toast and
            // sends nothing. The position used is the one captured at bind time.
            view.like_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nw.isConnectingToInternet()) {
                        volleylike_comment(position);
                    } else {
                        Toast.makeText(c, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            });
            view.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletcomment(position);
                }
            });

            // Opens Replies with the comment's details. The JSON is parsed again so the extras
            // come from this row and not from whatever the shared jsonobj holds when the tap
            // happens.
            view.replylay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent reply = new Intent(c, Replies.class);
                    try {
                        jsonobj = new JSONObject(home.getJsonfield());
                        reply.putExtra("name", jsonobj.getString("name"));
                        reply.putExtra("head", jsonobj.getString("comments"));
                        reply.putExtra("collage", jsonobj.getString("collage"));

                        reply.putExtra("replies", home.getCommentcount());
                        // The like count is passed under the "reward" extra, and "checkreward" is
                        // always the literal "Like".
                        reply.putExtra("reward", home.getLikecount());
                        reply.putExtra("time", home.getTimestamp());
                        reply.putExtra("psid", home.getId());
                        reply.putExtra("image", jsonobj.getString("userimage"));
                        reply.putExtra("cimage", jsonobj.getString("com_image"));
                        reply.putExtra("email", home.getUid());
                        reply.putExtra("checkreward", "Like");
                        reply.putExtra("pid", home.getGroupid());
                        c.startActivity(reply);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Takes effect only when Constants.Current_Activity is 100. Even then its only effect
            // is to overwrite the shared jsonobj with this row's JSON.
            view.tv_comm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Constants.Current_Activity == 100) {
                            jsonobj = new JSONObject(home.getJsonfield());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            view.tv_groupname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (Constants.Current_Activity == 100) {

                            jsonobj = new JSONObject(home.getJsonfield());

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Builds the share payload: class "Replies", the commenter's name as title, the
            // comment as description, com_image with the Constants.URL prefix, and the item id.
            // The catch takes every Exception, so a failure during building or sharing only logs a
            // stack trace.
            view.leave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject notificationobj = null;
                    try {
                        notificationobj = new JSONObject();
                        jsonobj = new JSONObject(home.getJsonfield());
                        notificationobj.put("class", "Replies");
                        notificationobj.put("title", jsonobj.getString("name"));
                        notificationobj.put("description", jsonobj.getString("comments"));
                        notificationobj.put("image", Constants.URL + jsonobj.getString("com_image"));
                        notificationobj.put("id", home.getId());
                        Utility.shareIntent(c, notificationobj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // The server's "no image" value is the literal string "null", compared ignoring case.
            // userimage is passed to the loader unchanged, while com_image gets the
            // Constants.URL_Image prefix.
            if (!jsonobj.getString("userimage").equalsIgnoreCase("null")) {
                ImageLoader.getInstance().displayImage(jsonobj.getString("userimage"), view.userimg, optionsuser, animateFirstListener);
            } else {
                view.userimg.setImageResource(R.drawable.user_default);
            }
            if (!jsonobj.getString("com_image").equalsIgnoreCase("null")) {
                ImageLoader.getInstance().displayImage(Constants.URL_Image + jsonobj.getString("com_image"), view.cimage, options, animateFirstListener);
                // The image is shown or hidden on every bind, because a recycled holder may come
                // from a row that had the other state.
                view.cimage.setVisibility(View.VISIBLE);
            } else {
                view.cimage.setVisibility(View.GONE);
            }
            // The zoom dialog opens only when the view holds a drawable. imagedialog casts that
            // drawable to BitmapDrawable, so any other drawable type throws ClassCastException.
            view.cimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (view.cimage.getDrawable() != null)
                        imagedialog(view.cimage);
                }
            });
            view.iv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unsave_content(position);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a link metadata row much like setComment, with these differences. The comment text
     * uses the demibold face. The description comes from the item's post description. com_image is
     * loaded without a prefix. The reply screen gets only the post id. Sharing uses the JSON
     * "title" key.
     */
    private void setMetaData(final ViewHolder8 view, final int position) {
        try {
            Typeface tf = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            view.tv_uname.setTypeface(tf);
            view.tv_groupname.setTypeface(tf);
            Typeface tf1 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
            view.tv_collage.setTypeface(tf1);
            view.tv_time.setTypeface(tf1);
            view.tv_reward_count.setTypeface(tf1);
            view.tv_likecount.setTypeface(tf1);
            view.tv_replies_count.setTypeface(tf1);
            view.tv_member.setTypeface(tf1);
            view.tv_comm.setTypeface(tf);
            view.tv_description.setTypeface(tf1);


            final Home_getset home = data.get(position);

                jsonobj = new JSONObject(home.getJsonfield());
                view.tv_time.setText(home.getTimestamp());
                view.tv_collage.setText(jsonobj.getString("collage"));
                view.tv_uname.setText(jsonobj.getString("name"));
                String usermessage = jsonobj.getString("comments");
                usermessage = usermessage.replaceAll("%20", " ");
                view.tv_comm.setText(usermessage);

                // getPostdescription is shown as raw text here, while the share handler below
                // strips its HTML.
                view.tv_description.setText(home.getPostdescription());
                if (home.getCommentcount() > 0) {
                    view.tv_replies_count.setText(home.getCommentcount() + " Comments");
                } else {
                    view.tv_replies_count.setText(home.getCommentcount() + " Comments");
                }
                view.tv_member.setText(jsonobj.getString("groupmember") + " Members");
                view.tv_groupname.setText(jsonobj.getString("groupname"));
                view.tv_likecount.setText(home.getLikecount() + c.getResources().getString(R.string.like));
                if (email.equalsIgnoreCase(home.getUid())) {
                    view.iv_delete.setVisibility(View.VISIBLE);
                } else {
                    view.iv_delete.setVisibility(View.GONE);
                }
                if (home.getLikestatus().equals("like")) {
                    view.iv_like.setImageResource(R.drawable.ic_bulb_filled);
                    view.tv_likecount.setTextColor(c.getResources().getColor(R.color.like_text_color));
                } else {
                    view.iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                    view.tv_likecount.setTextColor(c.getResources().getColor(R.color.text_lightgray));
                }

                view.iv_save.setImageResource(R.drawable.ic_bookmark_black_24dp);
                view.like_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (nw.isConnectingToInternet()) {
                            volleylike_comment(position);
                        } else {
                            Toast.makeText(c, "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                view.iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deletcomment(position);
                    }
                });

                // Only the "psid" extra is passed. The JSON parsed in this handler is stored in
                // jsonobj but not read.
                view.replylay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent reply = new Intent(c, Replies.class);
                        try {
                            jsonobj = new JSONObject(home.getJsonfield());

                            reply.putExtra("psid", home.getId());
                            c.startActivity(reply);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                view.tv_groupname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (Constants.Current_Activity == 100) {

                                jsonobj = new JSONObject(home.getJsonfield());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Builds the share payload with class "Meta_Data_Details". If parsing fails, the
                // description stays the empty string it started as, and the title is read from
                // whatever jsonobj then holds.
                view.leave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject notificationobj = new JSONObject();
                        String description="";
                        try {
                            jsonobj = new JSONObject(home.getJsonfield());
                            // The HTML is decoded twice, so escaped markup also gets stripped. For
                            // example, "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" after the first
                            // pass and "Hi" after the second.
                            String str  = Html.fromHtml(home.getPostdescription()).toString();
                            description = String.valueOf(Html.fromHtml(str));
                            // A split with limit 2 keeps only the text before the first line
                            // separator, which is "\n" on Android. So "Title\n\nBody" gives
                            // "Title", and text without a separator is kept whole.
                            description = description.split(System.lineSeparator(), 2)[0];
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            notificationobj.put("class", "Meta_Data_Details");
                            notificationobj.put("title", jsonobj.getString("title"));
                            notificationobj.put("description", description);
                            // com_image goes into the payload as is, without the Constants.URL
                            // prefix that setComment adds.
                            notificationobj.put("image", jsonobj.getString("com_image"));

                            notificationobj.put("id", home.getId());
                            Utility.shareIntent(c, notificationobj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


                if (!jsonobj.getString("userimage").equalsIgnoreCase("null")) {
                    ImageLoader.getInstance().displayImage(jsonobj.getString("userimage"), view.userimg, optionsuser, animateFirstListener);
                } else {
                    view.userimg.setImageResource(R.drawable.user_default);
                }
                if (!jsonobj.getString("com_image").equalsIgnoreCase("null")) {
                    ImageLoader.getInstance().displayImage(jsonobj.getString("com_image"), view.cimage, options, animateFirstListener);
                    view.cimage.setVisibility(View.VISIBLE);
                } else {
                    view.cimage.setVisibility(View.GONE);
                }
            view.iv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    unsave_content(position);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation in a dialog that cannot be dismissed by tapping outside or pressing
     * back, so only "Yes" or "NO" closes it. pos is the position captured at bind time.
     */
    public void unsave_content(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage("You want to remove this post");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // The id is read before the item is removed from the list. Reversing these two
                // lines would delete the database row of the item that moves into pos.
                dbh.delete_savecontent(data.get(pos).getId());
                data.remove(pos);

                // A full refresh is used instead of a single-item removal notice. Every row is
                // bound again, so the positions captured by click listeners match the shortened
                // list.
                notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Fills a post row. The JSON must contain title, writer, user_payment, payment, thumbnail and
     * pic, while add_comment is optional. The counts and like state are set before the try block,
     * so they still show when a JSON key is missing.
     */
    private void setPost(final ViewHolder1 view, final int position) {
        final Home_getset home = data.get(position);

        view.commentcount.setText(home.getCommentcount() + " Comments");
        view.likecount.setText(home.getLikecount() + c.getResources().getString(R.string.like));
        view.viewcount.setText(home.getViewcount() + " Views");
        view.newstype.setText(home.getPosttype());
        view.date.setText(home.getTimestamp());

        if (home.getLikestatus().equals("like")) {
            view.likeimage.setImageResource(R.drawable.ic_bulb_filled);
            view.likecount.setTextColor(c.getResources().getColor(R.color.like_text_color));
        } else {
            view.likeimage.setImageResource(R.drawable.ic_bulb_lightup);
            // Unlike the other row types, a post that is not liked uses the greytextcolor colour.
            view.likecount.setTextColor(c.getResources().getColor(R.color.greytextcolor));
        }
        view.iv_save.setImageResource(R.drawable.ic_bookmark_black_24dp);
        try {
            Typeface tf = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            view.title.setTypeface(tf);
            view.newstype.setTypeface(tf);
            Typeface tf1 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
            view.commentcount.setTypeface(tf1);
            view.likecount.setTypeface(tf1);
            view.viewcount.setTypeface(tf1);
            view.descr.setTypeface(tf1);
            view.date.setTypeface(tf1);
            view.postby.setTypeface(tf1);
            view.tv_price.setTypeface(tf1);
            view.tv_lightuptext.setTypeface(tf1);
            view.tv_share.setTypeface(tf1);
            jsonobj = new JSONObject(home.getJsonfield());
            view.title.setText(jsonobj.getString("title"));
            view.descr.setText(Html.fromHtml(home.getPostdescription()));
            view.postby.setText(jsonobj.getString("writer"));
            // The comment area is made visible on every bind and hidden only when add_comment is
            // "off". Without this reset, a recycled holder could keep the area hidden from an
            // earlier row.
            view.commentlay.setVisibility(View.VISIBLE);
            if (jsonobj.has("add_comment")) {
                if (jsonobj.getString("add_comment").equalsIgnoreCase("off")) {
                    view.commentlay.setVisibility(View.GONE);
                    view.lay_share.setGravity(Gravity.CENTER);
                    view.lay_like.setGravity(Gravity.CENTER);
                }
            }
            view.tv_price.setVisibility(View.VISIBLE);
            // getBoolean accepts a JSON boolean or the strings "true" and "false". When it is true
            // the price is hidden. Otherwise "free" is shown as "Free", and any other value is
            // shown as, for example, "Rs. 49" for "49".
            if(jsonobj.getBoolean("user_payment")){
                view.tv_price.setVisibility(View.GONE);
            }else{
                if(jsonobj.getString("payment").equalsIgnoreCase("free")) {
                    StringBuilder sb = new StringBuilder(jsonobj.getString("payment"));
                    // Only the first character is upper-cased. The string is known to be non-empty
                    // here, because it just matched "free".
                    sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
                    view.tv_price.setText("" + sb.toString());
                }else{
                    view.tv_price.setText("Rs. " + jsonobj.getString("payment"));
                }
            }
            // Values of length 0 or 1 are skipped, so the loader is not called and the thumbnail
            // view keeps what it showed before.
            if (jsonobj.getString("thumbnail").length() > 1) {
                String url = jsonobj.getString("thumbnail");

                ImageLoader.getInstance().displayImage(Constants.URL_Image + "newsimage/" + url, view.thumnainls, options, animateFirstListener);
            }
            // "default_pic.png" hides the image, and any other name longer than one character
            // loads from the newsimage folder. Shorter values leave the view's visibility
            // unchanged.
            if (jsonobj.getString("pic").length() > 1) {
                if(jsonobj.getString("pic").equalsIgnoreCase("default_pic.png")){
                    view.newsimage.setVisibility(View.GONE);
                }else{
                    view.newsimage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Constants.URL_Image + "newsimage/" + jsonobj.getString("pic"), view.newsimage, options, animateFirstListener);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        view.lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nw.isConnectingToInternet()) {
                    volleylike_post(position);
                } else {
                    Toast.makeText(c, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Opens the post if Utility.checkPayment allows it, and otherwise starts the payment flow.
        // Both calls receive only the context, so the item is handed over through the static
        // Utility.data, which must be set first.
        view.newslayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress = new ProgressDialog(c, R.style.AppTheme);
                progress.setMessage("Loading..Please wait.");
                progress.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progress.setCanceledOnTouchOutside(false);
                progress.getWindow().setGravity(Gravity.CENTER);
                try {
                    jsonobj = new JSONObject(home.getJsonfield());
                    if (Utility.checkPayment(c, jsonobj)) {
                        Utility.data = home;
                        Utility.openPost(c);
                    } else {
                        Utility.data = home;
                        Utility.payPayment_Post(c);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the shared comments screen with post type "1" and the item id. Job rows use the
        // same screen with type "3".
        view.commentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(c, Comment_Common_homepage.class);
                intent.putExtra("posttype", "1");
                intent.putExtra("postid", home.getId());
                c.startActivity(intent);
            }
        });
        view.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    jsonobj = new JSONObject(home.getJsonfield());
                    if (Utility.checkPayment(c, jsonobj)) {
                        Utility.data = home;
                        Utility.openPost(c);
                    } else {
                        Utility.data = home;
                        Utility.payPayment_Post(c);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The share payload's class depends on the post URL. A URL containing either of the two
        // site hosts gives "Webview_internal_link", a URL equal to "news" (ignoring case) gives
        // "Webview_plus_html", and anything else gives "News_Webview". In each case the
        // description is a single space, and the image is pic under Constants.URL plus
        // "newsimage/".
        view.lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject notificationobj = new JSONObject();
                try {
                    jsonobj = new JSONObject(home.getJsonfield());
                    String str  = Html.fromHtml(home.getPostdescription()).toString();
                    String description = String.valueOf(Html.fromHtml(str));
                    String[] lines = description.split(System.lineSeparator(), 2); //splits the string, by line, into an array of lines
                     description = lines[0];
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The non-short-circuit | evaluates both tests. Both read the same item, because
                // home is data.get(position) captured at bind time.
                if (home.getPosturl().contains("first-site.example") | data.get(position).getPosturl().contains("second-site.example")) {
                    try {
                        notificationobj.put("class", "Webview_internal_link");
                        notificationobj.put("title", jsonobj.getString("title"));
                        notificationobj.put("description", " ");
                        notificationobj.put("image", Constants.URL + "newsimage/" + jsonobj.getString("pic"));
                        notificationobj.put("id", home.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (home.getPosturl().equalsIgnoreCase("news")) {
                    try {
                        notificationobj.put("class", "Webview_plus_html");
                        notificationobj.put("title", jsonobj.getString("title"));
                        notificationobj.put("description", " ");
                        notificationobj.put("image", Constants.URL + "newsimage/" + jsonobj.getString("pic"));
                        notificationobj.put("id", home.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        notificationobj.put("class", "News_Webview");
                        notificationobj.put("title", jsonobj.getString("title"));
                        notificationobj.put("description", " ");
                        notificationobj.put("image", Constants.URL + "newsimage/" + jsonobj.getString("pic"));
                        notificationobj.put("id", home.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Utility.shareIntent(c, notificationobj);
            }
        });
        view.iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unsave_content(position);
            }
        });

    }

    /**
     * Fills a job row. The JSON must contain title, postname, post and lastdate, and the image
     * check below also needs image. The like state is set before parsing, so it still shows when
     * parsing fails.
     */
    private void setJobs(final ViewHolder3 holder3, final int position) {
        final Home_getset home = data.get(position);

        if (home.getLikestatus().equals("like")) {
            holder3.likeimage.setImageResource(R.drawable.ic_bulb_filled);
            holder3.tv_likecount.setTextColor(c.getResources().getColor(R.color.like_text_color));
        } else {
            holder3.likeimage.setImageResource(R.drawable.ic_bulb_lightup);
            holder3.tv_likecount.setTextColor(c.getResources().getColor(R.color.text_lightgray));
        }
        holder3.iv_save.setImageResource(R.drawable.ic_bookmark_black_24dp);
        try {

            Typeface tf = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            holder3.tv_title.setTypeface(tf);
            holder3.tv_jobheadertitle.setTypeface(tf);

            Typeface tf1 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
            holder3.tv_lastdate.setTypeface(tf1);
            holder3.tv_commentcount.setTypeface(tf1);
            holder3.tv_likecount.setTypeface(tf1);
            holder3.tv_post.setTypeface(tf1);
            holder3.tv_postname.setTypeface(tf1);
            holder3.tv_share.setTypeface(tf1);
            holder3.tv_lightuptext.setTypeface(tf1);
            jsonobj = new JSONObject(home.getJsonfield());
            holder3.commentlay.setVisibility(View.VISIBLE);
            if (jsonobj.has("add_comment")) {
                if (jsonobj.getString("add_comment").equalsIgnoreCase("off")) {
                    holder3.commentlay.setVisibility(View.GONE);
                    holder3.lay_share.setGravity(Gravity.CENTER);
                    holder3.lay_like.setGravity(Gravity.CENTER);
                }
            }
            // This check repeats the one above with the same result, so it changes nothing on its
            // own.
            if (jsonobj.has("add_comment")) {
                if (jsonobj.getString("add_comment").equalsIgnoreCase("off")) {
                    holder3.commentlay.setVisibility(View.GONE);
                    holder3.lay_share.setGravity(Gravity.CENTER);
                    holder3.lay_like.setGravity(Gravity.CENTER);
                }
            }
            holder3.tv_title.setText(jsonobj.getString("title"));
            holder3.tv_postname.setText(jsonobj.getString("postname"));
            // Text is built by joining fixed words, so post "5" shows "5 Vacancies" and lastdate
            // shows as "Lastdate " followed by the value.
            holder3.tv_post.setText(jsonobj.getString("post") + " Vacancies");
            holder3.tv_likecount.setText(home.getLikecount() + c.getResources().getString(R.string.like));
            holder3.tv_commentcount.setText(home.getCommentcount() + " Comments");
            holder3.tv_lastdate.setText("Lastdate " + jsonobj.getString("lastdate"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This reads the jsonobj parsed in the block above. If that parse failed, it reads
        // whatever JSON was bound last. An image value of "null" skips loading, and the old image
        // stays.
        try {
            if (!jsonobj.getString("image").equalsIgnoreCase("null")) {
                String url = jsonobj.getString("image");
                ImageLoader.getInstance().displayImage(Constants.URL_Image + "jobsimage/" + url, holder3.iv_jobimage, options, animateFirstListener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder3.lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nw.isConnectingToInternet()) {
                    volleylike_post(position);

                } else {
                    Toast.makeText(c, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        holder3.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The share payload uses class "Job_details_via_link", postname as description, and the
        // image under Constants.URL plus "jobsimage/". If the JSON fails, the payload is still
        // shared with whatever keys were set before the failure.
        holder3.lay_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject notificationobj = new JSONObject();
                try {
                    jsonobj = new JSONObject(home.getJsonfield());
                    notificationobj.put("class", "Job_details_via_link");
                    notificationobj.put("title", jsonobj.getString("title"));
                    notificationobj.put("description", jsonobj.getString("postname"));
                    notificationobj.put("image", Constants.URL + "jobsimage/" + jsonobj.getString("image"));
                    notificationobj.put("id", home.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Utility.shareIntent(c, notificationobj);
            }
        });
        // iv_savecont is the same view as iv_save, so the iv_save listener set at the end of this
        // method replaces this empty one, and a tap runs unsave_content.
        holder3.iv_savecont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder3.commentlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(c, Comment_Common_homepage.class);
                intent.putExtra("posttype", "3");
                intent.putExtra("postid", home.getId());
                c.startActivity(intent);
            }
        });
        holder3.iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unsave_content(position);
            }
        });
    }

    /**
     * Toggles a like on a comment. The URL carries the item id, the signed-in email and the
     * owner's email (email1), each encoded. The server's "scalar" reply decides the new state, and
     * the local item is updated to match without reloading.
     */
    public void volleylike_comment(final int pos) {
        RequestQueue queue = Utility.requestQueue(c);
        JSONObject json = new JSONObject();
        final String URL = Constants.URL + "newapi2_04/likecomment.php?id=" + data.get(pos).getId() + "&email=" + Uri.encode(email) + "&email1=" + Uri.encode(data.get(pos).getUid());
        JsonObjectRequest js = new JsonObjectRequest(Request.Method.POST, URL, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jo = new JSONObject(data.get(pos).getJsonfield());
                    int counter = 0;
                    // On "like", the like count and the JSON userreward string both go up by one.
                    // For example, 3 and "10" become 4 and "11", and the changed JSON is written
                    // back as text with jo + "".
                    if (response.getString("scalar").equals("like")) {
                        counter = data.get(pos).getLikecount() + 1;
                        data.get(pos).setLikecount(counter);
                        data.get(pos).setLikestatus("like");
                        counter = Integer.valueOf(jo.getString("userreward")) + 1;
                        jo.put("userreward", String.valueOf(counter));
                        data.get(pos).setJsonfield(jo + "");
                        notifyDataSetChanged();

                    } else if (response.getString("scalar").equals("dislike")) {
                        // On "dislike", the like count drops by one but never below 0, while
                        // userreward is lowered without a floor. For example, 0 and "0" become 0
                        // and "-1".
                        counter = data.get(pos).getLikecount();
                        if (counter > 0)
                            counter = counter - 1;
                        data.get(pos).setLikecount(counter);
                        data.get(pos).setLikestatus("dislike");

                        counter = Integer.valueOf(jo.getString("userreward")) - 1;
                        jo.put("userreward", String.valueOf(counter));
                        data.get(pos).setJsonfield(jo + "");
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(js);
    }

    /**
     * Toggles a like on a post or job. It first shows a modal, non-cancelable progress dialog with
     * a transparent background and a custom layout, and every outcome (success, JSON error or
     * network error) dismisses it. Only the like count and status change, not a userreward.
     */
    public void volleylike_post(final int pos) {
        progress = ProgressDialog.show(c, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RequestQueue queue = Utility.requestQueue(c);
        JSONObject json = new JSONObject();
        final String URL = Constants.URL + "newapi2_04/like_post.php?id=" + data.get(pos).getId() + "&email=" + Uri.encode(email);
        JsonObjectRequest js = new JsonObjectRequest(Request.Method.POST, URL, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int counter = 0;
                    if (response.getString("scalar").equals("like")) {
                        counter = data.get(pos).getLikecount() + 1;
                        data.get(pos).setLikecount(counter);
                        data.get(pos).setLikestatus("like");
                        notifyDataSetChanged();

                    } else if (response.getString("scalar").equals("dislike")) {
                        // As for comments, the count is floored at 0. For example, a count of 0
                        // with a "dislike" reply stays 0.
                        counter = data.get(pos).getLikecount();
                        if (counter > 0)
                            counter = counter - 1;

                        data.get(pos).setLikecount(counter);
                        data.get(pos).setLikestatus("dislike");
                        notifyDataSetChanged();

                    } else {
                        Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                    }
                    Save_Content_Adapter1.progress.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Save_Content_Adapter1.progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Save_Content_Adapter1.progress.dismiss();
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(js);
    }


    /**
     * Confirms before deleting. The dialog cannot be cancelled from outside, and only "Yes" sends
     * the delete request.
     */
    public void deletcomment(final int pos) {
        AlertDialog.Builder build = new AlertDialog.Builder(c);
        build.setMessage("You want to delete this comment");
        build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                volleydeletcomment(pos);
            }
        });
        build.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        build.setCancelable(false);
        build.show();
    }


    /**
     * Asks the server to delete a group comment, sending the item id, its group id as pid, and the
     * signed-in email. The local list changes only when the reply's scalar is exactly "Record
     * deleted successfully". The local saved-content database is not touched here.
     */
    public void volleydeletcomment(final int pos) {

        // The item is captured before the request is sent. The callback then removes it with
        // List.remove(Object), matched with equals, instead of by position.
        final Home_getset home = data.get(pos);
        RequestQueue queue = Utility.requestQueue(c);
        JSONObject json = new JSONObject();
        final String URL = Constants.URL + "newapi2_04/delete_groupcomment.php?id=" + data.get(pos).getId() + "&pid=" + data.get(pos).getGroupid() + "&email=" + Uri.encode(email);
        JsonObjectRequest js = new JsonObjectRequest(Request.Method.POST, URL, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("scalar").equals("Record deleted successfully")) {
                        Toast.makeText(c, "Comment deleted", Toast.LENGTH_SHORT).show();
                        data.remove(home);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(c, "Try Again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(js);
    }

    /**
     * Uses the framework AlertDialog instead of the AppCompat one used elsewhere. Only "YES" sends
     * the unfollow request for the given group id.
     */
    public void alert(final String groupid) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(c);
        builder.setMessage("Do You Want To Leave This Group?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

                volleyupdatefollow(groupid);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    public void volleyupdatefollow(final String groupid) {
        RequestQueue queue = Utility.requestQueue(c);

        JSONObject json = new JSONObject();

        // The email comes from the global Constants.User_Email, which the constructor sets, and is
        // already encoded. After that, any space left in the URL, for example in a group id "12
        // a", becomes "%20", giving "12%20a".
        final String LiveURL = Constants.URL + "newapi2_04/update_group.php?id=" + groupid + "&check=unfollow&email=" + Uri.encode(Constants.User_Email);
        final String URL = LiveURL.replaceAll(" ", "%20");

        JsonObjectRequest js = new JsonObjectRequest(Request.Method.POST, URL, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // "Follow" shows a toast and refreshes the list. "Unfollow" only shows a
                    // toast, and any other reply shows "Not done".
                    if (response.getString("scalar").equals("Follow")) {
                        Toast.makeText(c, "Update follow", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    } else if (response.getString("scalar").equals("Unfollow")) {
                        Toast.makeText(c, "Update unfollow", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(js);

    }

    /**
     * Shows the given image in a zoomable view inside a titleless dialog. The dialog is shown
     * before its views are looked up, which works because setContentView has already inflated
     * them.
     */
    public void imagedialog(ImageView userimg) {

        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.imagedialog1);
        dialog.show();
        LinearLayout dialog_image = (LinearLayout) dialog.findViewById(R.id.dialogimageid);
        ImageView cross = (ImageView) dialog.findViewById(R.id.crossid);
        // The cast assumes a BitmapDrawable, so any other drawable type throws ClassCastException.
        // The caller only checks that the drawable is not null.
        BitmapDrawable bd = (BitmapDrawable) userimg.getDrawable();
        Bitmap b = bd.getBitmap();
        TouchImageView img = new TouchImageView(c);
        img.setImageBitmap(b);

        // The zoom limit is 4 times. The minimum size comes from the global Constants.Width and
        // Constants.Height, so those must be set before the dialog opens for the sizing to have an
        // effect.
        img.setMaxZoom(4);
        img.setMinimumWidth(Constants.Width);
        img.setMinimumHeight(Constants.Height);
        dialog_image.addView(img);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

}
