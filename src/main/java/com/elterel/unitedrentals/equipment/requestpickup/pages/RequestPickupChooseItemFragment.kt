/*
 * Shows a list of rental items to choose for a pickup request, backed by a view model that Koin
 * resolves. When the view is created, the view model starts loading, and the adapter is filled
 * with the items it already holds. Observers then swap in loaded items, refresh single rows on
 * selection, or redraw the whole list. Row taps and quantity choices flow from the adapter's click
 * listener back into the view model. Each resume re-checks whether the request can be submitted
 * and clears any tooltip.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BindingFragment
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.databinding.FragmentEquipmentRequestPickupItemSelectionBinding
import com.elterel.unitedrentals.equipment.requestpickup.itemslist.PickupClickListener
import com.elterel.unitedrentals.equipment.requestpickup.itemslist.PickupItemListAdapter
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupChooseItemViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestPickupChooseItemFragment :
    BindingFragment<FragmentEquipmentRequestPickupItemSelectionBinding>() {

    private val viewModel: RequestPickupChooseItemViewModel by viewModel()

    /**
     * Created in initAdapter; the observers use it, so it must exist before initObservers runs.
     */
    internal lateinit var listAdapter: PickupItemListAdapter

    override fun bindView(container: ViewGroup?): FragmentEquipmentRequestPickupItemSelectionBinding {
        return FragmentEquipmentRequestPickupItemSelectionBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.cancelable_menu, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.subscribeToLoadData()

        binding.viewModel = viewModel

        // The adapter is built before the observers are registered because every observer callback
        // uses listAdapter, and an event arriving earlier would hit an uninitialized lateinit
        // property.
        initAdapter()
        initObservers()
    }

    private fun initAdapter() {
        listAdapter = PickupItemListAdapter(object : PickupClickListener {
            override fun onEquipmentSelected(data: SchedulePickupListItem, position: Int) {
                viewModel.onItemSelected(data, position)
            }

            override fun onQuantitySelected(data: SchedulePickupListItem, quantity: String) {
                // handleQuantitySelected takes a ListItem, so the row is cast; a row that is not a
                // ListItem would throw ClassCastException here.
                viewModel.handleQuantitySelected(data as ListItem, quantity)
            }
        })

        binding.itemsList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = listAdapter
        }

        // Seeds the list from the view model's current items, so rows can appear before any load
        // event arrives.
        setItems(viewModel.getListItems())
    }

    private fun initObservers() {
        viewModel.itemsLoadedEvent.observe(viewLifecycleOwner) { items ->
            binding.apply {
                // The intro text and select-all button become visible only once a load event has
                // delivered items.
                introText.visibility = View.VISIBLE
                selectAllButton.visibility = View.VISIBLE
            }
            setItems(items)
        }

        // Refreshes only the changed row, passing the item as the change payload
        viewModel.itemsSelectedEvent.observe(viewLifecycleOwner) {
            listAdapter.notifyItemChanged(it.second, it.first)
        }

        viewModel.reloadItemsEvent.observe(viewLifecycleOwner) {
            // Rebinds every row without a payload, unlike the single-row refresh above.
            listAdapter.notifyDataSetChanged()
        }
    }

    private fun setItems(items: List<ListItem>) {
        listAdapter.setItems(items)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen re-evaluates whether the request
        // is ready to submit.
        viewModel.validateReadyToSubmit()
        viewModel.clearTooltip()
    }

    companion object {
        fun newInstance(): RequestPickupChooseItemFragment {
            return RequestPickupChooseItemFragment()
        }
    }
}
