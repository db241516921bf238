/*
 * Shows the invoices tab as a Compose screen and connects its view model events to actions on the
 * host activity. onCreateView starts the invoices view model's subscriptions, registers observers,
 * reacts once to a "show_select_account" argument and returns a ComposeView holding
 * InvoicesPageView. The observers send purchase-order edits to the surcharge and payment view
 * models, turn share events into a PDF share intent and pass navigation requests to MainActivity.
 * onStart and onStop hide and restore the activity toolbar.
 */
package com.elterel.unitedrentals.invoices

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.FileProvider
import com.elterel.unitedrentals.base.BaseFragment
import com.elterel.unitedrentals.core.presenters.main.InvoicesTabView
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.invoices.navigation.NavigationViewModel
import com.elterel.unitedrentals.invoices.payment.PaymentViewModel
import com.elterel.unitedrentals.invoices.payment.SurchargeViewModel
import com.elterel.unitedrentals.invoices.utils.NavigateEvent
import com.elterel.unitedrentals.invoices.views.InvoicesPageView
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

class InvoiceContentFragment : BaseFragment(), InvoicesTabView {
    companion object {
        fun newInstance(): InvoiceContentFragment = InvoiceContentFragment()
    }

    /**
     * Each view model is resolved through Koin on first access, so the first use in onCreateView
     * creates it; all four are handed together to InvoicesPageView.
     */
    val viewModel: InvoicesViewModel by lazy { getViewModel() }
    val surchargeViewModel: SurchargeViewModel by lazy { getViewModel() }
    val paymentViewModel: PaymentViewModel by lazy { getViewModel() }
    val navigationViewModel: NavigationViewModel by lazy { getViewModel() }

    override val parentTab: Tab
        get() = MainTab.INVOICES

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These calls run on every onCreateView, so each time the view is recreated they run
        // again.
        viewModel.run {
            subscribeToLoadingEquipment()
            subscribeToChangeAccount()
        }
        initObservers()

        // The flag is removed after it is read; arguments outlive the view, so without the removal
        // every recreation of the view would open the select-account screen again.
        if (arguments?.getBoolean("show_select_account", false) == true) {
            arguments?.remove("show_select_account")
            viewModel.openSelectAccountScreen()
        }

        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    InvoicesPageView(viewModel, surchargeViewModel, paymentViewModel, navigationViewModel)
                }
            }
        }
    }

    fun handleInvoicesTabClicked() {
        // postValue allows this to be called from any thread; the value is delivered on the main
        // thread.
        navigationViewModel.navigateEvent.postValue(NavigateEvent.PopUpToInvoices)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and is
     * registered again on the next onCreateView.
     */
    private fun initObservers() {
        viewModel.run {
            linkRentalAccount.observe(viewLifecycleOwner) {
                handleLinkRentalAccountClicked()
            }
            sharePdfEvent.observe(viewLifecycleOwner) {
                sharePdf(it)
            }
            navigationTabClickedEvent.observe(viewLifecycleOwner) {
                // Pending PDF downloads are cancelled before the tab click is handed to the
                // activity.
                viewModel.cancelDownloadingPdfs()
                (activity as MainActivity).onNavigationTabClicked(it)
            }
            editPurchaseOrderChangedItem.observe(viewLifecycleOwner) {
                // A null item is ignored; a non-null item goes to both the surcharge and payment
                // view models, so both work from the same change.
                it?.let {
                    surchargeViewModel.onItemChanged(it)
                    paymentViewModel.onItemChanged(it)
                }
            }
            callInvoicesSpecialistEvent.observe(viewLifecycleOwner) {
                makeCall(this@InvoiceContentFragment, it)
            }
            linkRentalAccountButtonClicked.observe(viewLifecycleOwner) {
                handleLinkRentalAccountClicked()
            }
            rentEquipmentButtonClicked.observe(viewLifecycleOwner) {
                handleRentEquipmentClicked()
            }
            isUnAuthorizedEvent.observe(viewLifecycleOwner) {
                navigateToLoginActivity(true)
            }
            // The casts to MainActivity require that activity as host; any other host throws
            // ClassCastException.
            navigateToLinkRentalAccountEvent.observe(viewLifecycleOwner) {
                (activity as MainActivity).navigateToLinkRentalAccount(it)
            }
            bottomSheetFontStylesClickedEvent.observe(viewLifecycleOwner) {
                (activity as MainActivity).showFontStylesBottomSheet()
            }
        }
    }

    private fun handleLinkRentalAccountClicked() {
        viewModel.navigateToLinkRentalAccount()
    }

    private fun handleRentEquipmentClicked() {
        (activity as MainActivity).setRentMarketplaceView()
    }

    /**
     * Each file becomes a content URI under the fixed FileProvider authority. One file is sent
     * with ACTION_SEND and a single stream; for example, three files are sent with
     * ACTION_SEND_MULTIPLE and a list of three URIs. An empty list returns without starting
     * anything.
     */
    private fun sharePdf(pdfFiles: List<File>) {
        if (pdfFiles.isEmpty()) {
            return
        }
        val fileUris: ArrayList<Uri> = ArrayList<Uri>()
        pdfFiles.forEach {
            fileUris.add(
                FileProvider.getUriForFile(
                    requireContext(),
                    "com.unitedrentals.urtc.fileprovider",
                    it
                )
            )
        }
        var share: Intent? = null
        if (pdfFiles.size == 1) {
            share = Intent(Intent.ACTION_SEND)
                .setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, fileUris.first())
        } else {
            share = Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("application/pdf")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
        }
        // When no app handles the share intent, the exception is logged; any other Throwable is
        // caught without output.
        try {
            startActivity(share!!)
        } catch (e: ActivityNotFoundException) {
            debugPrintln(e.toString())
        }catch (e : Throwable){
        }

    }

    /**
     * Paired with onStart: the toolbar stays hidden only while this fragment is started.
     */
    override fun onStop() {
        super.onStop()
        (activity as MainActivity).setToolbarVisibility(true)
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setToolbarVisibility(false)
    }
}
