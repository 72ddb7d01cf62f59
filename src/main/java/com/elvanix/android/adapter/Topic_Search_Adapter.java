/*
 * Shows topic search results from a JSON array as rows with a topic name, a test count and a post
 * count, and opens Topic_Search_Data for the tapped topic. The constructor keeps the caller's
 * array by reference, addItem appends to that same array, and getItemCount and setComment read it
 * by position, so appended objects become rows once the list is refreshed. The object field is
 * shared by every row and every click handler, and each of them overwrites it whenever it reads an
 * entry.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.R;
import com.elvanix.android.Topic_Search_Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic_Search_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    JSONArray data;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor prefedit;
    JSONObject object;


    /**
     * Appends each entry of itemList to the end of data. An entry that is not a JSON object is
     * printed and skipped, so the rest still go in. Nothing here notifies the adapter, so new rows
     * appear only after the caller triggers a refresh.
     */
    public void addItem(JSONArray itemList) {
        for (int i = 0; i < itemList.length(); i++) {
            try {
                data.put(itemList.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public Topic_Search_Adapter(Context context, JSONArray data) {
        this.context = context;
        this.data = data;

        pref=context.getSharedPreferences("myref",Context.MODE_PRIVATE);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topics_search_item, parent, false);
        return new ViewHolder0(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder0 vh1 = (ViewHolder0) holder;
        setComment(vh1, position);
    }

    @Override
    public int getItemCount() {
        return data.length();
    }

    /**
     * Binds one row: it sets the fonts, fills the texts from the entry at position and attaches
     * four click handlers. If the entry lacks topic_name, testcount or postcount, getString throws
     * before the handlers are attached, so this call leaves that row without click handling.
     */
    private void setComment(final ViewHolder0 vh1, final int position) {
        try {
            // The typefaces are read from the app's assets again on every bind.
            Typeface font_demi = Typeface.createFromAsset(context.getAssets(), "avenirnextdemibold.ttf");//demi bold
            vh1.tv_topicname.setTypeface(font_demi);

            Typeface font_medu = Typeface.createFromAsset(context.getAssets(), "avenirnextmediumCn.ttf");//medium
            vh1.tv_testcount.setTypeface(font_medu);
            vh1.tv_postcount.setTypeface(font_medu);

            object = data.getJSONObject(position);

            vh1.tv_topicname.setText(object.getString("topic_name"));
            // The counts are shown with a word appended: testcount "5" gives "5 Tests", and
            // postcount "12" gives "12 Posts".
            vh1.tv_testcount.setText(object.getString("testcount")+" Tests");
            vh1.tv_postcount.setText(object.getString("postcount")+" Posts");

            // The test layout and the test label both send fieldtype "2". The post label and post
            // layout below send "1", so the extra tells the next screen which count area was
            // tapped.
            vh1.lay_test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // The entry is re-read at tap time using the position captured at bind
                        // time, and its topic name is passed under the key topic.
                        object = data.getJSONObject(position);
                        Intent i=new Intent(context, Topic_Search_Data.class);
                        i.putExtra("topic",object.getString("topic_name"));
                        i.putExtra("fieldtype","2");
                        context.startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            vh1.tv_testcount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        object = data.getJSONObject(position);
                        Intent i=new Intent(context, Topic_Search_Data.class);
                        i.putExtra("topic",object.getString("topic_name"));
                        i.putExtra("fieldtype","2");
                        context.startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            vh1.tv_postcount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        object = data.getJSONObject(position);
                        Intent i=new Intent(context, Topic_Search_Data.class);
                        i.putExtra("topic",object.getString("topic_name"));
                        i.putExtra("fieldtype","1");
                        context.startActivity(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            vh1.lay_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        object = data.getJSONObject(position);
                        Intent i=new Intent(context, Topic_Search_Data.class);
                        i.putExtra("topic",object.getString("topic_name"));
                        i.putExtra("fieldtype","1");
                        context.startActivity(i);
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
     * Looks up the row's text views and tap areas once, so binding does not search the layout
     * again.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {

        TextView  tv_topicname,tv_testcount,tv_postcount;
        LinearLayout layout,lay_test,lay_post;

        public ViewHolder0(View itemView) {
            super(itemView);
            tv_topicname=itemView.findViewById(R.id.tv_topicname);
            tv_testcount=itemView.findViewById(R.id.tv_testcount);
            tv_postcount=itemView.findViewById(R.id.tv_postcount);
            layout =  itemView.findViewById(R.id.layout);

            lay_test =  itemView.findViewById(R.id.lay_testimageview);
            lay_post =  itemView.findViewById(R.id.lay_postimageview);

        }
    }
}
