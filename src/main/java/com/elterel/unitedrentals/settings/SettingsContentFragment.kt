/*
 * Hosts the settings tab as a Compose screen and turns view-model events into Android actions and
 * host navigation. Seven view models are obtained lazily through Koin and primed in onCreateView,
 * then bundled into a SettingsNavigatorAndDataProvider that the Compose screen renders and that
 * handles back presses and returns to the settings root. initObservers must run after that
 * provider exists, because it observes the provider's tab-click event. Opening links, calling,
 * emailing, copying to the clipboard and sharing are done here, and sub-screens are opened through
 * the host activity, which the casts require to be MainActivity.
 */
package com.elterel.unitedrentals.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.chuckerteam.chucker.api.Chucker
import com.elterel.unitedrentals.base.BaseFragment
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorViewModel
import com.elterel.unitedrentals.core.presenters.main.SettingsTabView
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.eam.EamPinViewModel
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.equipment.detail.viewmodel.mapReservationToDetailViewData
import com.elterel.unitedrentals.login.OnBackPressedListener
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.settings.navigation.SettingsNavigatorAndDataProvider
import com.elterel.unitedrentals.settings.views.SettingsTabScreen
import com.elterel.unitedrentals.settings.viewmodels.AccountsViewModel
import com.elterel.unitedrentals.settings.viewmodels.DeveloperOptionsViewModel
import com.elterel.unitedrentals.settings.viewmodels.ProfileInfoViewModel
import com.elterel.unitedrentals.settings.viewmodels.SettingsViewModel
import com.elterel.unitedrentals.technicalsupport.SupportViewModel
import com.elterel.unitedrentals.util.extensions.addToClipboard
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.openChooserWithText
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.sendEmail
import com.elterel.unitedrentals.util.extensions.showGetDirectionsView
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SettingsContentFragment :
    BaseFragment(),
    SettingsTabView,
    OnBackPressedListener {
    /**
     * Assigned only in onCreateView, so calling onBackPressed or handleSettingsTabClicked before
     * the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var dataProvider: SettingsNavigatorAndDataProvider

    private val viewModel: SettingsViewModel by lazy { getViewModel() }
    private val eamViewModel: EamPinViewModel by lazy { getViewModel() }
    private val profileViewModel: ProfileInfoViewModel by lazy { getViewModel() }
    private val supportViewModel: SupportViewModel by lazy { getViewModel() }
    private val accountsViewModel: AccountsViewModel by lazy { getViewModel() }
    private val developerOptionsViewModel: DeveloperOptionsViewModel by lazy { getViewModel() }
    private val branchLocatorViewModel: BranchLocatorViewModel by lazy { getViewModel() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on every view creation, so each recreated view re-subscribes and reloads profile
        // data.
        eamViewModel.subscribeToEamBus()
        viewModel.init()
        profileViewModel.fetchProfileData()

        dataProvider = SettingsNavigatorAndDataProvider(
            viewModel,
            eamViewModel,
            profileViewModel,
            supportViewModel,
            viewModel.textProvider,
            accountsViewModel,
            developerOptionsViewModel,
            branchLocatorViewModel,
        )
        // Fragment arguments outlive the view, so the flag is removed after use; without this, a
        // recreated view would open the select-account screen again.
        if (arguments?.getBoolean("show_select_account", false) == true) {
            arguments?.remove("show_select_account")
            dataProvider.showSelectAccountOnStart()
        }

        // Observers are bound to viewLifecycleOwner, so they detach when this view is destroyed
        // and are rebound on the next creation.
        initObservers()
        branchLocatorViewModel.setLocationProvider(requireContext())
        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    SettingsTabScreen(dataProvider)
                }
            }
        }
    }

    override fun getParentTab(): Tab {
        return MainTab.SETTINGS
    }

    private fun initObservers() {
        // A missing-account error and an unauthorized response both go to login with true.
        eamViewModel.noAccountErrorEvent.observe(viewLifecycleOwner) {
            navigateToLoginActivity(true)
        }

        // Requests a download of EAM data only, without equipment.
        eamViewModel.refreshWantedEvent.observe(viewLifecycleOwner) {
            val mainActivity = activity as MainActivity
            mainActivity.download(
                args = MainDownloadArgs.Builder().withEamData().withoutEquipment().build()
            )
        }

        dataProvider.navigationTabClickedEvent.observe(viewLifecycleOwner) {
            handleTabNavigation(it)
        }

        profileViewModel.navigateToLoginEvent.observe(viewLifecycleOwner) {
            navigateToLoginActivity()
        }

        profileViewModel.viewProfileEvent.observe(viewLifecycleOwner) {
            openLinkInBrowser(it)
        }

        // The activity type is checked here before the cast, while the other handlers cast
        // unconditionally.
        accountsViewModel.navigateToLinkAccountEvent.observe(viewLifecycleOwner) {
            if (activity is MainActivity) {
                (activity as MainActivity).navigateToLinkRentalAccount(it)
            }
        }

        supportViewModel.faqEvent.observe(viewLifecycleOwner) {
            openLinkInBrowser(it)
        }

        supportViewModel.callLiveEvent.observe(viewLifecycleOwner) { number ->
            makeCall(number)
        }

        // A null recipient is ignored, so no email is sent.
        supportViewModel.emailLiveEvent.observe(viewLifecycleOwner) { recipient ->
            recipient?.let { sendEmail(it) }
        }

        viewModel.linkClickedEvent.observe(viewLifecycleOwner) {
            openLinkInBrowser(it)
        }

        developerOptionsViewModel.navigateToReservationDetailsEvent.observe(viewLifecycleOwner) {
            navigateToReservationDetails(it)
        }

        developerOptionsViewModel.navigateToRentalDetailsEvent.observe(viewLifecycleOwner) {
            navigateToRentalDetails(it)
        }

        developerOptionsViewModel.openExceptionTextEvent.observe(viewLifecycleOwner) {
            openChooserWithText(it)
        }

        viewModel.isUnAuthorizedEvent.observe(viewLifecycleOwner) {
            navigateToLoginActivity(true)
        }

        developerOptionsViewModel.onContextMenuCopy.observe(viewLifecycleOwner) {
            addToClipboard(CLIPBOARD_COPY_LABEL, it)
        }

        developerOptionsViewModel.onContextMenuShare.observe(viewLifecycleOwner) {
            openChooserWithText(it)
        }

        // Opens the Chucker HTTP inspector screen.
        developerOptionsViewModel.onLaunchChucker.observe(viewLifecycleOwner) {
            startActivity(Chucker.getLaunchIntent(requireActivity()))
        }

        branchLocatorViewModel.getDirectionsClickedEvent.observe(viewLifecycleOwner) { branch ->
            getDirections(branch.latitude, branch.longitude, branch.address)
        }

        branchLocatorViewModel.callClickedEvent.observe(viewLifecycleOwner) { branch ->
            callBranch(branch.phoneNumber)
        }
    }

    /**
     * Pairs with onStart: the toolbar is hidden only while this fragment is started and is shown
     * again when it stops.
     */
    override fun onStop() {
        super.onStop()
        (activity as MainActivity).setToolbarVisibility(true)
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setToolbarVisibility(false)
    }

    /**
     * Returns whatever dataProvider.goBack reports to the back-press listener.
     */
    override fun onBackPressed(): Boolean {
        return dataProvider.goBack()
    }

    /**
     * Opens the equipment detail sub-view with IS_JSON_FROM_FILE set to true.
     */
    private fun navigateToRentalDetails(rentalId: String) {
        (activity as MainActivity).addSubView(
            MainTab.DASHBOARD_EQUIPMENT_DETAIL,
            Bundle().apply {
                putBoolean("IS_JSON_FROM_FILE", true)
                putString("rentalId", rentalId)
            }
        )
    }

    /**
     * The reservation is converted to detail view data and passed as a parcelable alongside its id
     * and number.
     */
    private fun navigateToReservationDetails(item: ReservationEntity) {
        val reservationData = item.mapReservationToDetailViewData()

        val activity = activity as MainActivity
        activity.addSubView(
            MainTab.DASHBOARD_RESERVATION_DETAIL,
            Bundle().apply {
                putString("reservation_number", item.reservationId)
                putString(
                    "transactionId",
                    item.reservationNumber
                )
                putParcelable("reservation_data", reservationData)
            }
        )
    }

    /**
     * Compares against the literal "SETTINGS": a value such as "DASHBOARD" is forwarded to the
     * activity, while "SETTINGS" resets this tab to its root page instead of navigating away.
     */
    private fun handleTabNavigation(tab: String) {
        if (tab != "SETTINGS") {
            (activity as MainActivity).onNavigationTabClicked(tab)
        } else {
            dataProvider.returnToSettingsPage()
        }
    }

    /**
     * Public entry point that resets this tab to its root page, the same action as a "SETTINGS"
     * tab click.
     */
    fun handleSettingsTabClicked() {
        dataProvider.returnToSettingsPage()
    }

    /**
     * Cleanup runs in onDestroy rather than onDestroyView, so it happens once per fragment
     * instance and not on each view recreation. Only these two view models receive onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.onDestroy()
        branchLocatorViewModel.onDestroy()
    }

    private fun getDirections(latitude: String, longitude: String, address: String) =
        showGetDirectionsView(latitude, longitude, address)

    private fun callBranch(phone: String) = makeCall(phone)

    companion object {
        // Label attached to clipboard entries created from the developer-options copy action.
        private const val CLIPBOARD_COPY_LABEL = "Copy"

        // Sets no arguments, so the show_select_account path runs only if a caller supplies
        // arguments separately.
        fun newInstance(): SettingsContentFragment {
            return SettingsContentFragment()
        }
    }
}
