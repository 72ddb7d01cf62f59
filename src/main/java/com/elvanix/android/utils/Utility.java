/*
 * Static helpers shared across the app, centred on getting a test's images onto the device and
 * then opening the test. check_key stores the chosen item in data and its caller's tag in
 * checkclass, sets the negative-marking constants, and may ask for a secret key before openTest
 * runs. openTest sends a HEAD request through checkFile: a 200 answer leads to startTest, and any
 * other answer opens Play_new directly. startTest unzips the test's zip from the external
 * "elvanix" folder. When that fails, DownloadFile fetches the zip, and its onPostExecute picks the
 * next screen from checkclass. Wallet payments, like toggles, relative-time text, image scaling,
 * the share sheet and small dialogs also read and write the static fields here, so one flow often
 * sets a value that a later callback reads.
 */
package com.elvanix.android.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elvanix.android.HomeActivity;
import com.elvanix.android.Live_Webview_plus_html;
import com.elvanix.android.Play_new;
import com.elvanix.android.R;
import com.elvanix.android.Webview_internal_link;
import com.elvanix.android.fragment.Home_fragment;
import com.elvanix.android.fragment.Premium_Test_Fragment;
import com.elvanix.android.getset.Home_getset;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jsibbold.zoomage.ZoomageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no instance is ever built, so each field below is process-wide state
 * that lasts until something overwrites it.
 */
public class Utility {

    /**
     * The download dialog built by downloadTestZip and dismissed by DownloadFile.onPostExecute
     * once the unzip succeeds; the payment dialogs use local variables of the same name instead.
     */
    public static Dialog dialog;
    /**
     * Spinner for volleylike_post; the payment requests build their own local ProgressDialog
     * instead.
     */
    public static ProgressDialog progress;
    /**
     * Id of the test or post being paid for or opened; written by startTest, payPayment and
     * payPayment_Post, and read by the wallet URLs and the download callback.
     */
    public static String test_id;
    /**
     * Amount shown in the payment dialogs and sent to the wallet endpoint; payPayment stores 0 for
     * "free", and both dialogs compare it with Constants.Point parsed as an int.
     */
    public static int payment;
    public static String testname = "";
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    /**
     * Item chosen in check_key; payPayment_Post and openPost read its id and JSON field, so
     * check_key must run before them.
     */
    public static Home_getset data;
    public static boolean b;
    /**
     * Like total that the like callback moves up or down by one; the caller must seed it to match
     * tv_like before calling volleylike_post.
     */
    public static int likecount;
    /**
     * Tag set by check_key; DownloadFile.onPostExecute compares it case-insensitively with
     * "homefragment", "premiumtest_all" and "result" to choose what follows a finished download.
     */
    public static String checkclass = "";
    public static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Last JSON parsed from data's JSON field by payPayment_Post or openPost.
     */
    public static JSONObject json;
    public static TextView progtext;
    public static AppCompatImageView job_image;
    /**
     * Views that the volleylike_post response updates; they must be assigned before the request
     * returns, since the callback writes to them without a null check.
     */
    public static TextView tv_like, tv_comment, tv_share;
    public static ImageView iv_like;
    public static TextView tv_liketext;
    private static RequestQueue requestQueue;

    /** The app's one request queue: started once, on the application context, and shared by every request. */
    public static RequestQueue requestQueue(Context context) {
        // Built on the application context, so the queue does not hold on to whichever Activity
        // first asked for it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }


    // Returns true when the GPS provider is disabled
    public static boolean checkGPSStatus(Context mContext) {
        LocationManager service = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location has no effect on the result.
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean gps_disabled = !enabled;
        Log.e("gps_enabled", ":2:" + gps_disabled);
        return !enabled;
    }

    public static boolean checkGPSPermission(Context mContext) {
        // True only when both fine and coarse location are denied; granting either one makes the
        // method return false.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality argument of 0; getPhoto reverses
     * this round trip.
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public static Bitmap getPhoto(byte[] image) {
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    public static int getToolbarHeight(Context context) {
        // Resolves the theme's actionBarSize attribute into pixels, with 0 when the theme does not
        // define it; recycle is required because TypedArray objects are pooled.
        final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.actionBarSize});
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();
        return toolbarHeight;
    }

    public static int getTabsHeight(Context context) {
        // The dimension resource in pixels, with the fraction cut off by the int cast.
        return (int) context.getResources().getDimension(R.dimen.tab_height);
    }

    /**
     * Treats dt as a UTC "yyyy-MM-dd HH:mm:ss" string, rewrites it in the device time zone, and
     * hands it with the current local time in the same layout to timediff; when parsing fails, the
     * empty catch leaves dt as given, so it is compared as local time.
     */
    public static String getDate(String dt) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));// Set time zone to UTC
            Date date = sdf.parse(dt);
            // A second formatter on the default zone is needed; formatting with the first would
            // print the UTC time again.
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getDefault());// Set device time zone
            dt = sdf.format(date);
        } catch (Exception e) {

        }
        Calendar cal = Calendar.getInstance();
        // Uses the same pattern as the converted dt, so timediff can parse and split both strings
        // alike.
        SimpleDateFormat sdff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String current_time = sdff.format(cal.getTime());
        Logg("current_time", current_time);
        return timediff(dt, current_time);
    }

    /**
     * Builds "N unit(s) ago" from two local "yyyy-MM-dd HH:mm:ss" strings: hours, minutes and
     * seconds come from the exact millisecond gap, while years, months and days come from
     * subtracting the date fields with borrowing. Example: start month field 3 and day field 28,
     * end month field 4 and day field 2 of the same year give month 1 and day -26, which borrows
     * to month 0 and day 4, so the result is "4 Days ago".
     */
    public static String timediff(String str_date, String end_date) {
        String date1[] = str_date.split(" ");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date d1 = null;
            Date d2 = null;
            d1 = sdf.parse(str_date);
            d2 = sdf.parse(end_date);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // Each unit is the remainder inside the next larger one; a 5,430,000 ms gap gives 30
            // seconds, 90 % 60 = 30 minutes and 1 hour.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            str_date = date1[0];
            end_date = end_date.split(" ")[0];
            String[] dateFields_token = str_date.split("-");

            String[] dateFields_cur_token = end_date.split("-");

            // Field-by-field differences that can be negative; the checks below borrow from the
            // larger unit.
            int year = Integer.parseInt(dateFields_cur_token[0]) - Integer.parseInt(dateFields_token[0]);
            int month = Integer.parseInt(dateFields_cur_token[1]) - Integer.parseInt(dateFields_token[1]);
            int day = Integer.parseInt(dateFields_cur_token[2]) - Integer.parseInt(dateFields_token[2]);
            // A negative month borrows a year; start month 11 and end month 2 of the next year
            // give year 1 - 1 = 0 and month -9 + 12 = 3.
            if (month < 0) {
                year = year - 1;
            }

            if (month < 0) {
                month = month + 12;
            }


            // A negative day borrows one month, which can push month from 0 to -1; the next check
            // then borrows a year, so it becomes 11.
            if (day < 0) {
                month = month - 1;
            }

            if (month < 0) {
                year = year - 1;
                month = month + 12;
            }

            if (day < 0) {

                // A borrowed month always counts as 30 days, whatever its real length.
                day = day + 30;
            }
            // The largest nonzero unit wins; the single & is a non-short-circuit AND and gives the
            // same truth value as && here.
            if (year > 0) {
                if (year < 2) {
                    return year + " Year ago";
                } else {
                    return year + " Years ago";
                }

            } else if (year < 1 & month > 0) {
                if (month < 2) {
                    return month + " Month ago";
                } else {
                    return month + " Months ago";
                }

            } else if (day > 0 & month < 1) {
                if (day < 2) {
                    return day + " Day ago";
                } else {
                    return day + " Days ago";
                }


            } else if (day < 1 & diffHours > 0) {
                if (diffHours < 2) {

                    return diffHours + " Hour ago";
                } else {

                    return diffHours + " Hours ago";
                }
            } else if (diffMinutes > 0 & diffHours < 1) {

                if (diffMinutes < 2) {
                    return diffMinutes + " Minute ago";
                } else {
                    return diffMinutes + " Minutes ago";
                }
            } else if (diffSeconds > 0 & diffMinutes < 1) {
                return "0 Minute ago";

            } else {
                return "1 Minute ago";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "1 Minute ago";
        }
    }

    public static NetworkConnection nw;
    /**
     * Folder and zip paths under external storage; dirChecker and checkdownload set them, and
     * unzip reads them.
     */
    public static String _location, _zipFile;
    /**
     * Last path segment of the download URL, set by downloadTestZip and used by DownloadFile as
     * the local file name.
     */
    public static String fileName;

    // Asks for the file's status code off the main thread and hands it to the listener on the main thread.
    public static void checkFile(final String surl, final Response.Listener<Integer> listener) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Stays 0 when the request throws an IOException, and callers treat every value
                // other than 200 as "no zip on the server".
                int code = 0;
                HttpClient client = new DefaultHttpClient();
                // HEAD asks only for the status line and headers, so the zip body is not
                // transferred.
                HttpHead request = new HttpHead(surl);
                try {
                    HttpResponse response = client.execute(request);
                    code = response.getStatusLine().getStatusCode();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                listener.onResponse(code);
            }
        }.execute();
    }

    /**
     * Context kept by startTest and blockuser; DownloadFile.onPostExecute and volleylike_post
     * start activities or dialogs from it, so it holds whichever context was passed most recently.
     */
    public static Context c;

    public static void startTest(Context context, String test_id) {
        c = context;
        Utility.test_id = test_id;
        // The folder and zip names drop every space, while test_id keeps them for the "testid"
        // extra.
        Constants.ImageDirectory = test_id.replaceAll(" ", "");
        // dirChecker makes the folder and tries to unzip an existing zip; only a successful unzip
        // opens Play_new straight away.
        if (Utility.dirChecker(Constants.ImageDirectory)) {
            Intent i = new Intent(c, Play_new.class);
            i.putExtra("testid", Utility.test_id);
            c.startActivity(i);
        } else {
            // The zip there, if any, did not unzip (a download cut short): fetch it anew instead of keeping it.
            new File(_location + Constants.ImageDirectory + ".zip").delete();
            // downloadTestZip never reads its second argument.
            downloadTestZip(context, "");
        }

    }


    /**
     * Shows a progress dialog and starts DownloadFile for the current Constants.ImageDirectory;
     * for a directory value of 42, url ends in "admin/tests_images/42.zip" and fileName becomes
     * "42.zip", the name dirChecker later looks for.
     */
    public static void downloadTestZip(Context context, String jsondata) {
        url = Constants.URL_Image + "admin/tests_images/" + Constants.ImageDirectory + ".zip";

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.test_download);
        // Stored statically so DownloadFile.onProgressUpdate can reach the bar of the most recent
        // download dialog.
        bar = (NumberProgressBar) dialog.findViewById(R.id.numberbar1);

        dialog.show();
        // Cancelling only closes the dialog; the DownloadFile task keeps running and still routes
        // in onPostExecute.
        dialog.setCancelable(true);
        fileName = url;
        String[] segments = fileName.split("/");
        fileName = segments[segments.length - 1];
        new DownloadFile().execute(url);
    }

    public static NumberProgressBar bar;
    public static String url;

    /**
     * Writes the zip to external storage under "elvanix", then onPostExecute unzips it and opens
     * the next screen based on checkclass.
     */
    public static class DownloadFile extends AsyncTask<String, Integer, String> {
        String filepath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5000);
        }

        @Override
        protected String doInBackground(String... Url) {
            try {
                URL url = new URL(Url[0]);
                // This connection is used only for the length header; the body below is read
                // through url.openStream, which opens a second connection.
                URLConnection connection = url.openConnection();
                connection.connect();
                // Detect the file length
                int fileLength = connection.getContentLength();
                // Locate storage location
                filepath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
                // The same folder that dirChecker sets as _location, so unzip finds the file by
                // name.
                File newFolder = new File(filepath + "/elvanix");
                newFolder.mkdirs();

                File zipFile = new File(newFolder, fileName);
                // Save the downloaded file
                if (!zipFile.exists()) {

                    InputStream input = new BufferedInputStream(url.openStream());
                    OutputStream output = new FileOutputStream(zipFile);
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // Publish the progress
                        publishProgress((int) (total * 100 / fileLength));
                        output.write(data, 0, count);
                    }

                    output.flush();
                    // Close connection
                    output.close();
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute checks success by unzipping instead.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread and moves the static bar, meaning the bar of the latest
            // download dialog.
            bar.setProgress(values[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Unzips again; when that fails, the dialog stays open and no screen is opened.
            if (dirChecker(Constants.ImageDirectory)) {
                // Both fragment tags refresh their list adapter, then call startTest, which unzips
                // once more before launching Play_new.
                if (checkclass.equalsIgnoreCase("homefragment")) {
                    if (Home_fragment.adapter != null) {
                        Home_fragment.adapter.notifyDataSetChanged();
                    }
                    startTest(c, test_id);
                } else if (checkclass.equalsIgnoreCase("premiumtest_all")) {
                    if (Premium_Test_Fragment.adapter != null) {
                        Premium_Test_Fragment.adapter.notifyDataSetChanged();
                    }
                    startTest(c, test_id);
                } else if (checkclass.equalsIgnoreCase("result")) {
                    Intent i = new Intent(c, Play_new.class);
                    i.putExtra("testid", test_id);
                    c.startActivity(i);
                }
                dialog.dismiss();
            }

        }
    }

    /**
     * Points _zipFile at "<dir>.zip" and _location at the "elvanix" folder, creates the "<dir>"
     * subfolder, and returns whether unzip succeeded.
     */
    public static boolean dirChecker(String dir) {
        _zipFile = Environment.getExternalStorageDirectory() + "/elvanix/" + dir + ".zip";
        _location = Environment.getExternalStorageDirectory() + "/elvanix/";
        File f = new File(_location + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        return unzip();
    }

    public static boolean checkdownload(String dir) {
        // Checks only that the zip file exists, not whether it was ever unzipped; spaces are
        // stripped the same way startTest strips them.
        String testid = dir.replaceAll(" ", "");
        _location = Environment.getExternalStorageDirectory() + "/elvanix/";
        File file = new File(_location + testid + ".zip");
        if (file.exists()) {

            return true;
        } else {
            return false;
        }

    }

    /**
     * Extracts every entry of _zipFile into _location and returns true only after the last entry;
     * a missing file, a bad archive or a rejected entry ends in the catch and returns false.
     */
    public static boolean unzip() {
        try {
            FileInputStream inputStream = new FileInputStream(_zipFile);
            ZipInputStream zipStream = new ZipInputStream(inputStream);
            ZipEntry zEntry = null;
            while ((zEntry = zipStream.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + zEntry.getName());
                // An entry that resolves outside _location, such as "../x", stops the whole
                // extraction with false.
                if (!isInsideFolder(_location, zEntry.getName())) {
                    throw new IOException("Entry outside target folder: " + zEntry.getName());
                }

                if (zEntry.isDirectory()) {
                    // dirChecker creates the entry's folder, but it also re-points _zipFile and
                    // calls unzip again; the outer loop keeps reading its already-open stream.
                    dirChecker(zEntry.getName());
                } else {
                    // Parent folders are created only by directory entries, so a file entry in a
                    // folder with no earlier directory entry fails to open and the call returns
                    // false.
                    FileOutputStream fout = new FileOutputStream(_location + zEntry.getName());
                    BufferedOutputStream bufout = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = zipStream.read(buffer)) != -1) {
                        bufout.write(buffer, 0, read);
                    }

                    zipStream.closeEntry();
                    bufout.close();
                    fout.close();
                }
            }
            zipStream.close();
            Log.d("Unzip", "Unzipping complete. path :  " + _location);
            return true;
        } catch (Exception e) {
            Log.d("Unzip", "Unzipping failed");
            return false;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison; adding the separator
     * keeps "/x/elvanix2" from passing as inside "/x/elvanix", and an entry that resolves to the
     * base itself returns false.
     */
    private static boolean isInsideFolder(String base, String name) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String targetPath = new File(base, name).getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * True when "user_payment" is true, or else when "payment" equals "free" in any case; a
     * missing "user_payment" throws before "payment" is read, so the result is false.
     */
    public static boolean checkPayment(Context context, JSONObject jsonObject) {
        Log.e("checkPayment: ", "" + jsonObject);
        boolean boolValue = false;
        try {
            if (jsonObject.getBoolean("user_payment")) {
                boolValue = true;
            } else if (jsonObject.getString("payment").equalsIgnoreCase("free")) {
                boolValue = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return boolValue;
    }

    /**
     * Shows the wallet payment dialog for a test; "payment" must be exactly "free" (stored as 0)
     * or an integer string, because Integer.valueOf throws NumberFormatException, which the
     * JSONException catch does not handle.
     */
    public static void payPayment(final Context context, JSONObject jsonObject, int id) {

        test_id = String.valueOf(id);

        try {
            if (jsonObject.getString("payment").equals("free")) {
                payment = 0;
            } else {
                payment = Integer.valueOf(jsonObject.getString("payment"));
            }
            testname = jsonObject.getString("testname");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        final DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int hight = displaymetrics.heightPixels;
        final int width = displaymetrics.widthPixels;

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.online_exam_dialog);

        dialog.show();

        TextView walletpoint = (TextView) dialog.findViewById(R.id.walletpointid);
        TextView onlineid = (TextView) dialog.findViewById(R.id.onlineid);
        TextView testnamett = (TextView) dialog.findViewById(R.id.testnameid);
        TextView examfeestext = (TextView) dialog.findViewById(R.id.examfeesid);
        LinearLayout layoutid = (LinearLayout) dialog.findViewById(R.id.layoutid);
        // Stretches the dialog content to the full screen width taken from the display metrics
        // above.
        layoutid.setMinimumWidth(width);

        // Amounts under 10, including a free test stored as 0, hide the wallet option.
        if (payment < 10) {
            walletpoint.setVisibility(View.GONE);
        }

        testnamett.setText(testname + " " + "is Paid");
        examfeestext.setText("Pay Rs. " + payment + " " + "using");
        walletpoint.setText("Wallet " + "(Left Rs. " + Constants.Point + ")");

        walletpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Constants.Point must hold an integer string; a balance equal to the amount is
                // accepted.
                if (payment <= Integer.valueOf(Constants.Point)) {
                    volleyinsertpaymentinfo(context);
                    dialog.cancel();
                } else {

                    Toast.makeText(context, "No enough amount in wallet, Please select Online Banking", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The online option only closes the dialog.
        onlineid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    /**
     * Pays for test_id from the wallet with the static payment amount; field_type 2 marks a test,
     * while payPayment_for_post sends 1.
     */
    public static void volleyinsertpaymentinfo(final Context context) {
        final ProgressDialog progress = new ProgressDialog(context, R.style.AppTheme);
        progress.setMessage("Loading..Please wait.");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);
        progress.getWindow().setGravity(Gravity.CENTER);
        progress.show();

        RequestQueue queue = requestQueue(context);
        JSONObject postparams = new JSONObject();
        String url = Constants.URL + "newapi2_04/payment_by_wallet.php?amount=" + payment + "&email=" + Constants.User_Email + "&id=" + test_id + "&field_type=2";
        // Only spaces are escaped; all other characters in the email and id are sent as they are.
        url = url.replaceAll(" ", "%20");
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, postparams, new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @SuppressWarnings("ConstantConditions")
                    @Override
                    public void onResponse(JSONObject response) {
                        String response1;
                        try {
                            if (response.getString("status").equals("success")) {
                                response1 = response.getString("response");
                                // Only the "payment success" reply updates the local wallet
                                // balance, taken from "amount_left".
                                if (response1.equalsIgnoreCase("payment success")) {
                                    Constants.Point = String.valueOf(Integer.parseInt(response.getString("amount_left")));
                                    Toast.makeText(context, "Success", Toast.LENGTH_LONG).show();
                                }

                                // Whatever the response text, a "success" status goes on to probe
                                // the zip: 200 goes through startTest (unzip or download), and any
                                // other code opens Play_new directly.
                                checkFile(Constants.URL + "admin/tests_images/" + test_id.replaceAll(" ", "") + ".zip", new Response.Listener<Integer>() {
                                    @Override
                                    public void onResponse(Integer code) {
                                        if (code == 200) {
                                            startTest(context, test_id);
                                        } else {
                                            Intent i = new Intent(context, Play_new.class);
                                            i.putExtra("testid", test_id);
                                            context.startActivity(i);
                                        }
                                    }
                                });

                            } else {
                                response1 = response.getString("response");
                                if (response1.equalsIgnoreCase("amount insufficient")) {
                                    Toast.makeText(context, "Insufficient Balance", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "Can't Payment", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Dismissed before checkFile's HEAD request returns, since checkFile
                            // runs in the background.
                            progress.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Called by Volley for network failures and error status codes.
                        progress.dismiss();
                        Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
                    }
                }


        );

        queue.add(jr);
    }


    /**
     * Toggles a like; the dialog and queue use the static context c, so startTest or blockuser
     * must have stored a live Activity first. Unlike the wallet URLs, the email here is escaped
     * with Uri.encode.
     */
    public static void volleylike_post(final int postid) {
        progress = ProgressDialog.show(c, null, null, true);
        progress.setContentView(R.layout.progressdialog);
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RequestQueue queue = requestQueue(c);
        JSONObject postparams = new JSONObject();
        String url = Constants.URL + "newapi2_04/like_post.php?id=" + postid + "&email=" + Uri.encode(HomeActivity.email);
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, postparams, new Response.Listener<JSONObject>() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // "like" raises the count and lights the bulb icon; starting from 3,
                            // the label reads 4 followed by the like string.
                            if (response.getString("scalar").equals("like")) {

                                likecount++;
                                tv_like.setText(likecount + c.getResources().getString(R.string.like));
                                iv_like.setImageResource(R.drawable.ic_bulb_filled);

                                tv_like.setTextColor(c.getResources().getColor(R.color.like_text_color));
                            } else if (response.getString("scalar").equals("dislike")) {
                                iv_like.setImageResource(R.drawable.ic_bulb_lightup);
                                tv_like.setTextColor(c.getResources().getColor(R.color.text_lightgray));
                                likecount--;
                                // After "dislike" the count is shown only while it is above zero;
                                // otherwise the label is the bare like string.
                                if (likecount > 0)
                                    tv_like.setText(likecount + c.getResources().getString(R.string.like));
                                else
                                    tv_like.setText(c.getResources().getString(R.string.like));
                            } else {
                                Toast.makeText(c, "Not done", Toast.LENGTH_SHORT).show();
                            }
                            progress.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(c, "Network Problem", Toast.LENGTH_SHORT).show();
                    }
                }


        );

        queue.add(jr);
    }


    /**
     * Wallet dialog for a paid post, built from the static data set by check_key; "payment" must
     * be an integer string here, since "free" makes Integer.valueOf throw outside the
     * JSONException catch.
     */
    public static void payPayment_Post(final Context context) {
        try {
            test_id = String.valueOf(data.getId());
            json = new JSONObject(data.getJsonfield());
            payment = Integer.valueOf(json.getString("payment"));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        final DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int hight = displaymetrics.heightPixels;
        final int width = displaymetrics.widthPixels;

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.online_exam_dialog);

        dialog.show();

        TextView walletpoint = (TextView) dialog.findViewById(R.id.walletpointid);
        TextView onlineid = (TextView) dialog.findViewById(R.id.onlineid);
        TextView testnamett = (TextView) dialog.findViewById(R.id.testnameid);
        TextView examfeestext = (TextView) dialog.findViewById(R.id.examfeesid);
        LinearLayout layoutid = (LinearLayout) dialog.findViewById(R.id.layoutid);
        layoutid.setMinimumWidth(width);

        // Unlike payPayment, no amount hides the wallet option.
        testnamett.setText("This Post is Paid");
        examfeestext.setText("Pay Rs. " + payment + " " + "using");
        walletpoint.setText("Wallet " + "(Left Rs. " + Constants.Point + ")");

        walletpoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (payment <= Integer.valueOf(Constants.Point)) {
                    // payPayment_for_post reads the static payment and test_id set at the top of
                    // this method.
                    payPayment_for_post(context);
                    dialog.cancel();
                } else {

                    Toast.makeText(context, "No enough amount in wallet, Please select Online Banking", Toast.LENGTH_LONG).show();
                }

            }
        });

        onlineid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("amount", payment);
                    jsonObject1.put("payment by", "online");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The online option makes no request; it only closes the dialog.
                dialog.cancel();
            }
        });
    }


    /**
     * Pays for a post from the wallet with field_type 1; a "success" status opens the post, and
     * the local wallet balance is left unchanged here.
     */
    public static void payPayment_for_post(final Context context) {
        b = false;
        final ProgressDialog progress = new ProgressDialog(context, R.style.AppTheme);
        progress.setMessage("Loading..Please wait.");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setCanceledOnTouchOutside(false);
        progress.getWindow().setGravity(Gravity.CENTER);
        progress.show();

        RequestQueue queue = requestQueue(context);
        JSONObject postparams = new JSONObject();
        String url = Constants.URL + "newapi2_04/payment_by_wallet.php?amount=" + payment + "&email=" + Constants.User_Email + "&id=" + test_id + "&field_type=1";
        url = url.replaceAll(" ", "%20");
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, postparams, new Response.Listener<JSONObject>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(JSONObject response) {
                        String response1;
                        try {
                            if (response.getString("status").equals("success")) {
                                openPost(context);
                            } else {
                                response1 = response.getString("response");
                                if (response1.equalsIgnoreCase("amount insufficient")) {
                                    Toast.makeText(context, "Insufficient Balance", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "Can't Payment", Toast.LENGTH_SHORT).show();
                                }
                            }
                            progress.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progress.dismiss();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
                    }
                }


        );

        queue.add(jr);
    }

    /**
     * Opens the post in the static data. When the JSON has "post_type", "wordpress" goes to
     * Webview_internal_link and "news" to Live_Webview_plus_html; otherwise the post URL decides.
     * Values that match no branch open nothing. After a launch, a Check_adapter of
     * "News_related_post_adapter" is cleared and the calling Activity finishes, so context must be
     * an Activity in that case.
     */
    public static void openPost(Context context) {
        try {

            json = new JSONObject(data.getJsonfield());
            if (json.has("post_type")) {
                if (json.getString("post_type").equalsIgnoreCase("wordpress")) {
                    Intent i = new Intent(context, Webview_internal_link.class);
                    i.putExtra("postid", data.getId());
                    context.startActivity(i);
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                } else if (json.getString("post_type").equalsIgnoreCase("news")) {
                    Logg("news", "news");
                    Intent i = new Intent(context, Live_Webview_plus_html.class);
                    i.putExtra("postid", data.getId());
                    context.startActivity(i);
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                }
            } else {

                // Either of the two hosts in the post URL selects the internal web view; the
                // single | evaluates both contains calls and gives the same result as ||.
                if (data.getPosturl().contains("classportal.example")| data.getPosturl().contains("tutorpage.example")) {
                    Intent i = new Intent(context, Webview_internal_link.class);
                    i.putExtra("postid", data.getId());
                    context.startActivity(i);
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                } else if (data.getPosturl().equalsIgnoreCase("news")) {
                    Logg("news", "news");
                    Intent i = new Intent(context, Live_Webview_plus_html.class);
                    i.putExtra("postid", data.getId());
                    context.startActivity(i);
                    if (Constants.Check_adapter.equalsIgnoreCase("News_related_post_adapter")) {
                        Constants.Check_adapter = "";
                        ((Activity) context).finish();
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a share sheet built from the "title", "description" and "image" keys; a missing key
     * throws and leaves it and the keys after it empty, so a missing "description" also leaves the
     * image URL empty. context is cast to Activity for the sheet.
     */
    public static void shareIntent(final Context context, JSONObject jsondata) {
        String title = "", description = "";
        String imageurl = "";
        try {
            title = jsondata.getString("title");
            description = jsondata.getString("description");
            imageurl = jsondata.getString("image");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole input JSON is attached as the "jsondata" custom metadata, so the shared link
        // carries it.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("content/12345")
                .setTitle(title)
                .setContentDescription("elvanix")
                .setContentImageUrl(imageurl)
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                .setContentMetadata(new ContentMetadata().addCustomMetadata("jsondata", "" + jsondata));
        // The link falls back to a desktop page and to the app's store listing when it is opened
        // without the app.
        LinkProperties lp = new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$desktop_url", "http://classportal.example/website/")
                .addControlParameter("$android_url", "https://play.google.com/store/apps/details?id=com.elvanix.android");

        buo.generateShortUrl(context, lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
            }
        });

        // Facebook and email are listed first, next to copy and more-options entries that use
        // system icons.
        ShareSheetStyle ss = new ShareSheetStyle(context, "Check this out!", description)
                .setCopyUrlStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "")
                .setMoreOptionStyle(context.getResources().getDrawable(android.R.drawable.ic_menu_search), "")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL) // Use a known sharing option
                .setAsFullWidthStyle(true)
                .setSharingTitle("Share With");

        buo.showShareSheet((Activity) context, lp,
                ss,
                new Branch.BranchLinkShareListener() {
                    @Override
                    public void onShareLinkDialogLaunched() {
                    }

                    @Override
                    public void onShareLinkDialogDismissed() {
                    }

                    @Override
                    public void onLinkShareResponse(String sharedLink, String sharedChannel, BranchError error) {
                    }

                    @Override
                    public void onChannelSelected(String channelName) {
                    }
                });
    }


    /**
     * Shrinks the bitmap so both sides fit within maxImageSize while keeping the aspect ratio,
     * then returns it as Base64 PNG; 3000x2000 at 1000 gives ratio min(0.333, 0.5), so 1000x667,
     * and images already within the limit are not enlarged.
     */
    public static String scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        if (ratio < 1) {
            realImage = Bitmap.createScaledBitmap(realImage, Math.round(ratio * realImage.getWidth()), Math.round(ratio * realImage.getHeight()), filter);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        realImage.compress(Bitmap.CompressFormat.PNG, 100, out);

        byte[] data = out.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }


    /**
     * Creates the file in a hidden ".temp" folder on external storage; File.createTempFile puts
     * random digits between prefix and suffix, needs a prefix of at least three characters, and
     * uses ".tmp" when ext is null.
     */
    public static File createTemporaryFile(String part, String ext) throws Exception {
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return File.createTempFile(part, ext, tempDir);
    }

    /**
     * Shows the image at full size in imageView and returns a Base64 PNG of a copy capped at 1000
     * pixels; any failure returns an empty string.
     */
    public static String grabImage(Context context, ImageView imageView, Uri imageuri) {
        context.getContentResolver().notifyChange(imageuri, null);
        ContentResolver cr = context.getContentResolver();
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, imageuri);
            imageView.setImageBitmap(bitmap);
            return scaleDown(bitmap, 1000, true);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Besides showing a non-cancelable alert with a single OK button, this stores the context in
     * c, where volleylike_post later reads it.
     */
    public static void blockuser(final Context context, String message) {
        c = context;

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

            }
        });

        alert.setCancelable(false);
        alert.show();

    }

    public static boolean checkURL(CharSequence input) {
        // Null or empty input is rejected first.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        if (Patterns.WEB_URL.matcher(input).matches()) {
            return true;
        } else {
            String url = "" + input;
            URL url2 = null;

            if (URLUtil.isNetworkUrl(url)) {
                try {
                    url2 = new URL(url);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                return false;
            }
        }
    }


    /**
     * The go-back button closes the dialog and finishes the calling Activity, so context must be
     * an Activity.
     */
    public static void Payment_success(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_success_dialog);

        dialog.show();

        TextView tv_goback1 = (TextView) dialog.findViewById(R.id.tv_goback);
        LinearLayout layoutid = (LinearLayout) dialog.findViewById(R.id.layoutid);
        layoutid.setMinimumWidth(Constants.Width);

        tv_goback1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
    }


    /**
     * Full-screen zoomable view of an image loaded through Universal Image Loader, which must
     * already be initialised; images are cached on disk only, and the static options are
     * overwritten on each call.
     */
    public static void Zoom_Image(Context context, String imgUrl) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.zoom_image);
        dialog.show();
        ZoomageView myZoomageView = (ZoomageView) dialog.findViewById(R.id.myZoomageView);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage)
                // resource or drawable
                .showImageForEmptyUri(R.drawable.congrrr)
                // resource or drawable
                .showImageOnFail(R.drawable.congrrr) // resource or drawable
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(imgUrl, myZoomageView, options, animateFirstListener);
    }

    public static void applyFontForToolbarTitle(Toolbar toolbar, Context context) {
        // The first TextView whose text equals the toolbar title gets the asset font; the typeface
        // is loaded again for every TextView that is checked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(titleFont);
                    break;
                }
            }
        }
    }

    /**
     * Stores the item and caller tag for the download callback, sets the negative-marking
     * constants, then opens the test or asks for its key. Absent "negative_mark" or the literal
     * "null" means no negative marking; any other value must parse as a float. A "secret_key" that
     * is absent or "0" opens the test at once.
     */
    public static void check_key(Context context, Home_getset home_getset, String Classname) {
        data = home_getset;
        checkclass = Classname;
        try {

            JSONObject jsonObject = new JSONObject(home_getset.getJsonfield());
            Logg("negative_marks", jsonObject + "");

            if (!jsonObject.has("negative_mark") || jsonObject.getString("negative_mark").equals("null")) {
                Constants.Negative_Ans = "no";

            } else {
                Constants.Negative_Ans = "yes";
                Logg("negative_marks11", jsonObject.getString("negative_mark"));
                Constants.Negative_Marks = Float.parseFloat(jsonObject.getString("negative_mark"));
            }

            if (jsonObject.has("secret_key")) {
                if (!jsonObject.getString("secret_key").equalsIgnoreCase("0")) {
                    DatabaseHandler db = new DatabaseHandler(context);
                    // insertKey records the id with insert_testkey once a key matches, so a
                    // positive count here skips the prompt for a test already unlocked.
                    if (db.get_testkey("" + data.getId()) > 0) {
                        openTest(context, data);
                    } else {
                        insertKey(context, data);
                    }
                } else {
                    openTest(context, data);
                }
            } else {
                openTest(context, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Key prompt: an empty entry or a wrong key shows a toast and leaves the dialog open; a
     * case-insensitive match records the id, opens the test and closes the dialog.
     */
    public static void insertKey(final Context context, final Home_getset home_getset) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.insert_online_testkey);
        dialog.show();
        TextView tv_submit1 = (TextView) dialog.findViewById(R.id.tv_submit);
        TextView tv_cancel1 = (TextView) dialog.findViewById(R.id.tv_cancel);
        final EditText et_key2 = (EditText) dialog.findViewById(R.id.et_key);
        LinearLayout layoutid = (LinearLayout) dialog.findViewById(R.id.layoutid);
        layoutid.setMinimumWidth(Constants.Width);

        tv_cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        tv_submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    JSONObject jsonObject = new JSONObject(home_getset.getJsonfield());
                    if (et_key2.getText().toString().length() < 1) {
                        Toast.makeText(context, "Enter Key", Toast.LENGTH_SHORT).show();
                    } else if (et_key2.getText().toString().equalsIgnoreCase(jsonObject.getString("secret_key"))) {
                        DatabaseHandler db = new DatabaseHandler(context);
                        db.insert_testkey("" + home_getset.getId());
                        Utility.openTest(context, home_getset);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "Invalid Key", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * checkPayment's result is only logged here; the zip probe decides alone, with 200 leading to
     * startTest and any other code, including 0 from a failed request, opening Play_new with no
     * image download.
     */
    private static void openTest(final Context context, final Home_getset home_getset) {
        try {
            JSONObject jsonObject = new JSONObject(home_getset.getJsonfield());
            Logg("home_get", "" + home_getset.getFieldtype() + " - " + checkPayment(context, jsonObject));
            checkFile(Constants.URL + "admin/tests_images/" + home_getset.getId() + ".zip", new Response.Listener<Integer>() {
                @Override
                public void onResponse(Integer code) {
                    if (code == 200) {
                        Utility.startTest(context, String.valueOf(home_getset.getId()));
                    } else {
                        Intent i = new Intent(context, Play_new.class);
                        i.putExtra("testid", String.valueOf(home_getset.getId()));
                        context.startActivity(i);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" as "dd-MMM-yyyy", dropping the time and printing the month
     * abbreviation in the default locale; unparseable text returns "".
     */
    public static String ConvertDate(String date) {
        String mydate = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = inputFormat.parse(date);
            mydate = new SimpleDateFormat("dd-MMM-yyyy").format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mydate;
    }


    /**
     * Same as ConvertDate but keeps hours and minutes.
     */
    public static String ConvertDate1(String date) {
        String mydate = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = inputFormat.parse(date);
            mydate = new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mydate;
    }


    public static boolean hasPermissions(Context context, String... permissions) {
        // Before API 23, or with a null context or array, this returns true; otherwise the first
        // permission not granted returns false, and an empty list returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String getValue() {
        return "";

    }

    /**
     * Logs at error level with string1 as the tag.
     */
    public static void Logg(String string1, String string2) {
        Log.e(string1, string2);
    }


    /**
     * Looks up the DownloadManager entry with id -1, logs its columns and shows a toast for its
     * status, or "Download not found!" when the cursor is null or empty; the local c is the Cursor
     * and hides the static Context c.
     */
    public static void queryStatus(Context context) {
        DownloadManager sd = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = sd.query(new DownloadManager.Query().setFilterById(-1));

        if (c == null || !c.moveToFirst()) {
            Toast.makeText(context, "Download not found!", Toast.LENGTH_LONG).show();
        } else {
            Log.d("util", "COLUMN_ID: " +
                    c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
            Log.d("util", "COLUMN_BYTES_DOWNLOADED_SO_FAR: " +
                    c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
            Log.d("util", "COLUMN_LAST_MODIFIED_TIMESTAMP: " +
                    c.getLong(c.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP)));
            Log.d("util", "COLUMN_LOCAL_URI: " +
                    c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
            Log.d("util", "COLUMN_STATUS: " +
                    c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
            Log.d("util", "COLUMN_REASON: " +
                    c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));

            Toast.makeText(context, statusMessage(c), Toast.LENGTH_LONG).show();
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Reads the status column of the cursor's current row, so the cursor must already be on a row;
     * codes that match no status constant give "Download is nowhere in sight".
     */
    public static String statusMessage(Cursor c) {
        String msg = "???";

        switch (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case DownloadManager.STATUS_FAILED:
                msg = "Download failed!";
                break;

            case DownloadManager.STATUS_PAUSED:
                msg = "Download paused!";
                break;

            case DownloadManager.STATUS_PENDING:
                msg = "Download pending!";
                break;

            case DownloadManager.STATUS_RUNNING:
                msg = "Download in progress!";
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                msg = "Download complete!";
                break;

            default:
                msg = "Download is nowhere in sight";
                break;
        }

        return (msg);
    }

    /**
     * Logs the path and returns File.exists, which is also true for a directory.
     */
    public static boolean checkifexist(String path) {
        Log.e("checkifexist: ", path);
        File imageFile = new File(path);

        return imageFile.exists();
    }
}
