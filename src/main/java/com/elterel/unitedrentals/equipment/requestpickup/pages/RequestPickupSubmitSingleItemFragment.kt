/*
 * A single-item pickup request submit screen: it binds its view model to the layout, sends user
 * input to that view model, and turns the view model's events into dialogs, date and time pickers,
 * header data and visibility changes. Setup in onViewCreated runs in a fixed order: start the data
 * subscription, attach observers and listeners, then call onStart and setContractData. Temporary
 * field values are published in onPause and restored in onResume, so typed input survives the
 * screen leaving the foreground. A separately injected cost-increase view model is shared between
 * the accept-or-cancel dialog and this fragment's accept handler.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BindingFragment
import com.elterel.unitedrentals.databinding.FragmentEquipmentRequestPickupSubmitBinding
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialDatePicker
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.materialTimePicker
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.CostIncreaseViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupSubmitSingleItemViewModel
import com.elterel.unitedrentals.util.extensions.getColorFromAttr
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.hideKeyboardOnActionDone
import com.elterel.unitedrentals.util.extensions.keyboardFocusAware
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RequestPickupSubmitSingleItemFragment : BindingFragment<FragmentEquipmentRequestPickupSubmitBinding>() {

    private val viewModel: RequestPickupSubmitSingleItemViewModel by viewModel()
    private val costIncreaseViewModel: CostIncreaseViewModel by inject()

    override fun bindView(container: ViewGroup?) =
            FragmentEquipmentRequestPickupSubmitBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel

        // When the focus-aware callback fires, clearing focus on the root takes focus away from
        // whichever edit text held it.
        binding.root.keyboardFocusAware {
            binding.root.clearFocus()
        }

        viewModel.subscribeToLoadData()

        // Observers and listeners are attached before onStart and setContractData, so any event
        // those two calls raise already has an observer.
        initObservers()
        initListeners()
        viewModel.onStart()

        viewModel.setContractData()
    }

    override fun onResume() {
        super.onResume()
        // Restoring the saved field values comes before validation, so the ready-to-submit check
        // sees the restored input and not empty fields.
        viewModel.setTmpSubmitFieldsValues()
        viewModel.validateReadyToSubmit()
    }

    private fun initListeners() {

        // Each zip watcher event recomputes the contract data from the new zip value.
        binding.zipMaskEt.zipWatcherSetEvent.observe(viewLifecycleOwner) {
            viewModel.setContractData()
        }

        binding.requestPickupSubmitEquipmentLocationEt.hideKeyboardOnActionDone(activity, binding.root)
        binding.requestPickupSubmitEquipmentKeyLocationEt.hideKeyboardOnActionDone(activity, binding.root)
        binding.requestPickupSubmitAccessTimesEt.hideKeyboardOnActionDone(activity, binding.root)
        binding.requestPickupSubmitAdditionalInstructionsEt.hideKeyboardOnActionDone(activity, binding.root)
    }

    private fun initObservers() {

        viewModel.costIncreasedDialogEvent.observe(viewLifecycleOwner) {
            // The dialog gets the shared cost-increase view model. Its accept click comes back
            // through acceptClickedEvent below, which opens that view model's url.
            requireActivity().showAcceptOrCancelDialog(costIncreaseViewModel)
        }

        costIncreaseViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            viewInBrowser(costIncreaseViewModel.url)
        }

        viewModel.contractStartTimeHintEvent.observe(viewLifecycleOwner) {
            binding.requestPickupTimeStepRentalStartHint.text = it
        }

        // Both pickers are shown on the activity's fragment manager and tagged with this
        // fragment's simple class name.
        viewModel.datePickerEvent.observe(viewLifecycleOwner) { contractData ->
            materialDatePicker(contractData).show(requireActivity().supportFragmentManager, this@RequestPickupSubmitSingleItemFragment::class.java.simpleName)
        }

        viewModel.timePickerEvent.observe(viewLifecycleOwner) {
            materialTimePicker(it).show(requireActivity().supportFragmentManager, this@RequestPickupSubmitSingleItemFragment::class.java.simpleName)
        }

        viewModel.headerDataEvent.observe(viewLifecycleOwner) {
            initHeaderData(it.first, it.second)
        }

        // When pickupToday is true, the date picker is disabled and greyed, and the time step and
        // rental start hint are hidden. When false, they are shown and the picker uses the primary
        // colour. The estimated cost step is hidden in both cases.
        viewModel.pickupTodayEvent.observe(viewLifecycleOwner) { pickupToday ->
            binding.requestPickupSubmitStepEstimatedCost.visibility = View.GONE

            binding.requestPickupSubmitStepDatePicker.isEnabled = !pickupToday

            binding.requestPickupSubmitStepTime.visibility = if (pickupToday) View.GONE else View.VISIBLE
            binding.requestPickupTimeStepRentalStartHint.visibility = if (pickupToday) View.GONE else View.VISIBLE

            binding.requestPickupSubmitStepDatePicker.setTextColor(requireContext().getColorFromAttr(if (pickupToday) R.attr.colorDisabledText else R.attr.colorPrimary))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.cancelable_menu, menu)
    }

    private fun initHeaderData(rental: SchedulePickupListItem, labelText: String) {
        binding.equipmentHeader.setData(rental, labelText)
    }

    private fun viewInBrowser(url: String) {
        openLinkInBrowser(url)
    }

    override fun onPause() {
        // The keyboard is hidden and the current field values are published before super.onPause.
        // This pairs with the restore in onResume.
        view?.hideKeyboard()
        viewModel.publishTmpSubmitFieldsValues()
        super.onPause()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment depends only on its view model for its data.
         */
        fun newInstance() = RequestPickupSubmitSingleItemFragment()
    }
}
