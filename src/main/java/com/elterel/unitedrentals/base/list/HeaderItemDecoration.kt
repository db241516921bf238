/*
 * Draws a sticky section header over a RecyclerView. onDrawOver finds the header for the topmost
 * visible row, binds it into a cached off-screen view holder, measures it to the list's width and
 * paints it at the top. When the next header's top reaches the sticky header's bottom, the painted
 * header shifts up by the overlap. The cache is dropped whenever the observed adapter reports a
 * change or a different adapter is attached.
 */
package com.elterel.unitedrentals.base.list

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the section at the top of the list drawn over the rows while they scroll;
 * the next header pushes it up. isHeader tells which adapter positions are headers.
 */
class HeaderItemDecoration(
    private val parent: RecyclerView,
    private val isHeader: (itemPosition: Int) -> Boolean,
) : RecyclerView.ItemDecoration() {

    /**
     * The cached header's adapter position and the holder bound to it, reused while the top
     * section's header stays the same.
     */
    private var header: Pair<Int, RecyclerView.ViewHolder>? = null

    private var observedAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Any data change drops the cache, since the header's position or content may have changed.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() { header = null }
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { header = null }
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { header = null }
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { header = null }
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { header = null }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild).takeIf { it != RecyclerView.NO_POSITION } ?: return
        val headerView = headerViewFor(topPosition) ?: return
        val contactPoint = headerView.bottom
        val childInContact = (0 until parent.childCount).map { parent.getChildAt(it) }
            .firstOrNull { it.bottom > contactPoint && it.top <= contactPoint }
        val pushedBy = childInContact?.takeIf { isHeader(parent.getChildAdapterPosition(it)) }
        c.save()
        // Example: header height 40 and next header's top at 25 give a translation of 25 - 40 =
        // -15, pushing the header up 15px. With no pushing header, bottom minus height is 0, and
        // the clamp keeps the offset from ever going below the top.
        c.translate(0f, ((pushedBy?.top ?: contactPoint) - headerView.height).coerceAtMost(0).toFloat())
        headerView.draw(c)
        c.restore()
    }

    @Suppress("UNCHECKED_CAST")
    private fun headerViewFor(itemPosition: Int): View? {
        // Walks back from the top row to the nearest header at or above it; if there is none,
        // nothing is drawn.
        val headerPosition = (itemPosition downTo 0).firstOrNull { isHeader(it) } ?: return null
        val adapter = parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return null
        // When the adapter is swapped, the observer moves from the old adapter to the new one and
        // the cached holder is dropped.
        if (adapter !== observedAdapter) {
            observedAdapter?.unregisterAdapterDataObserver(dataObserver)
            adapter.registerAdapterDataObserver(dataObserver)
            observedAdapter = adapter
            header = null
        }
        header?.let { (position, holder) -> if (position == headerPosition) return holder.itemView }
        // The holder is created and bound directly, outside the list's recycling, and is not added
        // as a child; it is only drawn onto the canvas.
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(headerPosition))
        adapter.onBindViewHolder(holder, headerPosition)
        layout(holder.itemView)
        header = headerPosition to holder
        return holder.itemView
    }

    private fun layout(view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // Height is unspecified so the header takes its own wrap-content height, while width is
        // exactly the list's width less its horizontal padding.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
