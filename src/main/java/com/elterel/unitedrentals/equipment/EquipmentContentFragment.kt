/*
 * Android fragment for the equipment tab: a searchable, filterable list of rentals and
 * reservations, driven by an EquipmentContract presenter taken from the Koin scope. When the view
 * is created, the fragment attaches itself to the presenter and asks it to build the view,
 * subscribe to equipment loading and account changes, and refresh account data. The presenter then
 * drives the screen through the show, hide and navigate methods below, which toggle progress bars,
 * empty states, the filter bar and the search header. Debounced search text scrolls the list to
 * the top and is forwarded to the presenter. Many methods cast the host activity to MainActivity
 * to change the toolbar and header and to push detail sub-views.
 */
package com.elterel.unitedrentals.equipment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.SpringAnimation
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.DebounceQueryTextListener
import com.elterel.unitedrentals.base.FocusableFragment
import com.elterel.unitedrentals.bus.navigation.NavigationBus
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.core.presenters.main.EquipmentTabView
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.core.presenters.orders.EquipmentContract
import com.elterel.unitedrentals.core.presenters.orders.RentalDetailContract
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.databinding.EquipmentContentLayoutBinding
import com.elterel.unitedrentals.equipment.detail.RentalDetailFragment
import com.elterel.unitedrentals.equipment.detail.viewmodel.mapReservationToDetailViewData
import com.elterel.unitedrentals.equipment.dialogs.NotValidLinkMessageViewModel
import com.elterel.unitedrentals.equipment.filters.contractid.ContractIdFilterSelectorFragment
import com.elterel.unitedrentals.equipment.filters.jobsites.JobsiteFilterSelectorFragment
import com.elterel.unitedrentals.equipment.filters.orderedby.OrderByFilterSelectorFragment
import com.elterel.unitedrentals.equipment.filters.purchaseorder.PurchaseOrderFilterSelectorFragment
import com.elterel.unitedrentals.equipment.filters.rentals.RentalNameFilterSelectorFragment
import com.elterel.unitedrentals.equipment.filters.status.StatusFilterSelectorFragment
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsLifecycleObserver
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.views.QuickActionsView
import com.elterel.unitedrentals.login.OnBackPressedListener
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.util.DoubleClickGuard
import com.elterel.unitedrentals.util.compose.showAsBottomSheet
import com.elterel.unitedrentals.util.extensions.dpToPixel
import com.elterel.unitedrentals.util.extensions.getScreenWidth
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.show
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import com.elterel.unitedrentals.util.extensions.showAccountSearch
import com.elterel.unitedrentals.util.extensions.showAccountSelector
import com.elterel.unitedrentals.util.extensions.createSpringAnimation
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope

class EquipmentContentFragment : FocusableFragment(), EquipmentContract.View, EquipmentTabView,
    OnBackPressedListener {

    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView;
     * code that may run outside that window, such as the debounce callbacks, reads it with safe
     * calls.
     */
    private var _binding: EquipmentContentLayoutBinding? = null
    /**
     * Throws if read while no view exists, so only call it from view-lifecycle methods.
     */
    val binding get() = _binding!!

    /**
     * Resolved from the Koin scope on first access; SYNCHRONIZED guarantees a single resolution
     * even if first touched from two threads at once.
     */
    internal val presenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<EquipmentContract.Presenter>() }
    private val crashReportService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<CrashReportService>() }
    private val doubleClickGuard by lazy(LazyThreadSafetyMode.SYNCHRONIZED){getKoinScope().get<DoubleClickGuard>()}
    private val quickActionsViewModel: QuickActionsViewModel by lazy {
        getKoinScope().get<QuickActionsViewModel>()
    }
    private val navigationBus by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {getKoinScope().get<NavigationBus>()}
    private val notValidLinkMessageViewModel : NotValidLinkMessageViewModel by lazy {
        getKoinScope().get<NotValidLinkMessageViewModel>()
    }
    /**
     * Created in onCreate, because it needs the activity; onBackPressed checks isInitialized
     * before using it.
     */
    private lateinit var quickActionsObserver: QuickActionsLifecycleObserver


    /**
     * Non-null once the filter bar spring has started; nothing in this class clears it, so the
     * slide-in runs at most once per fragment instance.
     */
    private var filterBarSprintAnimation: SpringAnimation? = null

    internal var orderAdapter: OrdersListAdapter? = null

    /**
     * Set on the first onResume and never reset here; it gates showRentalDetailLoading so that a
     * detail sub-view is only pushed after the page has been shown.
     */
    private var pageWasFullyLoaded: Boolean = false

    /**
     * Bound to the fragment lifecycle; a null query is ignored, and a non-null one resets the list
     * to the top before the presenter filters it.
     */
    internal val debounceQueryTextListener = DebounceQueryTextListener(
        lifecycle,
        { search: String? ->//onDebouncingQueryTextChange
            if (search != null) {
                _binding?.ordersList?.scrollToPosition(0)
                presenter.searchRental(search)
            }

        },
        { _ ->//onClose
            _binding?.searchViewHeaderEquipment?.searchView?.clearFocus()
        })



    companion object {
        const val FILTER = "FILTER"
        const val EQUIPMENT_ID_BUNDLE = "EQUIPMENT_ID_BUNDLE"
        const val CODE = 333

        fun newInstance(): EquipmentContentFragment {
            return EquipmentContentFragment()
        }
    }


    /**
     * A fade enter transition is set before the view exists. The quick actions observer is added
     * to this fragment's lifecycle so that it receives the same lifecycle events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = TransitionInflater.from(requireContext())
            .inflateTransition(android.R.transition.fade)
        quickActionsObserver = QuickActionsLifecycleObserver(requireActivity(),quickActionsViewModel, remoteConfigPresenter,navigationBus,"equipmentContent")
        lifecycle.addObserver(quickActionsObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        _binding = EquipmentContentLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initEquipment runs before setListeners so that the presenter is attached before any listener
     * can call it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEquipment()
        setListeners()
        arguments?.let {
            // The flag is removed from the arguments after being read, because arguments survive
            // view recreation; this way the account selector opens only once, not every time the
            // view is rebuilt.
            val showSwitchAccountSelector: Boolean = it.getBoolean("show_select_account", false)
            it.remove("show_select_account")
            if (showSwitchAccountSelector)
                presenter.handleSwitchAccountButtonClicked()
        }
    }

    /**
     * attachView comes first because the following presenter calls may call back into this view,
     * for example into createEquipmentView.
     */
    private fun initEquipment() {
        presenter.attachView(this)
        presenter.createEquipmentView()
        presenter.subscribeToLoadingEquipment()
        presenter.subscribeToChangeAccount()
        presenter.updateAccountData()

        binding.noLinkedAccountEquipment.noLinkedAccountAnimation
                .setAnimation(R.raw.empty_equipment_list)
    }

    /**
     * Makes the search view the focusable view, registers the other focus targets, passes the
     * fragment arguments to the presenter, lifts the filter bar by 4 dp and sets up the list
     * adapter.
     */
    override fun createEquipmentView() {
        setFocusableView(binding.searchViewHeaderEquipment.searchView)
        binding.searchViewHeaderEquipment.searchView.queryHint = resources.getString(R.string.rental_search_view_hint)

        addFocusToView(binding.eqpSwipeRefreshLayout, binding.equipmentListContainer, binding.filtersButtonBar, binding.ordersList)

        handleArguments(arguments)

        binding.filtersButtonBar.elevation = dpToPixel(4)

        setupAdapter()
    }

    override fun handleArguments(bundle: Bundle?) {
        presenter.handleArguments(bundle)
    }

    /**
     * With a linked account, a manual refresh that includes payment methods is started; with none,
     * only the profile is force-refreshed, since there are no orders to reload.
     */
    fun handlePullToRefresh() {
        val downloadArgs = MainDownloadArgs.Builder()
                .fromManualRefresh()
                .withPaymentMethods()
                .build()

        if (presenter.hasLinkedAccount()) {
            reloadEquipment(downloadArgs)
        } else {
            presenter.profileForceRefresh()
        }
    }

    /**
     * The current search text is passed along so the refreshed orders stay filtered. The progress
     * bar is shown before the activity starts the download, and pending alerts are cleared
     * afterwards.
     */
    private fun reloadEquipment(args: MainDownloadArgs) {
        presenter.refreshOrdersAndApplySearchQuery(binding.searchViewHeaderEquipment.searchView.query.toString())
        presenter.setProgressBarVisible(true)
        (activity as MainActivity).download(args)
        clearAllAlerts()
    }

    override fun onAccountChanged() = clearAllAlerts()

    /**
     * Only starts when no spring exists yet. By default the view is placed one screen width to the
     * right and springs back to x = 0, for example from 1080 px on a 1080 px wide screen.
     */
    private fun startTranslationXAnimation(view: View, startPositionX: Float = getScreenWidth(), endPositionX: Float = 0f) {
        if (filterBarSprintAnimation == null) {
            view.visibility = View.VISIBLE
            view.x = startPositionX
            filterBarSprintAnimation = view.createSpringAnimation(SpringAnimation.TRANSLATION_X, endPositionX, 50f, 0.75f)
            filterBarSprintAnimation!!.start()
        }
    }

    override fun getParentTab(): Tab = MainTab.EQUIPMENT

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).showTopBarElevation(false)
        (activity as MainActivity).setToolbarVisibility(presenter.hasLinkedAccount(), true)
        pageWasFullyLoaded = true
        presenter.onResume()
    }

    override fun startFilterBarAnimation() = startTranslationXAnimation(binding.filtersButtonBar)

    override fun showFilterBar() = binding.filtersButtonBar.show()

    /**
     * INVISIBLE keeps the bar's layout space, so the list below does not jump when the bar comes
     * back.
     */
    override fun hideFilterBar() {
        binding.filtersButtonBar.visibility = View.INVISIBLE
    }


    /**
     * Delegates to the three-argument setupAdapter, passing this fragment, the presenter and the
     * double-click guard.
     */
    private fun setupAdapter() = setupAdapter(this,presenter,doubleClickGuard)

    /**
     * Read-and-clear flag on the activity intent: if the intent carries true, the first call
     * returns true and later calls return false until it is set again. Without an activity or
     * intent the result is false.
     */
    internal fun equipmentRequireFullReload(): Boolean {
        val needsFullReload = activity?.intent?.getBooleanExtra("require_full_reload", false)
                ?: false
        activity?.intent?.putExtra("require_full_reload", false)
        return needsFullReload
    }

    override fun updateFetchingInformation() {
        // Sets the text of the initial loading view; updateRefreshInformation does the same for
        // the separate refresh overlay.
        binding.progressView.progressDescription.text = getString(R.string.locating_your_equipment)
    }

    override fun updateRefreshInformation() {
        binding.refreshProgressView.progressDescription.text = getString(R.string.refreshing)
    }

    private fun setListeners() = initListeners(this)

    override fun hideKeyboard() {
        binding.searchViewHeaderEquipment.searchView.clearFocus()
    }

    /**
     * The layout animation is scheduled before the items change, so the new list animates in;
     * nothing happens while the adapter is null.
     */
    override fun setOrders(list: List<ListItem>) {
        binding.ordersList.scheduleLayoutAnimation()
        orderAdapter?.setItems(list)
    }

    override fun clearEquipmentList() {
        orderAdapter?.clear()
    }

    override fun handleMarketplaceButtonClicked() {
        (activity as? MainActivity)?.setRentMarketplaceView()
    }

    override fun navigateToRentalNameSelector() {
        activity?.let {
            RentalNameFilterSelectorFragment.newInstance(this).show(it.supportFragmentManager, "RentalNameFilterSelectorFragment")
        }
    }

    override fun navigateToContractIdSelector() {
        activity?.let {
            ContractIdFilterSelectorFragment.newInstance(this).show(it.supportFragmentManager, "ContractIdFilterSelectorFragment")
        }
    }

    override fun navigateToStatusSelector() {
        activity?.let {
            StatusFilterSelectorFragment.newInstance(this).show(it.supportFragmentManager, "StatusFilterSelectorFragment")
        }
    }

    override fun navigateToJobsiteSelector() {
        activity?.let {
            JobsiteFilterSelectorFragment.newInstance(this).show(it.supportFragmentManager, "EquipmentContentFragment")
        }
    }

    override fun navigateToLinkAccount(sourceScreen: AccountSelectorContract.Model) {
        (activity as? MainActivity)?.navigateToLinkRentalAccount(sourceScreen)
    }

    override fun showRefreshProgressBar() = binding.refreshProgressView.root.show()

    /**
     * Also stops the swipe spinner, so a pull-to-refresh ends together with the refresh overlay.
     */
    override fun hideRefreshProgressBar() {
        binding.refreshProgressView.root.hide()
        binding.eqpSwipeRefreshLayout.isRefreshing = false
    }

    /**
     * Debouncing is switched off on the shared listener before the query is reset and the search
     * view is collapsed to its icon.
     */
    override fun clearQuerySearchInput() {
        debounceQueryTextListener.setDebounceEnabled(false)
        binding.searchViewHeaderEquipment.searchView.setQuery("", false)
        binding.searchViewHeaderEquipment.searchView.isIconified = true
    }

    override fun setSearchBarText(querySearch: String) {
        binding.searchViewHeaderEquipment.searchView.setQuery(querySearch, false)
    }

    override fun navigateToOrderedBySelector() {
        activity?.let {
            OrderByFilterSelectorFragment.newInstance(this).show(it.supportFragmentManager, "OrderByFilterSelectorFragment")
        }
    }

    override fun navigateToPurchaseOrderSelector() {
        activity?.let {
            PurchaseOrderFilterSelectorFragment.newInstance(this).show(it.supportFragmentManager, "PurchaseOrderFilterSelectorFragment")
        }
    }

    override fun showProgressBar() = binding.progressView.root.show()

    override fun showSwipeProgressBar() {
        binding.eqpSwipeRefreshLayout.isRefreshing = true
    }

    override fun hideSwipeProgressBar() {
        binding.eqpSwipeRefreshLayout.isRefreshing = false
    }

    override fun showNoLinkedAccount() {
        binding.noLinkedAccountEquipment.root.show()
        (activity as MainActivity).hideHeaderAppBar()
    }

    override fun hideNoLinkedAccount() {
        binding.noLinkedAccountEquipment.root.hide()
        (activity as MainActivity).showHeaderAppBar()
    }

    override fun hideProgressBar() {
        binding.eqpSwipeRefreshLayout.isRefreshing = false
        binding.progressView.root.hide()
    }

    override fun hideEmptyStateContainer() = binding.emptyStateEquipment.hide()

    override fun showEmptyStateContainer() = binding.emptyStateEquipment.show()

    override fun showEmptyFilterStateContainer() = binding.emptyFilteredEquipmentListContainer.show()

    override fun hideEmptyFilterStateContainer() = binding.emptyFilteredEquipmentListContainer.hide()

    override fun hideEquipmentList() = binding.ordersList.hide()

    override fun showEquipmentList() = binding.ordersList.show()


    /**
     * Only acts on RESULT_OK and ignores request code 222. Otherwise the list is scrolled to the
     * top, hidden and emptied, then the presenter reloads rentals and re-checks filters and
     * refresh state, in that order.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || requestCode == 222) {
            return
        }

        binding.ordersList.scrollToPosition(0)
        binding.ordersList.hide()
        orderAdapter?.clear()
        presenter.updateRentals()
        presenter.checkFilters()
        presenter.checkRefreshState()
    }

    /**
     * Expects a RentalListItem; any other ListItem makes the cast throw.
     */
    override fun showRentalDetail(data: ListItem, useExistingTabView: Boolean) {
        val rentalListItem = data as RentalListItem
        val rentalDetailsBundle = Bundle().apply {
            putString("rentalId", rentalListItem.id)
            putString("transactionId", rentalListItem.transactionId)
            putBoolean("extendable", rentalListItem.extendable)
        }

        // Records the item id in crash reports, so later crashes can be tied to the equipment that
        // was opened.
        crashReportService.setCustomKey("EquipmentId", rentalListItem.itemId)

        // When reuse is allowed and a RentalDetailFragment is already on screen, it reloads the
        // new rental and returns early, without pushing a sub-view or hiding the keyboard.
        if (useExistingTabView) {
            val activity = (activity as MainActivity)

            val fragment = activity.currentFragment

            if (fragment is RentalDetailFragment) {
                fragment.loadRentalData(rentalListItem.id, rentalListItem.transactionId)
                return
            }
        }

        (activity as MainActivity).run {
            // Otherwise it opens the equipment detail sub-view with the rental id, transaction id
            // and extendable flag, and enables the back button.
            addSubView(MainTab.EQUIPMENT_DETAIL, rentalDetailsBundle)
            setBackButtonEnabled(true)
        }
        hideKeyboard()
    }

    /**
     * Only acts when the current fragment is a RentalDetailFragment: its onDestroy is called
     * directly, then a back press pops it.
     */
    override fun closeRentalDetail() {
        val activity = activity as MainActivity

        val fragment = activity.currentFragment
        if (fragment is RentalDetailFragment) {
            fragment.onDestroy()
            activity.onBackPressed()
        }
    }

    /**
     * Pushes an empty equipment detail sub-view and returns true only if this page has been
     * resumed at least once and it is the current fragment of MainActivity; in every other case
     * nothing happens and false is returned.
     */
    override fun showRentalDetailLoading(): Boolean {
        debugPrintln("showRentalDetailLoading")
        if (pageWasFullyLoaded) {
            val activity = activity as MainActivity

            val fragment = activity.currentFragment
            if (fragment is EquipmentContentFragment) {
                activity.run {
                    addSubView(MainTab.EQUIPMENT_DETAIL, null)
                    setBackButtonEnabled(true)
                }
                hideKeyboard()
                return true
            }
        }
        return false
    }

    /**
     * Expects a ReservationListItem; the bundle holds the reservation number and the mapped detail
     * view data as a Parcelable for the reservation detail sub-view.
     */
    override fun onReservationItemClicked(data: ListItem) {
        val reservation = data as ReservationListItem
        val reservationDetailsBundle = Bundle().apply {
            putString("reservation_number", reservation.id)
            putParcelable("reservation_data", mapReservationToDetailViewData(reservation))
        }

        (activity as MainActivity).run {
            addSubView(MainTab.RESERVATION_DETAIL, reservationDetailsBundle)
            setBackButtonEnabled(true)
        }
        hideKeyboard()
    }

    override fun hideQuickAction() {
        quickActionsObserver.hideQuickAction()
    }
    /**
     * The model is cast to QuickActionsData before mapping. If mapViewData returns null, the
     * bottom sheet still opens and the observer still gets the close callback and sheet state, but
     * no QuickActionsView is drawn.
     */
    override fun showQuickActionsScreen(model: RentalDetailContract.Model) {
        val data = quickActionsViewModel.mapViewData(model as QuickActionsScreenContract.QuickActionsData)
        showAsBottomSheet {modalBottomSheetState,onClose->
            quickActionsObserver.initData(model,onClose,false,modalBottomSheetState)
            data?.let { QuickActionsView(it ,modalBottomSheetState) }
        }
        hideKeyboard()
    }

    override fun searchCatalogFromBrowser(url: String) {
        this.openLinkInBrowser(url)
    }

    override fun hideSearchView() {
        binding.searchViewHeaderEquipment.root.hide()
        (activity as MainActivity).showTopBarElevation(true)
    }
    override fun showSearchView() {
        binding.searchViewHeaderEquipment.root.show()
        (activity as MainActivity).showTopBarElevation(false)
    }

    /**
     * The presenter is stopped and the activity's account container click listener is removed
     * before the binding is nulled; after this, reading binding throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
        (activity as MainActivity).accountContainer.setOnClickListener(null)
        _binding = null
    }

    override fun clearSearchFocus() {
        binding.searchViewHeaderEquipment.searchView.clearFocus()
    }

    override fun showBlockingScreen() = binding.blockingScreen.show()

    override fun hideBlockingScreen() = binding.blockingScreen.hide()

    override fun navigateToAccountSearch() = showAccountSearch()

    override fun navigateToAccountSelector() = showAccountSelector("Equipment")


    override fun onBackPressed(): Boolean {
        // Before onCreate has created the observer, this returns true without delegating.
        return if(::quickActionsObserver.isInitialized) quickActionsObserver.onBackPressed() else true
    }

    /**
     * The account number is shown with a leading "#", so "12345" appears as "#12345".
     */
    override fun setAccountNumber(account: String) {
        (activity as MainActivity).accountNumberView.text = "#$account"
    }

    override fun setAccountName(name: String) {
        (activity as MainActivity).accountNameView.text = name
    }

    /**
     * The subtitle is stored on the view model before the dialog is shown from it; without an
     * activity, no dialog appears.
     */
    override fun showNotValidLinkMessage(subTitle: String) {
        debugPrintln("showNotValidLinkMessage $subTitle")
        notValidLinkMessageViewModel.setSubTitleText(subTitle)
        activity?.showAcceptOrCancelDialog(notValidLinkMessageViewModel)
    }

}
