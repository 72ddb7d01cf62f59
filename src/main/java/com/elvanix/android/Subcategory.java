/*
 * Lists the subcategories of the course given by the id extra for the saved user, and turns a
 * success answer into a CategoryAdapter that also gets the course id, the screen title and the
 * status extra.
 */
package com.elvanix.android;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.adapter.CategoryAdapter;
import com.elvanix.android.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subcategories of the course given as the "id" extra; a row opens VideoPdfTab (CategoryAdapter).
 */
public class Subcategory extends ListScreenActivity {

    @Override
    String url() {
        return Constants.URL_new + "get_subcategory";
    }

    @Override
    Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("course_id", getIntent().getStringExtra("id"));
        params.put("user_id", user.getuserId());
        return params;
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONObject answer) throws JSONException {
        // A non-success status gives null and the no-data view; title() is the inherited title
        // extra.
        return answer.getString("status").equalsIgnoreCase("success") ? new CategoryAdapter(this, answer.getJSONArray("data"),
                getIntent().getStringExtra("id"), title(), getIntent().getStringExtra("status")) : null;
    }
}
