/*
 * Shows the form for requesting a pickup of several selected equipment items and connects it to a
 * Koin-provided view model. The view model drives the screen through events: date and time
 * pickers, a selected-items dialog, the header row, the item count and a rental start hint. On
 * pause the fragment calls publishTmpSubmitFieldsValues. On resume it calls
 * setTmpSubmitFieldsValues and then re-runs validateReadyToSubmit, so the submit state matches the
 * restored fields.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BindingFragment
import com.elterel.unitedrentals.databinding.FragmentEquipmentRequestPickupSubmitMultipleItemsBinding
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.SelectedItemsDialog
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDatePicker
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialTimePicker
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SelectedItemsData
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitMultipleItemsViewModel
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.hideKeyboardOnActionDone
import com.elterel.unitedrentals.util.extensions.keyboardFocusAware
import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestPickupSubmitMultipleItemsFragment :
    BindingFragment<FragmentEquipmentRequestPickupSubmitMultipleItemsBinding>() {

    companion object {
        fun newInstance() : RequestPickupSubmitMultipleItemsFragment =
            RequestPickupSubmitMultipleItemsFragment()
    }

    /**
     * Resolved lazily by Koin on first access and scoped to this fragment's lifecycle.
     */
    private val viewModel by viewModel<RequestPickupSubmitMultipleItemsViewModel>()

    /**
     * Passing false means inflation does not add the root to container itself; the binding is
     * returned to the base class instead.
     */
    override fun bindView(container: ViewGroup) =
        FragmentEquipmentRequestPickupSubmitMultipleItemsBinding.inflate(
            layoutInflater,
            container,
            false
        )

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds the cancelable_menu entries after any items the superclass contributes.
        inflater.inflate(R.menu.cancelable_menu, menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is bound to the layout before observers and listeners are attached.
        viewModel.subscribeToLoadData()
        binding.viewModel = viewModel
        // The lambda clears focus from whichever form field holds it whenever keyboardFocusAware
        // invokes it.
        keyboardFocusAware(binding.root) {
            binding.root.clearFocus()
        }
        initObservers()
        initListeners()
        // onStart and setContractData run after the observers exist, so events they emit reach the
        // handlers in initObservers.
        viewModel.onStart()
        viewModel.setContractData()
    }

    override fun onResume() {
        super.onResume()
        // Values are restored before validation so the ready-to-submit check sees them.
        viewModel.setTmpSubmitFieldsValues()
        viewModel.validateReadyToSubmit()
    }

    private fun initListeners() {
        // Each ZIP watcher event re-runs setContractData, so contract data follows the entered
        // ZIP.
        binding.zipMaskEt.zipWatcherSetEvent.observe(viewLifecycleOwner) {
            viewModel.setContractData()
        }
        // The four free-text fields dismiss the keyboard when the IME done action fires.
        binding.requestPickupSubmitEquipmentLocationEt.hideKeyboardOnActionDone(this@RequestPickupSubmitMultipleItemsFragment.activity, binding.root)
        binding.requestPickupSubmitEquipmentKeyLocationEt.hideKeyboardOnActionDone(this@RequestPickupSubmitMultipleItemsFragment.activity, binding.root)
        binding.requestPickupSubmitAccessTimesEt.hideKeyboardOnActionDone(this@RequestPickupSubmitMultipleItemsFragment.activity, binding.root)
        binding.requestPickupSubmitAdditionalInstructionsEt.hideKeyboardOnActionDone(this@RequestPickupSubmitMultipleItemsFragment.activity, binding.root)
    }

    private fun initObservers() {
        viewModel.contractStartTimeHintEvent.observe(viewLifecycleOwner) {
            binding.requestPickupTimeStepRentalStartHint.text = it
        }

        viewModel.datePickerEvent.observe(viewLifecycleOwner) {
            // Pickers are shown on the activity's fragment manager and tagged with this fragment's
            // simple class name.
            materialDatePicker(it).show(requireActivity().supportFragmentManager, this@RequestPickupSubmitMultipleItemsFragment::class.java.simpleName)
        }

        viewModel.timePickerEvent.observe(viewLifecycleOwner) {
            materialTimePicker(it).show(requireActivity().supportFragmentManager, this@RequestPickupSubmitMultipleItemsFragment::class.java.simpleName)
        }

        viewModel.itemsSelectedClickedEvent.observe(viewLifecycleOwner) {
            showSelectedItems(it)
        }

        viewModel.itemsSelectionCountEvent.observe(viewLifecycleOwner) {
            binding.equipmentMultipleItemsHeader.itemsToPickupCount.text = it.toString()
        }

        // The first element is the list item shown in the header; the second is its status group
        // label.
        viewModel.headerDataEvent.observe(viewLifecycleOwner) { pair: Pair<SchedulePickupListItem, String> ->
            initHeaderData(pair.first, pair.second)
        }
    }

    private fun initHeaderData(routeItem: SchedulePickupListItem, statusGroupLabel: String) {
        binding.equipmentHeader.setData(routeItem, statusGroupLabel)
    }

    private fun showSelectedItems(itemsData: SelectedItemsData) {
        SelectedItemsDialog.newInstance().apply {
            // The safe call stores the data only if newInstance created an arguments bundle. The
            // key must match the one SelectedItemsDialog reads.
            arguments?.putParcelable("selectedItemsArgument", itemsData)
        }.let { it.show(requireActivity().supportFragmentManager, it.tag) }
    }

    override fun onPause() {
        // The keyboard is hidden and the field values are published before the superclass pause
        // runs.
        view?.hideKeyboard()
        viewModel.publishTmpSubmitFieldsValues()
        super.onPause()
    }
}
