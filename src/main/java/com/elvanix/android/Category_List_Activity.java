/*
 * Lists the categories the signed-in user can follow by filling ListScreenActivity's hooks: a
 * fixed title, the get_category endpoint and the user's email as the only form field. The answer's
 * data array goes into the static field, and the adapter reads it from there.
 */
package com.elvanix.android;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.adapter.Category_list_recycler_adap;
import com.elvanix.android.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Categories the user can follow. The rows are read by Category_list_recycler_adap from the static
 * jsonArray, which each load replaces.
 */
public class Category_List_Activity extends ListScreenActivity {
    public static JSONArray jsonArray;

    @Override
    String title() {
        return "Categories";
    }

    @Override
    String url() {
        return Constants.URL + "v3/get_category.php";
    }

    @Override
    Map<String, String> params() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", Constants.User_Email);
        return params;
    }

    @Override
    RecyclerView.Adapter<?> adapter(JSONObject answer) throws JSONException {
        // The array is stored before the length check, so an empty answer still replaces the last
        // list, while the null returned for it makes ListScreenActivity show its no-data view.
        jsonArray = answer.getJSONArray("data");
        return jsonArray.length() > 0 ? new Category_list_recycler_adap(this, "Category_List_Activity") : null;
    }
}
