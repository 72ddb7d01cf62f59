/*
 * Gives bottom sheets the app's BottomSheetDialogTheme style: onCreateDialog builds the
 * BottomSheetDialog with whatever theme getTheme returns.
 */
package com.elvanix.android.Dialog

import android.app.Dialog
import android.os.Bundle
import com.elvanix.android.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    /**
     * Subclasses inherit this style unless they override getTheme.
     */
    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }
}
