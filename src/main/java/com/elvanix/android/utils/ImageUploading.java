/*
 * Builds a two-row bottom sheet in code and sends the chosen action to the host Activity through
 * startActivityForResult. The host matches the results by request code, so the two codes here must
 * agree with the host's handling.
 */
package com.elvanix.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

/**
 * Bottom sheet offering Camera or Gallery for a comment image. Camera writes to
 * Constants.imageFilePath (request code 1002); Gallery picks an image (request code 1003).
 * The host Activity handles both results and shows the image in its own ImageView.
 */
public class ImageUploading {

    private static final int REQUEST_CODE_CLICK_IMAGE = 1002;
    private static final int REQUEST_CODE_GALLERY_IMAGE = 1003;
    private final Activity activity;
    private BottomSheetDialog bottomSheetDialog;

    public ImageUploading(Activity activity, ImageView imageView) {
        this.activity = activity;
    }

    /**
     * Must run before showOptionBottomSheetDialog, which otherwise calls show() on a null dialog.
     */
    public void createBottomSheetDialog() {
        bottomSheetDialog = new BottomSheetDialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the padding: at density 2.0 this is 32 px on each side of
        // both rows.
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);

        TextView camera = new TextView(activity);
        camera.setText("Camera");
        camera.setPadding(padding, padding, padding, padding);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera app is asked to write its photo to this file, so
                // Constants.imageFilePath must hold a writable path before Camera is tapped.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.imageFilePath)));
                activity.startActivityForResult(intent, REQUEST_CODE_CLICK_IMAGE);
                // The sheet is dismissed after the camera is launched, so it is not still showing
                // when the user returns.
                bottomSheetDialog.dismiss();
            }
        });

        TextView gallery = new TextView(activity);
        gallery.setText("Gallery");
        gallery.setPadding(padding, padding, padding, padding);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from the images in shared external media; the chosen image's content Uri
                // comes back in the result intent for request code 1003.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, REQUEST_CODE_GALLERY_IMAGE);
                bottomSheetDialog.dismiss();
            }
        });

        layout.addView(camera);
        layout.addView(gallery);
        bottomSheetDialog.setContentView(layout);
    }

    public void showOptionBottomSheetDialog() {
        bottomSheetDialog.show();
    }
}
