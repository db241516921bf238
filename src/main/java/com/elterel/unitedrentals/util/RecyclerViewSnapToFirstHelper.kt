/*
 * Snaps a horizontal RecyclerView so the child whose start edge is nearest the padded start comes
 * to rest flush against it. findSnapView picks that child and calculateDistanceToFinalSnap gives
 * the x offset that moves it there. Both use one horizontal OrientationHelper, created on first
 * use and then cached.
 */
package com.elterel.unitedrentals.util

import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewSnapToFirstHelper : LinearSnapHelper() {
    private var context: Context? = null
    private var helper: OrientationHelper? = null
    private var scroller: Scroller? = null

    /**
     * Keeps the context and a decelerating Scroller while attached and clears both on detach,
     * before the base class wires up the view.
     */
    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            this.context = recyclerView.context
            this.scroller = Scroller(this.context, DecelerateInterpolator())
        } else {
            this.scroller = null
            this.context = null
        }

        super.attachToRecyclerView(recyclerView)
    }

    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)

        // Only x is set and y stays 0. Example: with start padding 16 and a child start of 40 the
        // result is 24, which scrolls the content 24 px left.
        out[0] = distanceToStart(targetView, helper(layoutManager))
        return out
    }

    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        return findFirstView(layoutManager, helper(layoutManager))
    }

    private fun findFirstView(layoutManager: RecyclerView.LayoutManager?, helper: OrientationHelper): View? {
        if (layoutManager == null) return null

        val childCount = layoutManager.childCount
        // With no laid-out children there is no snap target.
        if (childCount == 0) return null

        var closestView: View? = null
        val start = helper.startAfterPadding
        // The strict < below keeps the lowest-index child when two are equally near.
        var absDistanceToStart = Integer.MAX_VALUE

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val distanceToStart = Math.abs(helper.getDecoratedStart(child) - start) + 5 //extra padding
            if (distanceToStart < absDistanceToStart) {
                absDistanceToStart = distanceToStart
                closestView = child
            }
        }

        return closestView
    }

    private fun helper(layoutManager: RecyclerView.LayoutManager?): OrientationHelper {
        // Built from the first layout manager seen and reused for later calls.
        if (helper == null) {
            helper = OrientationHelper.createHorizontalHelper(layoutManager)
        }

        return helper!!
    }
}
