/*
 * Runs the rental detail screen as a Fragment hosting Compose UI. Each time the view is created,
 * it reads the rental and transaction ids from its arguments to start loading in
 * RentalDetailViewModel. It then registers LiveData observers that turn view model events into
 * sub-view navigation, calls, sharing, maps and bottom sheets, and finally hosts RentalDetailView
 * with view model state plus callbacks that route taps back to the view model or the fragment. The
 * QuickActionsLifecycleObserver is built in onCreate and shared by the quick actions sheet,
 * onDestroyView and back handling. Most navigation assumes the host activity is MainActivity.
 */
package com.elterel.unitedrentals.equipment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.elterel.unitedrentals.base.BaseFragment
import com.elterel.unitedrentals.bus.navigation.NavigationBus
import com.elterel.unitedrentals.core.presenters.main.EquipmentDetailTabView
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.core.presenters.orders.DeliveryHistoryContract
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.detail.contract.ContractDetailsModel
import com.elterel.unitedrentals.equipment.detail.itemdetails.RentalDetailBundleInfo
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.MapViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailCallbacks
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.RentalDetailScreenData
import com.elterel.unitedrentals.equipment.detail.viewmodel.RentalDetailViewModel
import com.elterel.unitedrentals.equipment.detail.view.rental.RentalDetailView
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsLifecycleObserver
import com.elterel.unitedrentals.equipment.quickactionsscreen.QuickActionsViewModel
import com.elterel.unitedrentals.equipment.quickactionsscreen.views.QuickActionsView
import com.elterel.unitedrentals.login.OnBackPressedListener
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainPresenter
import com.elterel.unitedrentals.util.compose.showAsBottomSheet
import com.elterel.unitedrentals.util.extensions.put
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.openChooserWithText
import com.elterel.unitedrentals.util.extensions.showGetDirectionsView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as an equipment detail tab for the main presenter and as a back-press handler for the host
 * activity.
 */
class RentalDetailFragment : BaseFragment(), EquipmentDetailTabView, OnBackPressedListener {


    companion object {
        fun newInstance() = RentalDetailFragment()
    }

    /**
     * Scoped to this fragment through Koin, while the presenter, quick actions view model and
     * navigation bus are injected instances.
     */
    private val viewModel: RentalDetailViewModel by viewModel()
    private val mainPresenter: MainContract.Presenter by inject()
    private val quickActionsViewModel: QuickActionsViewModel by inject()
    /**
     * Created in onCreate, so it is not available during construction or field initialisation.
     */
    private lateinit var quickActionsObserver: QuickActionsLifecycleObserver
    private val navigationBus: NavigationBus by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Loading starts and observers are attached on every view creation. Observers use
        // viewLifecycleOwner, so they are dropped with the view and registered again when it is
        // recreated.
        initData()
        initObservers()
        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    // Screen data and callbacks are built inside the content lambda, so they are
                    // rebuilt whenever that lambda runs again.
                    RentalDetailView(createRentalDetailsScreenData(), createRentalDetailsCallback())
                }
            }
        }

    }

    /**
     * Maps the data before opening the sheet. Inside the sheet, the observer receives the dismiss
     * callback and sheet state so it can close the sheet itself. If mapping returns null, the
     * sheet opens with no QuickActionsView content.
     */
    private fun navigateToQuickActionsScreen(quickActionsData: QuickActionsScreenContract.QuickActionsData) {
        val quickActionsViewData = quickActionsViewModel.mapViewData(quickActionsData)
        showAsBottomSheet(this) { sheetState, onDismissCallBack ->
            quickActionsObserver.initData(
                quickActionsData,
                bottomSheetOp = onDismissCallBack,
                isFromRentalDetail = true,
                state = sheetState
            )
            quickActionsViewData?.let {
                QuickActionsView(it, sheetState)
            }
        }
    }

    /**
     * The cast requires the injected presenter to be a MainPresenter, otherwise it throws
     * ClassCastException. The other arguments are view model state holders that the composable
     * observes.
     */
    private fun createRentalDetailsScreenData() = RentalDetailScreenData(
        (mainPresenter as MainPresenter).currentTab,
        viewModel.loading,
        viewModel.equipmentDetailStates,
        viewModel.rentalDetailStates,
        viewModel.rentalDetailNavEvent,
        viewModel.deliveryStatusDataEvent,
        viewModel.listItems
    )

    /**
     * Each lambda either forwards to a view model method, which reports back through an event
     * observed in initObservers, or acts directly on the fragment or activity.
     */
    private fun createRentalDetailsCallback() = RentalDetailCallbacks(
        onBackPressed = { requireActivity().onBackPressed() },
        onBtnCallAdRtnToDotClicked = viewModel::navigateToCallApp,
        onGetDirectionsClicked = {
            val callAndNavigateData = viewModel.rentalDetailStates.callAndNavigateDataState.value
            if (callAndNavigateData != null) {
                getDirections(
                    callAndNavigateData.latitude,
                    callAndNavigateData.longitude,
                    callAndNavigateData.address
                )
            }
        },
        navigateToSubTabView = ::handleTabNavigation,
        onShare = viewModel::onShareData,
        onQuickAction = viewModel::navigateToQuickAction
    )

    /**
     * Hands the tab name straight to the activity, so tab switching is the activity's job.
     */
    private fun handleTabNavigation(tab: String) =
        (activity as MainActivity).onNavigationTabClicked(tab)

    private fun initObservers() {
        // Raw results are passed back into the view model to turn into screen state, so the
        // fragment itself does no data processing.
        viewModel.data.observe(viewLifecycleOwner) {
            viewModel.handleRentalDetailResult(it)
        }
        viewModel.contractDetailNavEvent.observe(viewLifecycleOwner) {
            navigateToContractDetails(it)
        }
        viewModel.rentalDetailNavEvent.observe(viewLifecycleOwner) {
            navigateToItemDetails(it)
        }
        viewModel.alertsNavEvent.observe(viewLifecycleOwner) {
            navigateToAlertsScreen()
        }
        viewModel.equipmentUsageNavEvent.observe(viewLifecycleOwner) {
            navigateToEquipmentUsageScreen()
        }
        viewModel.telematicsNavEvent.observe(viewLifecycleOwner) {
            navigateToTelematicsScreen()
        }
        viewModel.quickActionNavEvent.observe(viewLifecycleOwner) {
            navigateToQuickActionsScreen(it)
        }
        viewModel.imageThumbnailTappedEvent.observe(viewLifecycleOwner) {
            showEquipmentInMap(it)
        }

        viewModel.rentalBranchMakeCallEvent.observe(viewLifecycleOwner){
            makeCall(it)
        }

        // Any unauthorized event sends the user to login, whatever the event value is.
        viewModel.isUnAuthorizedEvent.observe(viewLifecycleOwner){
            navigateToLoginActivity(true)
        }

        viewModel.deliveryHistoryEvent.observe(viewLifecycleOwner) {
            navigateToDeliveryHistory(it)
        }

        viewModel.shareDataEvent.observe(viewLifecycleOwner) {
            openChooserWithText(it)
        }
    }

    private fun getDirections(latitude: String, longitude: String, address: String) {
        showGetDirectionsView(latitude, longitude, address)
    }

    private fun initData() {
        // Missing arguments or missing keys yield null, which loadRentalData treats as "not
        // ready".
        val rentalId = arguments?.getString("rentalId")
        val transactionId = arguments?.getString("transactionId")
        loadRentalData(rentalId, transactionId)
    }

    /**
     * Public so the ids can be supplied later. Both ids must be non-null. For example, rentalId
     * "R1" with a null transactionId only sets the loading state and fetches nothing.
     */
    fun loadRentalData(rentalId: String?, transactionId: String?) {
        if (rentalId != null && transactionId != null) {
            arguments?.let {
                // A missing "extendable" flag is recorded as false.
                val isExtendable = it.getBoolean("extendable", false)
                viewModel.recordExtendable(isExtendable)
            }
            // The file path uses only rentalId, while the normal path needs both ids.
            if (arguments?.getBoolean("IS_JSON_FROM_FILE") == true) {
                viewModel.fetchRentalDetailsFromFile(rentalId)
            } else {
                viewModel.initRentalDetail(rentalId, transactionId)
            }
        } else {
            viewModel.setDetailLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than in onCreateView so one observer lives for the whole fragment
        // lifecycle across view recreations.
        quickActionsObserver = QuickActionsLifecycleObserver(
            requireActivity(),
            quickActionsViewModel,
            remoteConfigPresenter,
            navigationBus,
            "rentalDetail"
        )
        // Registered on the fragment lifecycle, not the view lifecycle.
        lifecycle.addObserver(quickActionsObserver)
    }

    /**
     * The map fragment gets this fragment as its target with REQ_CODE so it can report back. It is
     * only shown while an activity is attached; otherwise nothing happens.
     */
    private fun showEquipmentInMap(mapViewData: MapViewData) {
        EquipmentMapFragment.newInstance(
            mapViewData.latitude,
            mapViewData.longitude,
            mapViewData.mapMarkerTitle
        ).apply {
            this.setTargetFragment(this@RentalDetailFragment, EquipmentMapFragment.REQ_CODE)
            this@RentalDetailFragment.activity?.let {
                show(it.supportFragmentManager, EquipmentMapFragment.TAG)
            }

        }
    }

    /**
     * Tells the activity this screen is gone after the fragment, not just its view, is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (activity as MainActivity).onFragmentPopped()
    }

    override fun onDestroyView() {
        // Hides any quick actions UI before the view goes away, while the observer stays alive for
        // a later view.
        quickActionsObserver.hideQuickAction()
        super.onDestroyView()
    }

    /**
     * The toolbar is hidden in both onStart and onResume so it stays hidden when returning to this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarVisibility(false)
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setToolbarVisibility(false)
    }

    /**
     * The progress bar calls are no-ops because loading is shown through the view model's loading
     * state in Compose.
     */
    override fun showProgressBar() = Unit

    override fun hideProgressBar() = Unit

    override fun getParentTab(): Tab = MainTab.EQUIPMENT

    /**
     * The pair's first value is the contract, and the second is the item name shown on the
     * contract screen.
     */
    private fun navigateToContractDetails(contractDetailPair: Pair<ContractDetailsModel, String>) {
        val contractDetail = contractDetailPair.first
        val itemName = contractDetailPair.second
        val bundle = Bundle().apply {
            put("contract_detail", contractDetail)
            put("name", itemName)
        }
        (activity as MainActivity).addSubView(MainTab.EQUIPMENT_CONTRACT, bundle)
    }

    private fun navigateToAlertsScreen() {
        (activity as MainActivity).addSubView(MainTab.EQUIPMENT_ALERTS)
    }

    private fun navigateToEquipmentUsageScreen() {
        (activity as MainActivity).addSubView(MainTab.EQUIPMENT_USAGE)
    }

    private fun navigateToTelematicsScreen() {
        (activity as MainActivity).addSubView(MainTab.TELEMATICS_DATA)
    }

    private fun navigateToItemDetails(rentalDetailBundleInfo: RentalDetailBundleInfo) {
        val bundle = Bundle().apply {
            putParcelable("info", rentalDetailBundleInfo)
        }
        (activity as MainActivity).addSubView(MainTab.ITEM_DETAILS, bundle)
    }

    private fun navigateToDeliveryHistory(params: DeliveryHistoryContract.InitDataModel) {
        // The key is a literal string, so the receiving screen must read the same text.
        val bundle = bundleOf("DeliveryHistoryFragment.PARAM_KEY" to params)
        (activity as MainActivity).addSubView(MainTab.DELIVERY_HISTORY, bundle)
    }

    // The observer is only set up in onCreate, so it may not exist yet
    override fun onBackPressed(): Boolean =
      if (::quickActionsObserver.isInitialized && quickActionsObserver.isQuickActionsSheetReady()) {
            // Lets the quick actions observer decide the result while its sheet is ready.
            quickActionsObserver.onBackPressed()
        } else {
          // With no ready sheet, the fragment returns true without doing anything else.
          true
        }
    }
