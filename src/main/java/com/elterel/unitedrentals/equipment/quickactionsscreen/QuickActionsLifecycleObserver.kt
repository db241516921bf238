/*
 * Connects a quick-actions bottom sheet to navigation inside a FragmentActivity. On construction
 * it subscribes to the view model's click, close, PDF-share and not-authenticated events, and
 * registers two activity-result launchers. Their keys include the constructor key, so each
 * instance gets distinct entries in the activity's registry. initData must run before a click
 * event is handled, because navigate reads the lateinit data. Each QuickActionsCodes value maps to
 * starting an activity, showing a fragment, asking the view model for a PDF, dialing, or opening
 * maps. Every close path ends in onDismiss, which runs the close callback, reloads the parent when
 * the view model asks, and marks the sheet not ready.
 */
package com.elterel.unitedrentals.equipment.quickactionsscreen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SheetState
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.DefaultLifecycleObserver
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.bus.navigation.NavigationArguments
import com.elterel.unitedrentals.bus.navigation.NavigationBus
import com.elterel.unitedrentals.eam.PinsForEquipmentActivity
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.detail.contract.po.EditPoFragment
import com.elterel.unitedrentals.equipment.extend.ExtendEquipmentActivity
import com.elterel.unitedrentals.equipment.presenters.QuickActionsCodes
import com.elterel.unitedrentals.equipment.requestpickup.RequestPickupActivity
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.requestservice.RequestServiceActivity
import com.elterel.unitedrentals.util.extensions.areCoordinatesValid
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.put
import com.elterel.unitedrentals.util.extensions.queryIntentActivities
import java.io.File

//houses result argument from launch
const val LAUNCH_RESULT_KEY = "result"

class QuickActionsLifecycleObserver(
    private val activity: FragmentActivity,
    private val viewModel: QuickActionsViewModel,
    private val remoteConfigPresenter: RemoteConfigContract.Presenter,
    private val navigationBus: NavigationBus,
    key: String,
) : DefaultLifecycleObserver, FragmentResultListener {

    companion object {
        /**
         * Milliseconds that delayedDismiss waits before calling onDismiss.
         */
        private const val DELAY_DISMISS = 200L
    }

    /**
     * The suffix keeps these keys unique per instance in the activity's ActivityResultRegistry.
     */
    private val simpleLauncherKey = "simpleLauncherKey$key"
    private val requestServiceKey = "requestServiceKey$key"

    /**
     * Written by initData and read by every branch of navigate.
     */
    private lateinit var data: QuickActionsScreenContract.QuickActionsData
    private var onCloseAction: (() -> Unit)? = null
    /**
     * When true, closeParent also triggers MainActivity.onBackPressed to leave the hosting screen.
     */
    private var createdFromDetailsScreen = false
    private var bottomSheetState: SheetState? = null
    /**
     * Set by closeParent so that the next onBackPressed returns true instead of being taken for a
     * sheet dismissal. onBackPressed clears it again.
     */
    private var forceTrueOnBack = false
    /**
     * True from initData until onDismiss. hideQuickAction acts only while it is true.
     */
    private var isReady = false
    /**
     * Set by a RESULT_OK from the service request screen. onDismiss consumes it once to close the
     * parent.
     */
    private var closedWithRefresh = false

    private lateinit var simpleResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var serviceRequestResultLauncher: ActivityResultLauncher<Intent>

    init {
        // The observers use the activity as lifecycle owner, so they follow the activity's
        // lifecycle rather than the sheet's.
        initObservers()

        simpleResultLauncher =
            activity.activityResultRegistry.register(simpleLauncherKey, ActivityResultContracts.StartActivityForResult()) { result ->
                if (result?.resultCode == Activity.RESULT_OK) {
                    // This reads the same "result" key as LAUNCH_RESULT_KEY. Only RESULT_OK
                    // together with a true extra marks the item for update and closes the sheet. A
                    // cancel or a false result leaves the sheet open.
                    if (result.data?.getBooleanExtra("result", false) == true) {
                        viewModel.setNeedItemUpdate()
                        onDismiss()
                    }
                }
            }

        serviceRequestResultLauncher =
            activity.activityResultRegistry.register(requestServiceKey, ActivityResultContracts.StartActivityForResult()) {
                // Any RESULT_OK closes the sheet, whatever the extras. It also makes onDismiss
                // close the parent.
                if (it?.resultCode == Activity.RESULT_OK) {
                    closedWithRefresh = true
                    onDismiss()
                }
            }
    }

    fun initData(
        quickActionsData: QuickActionsScreenContract.QuickActionsData,
        onClose: () -> Unit,
        openedFromDetails: Boolean,
        state: SheetState,
    ) {
        data = quickActionsData
        onCloseAction = onClose
        createdFromDetailsScreen = openedFromDetails
        bottomSheetState = state
        // Clears a flag that may be left over from an earlier showing, so the first back press is
        // handled by the normal dismissal path.
        forceTrueOnBack = false
        isReady = true
    }

    private fun initObservers() {
        viewModel.clickEvent.observe(activity) {
            navigate(it)
        }

        viewModel.closeEvent.observe(activity) {
            onDismiss()
        }

        viewModel.sharePdfEvent.observe(activity) {
            // Only the first file is shared. An empty list or a null first element does nothing.
            it.firstOrNull()?.let { file -> sharePdf(file) }
        }

        viewModel.notAuthenticatedErrorEvent.observe(activity) {
            navigateToLoginActivity()
        }
    }

    fun navigateToLoginActivity() {
        // Logs the user out, then starts sign-in with NEW_TASK and CLEAR_TASK, so sign-in becomes
        // the only activity in the task.
        remoteConfigPresenter.logoutUser()
        val intent = Intent(activity, SignInHostActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    private fun navigate(event: QuickActionsCodes) {
        when (event) {
            // Every branch reads data, so initData must have been called. CALL_BRANCH and
            // RENT_ANOTHER_ONE_BY_CALL both dial the branch.
            QuickActionsCodes.MANAGE_EQUIPMENT_ACCESS -> navigateToEam(data)
            QuickActionsCodes.EXTEND -> navigateToExtend(data)
            QuickActionsCodes.PICKUP -> navigateToRequestPickup(data)
            QuickActionsCodes.SERVICE_REQUEST -> navigateToRequestService(data)
            QuickActionsCodes.VIEW_SERVICE_REQUEST -> navigateToViewRequestService(data)
            QuickActionsCodes.VIEW_CONTRACT -> showContract(data)
            QuickActionsCodes.EDIT_PURCHASE_ORDER -> editPurchaseOrder(data)
            QuickActionsCodes.VIEW_PICKUP_TICKET -> viewPickupTicket(data)
            QuickActionsCodes.CALL_BRANCH -> showCallBranch(data)
            QuickActionsCodes.DIRECTIONS_TO_BRANCH -> showDirectionsToBranch(data)
            // A null catalog URL is passed on as an empty string.
            QuickActionsCodes.RENT_ANOTHER_ONE_BY_WEB -> navigateToRentAnother(data.catalogItemUrl ?: "")
            QuickActionsCodes.RENT_ANOTHER_ONE_BY_CALL -> showCallBranch(data)
        }
    }

    private fun navigateToExtend(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        val intent = Intent(activity, ExtendEquipmentActivity::class.java).apply {
            putExtra("contractId", quickActionsModel?.contractId)
            putExtra("rentalId", quickActionsModel?.id)
        }

        // The result arrives in the simpleResultLauncher callback set up in init.
        simpleResultLauncher.launch(intent)
    }

    private fun navigateToRentAnother(catalogItemUrl: String) {
        navigationBus.publish(NavigationArguments.RentAnotherUrlViewData(false, catalogItemUrl))

        (activity as MainActivity).onNavigationTabClicked("RENT_MARKETPLACE")
        // Publishes the URL on the bus and switches tab first. The sheet is dismissed
        // DELAY_DISMISS milliseconds later rather than at once.
        delayedDismiss()
    }

    private fun delayedDismiss() {
        // Requires a Looper on the calling thread, which holds for LiveData observer callbacks on
        // the main thread.
        Handler(Looper.myLooper()!!).postDelayed({ onDismiss() }, DELAY_DISMISS)
    }

    private fun navigateToRequestPickup(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        val intent = Intent(activity, RequestPickupActivity::class.java).apply {
            putExtra("contractId", quickActionsModel?.contractId)
            putExtra("itemId", quickActionsModel?.equipmentId)
            putExtra("rentalId", quickActionsModel?.id)
            putExtra("branchData", quickActionsModel?.branch)
            putExtra(
                "contractStartBranchDateTime",
                quickActionsModel?.contractStartBranchDateTime?.toInstant()?.toEpochMilli()
            )
            // The start date-time travels as two extras, epoch millis plus a zone id such as
            // "America/Chicago", so the receiver can rebuild the zoned value.
            putExtra("contractZoneId", quickActionsModel?.contractStartBranchDateTime?.zone?.id)
            putExtra("contractItemsNumber", quickActionsModel?.contractItemsNumber)
        }

        simpleResultLauncher.launch(intent)
    }

    private fun navigateToRequestService(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        val bundle = Bundle().apply {
            putString("rentalId", quickActionsModel?.id)
            putParcelable("branchData", quickActionsModel?.branch)
            putString("branchPhone", quickActionsModel?.branch?.phoneNumber)
            putString("equipmentId", quickActionsModel?.equipmentId)
            putString("catClass", quickActionsModel?.catClass)
            putString("equipmentName", quickActionsModel?.title)
            // The jobsite and onsite contact keys are added only when non-null, so they are absent
            // rather than null otherwise.
            quickActionsModel?.jobsite?.let { putParcelable("jobsiteData", it) }
            quickActionsModel?.onsiteContactPerson?.let { putParcelable("onsitecontact", it) }
        }

        val intent = Intent(activity, RequestServiceActivity::class.java).apply { putExtras(bundle) }
        // A RESULT_OK comes back through serviceRequestResultLauncher, which sets
        // closedWithRefresh.
        serviceRequestResultLauncher.launch(intent)
    }

    private fun navigateToViewRequestService(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        // Only the id of the first service request is passed on.
        navigateToViewRequestService(quickActionsModel?.id, quickActionsModel?.getFirstServiceRequest()?.id)
    }

    private fun navigateToViewRequestService(rentalId: String?, serviceRequestId: String?) {
        val intent = Intent(activity, RequestServiceActivity::class.java).apply {
            putExtra("rentalId", rentalId)
            putExtra("SERVICE_REQUEST_ID", serviceRequestId)
        }

        // Started without a launcher, so any result from this screen does not reach this class.
        activity.startActivity(intent)
    }

    private fun navigateToEam(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        val bundle = Bundle().apply {
            putString("equipmentId", quickActionsModel?.equipmentId)
            putString("catClass", quickActionsModel?.catClass)
            putString("equipmentName", quickActionsModel?.title)
            putString("equipmentImage", quickActionsModel?.imageUrl)
        }
        val intent = Intent(activity, PinsForEquipmentActivity::class.java).apply { putExtras(bundle) }
        activity.startActivity(intent)
    }

    private fun showContract(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        // The view model loads the PDF. A later share request comes back through sharePdfEvent.
        viewModel.loadContractPdf(quickActionsModel)
    }

    private fun editPurchaseOrder(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        // The editor opens only when both the PO number and the contract id are present. Otherwise
        // the tap does nothing.
        if (quickActionsModel?.poNumber != null && quickActionsModel.contractId != null) {
            val bundle = Bundle()
            bundle.put("po", quickActionsModel.poNumber)
            bundle.put("contract_id", quickActionsModel.contractId)

            val poBottomSheetFragment = EditPoFragment.newInstance()
            poBottomSheetFragment.arguments = bundle
            poBottomSheetFragment.show(activity.supportFragmentManager, "EditPoFragment")

            // Listens for "CLOSE_QUICK_ACTION" with the activity as lifecycle owner.
            // onFragmentResult then dismisses the sheet.
            poBottomSheetFragment.parentFragmentManager.setFragmentResultListener(
                "CLOSE_QUICK_ACTION",
                activity,
                this
            )
        }
    }

    private fun viewPickupTicket(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        viewModel.loadPickupRequestPdf(quickActionsModel)
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "CLOSE_QUICK_ACTION") {
            onDismiss()
        }
    }

    private fun showCallBranch(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        // Does nothing when the data is null. Otherwise it requires a branch with a phone number,
        // because the !! throws when either is missing.
        quickActionsModel?.let { activity.makeCall(it.branch?.phoneNumber!!) }
    }

    private fun showDirectionsToBranch(quickActionsModel: QuickActionsScreenContract.QuickActionsData?) {
        var coordinates = "0,0"
        val branch = quickActionsModel?.branch
        // Requires branch and latitude to be non-null. When areCoordinatesValid fails, the
        // coordinates stay "0,0" and the map relies on the encoded address. For example, latitude
        // 41.5 and longitude -87.6 give "geo:41.5,-87.6?q=<address>".
        if (branch?.latitude!!.areCoordinatesValid(branch.longitude)) {
            coordinates = "${branch.latitude},${branch.longitude}"
        }

        val geoUri = "geo:$coordinates?q=${Uri.encode(branch.address)}"
        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
        // When no installed app handles the geo URI, a Play Store search for map apps opens in the
        // browser instead.
        if (activity.queryIntentActivities(mapIntent, 0).isNotEmpty()) {
            val title = activity.resources.getString(R.string.select_map_application_label)
            activity.startActivity(Intent.createChooser(mapIntent, title))
        } else {
            activity.openLinkInBrowser("https://play.google.com/store/search?q=maps&c=apps")
        }
    }

    private fun closeParent() {
        // Set before the optional back press, so that press passes through onBackPressed rather
        // than dismissing again.
        forceTrueOnBack = true
        if (createdFromDetailsScreen) {
            (activity as MainActivity).onBackPressed()
        }
    }

    private fun reloadDataOnParent(forceRefresh: Boolean = false, withPaymentMethods: Boolean = false) {
        // Always marks the download as a manual refresh. It adds force-refresh and payment-methods
        // flags only when asked, then closes the parent.
        val args = MainDownloadArgs.Builder()
            .fromManualRefresh()
        if (forceRefresh) {
            args.withForceRefresh()
        }
        if (withPaymentMethods) {
            args.withPaymentMethods()
        }
        (activity as MainActivity).download(args.build())
        closeParent()
    }

    private fun onDismiss() {
        // The order matters: close callback, then parent reload, then closedWithRefresh handling,
        // then the not-ready state and view model teardown.
        onCloseAction?.invoke()
        // needItemUpdate is set by setNeedItemUpdate in the simpleResultLauncher callback.
        if (viewModel.needItemUpdate) {
            reloadDataOnParent(viewModel.needForceRefresh, viewModel.refreshWithPaymentMethods)
        }
        if (closedWithRefresh) {
            // Cleared before closeParent, so a later dismissal does not close the parent a second
            // time.
            closedWithRefresh = false
            closeParent()
        }
        isReady = false
        viewModel.onDestroy()
    }

    fun onBackPressed(): Boolean {
        // Returns true to let the back press through and false when it is consumed. Without sheet
        // state it passes through. If the view model refuses, it is consumed. If the sheet is
        // visible and not forced, the sheet is dismissed and the press consumed. Otherwise the
        // flag is reset and the press passes.
        if (bottomSheetState == null) {
            return true
        }
        val dismiss = viewModel.onBackClicked()
        if (!dismiss) {
            return false
        }
        if (bottomSheetState!!.isVisible && !forceTrueOnBack) {
            onDismiss()
            return false
        }
        forceTrueOnBack = false
        return true
    }

    private fun sharePdf(it: File) {
        // The authority must match a FileProvider declared in the manifest. The read grant lets
        // the receiving app open the content URI.
        val uri = FileProvider.getUriForFile(activity, "com.unitedrentals.urtc.fileprovider", it)
        val intent = Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    fun isQuickActionsSheetReady(): Boolean = isReady

    fun hideQuickAction() {
        // The guard prevents a second onDismiss, because onDismiss clears isReady.
        if (isReady) {
            onDismiss()
        }
    }
}
