/*
 * Shows one comment together with its replies, and lets the signed-in user post a reply with or
 * without a picture. onCreate wires the views, reads the comment id from the launching intent and
 * the user email from the "myref" preferences, then calls volleylist. The first response from
 * volleylist fills the header through setCommentdata and builds the list adapter, and the more
 * button pages through older replies using index. The post button calls imagevolley when the
 * shared Constants.st_base46 holds an encoded picture (set in onActivityResult) and
 * volleycominsert otherwise, and each successful post reloads the list. When offline,
 * internetconnection shows a dialog whose refresh button re-runs the chosen request.
 */
package com.elvanix.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.elvanix.android.adapter.Replies_Comment_Common_homepage_Adapter;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.CommonUtils;
import com.elvanix.android.utils.Constants;
import com.elvanix.android.utils.ImageCompression;
import com.elvanix.android.utils.ImageUploading;
import com.elvanix.android.utils.NetworkConnection;
import com.elvanix.android.utils.TouchImageView;
import com.elvanix.android.utils.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Replies_Common_Comment_homepage extends BaseActivity {
	EditText comtext;
	ImageView compost, userimg, cimage, camera_img;
	TextView tv_uname, tv_collage, tv_time, tv_reward, tv_comment, tv_reply, moreButton;
	RelativeLayout loadmore_lay;
	RecyclerView replist;
	String email, cmnt, commentid, login_useremail;
	Replies_Comment_Common_homepage_Adapter repadap;
	LinearLayoutManager mLayoutManager;
	/**
	 * Reply rows behind the adapter; load more reads the id of its first row.
	 */
	JSONArray jsonArray;
	Intent in;
	/**
	 * 0 requests the first page together with the comment header. Otherwise it holds the id of the
	 * first held reply during a load-more request, and it is set back to 0 once that response's
	 * rows are merged.
	 */
	int index = 0;
	SharedPreferences pref;
	NestedScrollView nestedscroll;
	ProgressDialog progress;
	NetworkConnection nw;
	Boolean b = false, cb = false;
	Bitmap bitmap;
	Uri selectedImage;
	private DisplayImageOptions options;
	SwipeRefreshLayout swipeRefreshLayout;
	String posttype = "1", st_imagename;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Request codes that onActivityResult handles for camera and gallery results.
	 */
	private final int REQUEST_CODE_CLICK_IMAGE = 1002;
	private final int REQUEST_CODE_GALLERY_IMAGE = 1003;
	ImageUploading ab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replies_common_comment);
		nw = new NetworkConnection(this);
		// Clears the shared encoded picture so a picture left over from another screen is not sent
		// with this reply; the post button treats a length above 1 as a picture being attached.
		Constants.st_base46 = "";
		// Fixes the file path that onActivityResult hands to ImageCompression and that gallery
		// picks are copied into.
		Constants.imageFilePath = CommonUtils.getFilename();
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Utility.applyFontForToolbarTitle(toolbar, this);
		nestedscroll = findViewById(R.id.nestedscroll);

		replist = findViewById(R.id.recyclerView);
		mLayoutManager = new LinearLayoutManager(this);
		replist.setLayoutManager(mLayoutManager);
		// With nested scrolling off, the list does not scroll on its own, so the surrounding
		// NestedScrollView moves the header and replies together; volleylist scrolls that view to
		// the bottom after each load.
		replist.setNestedScrollingEnabled(false);
		replist.setHasFixedSize(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		comtext = findViewById(R.id.comtextid);
		compost = findViewById(R.id.postcomid);
		camera_img = findViewById(R.id.iv_camera_id);
		tv_uname = findViewById(R.id.usernameid);
		tv_collage = findViewById(R.id.collegeid);
		tv_time = findViewById(R.id.timeid);
		tv_reward = findViewById(R.id.tv_rewardid);
		tv_comment = findViewById(R.id.commentid);
		cimage = findViewById(R.id.commentimageid);
		userimg = (CircleImageView) findViewById(R.id.userimage_id);
		moreButton = findViewById(R.id.moreButton);
		loadmore_lay=findViewById(R.id.footer_layout);
		jsonArray = new JSONArray();
		in = getIntent();
		// The comment whose replies are loaded; it goes unencoded into the list URL and into both
		// post requests.
		commentid = in.getStringExtra("commentid");
		pref = getSharedPreferences("myref", MODE_PRIVATE);
		// An empty string when no user email is stored.
		login_useremail = pref.getString("useremail", "");
		ab = new ImageUploading(this, camera_img);

		camera_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ab.createBottomSheetDialog();
				ab.showOptionBottomSheetDialog();


			}
		});


		// setTypeface must run before anything reads tv_reply, since that view is only looked up
		// there.
		setTypeface();
		// The first load runs with index 0, which also fills the comment header.
		volleylist();
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Load more sends the id of the first held reply as index, and volleylist
					// merges the response for a nonzero index. With an empty list, index stays 0,
					// which reloads the first page instead.
					if (jsonArray.length() > 0) {
						JSONObject object = jsonArray.getJSONObject(0);
						index = object.getInt("id");
					} else {
						index = 0;
					}
					volleylist();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});


		compost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only empty text is refused, so a picture cannot be posted without text.
				if (comtext.getText().toString().length() < 1) {
					Toast.makeText(getApplicationContext(), "Enter comments", Toast.LENGTH_SHORT).show();
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(comtext.getWindowToken(), 0);
					cb = true;
					// A picture counts as attached when the Base64 string is longer than one
					// character; onActivityResult fills it and a successful imagevolley clears it.
					if (Constants.st_base46.length() > 1) {
						imagevolley();
					} else {
						volleycominsert();
					}
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Utility.Logg("call_onDestroy()","Call onDestroy()");
		// Runs on every destroy and wipes the whole app cache directory, including anything other
		// screens stored there; exceptions are swallowed.
		deleteCache(Replies_Common_Comment_homepage.this);
	}
	public void deleteCache(Context context) {
		try {
			File dir = context.getCacheDir();
			deleteDir(dir);
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth-first: each child is removed before its directory, and the first child that
	 * fails makes the whole call return false, leaving the rest in place. Null, or a path that is
	 * neither a file nor a directory, gives false.
	 */
	public boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
			return dir.delete();
		} else if (dir != null && dir.isFile()) {
			return dir.delete();
		} else {
			return false;
		}
	}

	public void setCommentdata(JSONObject object) {
		// Shows placeholders while loading and on empty or failed URLs; images are cached on disk
		// only.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.blankimage).showImageForEmptyUri(R.drawable.congrrr).showImageOnFail(R.drawable.congrrr).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();

		try {
			// jsondata arrives as a JSON object inside a string, so it is parsed a second time. A
			// missing key anywhere throws JSONException, which is caught below and leaves the
			// later views unset.
			JSONObject object2 = new JSONObject(object.getString("jsondata"));
			// getDate turns the UTC timestamp into a relative label such as "3 Hours ago".
			String s = getDate(object.getString("timestamp"));
			tv_time.setText(s);
			tv_collage.setText(object2.getString("collage"));
			tv_uname.setText(object2.getString("name"));
			tv_reward.setText(object.getString("userreward"));
			// Spaces arrive as "%20" in the comment text, and only that sequence is decoded.
			String responce =object2.getString("comments").replaceAll("%20"," ");
			tv_comment.setText(responce);
			// The server sends the literal string "null" when there is no image, compared
			// case-insensitively.
			if (!object2.getString("userimage").equalsIgnoreCase("null")) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
				ImageLoader.getInstance().displayImage(object2.getString("userimage"), userimg, options, animateFirstListener);
			} else {
				userimg.setImageResource(R.drawable.user_default);
			}
			if (!object2.getString("com_image").equalsIgnoreCase("null")) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
				// com_image is a relative name joined to Constants.URL_Image, unlike userimage,
				// which is used as a full URL.
				ImageLoader.getInstance().displayImage(Constants.URL_Image + object2.getString("com_image"), cimage, options, animateFirstListener);
				cimage.setVisibility(View.VISIBLE);
			} else {
				cimage.setVisibility(View.GONE);
			}
			cimage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// imagedialog casts the drawable to BitmapDrawable, so the dialog only opens
					// once something is displayed.
					if (cimage.getDrawable() != null) {
						imagedialog(cimage);
					}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the user choose camera or gallery from a dialog; Cancel only dismisses, and an item
	 * that matches none of the three labels does nothing.
	 */
	public void SelectImage() {
		final CharSequence[] options = {" ", "Take Photo",
				"Choose from Gallery", "Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder(
				Replies_Common_Comment_homepage.this);
		builder.setTitle("Add Photo!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item].equals("Take Photo")) {
					Intent cameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File path = null;
					try {
						// Create a temporary image file
						path = Utility.createTemporaryFile("picture", ".jpg");

						// remove the empty file, only its path is handed to the camera
						path.delete();
					} catch (Exception e) {
						Log.v("exception", "e", e);
						Toast.makeText(
								Replies_Common_Comment_homepage.this.getApplicationContext(),
								"Please check SD card! Image shot is impossible!",
								Toast.LENGTH_LONG).show();
					}
					selectedImage = Uri.fromFile(path);

					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							selectedImage);
					startActivityForResult(cameraIntent, 1);
				} else if (options[item].equals("Choose from Gallery")) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 2);
				} else if (options[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
		builder.setCancelable(false);

	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Camera result: the path in Constants.imageFilePath is handed to ImageCompression
		// together with camera_img.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CLICK_IMAGE) {
			new ImageCompression(camera_img).execute(Constants.imageFilePath);
		} else if (requestCode == REQUEST_CODE_GALLERY_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			final Uri _uri = data.getData();
			// onActivityResult runs on the main thread, where runOnUiThread executes the Runnable
			// at once, so the copy finishes before the file is measured below.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						CommonUtils.copyFile(getContentResolver().openInputStream(_uri), Constants.imageFilePath);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only the dimensions are read; no pixels are decoded and the returned bitmap is null.
			options.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory.decodeFile(Constants.imageFilePath, options);
			int actualHeight = options.outHeight;
			int actualWidth = options.outWidth;
			Utility.Logg("actualheight2", actualHeight + " " + actualWidth);
			// A side above 600 pixels sends the file to ImageCompression. For example, 800 x 500
			// goes there, while 600 x 600 is small enough to be encoded directly below.
			if (actualHeight > 600 | actualWidth > 600) {
				new ImageCompression(camera_img).execute(Constants.imageFilePath);
			} else {
				getContentResolver().notifyChange(_uri, null);
				ContentResolver cr = getContentResolver();

				try {
					bitmap = MediaStore.Images.Media.getBitmap(cr, _uri);
					camera_img.setImageBitmap(bitmap);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument of 100 is ignored. The Base64 of
					// these bytes is what imagevolley sends as st_base64, and any error leaves
					// st_base46 unchanged.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					byte[] b = baos.toByteArray();
					Constants.st_base46 = Base64.encodeToString(b, Base64.DEFAULT);
					Utility.Logg("base64", Constants.st_base46);
				} catch (Exception e) {
				}
			}

		}
	}

	//*************** Volley for list of replies to particular comment ********************//
	@SuppressWarnings("deprecation")
	public void volleylist() {
		if (!nw.isConnectingToInternet()) {
			internetconnection(0);
		} else {
			// ProgressDialog.show already displays the dialog. The user cannot cancel it, and each
			// response or error closes it.
			progress = ProgressDialog.show(this, null, null, true);
			progress.setContentView(R.layout.progressdialog);
			progress.setCanceledOnTouchOutside(false);
			progress.setCancelable(false);
			progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			if (index == 0) {
				progress.show();
			}
			RequestQueue rq = Utility.requestQueue(getApplicationContext());
			JSONObject js = new JSONObject();
			// POST with an empty JSON body; all inputs travel in the query string, and only the
			// email is URL-encoded.
			String url = Constants.URL + "newapi2_04/get_common_replies.php?commentid="
					+ commentid + "&index=" + index + "&uid=" + Uri.encode(login_useremail);
			Utility.Logg("urllist", url);
			JsonObjectRequest jor = new JsonObjectRequest(Request.Method.POST, url, js, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject result) {
					try {
						// The comment header is filled only on a first-page load, not when older
						// pages are merged.
						if (index == 0 && result.has("commentdetail")) {
							JSONObject object = result.getJSONObject("commentdetail");
							setCommentdata(object);
						}
						if (result.has("data")) {
							JSONArray array = result.getJSONArray("data");

							// A page of 10 or more rows suggests more exist, so the load-more
							// footer is shown; fewer rows hide it.
							if(array.length() >= 10){
								loadmore_lay.setVisibility(View.VISIBLE);
							}else {
								loadmore_lay.setVisibility(View.GONE);
							}

							// First page: replaces the held rows and builds a fresh adapter.
							if (index == 0) {
								jsonArray = new JSONArray(new ArrayList<JSONObject>());
								jsonArray = array;
								repadap = new Replies_Comment_Common_homepage_Adapter(Replies_Common_Comment_homepage.this, jsonArray);
								replist.setAdapter(repadap);
								nestedscroll.fullScroll(NestedScrollView.FOCUS_DOWN);
							} else {
								// Load more: the held rows are appended after the newly fetched
								// ones. For example, 10 fetched plus 12 held give 22 rows, with
								// the fetched ones first. index then returns to 0, so a later post
								// reloads from the first page.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object = jsonArray.getJSONObject(i);
									array.put(object);
								}
								jsonArray = array;
								index = 0;
								repadap = new Replies_Comment_Common_homepage_Adapter(Replies_Common_Comment_homepage.this, array);
								replist.setAdapter(repadap);
								nestedscroll.fullScroll(NestedScrollView.FOCUS_DOWN);
							}
						}
						progress.dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
						loadmore_lay.setVisibility(View.GONE);
						progress.dismiss();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					// On a network error the footer is hidden, so load more stays unavailable
					// until a later load shows it.
					loadmore_lay.setVisibility(View.GONE);
					progress.dismiss();
				}
			});
			rq.add(jor);
		}
	}

	public void imagevolley() {
		if (!nw.isConnectingToInternet()) {
			internetconnection(2);
		} else {
			progress = ProgressDialog.show(this, null, null, true);
			progress.setContentView(R.layout.progressdialog);
			progress.setCanceledOnTouchOutside(false);
			progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progress.show();
			// The current time in milliseconds becomes the image name sent to the server.
			st_imagename = String.valueOf(System.currentTimeMillis());
			// The text is captured now, so getParams sends what was typed at the moment of
			// posting.
			cmnt = comtext.getText().toString();
			RequestQueue rq = Utility.requestQueue(this);
			String url = Constants.URL + "newapi2_04/insert_common_comment_replies_image.php?";
			url = url.replace(" ", "%20");
			StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					progress.dismiss();
					try {
						if (response.length() > 0) {
							JSONObject object = new JSONObject(response);
							// Status "success" posts the reply; "block" shows the server's
							// message; anything else shows a generic failure toast. An empty
							// response shows nothing.
							if (object.getString("status").equalsIgnoreCase("success")) {
								Toast.makeText(Replies_Common_Comment_homepage.this, "Upload Successfully", Toast.LENGTH_LONG).show();
								comtext.setText("");
								// Clearing the picture makes the next post go through
								// volleycominsert, and volleylist reloads the replies including
								// the new one.
								Constants.st_base46 = "";
								camera_img.setImageResource(R.drawable.camera40);
								volleylist();
							} else {
								if (object.getString("status").equalsIgnoreCase("block")) {
									Toast.makeText(Replies_Common_Comment_homepage.this, object.getString("response"), Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(Replies_Common_Comment_homepage.this, "Something is wrong can't post comment", Toast.LENGTH_LONG).show();

								}
							}
						}
					} catch (Exception e) {
						progress.dismiss();
					}
					progress.dismiss();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					progress.dismiss();
				}
			}) {
				//************* send value to server ************//
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					// The Base64 picture prepared in onActivityResult, sent as a form field.
					params.put("st_base64", Constants.st_base46);
					params.put("imagename", st_imagename);
					params.put("commentid", "" + commentid);
					params.put("email", login_useremail);
					params.put("comment", cmnt);
					return params;
				}
			};

			// Initial timeout of 0 ms, one retry, backoff multiplier 1.0.
			sr.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			rq.add(sr);
		}
	}

	private void volleycominsert() {
		if (!nw.isConnectingToInternet()) {
			internetconnection(1);
		} else {
			progress = ProgressDialog.show(this, null, null, true);
			progress.setContentView(R.layout.progressdialog);
			progress.setCanceledOnTouchOutside(false);
			progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progress.show();
			String url = Constants.URL + "newapi2_04/insert_common_comment_replies.php?";
			cmnt = comtext.getText().toString();
			RequestQueue rq = Utility.requestQueue(getApplicationContext());
			StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				public void onResponse(String response) {
					if (response.length() > 0) {
						try {
							JSONObject object = new JSONObject(response);
							progress.dismiss();
							// Uses the same status handling as imagevolley, without any picture to
							// clear.
							if (object.getString("status").equalsIgnoreCase("success")) {
								comtext.setText("");
								Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
								volleylist();
							} else {
								if (object.getString("status").equalsIgnoreCase("block")) {
									Toast.makeText(Replies_Common_Comment_homepage.this, object.getString("response"), Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(Replies_Common_Comment_homepage.this, "Something is wrong can't post comment", Toast.LENGTH_LONG).show();
								}
							}
						} catch (JSONException e) {
							progress.dismiss();
							e.printStackTrace();
						}
					}
					progress.dismiss();
				}
			}, new Response.ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					progress.dismiss();
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("commentid", "" + commentid);
					params.put("comment", cmnt);
					params.put("email", login_useremail);
					return params;
				}
			};
			sr.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			rq.add(sr);
		}
	}

	//***********************code to display bigger image***********************//
	public void imagedialog(ImageView image) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.imagedialog1);
		LinearLayout l = dialog.findViewById(R.id.dialogimageid);
		ImageView cross = dialog.findViewById(R.id.crossid);
		// Precondition: the view holds a BitmapDrawable, since any other drawable type throws
		// ClassCastException on this cast.
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		TouchImageView touchImageView = new TouchImageView(this);
		touchImageView.setImageBitmap(bitmap);
		// Allows zoom up to 4 times, with the minimum size taken from Constants.Width and
		// Constants.Height.
		touchImageView.setMaxZoom(4f);
		touchImageView.setMinimumWidth(Constants.Width);
		touchImageView.setMinimumHeight(Constants.Height);
		l.addView(touchImageView);
		dialog.show();
		cross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	//********** get date ************//
	private String getDate(String time) {
		try {
			// The timestamp is read as UTC and rewritten in the device time zone using the same
			// pattern; if parsing fails, the raw string passes on unchanged.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date value = formatter.parse(time);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dateFormatter.setTimeZone(TimeZone.getDefault());
			time = dateFormatter.format(value);
		} catch (Exception e) {
		}
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The current time in the default zone, in the same pattern, so both strings are compared
		// in local time.
		String datetime = sdf.format(cal.getTime());
		return timediff(time, datetime);
	}

	//*********** to calculate the time *****************//
	public String timediff(String dt, String curdt) {
		// The date part of dt supplies the year, month and day used for the calendar differences
		// below.
		String[] arrt = dt.split(" ");
		String fdt = arrt[0];
		String[] arrdate = fdt.split("-");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Parsing the date
			Date d1 = format.parse(dt);
			// Current Time
			Date d2 = format.parse(curdt);
			// in milli seconds
			long diff = d2.getTime() - d1.getTime();
			// Splits elapsed time into components. For example, a diff of 5,400,000 ms gives 0
			// seconds, 30 minutes and 1 hour.
			long diffSeconds = diff / 1000 % 60;
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffdays = diff / (24 * 60 * 60 * 1000);
			String ddt = arrt[0];
			String curarr[] = curdt.split(" ");
			String curfdt = curarr[0];
			String cardate[] = curfdt.split("-");

			// Years, months and days come from subtracting the date fields, not from elapsed time.
			// A negative month borrows a year and adds 12, and a negative day borrows a month and
			// adds 30. For example, months of 2 now and 11 then give m = -9, so y drops by one and
			// m becomes 3.
			int y = Integer.parseInt(cardate[0]) - Integer.parseInt(arrdate[0]);
			int m = Integer.parseInt(cardate[1]) - Integer.parseInt(arrdate[1]);
			int dd = Integer.parseInt(cardate[2]) - Integer.parseInt(arrdate[2]);
			if (m < 0) {
				y--;
			}
			if (m < 0) {
				m += 12;
			}
			if (dd < 0) {
				m--;
			}
			if (dd < 0) {
				dd += 30;
			}
			// The largest nonzero unit wins, checked in order: years, months, days, hours,
			// minutes. Under one minute, and on any parse error, the label is "0 Minutes ago".
			if (y > 0) {
				return String.valueOf(y) + " Years ago";
			} else if (y < 1 & m > 0) {
				return String.valueOf(m) + " Months ago";
			} else if (dd > 0 & m < 1) {
				return String.valueOf(dd) + " Days ago";
			} else if (dd < 1 & diffHours > 0) {
				return String.valueOf(diffHours) + " Hours ago";
			} else if (diffMinutes > 0 & diffHours < 1) {
				return String.valueOf(diffMinutes) + " Minutes ago";
			} else if (diffSeconds > 0 & diffMinutes < 1) {
				return "0 Minutes ago";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0 Minutes ago";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow closes this screen.
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	//*****************alert for no internet connection **********************//
	public void internetconnection(final int type) {
		// type selects what the refresh button retries: 0 the reply list, 1 a text reply, 2 a
		// picture reply. Each of those checks the connection again and may reopen this dialog.
		final Dialog myDialog = new Dialog(this);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.network_alert);
		myDialog.show();
		myDialog.getWindow().setBackgroundDrawable(new
				ColorDrawable(android.graphics.Color.TRANSPARENT));
		ImageView cancil = myDialog.findViewById(R.id.iv_cancel);
		TextView refresh = myDialog.findViewById(R.id.tv_refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				if (type == 0) {
					volleylist();
				} else if (type == 1) {
					volleycominsert();
				} else if (type == 2) {
					imagevolley();
				}
			}
		});
		cancil.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// When this Constants flag is set, back opens HomeActivity and finishes this screen
		// instead of returning to the previous one.
		if (Constants.Check_Branch_IO){
			startActivity(new Intent(this,HomeActivity.class));
			finish();
		}else {
			super.onBackPressed();
		}
	}

	private void setTypeface() {
		// The demibold face is used for the name and reply label, and the condensed medium face
		// for the other texts.
		Typeface avnM = Typeface.createFromAsset(getAssets(), "avenirnextdemibold.ttf");

		// tv_reply is looked up only here, not in onCreate.
		tv_reply=findViewById(R.id.tv_reply);

		Typeface avnMCn = Typeface.createFromAsset(getAssets(), "avenirnextmediumCn.ttf");
		comtext.setTypeface(avnMCn);
		tv_collage.setTypeface(avnMCn);
		tv_uname.setTypeface(avnM);
		tv_time.setTypeface(avnMCn);
		tv_reward.setTypeface(avnMCn);
		tv_comment.setTypeface(avnMCn);
		tv_reply.setTypeface(avnM);
		moreButton.setTypeface(avnMCn);
		tv_collage.setTypeface(avnMCn);
	}
}
