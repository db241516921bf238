/*
 * Hosts a tab screen that puts a shared web view inside an inflated swipe-refresh container and
 * draws it with Compose. onCreateView registers LiveData observers, gets the web view for the view
 * model's main URL and moves it into the container. It then starts the view model's bus
 * subscriptions and data load before it builds the Compose tree. The view model's state holders
 * and callbacks are bundled into a view-data object for RentMarketplaceView. Observed events go to
 * the hosting MainActivity or to the call, browser and error-form helpers, and the toolbar stays
 * hidden while the fragment is started.
 */
package com.elterel.unitedrentals.ors

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.base.BaseFragment
import com.elterel.unitedrentals.core.presenters.main.RentMarketplaceTabView
import com.elterel.unitedrentals.databinding.SwipeRefreshContainerBinding
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaCallback
import com.elterel.unitedrentals.helpcenter.presenters.MedalliaHelper
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.ors.viewdata.ORSViewData
import com.elterel.unitedrentals.ors.views.RentMarketplaceView
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel

class RentMarketplaceFragment : BaseFragment(), RentMarketplaceTabView {

    companion object {
        fun newInstance(): RentMarketplaceFragment {
            return RentMarketplaceFragment()
        }
    }

    /**
     * Created on first access; every later use in this fragment reads that same instance.
     */
    private val viewModel: RentMarketplaceViewModel by lazy { getViewModel() }
    private val medalliaHelper: MedalliaHelper by inject()
    /**
     * Kept across view recreations: initSwipeToRefreshWebViewWrapper inflates it only once, and
     * onDestroyView empties its inner layout so the web view can be added again.
     */
    lateinit var swipeLayoutView: SwipeRefreshContainerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs first, so the observers exist before subscribeBuses and initData are called.
        initObservers()
        val rentMarketplaceWebView = RentMarketplaceWebView.getInstance(requireContext(), viewModel.getMainUrl())
        initSwipeToRefreshWebViewWrapper(inflater, container, rentMarketplaceWebView)
        viewModel.subscribeBuses()
        viewModel.initData(rentMarketplaceWebView)
        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    val rentMarketplaceViewData = rentMarketplaceViewData()
                    // remember keeps the same state holder across recompositions; the web view and
                    // swipe layout are built outside composition and only wrapped here.
                    val webView = remember { mutableStateOf(rentMarketplaceWebView) }
                    val swipeRefreshLayout = remember { mutableStateOf(swipeLayoutView.root) }
                    RentMarketplaceView(viewData = rentMarketplaceViewData, webView = webView, swipeRefreshLayout = swipeRefreshLayout)
                }
            }
        }
    }

    /**
     * Only a deep-link entry forwards a click, and a plain tab tap does nothing here. For example,
     * handleRentMarketplaceTabClicked(true) calls onNavigationClicked with "RENT_MARKETPLACE".
     */
    fun handleRentMarketplaceTabClicked(fromDeepLink: Boolean = false) {
        if (fromDeepLink) viewModel.onNavigationClicked("RENT_MARKETPLACE")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the web view from the kept container when the view is torn down, so the next
        // onCreateView can add it again.
        swipeLayoutView.mainLayout.removeAllViews()
    }

    private fun initSwipeToRefreshWebViewWrapper(
        inflater: LayoutInflater,
        container: ViewGroup?,
        rentMarketplaceWebView: RentMarketplaceWebView
    ) {
        // Inflates the binding only on the first call; later calls reuse it with its existing
        // root.
        if (!::swipeLayoutView.isInitialized) {
            swipeLayoutView = SwipeRefreshContainerBinding.inflate(inflater, container, false)
        }

        // The web view is shared, so detach it from any previous parent first
        rentMarketplaceWebView.parent?.let {
            (it as ViewGroup).removeView(rentMarketplaceWebView)
        }
        swipeLayoutView.mainLayout.apply {
            this.addView(rentMarketplaceWebView)
        }
    }

    /**
     * Builds a new view-data object on each call that points at the view model's state holders and
     * callbacks. Both dialog callbacks hide the error dialog with postValue. Sending first shares
     * errorDialogData as plain text through a chooser.
     */
    internal fun rentMarketplaceViewData(): ORSViewData.RentMarketplaceViewData {
        return ORSViewData.RentMarketplaceViewData(
            urRentalPathEvent = viewModel.urRentalPathEvent,
            stepEvent = viewModel.stepEvent,
            loading = viewModel.loading,
            swipeToRefreshLoaderEvent = viewModel.swipeToRefreshLoaderEvent,
            error = viewModel.error,
            onRefresh = viewModel::onRefresh,
            onSwipeToRefresh = viewModel::onSwipeToRefresh,
            onGoBack = viewModel::onGoBackWebView,
            onGoBackToDashboard = {
                (activity as? MainActivity)?.onNavigationTabClicked("DASHBOARD")
            },
            onTabItemClicked = viewModel::onNavigationClicked,
            onShoppingCartClicked = viewModel::onShoppingCartClicked,
            isCartEnabledState = viewModel.isCartEnabledState,
            initialErrorState = viewModel.initialErrorState,
            errorData = viewModel.errorDialogData,
            showErrorDialog = viewModel.showErrorDialog,
            onDismissErrorDialog = { viewModel.showErrorDialog.postValue(false) },
            onSendErrorDialog = {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_TEXT, viewModel.errorDialogData.value.toString())
                intent.type = "text/plain"
                startActivity(Intent.createChooser(intent, "ORS Error Data"))
                viewModel.showErrorDialog.postValue(false)
            },
            onReportIssue = viewModel::onReportIssueClicked,
            isSwipeToRefreshEnabled = viewModel.isSwipeToRefreshEnabled
        )
    }

    private fun initObservers() {
        // Casts activity to MainActivity, so this fragment must be hosted there, or a
        // ClassCastException is thrown.
        viewModel.navigationTabClickedEvent.observe(viewLifecycleOwner) {
            (activity as MainActivity).onNavigationTabClicked(it)
        }

        viewModel.forceRefreshEquipment.observe(viewLifecycleOwner) { args ->
            (activity as MainActivity).download(args)
        }

        viewModel.reportIssueClickedEvent.observe(viewLifecycleOwner) {
            // Shows the error form for this fixed form id; errors reported through the callback
            // are dropped.
            medalliaHelper.showMedalliaErrorForm("35736", object : MedalliaCallback {
                override fun onError(message: String) {
                    // Form errors are ignored
                }
            })
        }

        viewModel.phoneClickedEvent.observe(viewLifecycleOwner) {
            makeCall(it)
        }

        viewModel.externalLinkClickedEvent.observe(viewLifecycleOwner) {
            openLinkInBrowser(it)
        }
    }

    override fun getParentTab(): MainTab {
        return MainTab.RENT_MARKETPLACE
    }

    override fun onStop() {
        // Shows the toolbar again after onStart hid it, so other screens of MainActivity get it
        // back.
        super.onStop()
        (activity as MainActivity).setToolbarVisibility(true)
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setToolbarVisibility(false)
    }
}
