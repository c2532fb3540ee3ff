/*
 * A bottom sheet that inflates one item_dialog_list TextView into llItems for each string in the
 * "items" argument. Tapping a row dismisses the dialog and answers positive with that row's
 * string. Cancel answers negative with an empty string.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * A list to choose one item from: the chosen item is the positive answer; cancel is the negative one.
 */
class ItemListDialog : BasePNdialogFragment() {
    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun getViewLayoutId() = R.layout.dialog_item_list

    override fun init() {
        val list = requireView().findViewById<LinearLayout>(R.id.llItems)
        // A missing list gives no rows, only the cancel button; duplicate strings give one row
        // each, all answering the same text.
        for (item in requireArguments().getStringArrayList("items").orEmpty()) {
            // Inflated against list with attach false so the row gets LinearLayout layout params;
            // addView below attaches it.
            val row = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, list, false) as TextView
            row.text = item
            row.setOnClickListener {
                dismiss()
                onPositive(item)
            }
            list.addView(row)
        }
        requireView().findViewById<View>(R.id.tvItemCancel).setOnClickListener {
            dismiss()
            onNegative("")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(items: ArrayList<String>) = ItemListDialog().apply {
            arguments = Bundle().apply { putStringArrayList("items", items) }
        }
    }
}
