/*
 * Shows a horizontal rate-calendar slider for picking a pickup date, plus a rental header and date
 * and time picker dialogs, all driven by events from the view model. onViewCreated calls
 * setupAdapter, binds the view model, asks it to validate and load, and only then starts the
 * observers, which use the lateinit adapter, layout manager and snap helper. A reload event
 * replaces the slider items and scrolls to the chosen leniency day. Once a move animation ends,
 * the visible item range goes back to the view model. currentPosition and currentSelectedItem
 * record the last item slid to, so choosing the same index with a different date still animates.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BindingFragment
import com.elterel.unitedrentals.databinding.FragmentEquipmentRequestPickupDateSelectionBinding
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDatePicker
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialTimePicker
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseDateViewModel
import com.elterel.unitedrentals.ratecalendar.LeniencyAction
import com.elterel.unitedrentals.ratecalendar.RateCalendarListAdapter
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import com.elterel.unitedrentals.ratecalendar.setupAdapter
import com.elterel.unitedrentals.util.CenterLayoutManager
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestPickupChooseDateFragment : BindingFragment<FragmentEquipmentRequestPickupDateSelectionBinding>(), LeniencyAction {
    private val viewModel by viewModel<RequestPickupChooseDateViewModel>()

    internal val handlerAnim by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Horizontal slider padding in pixels, read in onViewCreated; it stays 0 until then.
     */
    private var sliderPaddingValue = 0

    /**
     * Set by smoothSlide together with currentSelectedItem; simulateSlideIfPositionIsSame compares
     * against both.
     */
    private var currentPosition = 0
    private var currentSelectedItem: RateCalendarListItem? = null

    @VisibleForTesting
    internal lateinit var rateCalendarListAdapter: RateCalendarListAdapter

    @VisibleForTesting
    internal lateinit var rateCalendarLayoutManager: CenterLayoutManager

    @VisibleForTesting
    internal lateinit var snapToLeftEdgeHelper: LinearSnapHelper

    override fun bindView(container: ViewGroup?): FragmentEquipmentRequestPickupDateSelectionBinding {
        return FragmentEquipmentRequestPickupDateSelectionBinding.inflate(layoutInflater,container,false)
    }

    companion object {
        fun newInstance() = RequestPickupChooseDateFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getDimension returns a float in pixels, and toInt truncates it.
        sliderPaddingValue = requireContext().resources.getDimension(R.dimen.sixteen_dp).toInt()
        setupAdapter(this, binding)
        binding.viewModel = viewModel
        viewModel.validateReadyToSubmit()
        viewModel.subscribeToLoadData()
        viewModel.setRateCalendarItemWidth(resources.getDimension(R.dimen.rate_calendar_slider_item_width))

        initObservers()
    }

    /**
     * A user click always animates, unlike reloads and onResume, which may jump.
     */
    override fun onLeniencyClicked(position: Int) {
        markLeniencyDayOnRateCalendar(position,true)
    }

    override fun onFadeAnimDone() {
        viewModel.animationDone()
    }

    override fun onMoveAnimDone() {
        viewModel.animationDone()
        // Runs only after the move animation ends, so the visible range reported reflects where
        // the slider settled.
        leniencyInfoVisibility()
    }

    /**
     * Select the leniency day on the slider if position is valid
     * @param position - slider rate calendar position
     */
    private fun markLeniencyDayOnRateCalendar(position: Int, smoothScroll: Boolean) {
        val itemCount = rateCalendarListAdapter.itemCount
        // An empty adapter or a position outside the list does nothing, and the view model is not
        // told of a selection. For example, position 5 with 5 items is ignored.
        if (itemCount > 0 && position >= 0 && position < itemCount) {
            sliderPadding()
            // Snapping is detached so the slider can scroll to the chosen day without being
            // snapped afterwards.
            removeSnapHelper()
            smoothSlide(position, smoothScroll)
            viewModel.onLeniencySelected(position)
        }
    }

    private fun initObservers() {
        viewModel.contractStartTimeHintEvent.observe(viewLifecycleOwner, { hint ->
            binding.requestPickupTimeStepRentalStartHint.setText(hint)
        })

        viewModel.reloadSliderAndSelectPositionEvent.observe(viewLifecycleOwner, { listData ->
            rateCalendarListAdapter.setItems(listData.list)
            markLeniencyDayOnRateCalendar(listData.position, listData.smoothScroll)
            leniencyInfoVisibility()
        })

        viewModel.singleDayChangedEvent.observe(viewLifecycleOwner, { data ->
            if (rateCalendarListAdapter.isNotEmpty())
                // Skipped while the adapter is empty, so the change is not applied to a list that
                // has been cleared or not yet loaded.
                rateCalendarListAdapter.updateItemAt(data.first(), data.second)
        })

        viewModel.datePickerEvent.observe(viewLifecycleOwner, { data ->
            materialDatePicker(data).show(requireActivity().supportFragmentManager, javaClass.simpleName)
        })

        viewModel.timePickerEvent.observe(viewLifecycleOwner, { data ->
            materialTimePicker(data).show(requireActivity().supportFragmentManager, javaClass.simpleName)
        })

        viewModel.headerDataEvent.observe(viewLifecycleOwner, { data ->
            initHeaderData(data.first, data.second)
        })

        viewModel.resetAdapterEvent.observe(viewLifecycleOwner, {
            // Scrolls to the start before the items are cleared.
            resetSliderPosition()
            rateCalendarListAdapter.clear()
        })
    }

    private fun smoothSlide(position: Int, smoothScroll: Boolean) {
        if (position < 0) {
            return
        }

        if (smoothScroll) {
            // This may first jump a few items away, so that the smooth scroll below visibly
            // travels back to the target.
            simulateSlideIfPositionIsSame(position)
        } else {
            binding.rateCalendarSlider.scrollToPosition(position)
        }
        // Runs in both branches; after an instant jump there is little or no distance left to
        // cover.
        binding.rateCalendarSlider.smoothScrollToPosition(position)
        // The cast throws if the adapter holds a different item type at this position.
        val itemAt = rateCalendarListAdapter.getItemAt(position) as RateCalendarListItem
        currentSelectedItem = itemAt
        currentPosition = position

    }

    /**
     * If the item at the same position is already selected but its date differs,
     * jump a few positions away first so the following smooth scroll is visible
     */
    private fun simulateSlideIfPositionIsSame(position: Int) {
        // Does nothing on the first selection, while no item has been recorded yet.
        currentSelectedItem?.let {
            val old = it.leniencyDay
            val new = (rateCalendarListAdapter.getItemAt(position) as RateCalendarListItem).leniencyDay
            if (currentPosition == position && !old.isEqual(new)) {
                // Moving to an earlier date jumps ahead and then scrolls back. For example, with
                // position 10 and an old date after the new one, the slider jumps to 13 and then
                // smooth-scrolls back to 10.
                val scrollByMonthSimulate: Int = if (old.isAfter(new)) 3 else -3
                binding.rateCalendarSlider.scrollToPosition(position + scrollByMonthSimulate)
            }
        }
    }

    @VisibleForTesting
    internal fun leniencyInfoVisibility() {
        viewModel.leniencyInfoVisibility(getVisibleItemsRange(), rateCalendarLayoutManager.findFirstCompletelyVisibleItemPosition())
    }

    private fun getVisibleItemsRange(): Pair<Int, Int> {
        val first = rateCalendarLayoutManager.findFirstVisibleItemPosition()
        val last = rateCalendarLayoutManager.findLastVisibleItemPosition()

        // If no items are laid out, the range is reported as (0, 0).
        if (first == RecyclerView.NO_POSITION)
            return Pair(0, 0)

        // Widens the range by one item on each side, without going below 0. For example, visible
        // items 4..7 of 20 give (3, 8), and visible items 0..3 give (0, 4).
        val firstMinus = if (first > 0) first - 1 else first
        val lastPlus = if (last < rateCalendarListAdapter.itemCount) last + 1 else last
        return Pair(firstMinus, lastPlus)
    }

    @VisibleForTesting
    internal fun sliderPadding() {
        binding.rateCalendarSlider.setPadding(sliderPaddingValue, 0, sliderPaddingValue, 0)
    }

    @VisibleForTesting
    internal fun sliderRemoveStartPadding() {
        binding.rateCalendarSlider.setPadding(0, 0, sliderPaddingValue, 0)
    }

    @VisibleForTesting
    internal fun removeSnapHelper() {
        snapToLeftEdgeHelper.attachToRecyclerView(null)
    }

    override fun onResume() {
        super.onResume()
        // Revalidates and restores the selected day without animation, undoing the scroll to the
        // start made in onPause. smoothSlide ignores a negative position.
        viewModel.validateReadyToSubmit()
        leniencyInfoVisibility()
        smoothSlide(viewModel.getSelectedLeniencyPosition(), false)
    }

    private fun initHeaderData(rental: SchedulePickupListItem, labelText: String) {
        binding.equipmentHeader.setData(rental, labelText)
    }

    override fun onPause() {
        // Hides the keyboard and returns the slider to its first item before the fragment pauses.
        this@RequestPickupChooseDateFragment.view?.let { hideKeyboard(it) }
        resetSliderPosition()
        super.onPause()
    }

    private fun resetSliderPosition() {
        binding.rateCalendarSlider.scrollToPosition(0)
    }
}
