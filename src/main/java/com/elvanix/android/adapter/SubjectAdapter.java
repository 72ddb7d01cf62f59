/*
 * Lists subjects as rows by name. Tapping one saves the subject's id through
 * UserSharedPreferences.setsubject and opens Chapter with the shown name as its "title" extra. Its
 * construction, row layout and holder match StreamAdapter; only the item type and the saved value
 * differ.
 */
package com.elvanix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvanix.android.Chapter;
import com.elvanix.android.R;
import com.elvanix.android.getset.subject_get_set;
import com.elvanix.android.utils.AnimateFirstDisplayListener;
import com.elvanix.android.utils.UserSharedPreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context cs;
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list directly and
     * reflects later changes only after a notify call.
     */
    ArrayList<subject_get_set> arrayList= new ArrayList<subject_get_set >();
    ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    SharedPreferences prefsignup;
    JSONObject object;
    SharedPreferences pref;
    UserSharedPreferences user;

    public SubjectAdapter(Context cs, ArrayList<subject_get_set> arrayList) {
        this.cs = cs;
        this.prefsignup = cs.getSharedPreferences("myref", Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        // init configures the ImageLoader singleton returned by getInstance with defaults; this
        // adapter and StreamAdapter both call it when constructed.
        imageLoader.init(ImageLoaderConfiguration.createDefault(cs));
        this.arrayList=arrayList;
        user=new UserSharedPreferences(cs);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.blankimage) // resource or drawable
                .showImageForEmptyUri(R.drawable.congrrr) // resource or drawable
                .showImageOnFail(R.drawable.congrrr) // resource or drawable
                .cacheInMemory(false).cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.challenge_sub_adapter,parent,false);
        return new SubjectAdapter.ViewHolder0(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
     final SubjectAdapter.ViewHolder0 viewHolder=(SubjectAdapter.ViewHolder0)holder;
     // Rows show getName, while a tap saves getId: a subject named X with id 7 opens Chapter
     // titled X after storing 7.
     viewHolder.class_name.setText(arrayList.get(position).getName());
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the one captured during binding; RecyclerView binds the row again
                // after a notify call, which refreshes it.
                user.setsubject(arrayList.get(position).getId());
                Intent intent=new Intent(cs,Chapter.class);
                intent.putExtra("title",viewHolder.class_name.getText().toString());
                cs.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Holds the name text and the clickable row layout, both looked up once when the row is
     * inflated.
     */
    public  class ViewHolder0 extends RecyclerView.ViewHolder {
      TextView class_name;
        LinearLayout layout;
        public ViewHolder0(@NonNull View itemView) {
            super(itemView);
            class_name=(TextView)itemView.findViewById(R.id.class_name);
            layout=(LinearLayout)itemView.findViewById(R.id.layout);
        }
    }
}
