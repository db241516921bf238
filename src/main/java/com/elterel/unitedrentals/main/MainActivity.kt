/*
 * Hosts the app's main screen: a Compose tree fed by shared state holders and flows, a shared
 * marketplace web view placed in a swipe-refresh layout, and a presenter that receives lifecycle
 * events. Intents flow from launch or onNewIntent into Compose state, then through the onIntent
 * callback, which emits them on intentFlow and parses their extras for ComposeNavigationHelper. A
 * per-process session id and an intent fingerprint saved in the instance state keep a recreated
 * activity from handling the same launch extras twice. Every logout path, whether from the
 * presenter, the session-expired bus or screen callbacks, ends in one method that starts the
 * sign-in activity in a cleared task.
 */
package com.elterel.unitedrentals.main

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.branchlocator.LocationStateReceiver
import com.elterel.unitedrentals.branchlocator.views.BranchesLocationsFragment
import com.elterel.unitedrentals.bus.equipment.EquipmentBus
import com.elterel.unitedrentals.bus.token.SessionExpiredEventNotifier
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.databinding.SwipeRefreshContainerBinding
import com.elterel.unitedrentals.equipment.detail.EquipmentMapFragment
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.MapViewData
import com.elterel.unitedrentals.equipment.list.views.LinkAccountParams
import com.elterel.unitedrentals.equipment.quickactionsscreen.MainActivityNavigationHelper
import com.elterel.unitedrentals.invoices.views.ManualRefreshCollector
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlow
import com.elterel.unitedrentals.login.enterEmail.EnterEmailStartingFlowEnum
import com.elterel.unitedrentals.main.helpers.ComposeNavigationHelper
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs
import com.elterel.unitedrentals.maintenance.NotificationPermissionChecker
import com.elterel.unitedrentals.maintenance.RemoteConfigContract
import com.elterel.unitedrentals.navigation.LoginNavigationTracker
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.perf.JankStatsGate
import com.elterel.unitedrentals.settings.FontsBottomSheetDialogFragment
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.util.DebugLogger
import com.elterel.unitedrentals.util.config.ConfigService
import com.elterel.unitedrentals.util.config.subscribeMessagingServiceToRemoteConfig
import com.elterel.unitedrentals.util.extensions.showProductionAlertDialog
import com.elterel.unitedrentals.util.extensions.toast
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.android.ext.android.inject
import kotlin.random.Random

class MainActivity :
    AppCompatActivity(),
    MainContract.View {
	/**
	 * Obtained from RentMarketplaceWebView.getInstance rather than constructed, so it may already
	 * sit in another parent; addWebViewToSwipeLayout detaches it before adding it here.
	 */
	private lateinit var webView: RentMarketplaceWebView
	private lateinit var swipeRefreshContainerBinding: SwipeRefreshContainerBinding
	private lateinit var composeNavigationHelper: ComposeNavigationHelper
	private lateinit var mainActivityNavigationHelper: MainActivityNavigationHelper

	/**
	 * Set from the parsed extras of each handled intent; while true, onStart skips
	 * loadRemoteConfig.
	 */
	private var shouldReloadProfile: Boolean = false
	private var showLoaderOnly: Boolean = false
	/**
	 * Fingerprint of the last launch extras seen, written to the saved state so a recreation in
	 * the same process can skip them.
	 */
	private var processedIntentFingerprint: Int = 0

	internal val mainPresenter: MainContract.Presenter by inject()
	internal val remoteConfigPresenter: RemoteConfigContract.Presenter by inject()
	internal val configService: ConfigService by inject()

	private val localStore: LocalStore by inject()
	private var sessionExpiredDisposable = Disposable.empty()
	private val sessionExpiredEventNotifier: SessionExpiredEventNotifier by inject()
	private val equipmentBus: EquipmentBus by inject()
	private val locationStateBroadcastReceiver: LocationStateReceiver by inject()
	private val notificationPermissionChecker: com.elterel.unitedrentals.maintenance.NotificationPermissionChecker by inject()

	/**
	 * Replay of 1 means a collector that subscribes late still receives the most recent tab
	 * request.
	 */
	private val changeTabFlow = MutableSharedFlow<Pair<MainTab, Boolean>>(
		replay = 1
	)
	/**
	 * Shared with both the composable and ComposeNavigationHelper, so the helper can navigate with
	 * whichever controller the composable stores here.
	 */
	private val newNavController = mutableStateOf<NavHostController?>(null)
	/**
	 * With no replay or buffer, an emit while nothing collects is dropped.
	 */
	private val intentFlow = MutableSharedFlow<Intent>()
	private val newIntent = mutableStateOf<Intent?>(null)
	private val navigationData = mutableStateOf<NavigationData?>(null)
	private val intentParser: IntentParser by inject()
	/**
	 * Starts on DASHBOARD and is shared with ComposeNavigationHelper, which updates it when
	 * switching tabs.
	 */
	private val currentTab = mutableStateOf(MainTab.DASHBOARD)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		JankStatsGate.install(window, this)
		// Cleared again in onDestroy, so the flag tracks this activity's lifetime.
		localStore.setMainActivityIsAlive(true)
		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
		mainActivityNavigationHelper = MainActivityNavigationHelper(mainActivity = this)
		enableEdgeToEdge(
			navigationBarStyle =
			SystemBarStyle.light(
				Color.TRANSPARENT,
				Color.TRANSPARENT
			),
			statusBarStyle = SystemBarStyle.light(
				Color.TRANSPARENT,
				Color.TRANSPARENT
			)
		)
		DebugLogger.d("LogoutDebug", "MainActivity.onCreate() called")
		webView = RentMarketplaceWebView.getInstance(
			context = this@MainActivity,
			mainUrl = ""
		)

		// Inflated here, so the isInitialized check inside addWebViewToSwipeLayout does not
		// inflate a second binding.
		swipeRefreshContainerBinding = SwipeRefreshContainerBinding.inflate(layoutInflater)

		addWebViewToSwipeLayout()

		// If the saved state comes from this process and the launch intent matches the fingerprint
		// processed last, the first composition starts with an empty intent so the same extras
		// are not handled again.
		val restoredProcessSessionId = savedInstanceState?.getInt(KEY_SESSION_ID, 0)
		// The saved fingerprint is trusted only when the saved session id equals this process's
		// id; after process death the ids differ and 0 is used, so the launch intent is handled
		// again.
		val restoredProcessedIntentFingerprint =
			if (restoredProcessSessionId == PROCESS_SESSION_ID && savedInstanceState != null) {
				savedInstanceState.getInt(KEY_PROCESSED_INTENT_FINGERPRINT, 0)
			} else {
				0
			}
		val launchIntent =
			intent
		val launchIntentFingerprint = launchIntent.fingerprintForLaunchExtras()
		// Example: a launch fingerprint of 42 with a restored 42 gives an empty Intent; a restored
		// 0 or a different value passes the real intent. A fingerprint of 0 never counts as a
		// match.
		val composeInitialIntent =
			if (
				launchIntentFingerprint != 0 && launchIntentFingerprint == restoredProcessedIntentFingerprint
			) {
				Intent()
			} else {
				intent
			}

		// Recorded even when the intent is skipped, so the next save carries the same fingerprint
		// forward.
		processedIntentFingerprint = launchIntentFingerprint
		setContent {
			// Keyed on the activity so recompositions reuse one callback; each call both emits the
			// intent to collectors and parses it for navigation.
			val onNewIntent = remember(this) {
				{ newIntent: Intent ->
					emitIntent(newIntent)
					handleNewIntent(newIntent)
				}
			}
			// This lambda reads composeNavigationHelper, which is assigned only at the end of
			// onCreate, so that assignment has to stay ahead of the first composition.
			MainActivityComposable(
				intent = composeInitialIntent,
				navControllerState = newNavController,
				intentState = newIntent,
				changeTabFlow = changeTabFlow,
				intentSharedFlow = intentFlow,
				deepLinkState = navigationData,
				composeNavigationHelper = composeNavigationHelper,
				onIntent = onNewIntent,
				webView = webView,
				wasLocationPermissionDisallowed = wasLocationPermissionDisallowed(),
				swipeRefreshContainerBinding = swipeRefreshContainerBinding,
				accountChangeEvent = mainPresenter.getAccountChangeEvent(),
				currentTab = currentTab
			)
		}
		// The view is attached before onCreated so the presenter can call back into it from there.
		mainPresenter.attachView(this)
		subscribeMessagingServiceToRemoteConfig(localStore, false)
		checkProductionDialog()
		mainPresenter.onCreated()
		subscribeTouUnauthorizedBusHandler()

		composeNavigationHelper = ComposeNavigationHelper(
			mainActivity = this@MainActivity,
			navControllerState = newNavController,
			changeTabFlow = changeTabFlow,
			scope = lifecycle.coroutineScope,
			currentTab = currentTab
		)
	}

	/**
	 * A view can only have one parent, so the web view is removed from any previous parent first;
	 * clearing mainLayout leaves the web view as its only child even on repeated calls.
	 */
	fun addWebViewToSwipeLayout() {
		if (!::swipeRefreshContainerBinding.isInitialized) {
			swipeRefreshContainerBinding = SwipeRefreshContainerBinding.inflate(layoutInflater)
		}

		if (webView.parent != null) {
			(webView.parent as ViewGroup).removeView(webView)
		}
		swipeRefreshContainerBinding.mainLayout.removeAllViews()
		swipeRefreshContainerBinding.mainLayout.addView(webView)
	}

	fun onTabSelected(destinationTab: MainTab) {
		composeNavigationHelper.navigateToTab(destinationTab)
	}

	fun showFontStylesBottomSheet() {
		val bottomSheet = FontsBottomSheetDialogFragment.instance
		bottomSheet.show(supportFragmentManager, bottomSheet.tag)
	}

	override fun initializeRemoteConfig() {
		initRemoteConfig()
	}

	/**
	 * Reads the extra from the intent the activity was created with, once per onCreate.
	 */
	private fun checkProductionDialog() {
		if (intent.getBooleanExtra(
				"show_production_alert_key",
			false,
			)
		) {
			showProductionAlertDialog()
		}
	}

	fun download(args: MainDownloadArgs) {
		mainPresenter.download(args)
	}

	override fun onStart() {
		super.onStart()
		DebugLogger.d("LogoutDebug", "MainActivity.onStart() called")
		// The flag comes from the last intent handled by handleNewIntent.
		if (!shouldReloadProfile) {
			loadRemoteConfig()
		}
		mainPresenter.onMoveToForeground()
		// Called on every start; the receiver's isRegistered flag keeps it from being registered
		// twice, and it is unregistered only in onDestroy.
		registerLocationStateReceiver()
	}

	override fun onStop() {
		super.onStop()
		mainPresenter.onMoveToBackground()
	}

	override fun onDestroy() {
		super.onDestroy()
		localStore.setMainActivityIsAlive(false)
		mainPresenter.onDestroy()
		unRegisterLocationStateReceiver()
		// Replaced with an empty disposable so a later dispose call has a valid target.
		sessionExpiredDisposable.dispose()
		sessionExpiredDisposable = Disposable.empty()

		// Guarded because the binding is lateinit and may not be set if creation did not reach its
		// inflation.
		if (::swipeRefreshContainerBinding.isInitialized) {
			swipeRefreshContainerBinding.mainLayout.removeAllViews()
		}
	}

	/**
	 * Saves the process session id and the last processed intent fingerprint, so that a recreated
	 * activity in the same process can skip a launch intent it has already handled.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putInt(KEY_SESSION_ID, PROCESS_SESSION_ID)
		outState.putInt(KEY_PROCESSED_INTENT_FINGERPRINT, processedIntentFingerprint)
	}

	/**
	 * Replacing intent makes later intent reads return the newest one, setting newIntent hands it
	 * to the composable, and updating the fingerprint lets a recreation skip it.
	 */
	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		this.intent = intent
		newIntent.value = intent
		processedIntentFingerprint = intent.fingerprintForLaunchExtras()
	}

	/**
	 * Stores the flags read later by onStart, then lets the helper navigate and fill
	 * navigationData from the same parsed extras.
	 */
	private fun handleNewIntent(intent: Intent) {
		val parsedExtras = intentParser.parseIntentExtras(intent)
		showLoaderOnly = parsedExtras.showLoaderOnly
		shouldReloadProfile = parsedExtras.shouldReloadProfile
		composeNavigationHelper.processIntent(
			extras = parsedExtras,
			deepLinkState = navigationData,
		)
	}

	/**
	 * emit suspends, so it runs in a coroutine tied to the lifecycle and is cancelled when the
	 * activity is destroyed.
	 */
	private fun emitIntent(intent: Intent) {
		lifecycle.coroutineScope.launch {
			intentFlow.emit(intent)
		}
	}

	override fun navigateToLinkRentalAccount(sourceScreen: AccountSelectorContract.Model) {
		mainActivityNavigationHelper.navigateToLinkRentalAccount(sourceScreen)
	}

	override fun hasNotificationsPermission(): Boolean {
		return NotificationPermissionChecker.hasNotificationsPermission(this)
	}

	private fun registerLocationStateReceiver() {
		if (locationStateBroadcastReceiver.isRegistered) return

		try {
			val filter = IntentFilter()
			filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
			filter.addAction("android.intent.action.PROVIDER_CHANGED")
			// The overload taking RECEIVER_NOT_EXPORTED exists only from API 33.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(locationStateBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED)
			} else {
				registerReceiver(locationStateBroadcastReceiver, filter)
			}
			locationStateBroadcastReceiver.isRegistered = true
		} catch (e: Throwable) {
			mainPresenter.logBroadcastReceiverException(e)
		}
	}

	private fun unRegisterLocationStateReceiver() {
		try {
			if (locationStateBroadcastReceiver.isRegistered) {
				unregisterReceiver(locationStateBroadcastReceiver)
				locationStateBroadcastReceiver.isRegistered = false
			}
		} catch (e: Throwable) {
			mainPresenter.logBroadcastReceiverException(e)
		}
	}

	override fun onResume() {
		super.onResume()
		notificationPermissionChecker.checkAirshipNotificationPermission(this)
		mainPresenter.onResume()
	}

	/**
	 * Disposing first keeps a single live subscription if this is called more than once.
	 */
	fun subscribeTouUnauthorizedBusHandler() {
		DebugLogger.d("LogoutDebug", "MainActivity.subscribeTouUnauthorizedBusHandler() - Setting up subscription")
		sessionExpiredDisposable.dispose()
		sessionExpiredDisposable = sessionExpiredEventNotifier.subscribe { event ->
			DebugLogger.d("LogoutDebug", "MainActivity - Received logout event: reason=${event.logoutReason}, consumed=${event.consumed}")
			// Consumed events and user-initiated logouts are ignored; a TERMS_OF_USE_DECLINED
			// reason is passed on as termsDeclined.
			if (!event.consumed && event.logoutReason != LogoutReason.USER_INITIATED) {
				DebugLogger.d("LogoutDebug", "MainActivity - Processing logout event, navigating to login")
				sessionExpiredEventNotifier.notify(true)
				clearSessionExpiredErrors()
				logout(
					onSessionExpired = true,
					termsDeclined = event.logoutReason == LogoutReason.TERMS_OF_USE_DECLINED
				)
			} else {
				DebugLogger.d("LogoutDebug", "MainActivity - Ignoring logout event (consumed=${event.consumed}, reason=${event.logoutReason})")
			}
		}
	}

	private fun clearSessionExpiredErrors() {
		equipmentBus.clearSessionExpiredErrors()
	}

	fun navigateToBranchesLocations() {
		val branchLocatorFragment = BranchesLocationsFragment()
		branchLocatorFragment.show(
			supportFragmentManager,
			BranchesLocationsFragment::class.simpleName
		)
	}

	fun navigateToEquipmentMap(mapViewData: MapViewData) {
		val equipmentMapFragment = EquipmentMapFragment.newInstance(
			lat = mapViewData.latitude,
			lng = mapViewData.longitude,
			title = mapViewData.mapMarkerTitle,
		)
		equipmentMapFragment.show(supportFragmentManager, "EquipmentMapFragment")
	}

	private fun wasLocationPermissionDisallowed(): Boolean {
		// Evaluated when the content composes, so it reflects the permission state at that time.
		return shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
	}

	override fun navigateToLoginActivity(sessionExpired: Boolean) {
		logout(onSessionExpired = sessionExpired)
	}

	override fun logoutOnSessionExpired() {
		logout(onSessionExpired = true)
	}

	override fun logoutOnUserClick() {
		logout(onSessionExpired = false)
	}

	// Screens that find the session unauthorized (equipment list, quick actions, reservation) end it
	// as an expired session.
	fun clearAuthenticationData() = logoutOnSessionExpired()

	fun forceLogout() = logoutOnSessionExpired()

	fun launchLoginActivity() = logoutOnSessionExpired()

	fun navigateToRentTab() = onTabSelected(MainTab.RENT_MARKETPLACE)

	fun openLinkAccount(params: LinkAccountParams) {
		startActivity(
			Intent(this, SignInHostActivity::class.java).putExtra(
				"flow",
				EnterEmailStartingFlow(EnterEmailStartingFlowEnum.LinkRentalAccount, params.email.orEmpty(), params.source)
			)
		)
	}

	/**
	 * After a PO update: a manual-refresh download, back to the tab, then the pending quick action.
	 */
	suspend fun onEditPoDismissed(tab: MainTab, isUpdated: Boolean) = ManualRefreshCollector(this, tab).emit(isUpdated)

	fun showProductionBlockerAlert(message: String) = toast(message)

	/**
	 * Single exit for every logout path; nothing runs when LoginNavigationTracker.tryNavigate
	 * returns false.
	 */
	private fun logout(
		onSessionExpired: Boolean,
		termsDeclined: Boolean = false,
	) {
		if (!LoginNavigationTracker.tryNavigate()) return

		this@MainActivity.startActivity(
			Intent(this@MainActivity, SignInHostActivity::class.java).apply {
				// NEW_TASK with CLEAR_TASK starts sign-in in a fresh task, finishing this activity
				// and its back stack.
				addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
				putExtra("sessionExpired", onSessionExpired)
				putExtra("termsDeclined", termsDeclined)
				// Runs inside apply, so the remote config logout happens before startActivity is
				// called.
				remoteConfigPresenter.logoutUser()
			}
		)
	}

	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	private companion object {
		const val KEY_SESSION_ID = "process_session_id"
		const val KEY_PROCESSED_INTENT_FINGERPRINT = "processed_intent_fingerprint"
		// Generated once per process, so saved state from another process never matches.
		val PROCESS_SESSION_ID = Random.nextInt()
	}
}
