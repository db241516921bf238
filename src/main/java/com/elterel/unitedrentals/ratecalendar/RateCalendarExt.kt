/*
 * Sets up the pickup date fragment's horizontal rate calendar slider with an adapter that reports
 * to the fragment, a centering layout manager and a snap-to-first helper. A scroll listener
 * re-attaches snapping and applies padding while the user drags away from the end of the list.
 * Once the last items are fully visible, it removes snapping, and when scrolling becomes idle
 * there it drops the start padding. Each scroll state change also cancels pending handlerAnim
 * callbacks and schedules a leniency info update 350 ms later, which runs only if that change was
 * to idle.
 */
package com.elterel.unitedrentals.ratecalendar

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.elterel.unitedrentals.databinding.FragmentEquipmentRequestPickupDateSelectionBinding
import com.elterel.unitedrentals.equipment.requestpickup.pages.RequestPickupChooseDateFragment
import com.elterel.unitedrentals.util.CenterLayoutManager
import com.elterel.unitedrentals.util.RecyclerViewSnapToFirstHelper

fun RequestPickupChooseDateFragment.setupAdapter(binding: FragmentEquipmentRequestPickupDateSelectionBinding) {
    rateCalendarListAdapter = RateCalendarListAdapter(this)
    rateCalendarLayoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
    snapToLeftEdgeHelper = RecyclerViewSnapToFirstHelper()

    binding.rateCalendarSlider.layoutManager = rateCalendarLayoutManager
    binding.rateCalendarSlider.adapter = rateCalendarListAdapter
    (binding.rateCalendarSlider.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    snapToLeftEdgeHelper.attachToRecyclerView(binding.rateCalendarSlider)
    binding.rateCalendarSlider.addOnScrollListener(object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            when {
                canSnapToLeftEdge(recyclerView) -> {
                    snapToLeftEdgeHelper.attachToRecyclerView(binding.rateCalendarSlider)
                    sliderPadding()
                }
                isLastItemsOnSliderVisible() -> {
                    removeSnapHelper()
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Clears every pending callback on the handler, so only the delay scheduled by the
            // latest state change can fire.
            handlerAnim.removeCallbacksAndMessages(null)
            removeStartPadding(newState)
            leniencyInfoVisibilityDelay(newState)
        }

        private fun removeStartPadding(newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemsOnSliderVisible()) {
                sliderRemoveStartPadding()
            }
        }

        private fun leniencyInfoVisibilityDelay(newState: Int) {
            handlerAnim.postDelayed(
                {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        leniencyInfoVisibility()
                    }
                },
                350L,
            )
        }

        private fun isLastItemsOnSliderVisible(): Boolean {
            // With 10 items the threshold is 7, so this is true only when position 8 or 9, one of
            // the last two items, is fully visible.
            return rateCalendarLayoutManager.findLastCompletelyVisibleItemPosition() >
                (rateCalendarListAdapter.itemCount - 3)
        }

        // Snapping is re-enabled only during a user drag, not during a fling or settle.
        private fun canSnapToLeftEdge(recyclerView: RecyclerView): Boolean {
            return recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING &&
                !isLastItemsOnSliderVisible()
        }
    })
}
