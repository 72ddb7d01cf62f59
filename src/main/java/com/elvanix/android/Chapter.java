/*
 * Lists the chapters for the course, subcategory and subject saved in UserSharedPreferences,
 * posting them to get_chapter and turning a success answer's data array into a ChapterAdapter.
 */
package com.elvanix.android;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.adapter.ChapterAdapter;
import com.elvanix.android.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chapters of the saved course, subcategory and subject; a row opens VideoPdfTab (ChapterAdapter).
 */
public class Chapter extends ListScreenActivity {

    @Override
    String url() {
        return Constants.URL_new + "get_chapter";
    }

    @Override
    Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        // user is created in ListScreenActivity.onCreate before the first load, so it is ready
        // here.
        params.put("course_id", user.getcourseid());
        params.put("sub_id", user.getsub_id());
        params.put("subject", user.getsubject());
        return params;
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONObject answer) throws JSONException {
        // Any status other than success, in any letter case, gives null and the no-data view; an
        // empty data array is not treated as no data.
        return answer.getString("status").equalsIgnoreCase("success") ? new ChapterAdapter(this, answer.getJSONArray("data")) : null;
    }
}
