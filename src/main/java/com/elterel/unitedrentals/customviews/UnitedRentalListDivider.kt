/*
 * Builds a vertical RecyclerView divider from the theme's list divider drawable, indented on the
 * left by the sixteen_dp dimension in pixels.
 */
package com.elterel.unitedrentals.customviews

import android.content.Context
import android.graphics.drawable.InsetDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.elterel.unitedrentals.R

object UnitedRentalListDivider {
    fun createItemDecoration(context: Context): RecyclerView.ItemDecoration {
        val attrs = intArrayOf(android.R.attr.listDivider)
        val typedArray = context.obtainStyledAttributes(attrs)
        val divider = typedArray.getDrawable(0)
        val indentWidth = context.resources.getDimensionPixelSize(R.dimen.sixteen_dp)
        // Insets are given as left, top, right, bottom, so only the left edge is indented.
        val insetDivider = InsetDrawable(divider, indentWidth, 0, 0, 0)
        // The typed array is recycled once the drawable is read, since it is a pooled resource.
        typedArray.recycle()

        val itemDecoration = androidx.recyclerview.widget.DividerItemDecoration(
            context,
            androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
        )
        itemDecoration.setDrawable(insetDivider)
        return itemDecoration
    }
}
