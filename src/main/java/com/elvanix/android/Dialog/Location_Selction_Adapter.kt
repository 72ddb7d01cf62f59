package com.elvanix.android.Dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvanix.android.LiveVideo.VideoAcivity
import com.elvanix.android.R
import com.elvanix.android.getset.Quality
import java.util.ArrayList

class Location_Selction_Adapter : RecyclerView.Adapter<Location_Selction_Adapter.ViewHolder> {

    val context: Context?
    val list: ArrayList<Quality>
    val textView: TextView
    var selectedUrl: String = ""
    var rowClicked:Boolean=false

    constructor(context: Context?, list: ArrayList<Quality>, textView: TextView) {
        this.context = context
        this.list = list
        this.textView = textView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.locationselection_adapteritem, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv.text = list[position].quality

        if (list[position].isSelected) {
            // selectedUrl ends up as the url of the last selected row that was bound. It stays empty
            // until a selected row binds.
            selectedUrl = list[position].url
            holder.ivother.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.check_filled
                )
            )

        } else {
            holder.ivother.setImageDrawable(
                ContextCompat.getDrawable(
                    context!!,
                    R.drawable.check_unfilled
                )
            )
        }


        holder.itemView.setOnClickListener {
            rowClicked=true

            // Clearing every flag first keeps exactly one row selected. The full refresh rebinds
            // all rows, which redraws the check icons and sets selectedUrl again.
            for (i in (0 until list.size)) {
                list[i].isSelected = false
            }
            list[position].isSelected = true
            notifyDataSetChanged()
        }
        // This listener is set again on every bind, and the last one wins. Each version reads the
        // shared selectedUrl. The hosting context must be a VideoAcivity.
        textView.setOnClickListener {
            (context as VideoAcivity).setvideo_quality(selectedUrl)

        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder : RecyclerView.ViewHolder {
        val tv: TextView
        val ivother: ImageView

        constructor(itemView: View) : super(itemView) {
            tv = itemView.findViewById(R.id.tv)
            ivother = itemView.findViewById(R.id.ivother)
        }
    }
}
