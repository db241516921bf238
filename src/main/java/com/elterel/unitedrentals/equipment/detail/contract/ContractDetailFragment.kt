/*
 * Shows one rental contract's details as a Compose screen and turns view-model events into
 * host-activity actions. onCreateView reads the contract and its name from the arguments and
 * builds the view data. It then starts loading accounting codes, prepares the PO-edit state and
 * registers observers before returning the ComposeView. The observers handle going back, switching
 * tabs, sharing a PDF, sending the user to login, returning to the equipment tab after a PO
 * update, and showing feedback forms. onDestroy tells MainActivity the fragment was popped and
 * tears down the accounting-codes view model.
 */
package com.elterel.unitedrentals.equipment.detail.contract

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.FileProvider
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.AnimatedFragment
import com.elterel.unitedrentals.core.presenters.main.ContractDetailsTabView
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.equipment.detail.contract.accountingcodes.AccountingCodesViewModel
import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoViewModel
import com.elterel.unitedrentals.core.presenters.main.ContractDetailsTabView
import com.elterel.unitedrentals.equipment.detail.contract.viewmodels.ContractDetailViewModel
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.login.OnBackPressedListener
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.main.presenters.MainPresenter
import com.elterel.unitedrentals.util.extensions.toast
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import java.io.File
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContractDetailFragment : AnimatedFragment(), ContractDetailsTabView,
    OnBackPressedListener {
    companion object {
        /**
         * Argument key for the parcelable ContractDetailsModel; NAME is the key for the
         * accompanying string.
         */
        const val CONTRACT_DETAIL = "contract_detail"
        const val NAME = "name"
        const val CODE = 123

        fun newInstance(): ContractDetailFragment {
            return ContractDetailFragment()
        }
    }

    private val viewModel: ContractDetailViewModel by viewModel()

    private val accountingCodesViewModel: AccountingCodesViewModel by viewModel()

    private val editPoViewModel: EditPoViewModel by viewModel()
    private val mainPresenter by inject<MainContract.Presenter>()
    private val medalliaHelper by inject<MedalliaHelper>()
    override val parentTab: Tab
        get() = MainTab.EQUIPMENT_DETAIL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val data = viewModel.createContractViewData(
            arguments?.getString(NAME),
            arguments?.let {
                // On API 33 and later the typed getParcelable is used. Older releases use the
                // deprecated untyped call with a safe cast, so a value of the wrong type becomes
                // null instead of throwing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(CONTRACT_DETAIL, ContractDetailsModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable<Parcelable>(CONTRACT_DETAIL) as? ContractDetailsModel
                }
            },
            (mainPresenter as MainPresenter).currentTab
        )
        // With no view data or no contract id, loadData receives an empty string instead of null.
        accountingCodesViewModel.loadData(data?.contractDetailsModel?.id.orEmpty())
        val editPoVD = editPoViewModel.createViewData(data?.contractDetailsModel?.id, data?.contractDetailsModel?.poNumber)
        // The PO view model must be created first so that its poNumber state exists when the
        // detail view model is handed it.
        viewModel.setPoNumberState(editPoViewModel.poNumber)
        // Observers are registered before the view is returned and are bound to
        // viewLifecycleOwner, so they stop when the view is destroyed.
        initObservers()

        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    // When the arguments yield no view data, the themed content renders nothing.
                    if (data != null) {
                        ContractDetailsTabView(
                            data,
                            editPoVD,
                            accountingCodesViewModel.resultEvent
                        )
                    }
                }
            }
        }
    }

    private fun initObservers() {
        viewModel.backClickedEvent.observe(viewLifecycleOwner) {
            requireActivity().onBackPressed()
        }

        viewModel.navigationTabClickedEvent.observe(viewLifecycleOwner) {
            handleTabNavigation(it)
        }

        viewModel.sharePdfEvent.observe(viewLifecycleOwner) {
            // An empty file list is ignored, and only the first file of a non-empty list is
            // shared.
            if (it.any()) {
                sharePdf(it.first())
            }
        }

        viewModel.notAuthenticatedErrorEvent.observe(viewLifecycleOwner) {
            navigateToLoginActivity()
        }
        editPoViewModel.dismissViewWithUpdateEvent.observe(viewLifecycleOwner) {
            backToMainTabView()
        }
        editPoViewModel.showProductionBlockerEvent.observe(viewLifecycleOwner) {
            showProductionBlocker()
        }
        editPoViewModel.openMedalliaReportingEvent.observe(viewLifecycleOwner) {
            // Only the error path is handled: a failure to open the form shows the default error
            // message as a toast.
            medalliaHelper.showMedalliaErrorForm(
                pageId = "35736",
                callback = object : MedalliaCallback {
                    override fun onError(message: String) {
                        requireContext().toast(resources.getString(R.string.default_error_message))
                    }
                }
            )

        }

    }

    private fun handleTabNavigation(tab: String) {
        (activity as MainActivity).onNavigationTabClicked(tab)
    }

    private fun sharePdf(file: File) {
        // The authority string must match a FileProvider declared in the manifest, otherwise
        // getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "com.unitedrentals.urtc.fileprovider",
            file
        )
        // The read-URI grant lets the app chosen to receive the PDF open the content URI without
        // storage permissions.
        val intent: Intent = Intent(Intent.ACTION_SEND)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
        val chooser = Intent.createChooser(intent, null)
        startActivity(chooser)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The type check also covers a null activity, so onFragmentPopped runs only while attached
        // to MainActivity.
        if (activity is MainActivity) {
            (activity as MainActivity).onFragmentPopped()
        }

        accountingCodesViewModel.onDestroy()
    }

    /**
     * The toolbar is hidden again on every resume, and the host is assumed to be MainActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarVisibility(false)
    }

    /**
     * Returns whatever goBack reports to the activity's back handling.
     */
    override fun onBackPressed(): Boolean {
        return viewModel.goBack()
    }


    /**
     * An empty result under "CLOSE_QUICK_ACTION" notifies any listener registered on the parent
     * fragment manager. Under MainActivity it then requests a manual-refresh download, clears the
     * back stack without animation flag set, and selects the equipment tab, in that order.
     */
    private fun backToMainTabView() {
        parentFragmentManager.setFragmentResult("CLOSE_QUICK_ACTION", Bundle())
        if (activity is MainActivity) {
            (activity as MainActivity).download(
                MainDownloadArgs.Builder().fromManualRefresh().build()
            )
            (activity as MainActivity).clearBackStack(false)
            (activity as MainActivity).selectEquipmentTab()
        }
    }
}
