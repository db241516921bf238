/*
 * Hosts the reservation detail screen as a Compose view inside a fragment and routes its events to
 * view models and the main activity. In onCreate it registers a quick actions lifecycle observer.
 * In onCreateView it subscribes to view model events, starts loading the reservation named in the
 * arguments and takes the shared current tab state before building the Compose tree. The string in
 * navigationState picks the main or sub view, and back handling reads that state first, then the
 * quick actions sheet.
 */
package com.elterel.unitedrentals.equipment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.base.BaseFragment
import com.elterel.unitedrentals.bus.navigation.NavigationBus
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.ReservationDetailTabView
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.detail.view.reservation.ReservationDetailNavigation
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationDetailCallbacks
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationDetailViewModel
import com.elterel.unitedrentals.equipment.detail.viewmodel.ReservationSubDetailViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsLifecycleObserver
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.views.QuickActionsView
import com.elterel.unitedrentals.login.OnBackPressedListener
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainPresenter
import com.elterel.unitedrentals.util.compose.showAsBottomSheet
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.openChooserWithText
import com.elterel.unitedrentals.util.extensions.openMapView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class ReservationDetailFragment : BaseFragment(), ReservationDetailTabView, OnBackPressedListener {
    override val parentTab: Tab
        get() = MainTab.EQUIPMENT
    private val viewModel: ReservationDetailViewModel by viewModel()
    private val subDetailViewModel: ReservationSubDetailViewModel by viewModel()
    private val mainPresenter: MainContract.Presenter by inject()
    private val quickActionsViewModel: QuickActionsViewModel by inject()
    private val navigationBus: NavigationBus by inject()

    /**
     * Shared tab state taken from the presenter in onCreateView; it must be assigned before
     * composition reads it, and it is handed to both view models.
     */
    private lateinit var currentTab: MutableState<MainTab>
    private lateinit var quickActionsObserver: QuickActionsLifecycleObserver
    /**
     * Starts as null; this class only sets "reservation_main" or "reservation_sub_view", and
     * ReservationDetailNavigation receives the same state object.
     */
    private var navigationState = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate, so it exists before onCreateView and onDestroyView use it;
        // "reservationDetail" is passed as given.
        quickActionsObserver = QuickActionsLifecycleObserver(
            requireActivity(),
            quickActionsViewModel,
            remoteConfigPresenter,
            navigationBus, "reservationDetail"
        )
        lifecycle.addObserver(quickActionsObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.context.also {
        // The context from also is unused; this block just orders setup so that observers,
        // reservation loading and currentTab run before the ComposeView is built in let.
        initObservers()
        initReservation()
        currentTab = (mainPresenter as MainPresenter).currentTab
    }.let {
        ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    ReservationDetailNavigation(
                        viewModel.createScreenData(currentTab),
                        subDetailViewModel.screenData,
                        createCallbacks(),
                        navigationState

                    )
                }
            }
        }
    }

    /**
     * Both onStart and onResume hide the toolbar, so it is hidden again each time the fragment
     * becomes visible.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarVisibility(false)
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setToolbarVisibility(false)
    }

    private fun initObservers() {
        viewModel.run {
            // Observed with the view lifecycle, so events stop reaching this fragment once its
            // view is destroyed.
            quickActionNavEvent.observe(viewLifecycleOwner) { quickActionData ->
                navigateToQuickActionsScreen(quickActionData)
            }

            shareEvent.observe(viewLifecycleOwner) {
                openChooserWithText(it)
            }
        }

        subDetailViewModel.run {
            backClickedEvent.observe(viewLifecycleOwner) {
                navigateToMainView()
            }

            navigationTabClickedEvent.observe(viewLifecycleOwner) { tab ->
                handleTabNavigation(tab)
            }
        }
    }

    /**
     * Returns false so onBackPressed can pass that value straight through after switching back to
     * the main view.
     */
    private fun navigateToMainView(): Boolean {
        navigationState.value = "reservation_main"
        return false
    }

    override fun onBackPressed(): Boolean {

        // The sub view check wins over the quick actions sheet; if neither applies, the result is
        // true.
        return if (this.isSubView()) {
            navigateToMainView()
        } else if (isQuickAction()) {
            quickActionsObserver.onBackPressed()
        } else {
            true
        }
    }

    private fun isSubView(): Boolean {
        return navigationState.value == "reservation_sub_view"
    }

    private fun isQuickAction(): Boolean {
        // Guarded by isInitialized, so a call before onCreate gives false instead of throwing.
        if (this::quickActionsObserver.isInitialized) {
            return quickActionsObserver.isQuickActionsSheetReady()
        }
        return false
    }

    private fun initReservation() {
        // Nothing is loaded when the arguments are missing or hold no string under RESERVATION_ID.
        arguments?.getString(RESERVATION_ID)?.let { reservationNumber ->
            viewModel.initReservation(reservationNumber)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as MainActivity).onFragmentPopped(true)
    }

    override fun onDestroyView() {
        // Hides the quick actions sheet before the view is torn down.
        quickActionsObserver.hideQuickAction()

        super.onDestroyView()
    }

    /**
     * Back navigation goes through the activity, so it reaches onBackPressed here when this
     * fragment is the listener.
     */
    private fun createCallbacks() = ReservationDetailCallbacks(
        onBackNavigation = { requireActivity().onBackPressed() },
        openDialer = { makeCall(it) },
        onReservationSubDetailClicked = ::onReservationSubDetailClicked,
        onBranchClicked = viewModel::onBranchSectionClick,
        onDeliveryClicked = viewModel::onDeliverySectionClick,
        getDirection = ::getDirection,
        onTabNavigation = ::handleTabNavigation,
        onItemSelected = viewModel::sharedData,
        navigateToQuickAction = viewModel::navigateToQuickAction,
        clearErrors = viewModel::clearErrors
    )

    private fun getDirection() {
        with(viewModel) {
            // Does nothing when the call and navigate data has no value yet.
            callAndNavigateDataState.value?.let {
                openMapView(it.latitude, it.longitude, it.address)
            }
        }
    }

    private fun handleTabNavigation(tab: String) {
        (activity as MainActivity).onNavigationTabClicked(tab)
    }

    private fun navigateToQuickActionsScreen(quickActionsData: QuickActionsScreenContract.QuickActionsData) {
        // The view data is mapped once, before the sheet is shown, and the sheet content reuses
        // it.
        val quickActionsViewData = quickActionsViewModel.mapViewData(quickActionsData)

        // The sheet content passes its own sheet state and dismiss action to the observer each
        // time it composes.
        showAsBottomSheet { sheetState, onDismiss ->
            quickActionsObserver.initData(
                quickActionData = quickActionsData,
                onDismissFromChild = onDismiss,
                resetNavState = true,
                sheetState = sheetState,
            )
            // If mapping returned null, the sheet shows no quick actions view.
            quickActionsViewData?.let {
                QuickActionsView(it, sheetState)
            }
        }
    }

    private fun onReservationSubDetailClicked() {
        with(viewModel) {
            // The sub view model is filled before the state switches, so the sub view has its data
            // when it first appears.
            subDetailViewModel.setScreenData(subDetailViewData, currentTab)
            navigationState.value = "reservation_sub_view"
        }
    }

    companion object {
        /**
         * Sets no arguments, so initReservation loads nothing unless a caller adds RESERVATION_ID.
         */
        fun newInstance(): ReservationDetailFragment {
            return ReservationDetailFragment()
        }
        /**
         * Argument key read by initReservation.
         */
        const val RESERVATION_ID = "reservation_number"
        const val RESERVATION_DATA = "reservation_data"
        const val TRANSACTION_ID = "transactionId"
    }
}
