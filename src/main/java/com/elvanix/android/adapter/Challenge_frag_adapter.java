/*
 * Binds a JSON array of events to rows that show each object's title, with one click listener
 * shared by all rows. The host assigns listener after building the adapter, and rows bound before
 * that keep a null listener until they are rebound.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One row per event, showing its title. A row tap goes to the listener the host sets (Challenge_frag).
 */
public class Challenge_frag_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context cs;
    JSONArray data;
    public View.OnClickListener listener;

    public Challenge_frag_adapter(Context cs, JSONArray data) {
        this.cs = cs;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_sub_adapter, parent, false);
        return new ViewHolder0(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder0 vh = (ViewHolder0) holder;
        try {
            // A row without a title only logs the exception and keeps the text of the recycled
            // row.
            vh.class_name.setText(data.getJSONObject(position).getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same listener object is set on every row, and it receives no position.
        vh.layout.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        // Counts the array as given, since the constructor keeps a reference rather than a copy.
        return data.length();
    }

    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView class_name;
        LinearLayout layout;

        public ViewHolder0(View itemView) {
            super(itemView);
            class_name = itemView.findViewById(R.id.class_name);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
