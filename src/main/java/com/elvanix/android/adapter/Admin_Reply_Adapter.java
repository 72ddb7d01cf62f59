/*
 * Shows a list of AdminReply items in a RecyclerView, inflating one admin_reply row per item and
 * filling only its comment text from the item's reply. The constructor reads the stored user email
 * from the "myref" preferences, sets up the shared ImageLoader instance and a NetworkConnection,
 * and builds two image display option sets. Each bind then applies two asset fonts to the holder's
 * text views before writing the reply text.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.R;
import com.elvanix.android.getset.AdminReply;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.NetworkConnection;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class Admin_Reply_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	 /**
	  * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so each
	  * position indexes straight into this list.
	  */
	 ArrayList<AdminReply> adminReplies;
	 Context c;
	 private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	 ImageLoader imageLoader;
	 private DisplayImageOptions options;
	 private DisplayImageOptions optionsuser;
	 String email;
	 NetworkConnection nw;
	 String URL;

	 SharedPreferences pref;
	 SharedPreferences.Editor prefedit;
	 JSONObject jsonobj, jsonfield;
	    
	 public Admin_Reply_Adapter(Context c, ArrayList<AdminReply> adminReplies) {
		
		this.c = c;
		this.adminReplies = adminReplies;
		 pref = c.getSharedPreferences("myref", Context.MODE_PRIVATE);
	        // Falls back to an empty string when no email has been stored under "useremail".
	        email = pref.getString("useremail", "");
	        imageLoader = ImageLoader.getInstance();
	        // Initializes the process-wide ImageLoader singleton, the same instance the other
	        // adapters initialize in their constructors.
	        imageLoader.init(ImageLoaderConfiguration.createDefault(c));
	        nw = new NetworkConnection(c);
	   
	    
	        // DisplayImageOptions.Builder() sets placeholders and caching for loaded images.
	       options = new DisplayImageOptions.Builder()
	                .showImageOnLoading(R.drawable.blankimage)
	                .showImageForEmptyUri(R.drawable.congrrr)
	                .showImageOnFail(R.drawable.congrrr).cacheInMemory(false)
	                .cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY)
	                .considerExifParams(true)             
	                .build();
	        // Uses user_default for loading, empty URI and failure alike, and sets no scale type,
	        // unlike the options above.
	        optionsuser = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.user_default)
            .showImageForEmptyUri(R.drawable.user_default)
            .showImageOnFail(R.drawable.user_default).cacheInMemory(false)
            .cacheOnDisk(false)
            .considerExifParams(true)             
            .build();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
	
		// Passing false for attachToRoot lets RecyclerView add the row to the parent itself.
		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_reply, parent, false);
        ViewHolder0 vh = new ViewHolder0(row); // pass the view to View Holder
        return vh;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		final ViewHolder0 vh = (ViewHolder0) holder;
	
    // Both fonts are created from assets on every bind, not once per adapter. The demibold face
    // goes only to the user name; the condensed face goes to the other six text views.
    Typeface tf = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
    Typeface tf1 = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");
    vh.tv_time.setTypeface(tf1);
    vh.tv_collage.setTypeface(tf1);
    vh.tv_uname.setTypeface(tf);
    vh.tv_reward.setTypeface(tf1);
    vh.tv_comment.setTypeface(tf1);
    vh.tv_rewardtext.setTypeface(tf1);
    vh.text.setTypeface(tf1);
    
    
    // The reply is the only item value shown; the other views keep whatever the layout defines. A
    // position outside the list makes get throw IndexOutOfBoundsException.
    vh.tv_comment.setText(adminReplies.get(position).getReply());
    
	
	}
	
	@Override
	public int getItemCount() 
	{
		// A null list passed to the constructor would make this throw NullPointerException.
		return adminReplies.size();
	}

	
	/**
	 * Looks up every row view once when the row is inflated, so later binds reuse the cached
	 * references.
	 */
	public class ViewHolder0 extends RecyclerView.ViewHolder
	{
        TextView tv_uname, tv_comment,tv_time,tv_collage,tv_reward,tv_rewardtext,text;
        
		ImageView rew_image;   
		CircleImageView userimg;
		LinearLayout rewarlay,reply_lay;
		
		ImageView cimage;
        
		
		
		/**
		 * Each cast must match the view type in admin_reply; a mismatch throws ClassCastException
		 * when the row is created.
		 */
		public ViewHolder0(View row) {
			super(row);
			tv_uname=(TextView) row.findViewById(R.id.nameid);
			tv_comment=(TextView) row.findViewById(R.id.commentid);
			
			userimg=(CircleImageView) row.findViewById(R.id.userimageid);
			rew_image=(ImageView) row.findViewById(R.id.rewardimageid);
			cimage=(ImageView) row.findViewById(R.id.iv_com_image_id);
			
			rewarlay=(LinearLayout) row.findViewById(R.id.rewardlayid);
			reply_lay=(LinearLayout) row.findViewById(R.id.reply_layid);
			
		    tv_collage=(TextView) row.findViewById(R.id.collageid);
			tv_time=(TextView) row.findViewById(R.id.timeid);
			
			tv_reward= (TextView) row.findViewById(R.id.rewcountid);
		    tv_rewardtext= (TextView) row.findViewById(R.id.rewardtextid);
		    text= (TextView) row.findViewById(R.id.replytextid);
			
			
		}
		
	}

}
