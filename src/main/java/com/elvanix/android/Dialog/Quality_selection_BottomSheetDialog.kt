package com.elvanix.android.Dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvanix.android.R
import com.elvanix.android.getset.Quality
import java.util.ArrayList

class Quality_selection_BottomSheetDialog() : RoundedBottomSheetDialogFragment() {

    /**
     * Kept in the arguments, so that a sheet the system recreates (rotation, restore) through the
     * no-argument constructor still has it. The adapter gets this same list, so tapping a row
     * changes isSelected on the caller's Quality objects.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    val list: ArrayList<Quality>
        get() = requireArguments().getSerializable("list") as ArrayList<Quality>

    constructor(list: ArrayList<Quality>) : this() {
        arguments = Bundle().apply { putSerializable("list", list) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_location_selection, container, false)
        initl(view)
        return view

    }
    fun initl(view: View) {
        view.findViewById<RecyclerView>(R.id.recyclerview).layoutManager=
            LinearLayoutManager(this.activity)
        // The adapter attaches the click handler to tvcontinue, and that handler applies the
        // chosen quality url.
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter=
            Location_Selction_Adapter(this.activity, list, view.findViewById<TextView>(R.id.tvcontinue))
    }

}
