/*
 * Lists tests as RecyclerView rows, each built from a Home_getset whose JSON field string supplies
 * the test name, question count and time limit. Tapping a row hands that item to Utility.check_key
 * with the "result" tag. After that, if the static handler Play_new.h is set, it sends that
 * handler an empty message 0.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.Play_new;
import com.elvanix.android.R;
import com.elvanix.android.getset.Home_getset;
import com.elvanix.android.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Result_Test_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context c;
    /**
     * Items are held as Object and cast to Home_getset during binding, so any other type in the
     * list throws ClassCastException there.
     */
    ArrayList<Object> data;

    SharedPreferences pref;

    SharedPreferences.Editor prefedit;

    JSONObject object, jsondata;

    Typeface font_demi;
    Typeface font_medium;

    public Result_Test_Adapter(Context c, ArrayList<Object> data) {
        this.c = c;
        this.data = data;

        pref = c.getSharedPreferences("myref", Context.MODE_PRIVATE);
        // data.size() is called at once, so the list must not be null.
        Utility.Logg("datasize", data.size() + "   ");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result_test_adapter, viewGroup, false);
        return new ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        setComment((ViewHolder0) holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void setComment(final ViewHolder0 holder, final int position) {
        try {

            Typeface font_demi = Typeface.createFromAsset(c.getAssets(), "avenirnextdemibold.ttf");
            Typeface fontmedium = Typeface.createFromAsset(c.getAssets(), "avenirnextmediumCn.ttf");

            // Each bind parses the item's JSON string again; the item is final, so the click
            // listener works on this same object.
            final Home_getset h=(Home_getset) data.get(position);
            jsondata = new JSONObject(h.getJsonfield());
            holder.tv_testname.setText(jsondata.getString("testname"));
            // Units are appended to the raw strings: a "question" of "25" shows "25 Ques", and a
            // "time" of "30" shows "30 Mins".
            holder.tv_totalquestion.setText(jsondata.getString("question") + " Ques");
            holder.tv_time.setText(jsondata.getString("time") + " Mins");

            holder.tv_testname.setTypeface(font_demi);
            holder.tv_totalquestion.setTypeface(fontmedium);
            holder.tv_time.setTypeface(fontmedium);

            holder.layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // check_key runs before the handler is signalled, and the null check skips the
                    // message when Play_new has no handler set.
                    Utility.check_key(c, h, "result");

                    if (Play_new.h != null) {
                        Play_new.h.sendEmptyMessage(0);
                    }

                }
            });

        } catch (JSONException e1) {
            // A missing key ends binding early, so texts not yet set and the click listener keep
            // whatever a recycled holder had before.
            e1.printStackTrace();
            Utility.Logg("json_exception", e1 + "");
        }
    }

    public class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView tv_testname, tv_totalquestion, tv_time;
        LinearLayout layout;

        public ViewHolder0(@NonNull View itemView) {
            super(itemView);

            tv_testname = (TextView) itemView.findViewById(R.id.tv_testname);
            tv_totalquestion = (TextView) itemView.findViewById(R.id.tv_totalquestion);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }

}
