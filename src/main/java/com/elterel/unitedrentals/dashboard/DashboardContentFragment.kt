/*
 * Shows the dashboard screen as Compose content and turns each user action reported by
 * DashboardViewModel into navigation or a reload in the hosting MainActivity. onCreateView first
 * initialises the view model, then reads its screen data and renders DashboardScreen with it.
 * onViewCreated then subscribes to the view model's event streams, and each event is routed to one
 * private navigation helper. Filter selector dialogs are handed this fragment, and an OK result in
 * onActivityResult makes the view model refresh the filtered data. The toolbar is hidden while the
 * fragment is started and resumed, and shown again when it stops.
 */
package com.elterel.unitedrentals.dashboard

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.base.BaseFragment
import com.elterel.unitedrentals.branchlocator.views.BranchesLocationsFragment
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.core.presenters.main.DashboardTabView
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.core.presenters.orders.FilterCategory
import com.elterel.unitedrentals.dashboard.equipment.items.EquipmentListItem
import com.elterel.unitedrentals.dashboard.viewdata.DashboardButtonType
import com.elterel.unitedrentals.dashboard.viewdata.DashboardFilterButtonType
import com.elterel.unitedrentals.dashboard.viewmodels.DashboardViewModel
import com.elterel.unitedrentals.equipment.detail.viewmodel.mapReservationToDetailViewData
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteFilterSelectorFragment
import com.elterel.unitedrentals.equipment.filters.orderedby.OrderByFilterSelectorFragment
import com.elterel.unitedrentals.equipment.filters.purchaseorder.PurchaseOrderFilterSelectorFragment
import com.elterel.unitedrentals.main.EquipmentPageFilterData
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.util.extensions.put
import com.elterel.unitedrentals.util.extensions.showAccountSearch
import com.elterel.unitedrentals.util.extensions.showAccountSelector
import org.koin.androidx.viewmodel.ext.android.viewModel

class DashboardContentFragment : BaseFragment(), DashboardTabView {
    private val viewModel: DashboardViewModel by viewModel<DashboardViewModel>()
    override val parentTab: Tab
        get() = MainTab.DASHBOARD

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // init must run before getDashboardScreenViewData so the data is built with the
        // location-permission flag.
        viewModel.init(wasLocationPermissionDisallowed())
        // The view data is read once for each view creation and passed as is to DashboardScreen.
        val dashboardViewData = viewModel.getDashboardScreenViewData()
        // The flag is removed from the arguments once used, so recreating the view does not
        // open the account selection screen again.
        if (arguments?.getBoolean("show_select_account", false) == true) {
            arguments?.remove("show_select_account")
            viewModel.openSelectAccountScreen()
        }
        // A ComposeView is returned instead of an inflated layout, so the whole screen comes from
        // DashboardScreen.
        return ComposeView(requireContext()).apply {
            setContent {
                DashboardScreen(dashboardViewData)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered here rather than in onCreate because they are tied to
        // viewLifecycleOwner, which only exists once the view is created.
        setOnclickListeners()
    }

    /**
     * Every observer uses the view lifecycle owner, so it is removed when the view is destroyed
     * and added again for each new view, without piling up duplicates.
     */
    private fun setOnclickListeners() {
        viewModel.dashboardFilterButtonEvent.observe(this.viewLifecycleOwner) { filterButtonType ->
            navigateBasedOnFilters(
                filterButtonType,
            )
        }

        viewModel.dashboardButtonTypeEvent.observe(this.viewLifecycleOwner) { buttonType ->
            navigateBasedOnStatusButtons(buttonType)
        }
        // The search catalog button and the get renting button below both lead to the same
        // marketplace navigation.
        viewModel.searchCatalogButtonEvent.observe(this.viewLifecycleOwner) {
            navigateToRentMarketplaceTab()
        }
        viewModel.linkAccountButtonEvent.observe(this.viewLifecycleOwner) { sourceScreen ->
            navigateToLinkAccount(sourceScreen)
        }
        viewModel.getRentingButtonEvent.observe(this.viewLifecycleOwner) {
            navigateToRentMarketplaceTab()
        }
        viewModel.navigationTabClickedEvent.observe(this.viewLifecycleOwner) { tabTitle ->
            handleTabNavigation(tabTitle)
        }

        // true opens the account search, false opens the account selector.
        viewModel.accountChangeEvent.observe(this.viewLifecycleOwner) {
            if (it) navigateToAccountSearch() else navigateToAccountSelector()
        }

        viewModel.rentalItemClickedEvent.observe(this.viewLifecycleOwner) {
            navigateToRentalDetails(it)
        }

        viewModel.reservationItemClickedEvent.observe(this.viewLifecycleOwner) {
            navigateToReservationDetails(it)
        }
        viewModel.refreshEvent.observe(this.viewLifecycleOwner) {
            reloadEquipment()
        }

        // Any unauthorized event sends the user to the login screen, passing true.
        viewModel.isUnAuthorizedEvent.observe(this.viewLifecycleOwner) {
            navigateToLoginActivity(true)
        }

        viewModel.showBranchLocatorEvent.observe(this.viewLifecycleOwner) {
            showBranchesLocations()
        }
    }

    /**
     * Each of the three filter button types opens its own selector dialog.
     */
    private fun navigateBasedOnFilters(filterType: DashboardFilterButtonType) {
        when (filterType) {
            DashboardFilterButtonType.JOBSITE -> {
                navigateToJobsiteSelector()
            }
            DashboardFilterButtonType.ORDERED_BY -> {
                navigateToOrderedBySelector()
            }
            DashboardFilterButtonType.PURCHASE_ORDER -> {
                navigateToPurchaseOrderSelector()
            }
        }
    }

    /**
     * Builds a list holding exactly one category and value pair for the pressed button and hands
     * it to MainActivity. For example, ON_RENT yields STATUS with on_rent, arriving_today,
     * pending_due and overdue, while OVERDUE yields STATUS with overdue alone. If the host is not
     * a MainActivity, the safe cast makes this a no-op.
     */
    private fun navigateBasedOnStatusButtons(filterType: DashboardButtonType) {
        val statusFilter = mutableListOf<Pair<FilterCategory, List<String>>>()
        when (filterType) {
            DashboardButtonType.ON_RENT -> {
                statusFilter.add(
                    Pair(
                        FilterCategory.STATUS,
                        listOf(
                            "on_rent",
                            "arriving_today",
                            "pending_due",
                            "overdue",
                        ),
                    ),
                )
            }
            DashboardButtonType.OVERDUE -> {
                statusFilter.add(
                    Pair(
                        FilterCategory.STATUS,
                        listOf(
                            "overdue",
                        ),
                    ),
                )
            }
            DashboardButtonType.RESERVATION -> {
                statusFilter.add(
                    Pair(
                        FilterCategory.STATUS,
                        listOf(
                            "reserved_for_branch_pickup",
                            "reserved_for_delivery",
                        ),
                    ),
                )
            }
            DashboardButtonType.SERVICE_REQUEST -> {
                statusFilter.add(
                    Pair(
                        FilterCategory.SERVICE_REQUEST,
                        listOf(""),
                    ),
                )
            }
            DashboardButtonType.PICKUP_REQUEST -> {
                statusFilter.add(
                    Pair(
                        FilterCategory.STATUS,
                        listOf("scheduled_for_pickup"),
                    ),
                )
            }
        }
        (activity as? MainActivity)?.setEquipmentViewWithIntent(EquipmentPageFilterData(statusFilter))
    }

    /**
     * Asks MainActivity for a download built as a manual refresh that also includes payment
     * methods.
     */
    private fun reloadEquipment() {
        val args = MainDownloadArgs.Builder()
            .fromManualRefresh()
            .withPaymentMethods()
            .build()
        (activity as MainActivity).download(args)
    }

    private fun navigateToLinkAccount(sourceScreen: AccountSelectorContract.Model) {
        (activity as? MainActivity)?.navigateToLinkRentalAccount(sourceScreen)
    }

    /**
     * The marketplace tab is selected first, then its view is set.
     */
    private fun navigateToRentMarketplaceTab() {
        (activity as? MainActivity)?.selectRentMarketplaceTab()
        (activity as? MainActivity)?.setRentMarketplaceView()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only an OK result with a request code other than 222 refreshes the data. The
        // clear-filter button state is checked before the filtered dashboard data is updated.
        if (resultCode == Activity.RESULT_OK && requestCode != 222) {
            viewModel.checkClearFilterButton()
            viewModel.updateFilteredDashboardData()
        }
    }

    private fun navigateToAccountSelector() {
        // "Home" is passed to the account selector as the source label.
        showAccountSelector("Home")
    }

    private fun navigateToAccountSearch() {
        showAccountSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with viewModel.init in onCreateView, so each view creation has a matching
        // teardown.
        viewModel.onDestroy()
    }

    /**
     * Opens the equipment detail sub-view with the item's transactionId, rentalId and extendable
     * flag.
     */
    private fun navigateToRentalDetails(item: EquipmentListItem) {
        (activity as MainActivity).addSubView(
            MainTab.DASHBOARD_EQUIPMENT_DETAIL,
            Bundle().apply {
                putString("transactionId", item.transactionId)
                putString("rentalId", item.rentalId)
                putBoolean("extendable", item.extendable)
            },
        )
    }

    /**
     * The reservation detail receives the item's rentalId under the reservation_number key,
     * together with a parcelable mapped from the whole item.
     */
    private fun navigateToReservationDetails(item: EquipmentListItem) {
        (activity as MainActivity).addSubView(
            MainTab.DASHBOARD_RESERVATION_DETAIL,
            Bundle().apply {
                putString("reservation_number", item.rentalId)
                putString("transactionId", item.transactionId)
                putParcelable("reservation_data", mapReservationToDetailViewData(item))
            },
        )
    }

    /**
     * The selector is given this fragment through newInstance. Its arguments, marking the
     * dashboard as the parent screen, are set before show. Nothing happens if the fragment is not
     * attached to an activity.
     */
    private fun navigateToJobsiteSelector() {
        activity?.run {
            val fragment = JobsiteFilterSelectorFragment.newInstance(this@DashboardContentFragment)
            val bundle = Bundle()
            bundle.put(FILTER_SCREEN_PARENT, "DASHBOARD")
            fragment.arguments = bundle
            fragment.show(
                this.supportFragmentManager,
                "EquipmentContentFragment",
            )
        }
    }

    /**
     * Same pattern as the jobsite selector, under its own tag.
     */
    private fun navigateToOrderedBySelector() {
        activity?.run {
            val fragment = OrderByFilterSelectorFragment.newInstance(this@DashboardContentFragment)
            val bundle = Bundle()
            bundle.put(FILTER_SCREEN_PARENT, "DASHBOARD")
            fragment.arguments = bundle
            fragment.show(
                this.supportFragmentManager,
                "OrderByFilterSelectorFragment",
            )
        }
    }

    /**
     * Same pattern as the jobsite selector, under its own tag.
     */
    private fun navigateToPurchaseOrderSelector() {
        activity?.run {
            val fragment =
                PurchaseOrderFilterSelectorFragment.newInstance(this@DashboardContentFragment)
            val bundle = Bundle()
            bundle.put(FILTER_SCREEN_PARENT, "DASHBOARD")
            fragment.arguments = bundle
            fragment.show(
                this.supportFragmentManager,
                "PurchaseOrderFilterSelectorFragment",
            )
        }
    }

    /**
     * The toolbar is hidden both here and in onStart, and the view model is told about every
     * resume.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarVisibility(false)
        viewModel.onResume()
    }

    /**
     * Showing the toolbar again on stop gives it back to whatever screen is shown next.
     */
    override fun onStop() {
        super.onStop()
        (activity as MainActivity).setToolbarVisibility(true)
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setToolbarVisibility(false)
    }

    private fun handleTabNavigation(tabTitle: String) {
        // A click on the DASHBOARD tab is ignored because this screen is already shown; any other
        // title is forwarded to MainActivity.
        if (tabTitle != "DASHBOARD") {
            (activity as MainActivity).onNavigationTabClicked(tabTitle)
        }
    }

    /**
     * shouldShowRequestPermissionRationale is true only after the user has denied fine location
     * without choosing not to be asked again. It is false if the permission was never requested,
     * is granted, or was denied permanently.
     */
    private fun wasLocationPermissionDisallowed(): Boolean =
        shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * The dialog is created first but only shown when an activity is attached.
     */
    private fun showBranchesLocations() {
        val dialog = BranchesLocationsFragment()
        activity?.run {
            dialog.show(
                supportFragmentManager,
                "DashboardContentFragment",
            )
        }
    }

    companion object {
        fun newInstance() = DashboardContentFragment()
        const val CODE = 111
        /**
         * Key under which the filter selectors receive the name of the screen that opened them,
         * here always "DASHBOARD".
         */
        const val FILTER_SCREEN_PARENT = "FILTER_SCREEN_PARENT"
    }
}
