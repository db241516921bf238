/*
 * Shows a full-screen dialog where the user edits a contract's PO number, drawing a Compose screen
 * from EditPoViewModel's UI state and events. In onActivityCreated, the arguments give the
 * starting PO to the view model and keep the contract id, which the save button later passes back
 * to the view model. Observers started in onCreateView react to one-off view-model events: they
 * dismiss the dialog, go back to the equipment tab with a refresh, show a blocker, or open a
 * feedback form. The RES_CODE_CLOSE_QA fragment result tells the parent fragment manager to close
 * the quick actions view, and onDestroy clears it.
 */
package com.elterel.unitedrentals.equipment.detail.contract.po

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.FocusableDialogFragment
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.invoices.views.EditPOScreenEquipment
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.toast
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class EditPoFragment : FocusableDialogFragment() {
    private val viewModel: EditPoViewModel by inject()
    private val medalliaHelper: MedalliaHelper by inject()
    /**
     * Stays null until onActivityCreated reads the CONTRACT_ID argument, and while it is null the
     * save button does nothing.
     */
    private var contractId: String? = null

    companion object {
        const val CONTRACT_ID = "contract_id"
        const val PO = "po"

        const val REQ_CODE = 123
        const val RES_CODE_CLOSE_QA = "CLOSE_QUICK_ACTION"

        /**
         * Sets no arguments, so callers must add CONTRACT_ID and PO; otherwise the PO starts empty
         * and saving is ignored.
         */
        fun newInstance() = EditPoFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.FullscreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Collectors are launched in the view lifecycle scope, so they stop when the view is
        // destroyed and start again on the next onCreateView.
        initObservers()

        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    val uiState = viewModel.uiState.collectAsState()
                    val poNumberValue = uiState.value.poNumber
                    // Both the shown value and the value to save come from the same current UI
                    // state, so edits reach the screen only through the view model.
                    val poNumberToBeSaved = poNumberValue
                    val snackbarHostState = remember { SnackbarHostState() }
                    // Wrapped in remembered derived state so the screen reads the flag lazily and
                    // recomposes only when editError or isUpdatingPo changes.
                    val showErrorMessage = remember { derivedStateOf { uiState.value.editError } }
                    val showProgressBar = remember { derivedStateOf<Boolean?> { uiState.value.isUpdatingPo } }
                    val showSuccessSnackBarEvent = viewModel.showMessageSnackbarEvent.collectAsState()
                    val showErrorSnackBarEvent = viewModel.showErrorSnackbarEvent.collectAsState()

                    EditPOScreenEquipment(
                        poNumber = poNumberValue,
                        poNumberToBeSaved = poNumberToBeSaved,
                        snackbarHostState = snackbarHostState,
                        showErrorMessage = showErrorMessage,
                        showProgressBar = showProgressBar,
                        showSuccessSnackBarEvent = showSuccessSnackBarEvent,
                        showErrorSnackBarEvent = showErrorSnackBarEvent,
                        onCloseButtonClicked = {
                            viewModel.onClose()
                            dismiss()
                        },
                        saveChangesEnabled = true,
                        onSaveChangeButtonClicked = {
                            contractId?.let {
                                // Saves only once a contract id was supplied; the view model then
                                // reports the outcome through its events.
                                viewModel.editPoTransaction(it)
                            }
                        },
                        getEditPoMaxLengthAndValidationMessage = { viewModel.getEditPoMaxLengthAndValidationMessage() },
                    )

                }
            }

        }
    }

    private fun initObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A true value takes the refresh path; false or null simply closes the dialog.
            viewModel.dismissViewWithUpdateEvent.collect { updateWithDownload ->
                if (updateWithDownload == true) {
                    backToMainTabView()
                } else {
                    dismiss()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.showProductionBlockerEvent.collect {
                showProductionBlocker()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.openMedalliaReportingEvent.collect {
                // If the form fails to open, the callback shows the generic error toast instead.
                medalliaHelper.showMedalliaErrorForm("35736", object : MedalliaCallback {
                    override fun onError(message: String) {
                        requireContext().toast(resources.getString(R.string.default_error_message))
                    }
                })
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set here because the dialog window exists only after the dialog has been created.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation

        arguments?.let {
            // A missing PO argument starts the field as an empty string.
            viewModel.initPoNumber(it.getString(PO) ?: "")
            contractId = it.getString(CONTRACT_ID)
        }
    }

    /**
     * Notifies quick action view to close and download new data
     */
    private fun backToMainTabView() {
        // closes quick actions view
        parentFragmentManager.setFragmentResult(RES_CODE_CLOSE_QA, Bundle())
        (activity as? MainActivity)?.apply {
            // These steps run only when the host is MainActivity, in this order: start a
            // manual-refresh download, clear the back stack, select the equipment tab, hide the
            // progress bar, then dismiss.
            download(MainDownloadArgs.Builder().fromManualRefresh().build())
            clearBackStack(false)
            selectEquipmentTab()
            hideProgressBar()
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the result keeps a stale close request from reaching a later listener.
        parentFragmentManager.clearFragmentResult(RES_CODE_CLOSE_QA)
        (activity as? MainActivity)?.apply { onFragmentPopped() }
    }

    /**
     * Does nothing when the base class has no focusable view.
     */
    fun hideKeyboard() {
        focusableView?.hideKeyboard()
    }
}
