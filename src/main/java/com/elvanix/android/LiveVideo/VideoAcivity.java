/*
 * Shows a video's title and current url and lets the user pick another stream quality. On each
 * tap, the quality extra is parsed as a JSON array of quality/url objects into Quality entries,
 * and the entry whose url equals the current video is marked selected. The entries are shown in a
 * bottom sheet. The sheet's choice comes back through setvideo_quality, which updates the text and
 * dismisses the sheet.
 */
package com.elvanix.android.LiveVideo;

// Stand-in for the video player, which is not part of this code: shows the title and the current video;
// Quality lists the "quality" extra in Quality_selection_BottomSheetDialog, whose choice becomes the current video.

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvanix.android.BaseActivity;
import com.elvanix.android.Dialog.Quality_selection_BottomSheetDialog;
import com.elvanix.android.R;
import com.elvanix.android.getset.Quality;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class VideoAcivity extends BaseActivity {

    String video;
    Quality_selection_BottomSheetDialog sheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreate, the fragment manager may still hold the sheet under its tag, so it is
        // looked up here and setvideo_quality can still dismiss it.
        sheet = (Quality_selection_BottomSheetDialog) getSupportFragmentManager().findFragmentByTag("quality");
        setContentView(R.layout.standin);
        // Type vimeo reads the vimeo extra; any other type, or none, reads the video extra.
        video = getIntent().getStringExtra("vimeo".equals(getIntent().getStringExtra("type")) ? "vimeo" : "video");
        show();
        View quality = findViewById(R.id.bt_quality);
        quality.setVisibility(View.VISIBLE);
        quality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONArray array = new JSONArray(getIntent().getStringExtra("quality"));
                    ArrayList<Quality> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        list.add(new Quality(o.getString("quality"), o.getString("url"), o.getString("url").equals(video)));
                    }
                    sheet = new Quality_selection_BottomSheetDialog(list);
                    sheet.show(getSupportFragmentManager(), "quality");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void show() {
        ((TextView) findViewById(R.id.tv_standin)).setText(getIntent().getStringExtra("title") + "\n" + video);
    }

    public void setvideo_quality(String url) {
        video = url;
        show();
        sheet.dismiss();
    }
}
