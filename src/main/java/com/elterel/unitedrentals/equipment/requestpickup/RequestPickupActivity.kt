/*
 * Runs a multi-step pickup-request wizard for a rental contract. onCreate reads the contract,
 * rental and branch values from the launching intent, hands them to
 * RequestPickupActivityViewModel, builds a pager whose pages can't be swiped, wires the observers
 * and then starts loading the contract, in that order, so no view-model event is missed.
 * Navigation-button clicks are forwarded to the view model. The view model answers with LiveData
 * events that set step ranges on NavigationButtonsViewViewModel, move the pager, enable submit or
 * open dialogs and the confirmation screen. Any outcome is written as a "result" extra on this
 * activity's own intent and returned with setResult before finishing.
 */
package com.elterel.unitedrentals.equipment.requestpickup

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.BindingActivity
import com.elterel.unitedrentals.customviews.NavigationButtonsViewViewModel
import com.elterel.unitedrentals.databinding.ActivityEquipmentRequestPickupBinding
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.QuickActionsScreenContract
import com.elterel.unitedrentals.equipment.requestpickup.contacts.PickupContactsListFragment
import com.elterel.unitedrentals.equipment.requestpickup.dialogs.CancelRequestPickupViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PagerViewType
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationInfo
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupActivityViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.EstimatedCostInfoViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.PickupAlreadyRequestedInfoViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.PickupErrorCustomMessageViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.PickupQuantityRequestedErrorInfoViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupActivityViewModel
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupStepEvent
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.util.extensions.fadeInOutAnim
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.put
import com.elterel.unitedrentals.util.extensions.show
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import kotlin.math.abs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The pager, progress overlay, estimated-cost area and navigation buttons all come from the
 * inflated ActivityEquipmentRequestPickupBinding, and the step shown is driven only by the view
 * model's events.
 */
class RequestPickupActivity : BindingActivity<ActivityEquipmentRequestPickupBinding>() {

    private val viewModel: RequestPickupActivityViewModel by viewModel()
    private val navigationButtonsViewModel: NavigationButtonsViewViewModel by viewModel()
    /**
     * The dialog view models are injected with inject() rather than viewModel(). Their click
     * events are observed here to finish the activity or open a link.
     */
    private val cancelRequestPickupViewModel: CancelRequestPickupViewModel by inject()
    private val estimatedCostInfoViewModel: EstimatedCostInfoViewModel by inject()
    private val pickupAlreadyExistsInfoViewModel: PickupAlreadyRequestedInfoViewModel by inject()
    private val pickupQuantityWrongInfoViewModel: PickupQuantityRequestedErrorInfoViewModel by inject()
    private val pickupErrorCustomMessageViewModel: PickupErrorCustomMessageViewModel by inject()
    private lateinit var requestPickupPagerAdapter: RequestPickupPagerAdapter
    private lateinit var rentalId: String
    private lateinit var contractId: String
    /**
     * Request code for the confirmation screen. onActivityResult copies the returned "result"
     * extra only for this code together with RESULT_OK.
     */
    private val LAUNCH_CONFIRMATION = 222
    /**
     * Stays 0 when the launching intent lacks "contractStartBranchDateTime", and is passed
     * unchanged to loadContractDetails.
     */
    private var contractBranchStartDateTime = 0L
    /**
     * Defaults to 1 when the extra is missing, so a contract without a count is treated as holding
     * one item.
     */
    private var numberOfItemsOnContract = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(viewBinding.toolbar.toolBar)

        // From API 33 the typed overload is used. Older releases use the deprecated untyped call,
        // and the as? cast yields null when the extra is absent or of another type.
        val branchData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("branchData", QuickActionsScreenContract.BranchData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("branchData") as? QuickActionsScreenContract.BranchData
        }

        contractId = intent.getStringExtra("contractId").toString()
        rentalId = intent.getStringExtra("rentalId").toString()
        contractBranchStartDateTime = intent.getLongExtra("contractStartBranchDateTime", 0L)
        numberOfItemsOnContract = intent.getIntExtra("contractItemsNumber", 1)
        // The branch time zone, main rental id and item count go to the view model before
        // subscribeToLoadData and loadData run.
        viewModel.initBranchTimeZone(branchData)
        viewModel.setMainRentalId(rentalId)
        viewModel.setNumberOfItemsOnContract(numberOfItemsOnContract)
        viewModel.subscribeToLoadData()
        viewBinding.pickupActivityViewModel = viewModel
        viewBinding.buttonsLayout.setViewModel(navigationButtonsViewModel)

        // Starts with the back button disabled and submit inactive until a request path has been
        // chosen.
        resetView()

        initViewPagerAdapter()

        initObservers()
        initNavigationButtons()

        loadData()
    }

    private fun initNavigationButtons() {
        // The step number from the button view model is passed to the view model. It replies
        // through proceedEvent, which is handled in initObservers.
        navigationButtonsViewModel.nextClickedEvent.observe(this) { step ->
            viewModel.onNextStep(step)
        }
        navigationButtonsViewModel.prevClickedEvent.observe(this) { step ->
            viewModel.onPrevStep(step)
        }
        navigationButtonsViewModel.submitClickedEvent.observe(this) {
            hideKeyboard(viewBinding.root)
            currentFocus?.clearFocus()
            viewModel.onSubmit()
        }
        navigationButtonsViewModel.cancelClickedEvent.observe(this) {
            // Cancel never finishes directly. It opens a confirmation dialog, and only that
            // dialog's cancel event finishes the activity.
            showAcceptOrCancelDialog(cancelRequestPickupViewModel)
        }
        cancelRequestPickupViewModel.cancelClickedEvent.observe(this) {
            finish()
        }
    }

    private fun initViewPagerAdapter() {
        requestPickupPagerAdapter = RequestPickupPagerAdapter(this)
        viewBinding.contentViewPager.adapter = requestPickupPagerAdapter
        // Swiping is disabled, so the page changes only through setCurrentItem. With
        // offscreenPageLimit equal to the page count, ViewPager2 keeps every page alive and each
        // step keeps its entered state.
        viewBinding.contentViewPager.isUserInputEnabled = false
        viewBinding.contentViewPager.offscreenPageLimit = requestPickupPagerAdapter.itemCount
        // A single placeholder step 0 is used until the view model picks a path and one of the
        // set...View methods installs the real step range.
        navigationButtonsViewModel.initSteps(IntArray(1) { 0 }, 0)
    }

    private fun loadData() {
        showProgress()
        viewModel.loadContractDetails(rentalId, contractId, contractBranchStartDateTime)
    }

    /**
     * Each set...View method fetches a step configuration from the view model, installs it on the
     * button view model and shows steps.second as the current page. The variants differ in submit
     * state and in whether the scroll is smooth.
     */
    private fun setSingleItemView() {
        val steps = viewModel.getActiveStepsForSingleItemOnContract()
        navigationButtonsViewModel.initSteps(steps)
        setCurrentItem(steps.second, true)
    }

    private fun setSingleItemOnContractFutureStartView() {
        val steps = viewModel.getActiveStepsForSingleItemOnContractStartsInFuture()
        navigationButtonsViewModel.initSteps(steps)
        setCurrentItem(steps.second, true)
    }

    private fun setSingleItemPickupTodayView() {
        val steps = viewModel.getActiveStepsForSingleItemOnContractPickupToday()
        navigationButtonsViewModel.initSteps(steps)
        setCurrentItem(steps.second, true)
        // For pickup today the back button is enabled straight away, because the first page shown
        // isn't necessarily the first step.
        setBackButtonEnabled(true)
    }

    /**
     * When changeStep is false only the step range and submit state are updated and the pager
     * stays put, as navigateToMultiPickupFutureEvent needs.
     */
    private fun setMultiItemWithSingleSelectedView(isButtonActive: Boolean, changeStep: Boolean = true) {
        val steps = viewModel.getActiveStepsForMultiWhenSingleItemSelected()
        navigationButtonsViewModel.initSteps(steps)
        navigationButtonsViewModel.setIsSubmitActive(isButtonActive)
        if (changeStep) {
            setCurrentItem(steps.second)
        }
    }

    private fun setSingleSelectedOnContractFutureStartView(isButtonActive: Boolean) {
        val steps = viewModel.getActiveStepsForMultipleItemsOnContractWhenSingleItemSelectedStartsFuture()
        navigationButtonsViewModel.initSteps(steps)
        navigationButtonsViewModel.setIsSubmitActive(isButtonActive)
        setCurrentItem(steps.second)
    }

    private fun setMultiItemWithSingleSelectedPickupTodayView(isButtonActive: Boolean) {
        val steps = viewModel.getActiveStepsForMultipleItemsOnContractWhenSingleItemSelectedPickupToday()
        navigationButtonsViewModel.initSteps(steps)
        navigationButtonsViewModel.setIsSubmitActive(isButtonActive)
        setCurrentItem(steps.second, true)
    }

    private fun setMultiItemView(isButtonActive: Boolean) {
        val steps = viewModel.getActiveStepsForMultipleItemsOnContract()
        navigationButtonsViewModel.initSteps(steps)
        navigationButtonsViewModel.setIsSubmitActive(isButtonActive)
        setCurrentItem(steps.second)
    }

    /**
     * Steps outside the button view model's first-to-last range are ignored silently. For an
     * accepted step, the estimated-cost area and button visibility are updated first, then the
     * view model is told which page item is current, and finally the pager moves.
     */
    private fun setCurrentItem(step: Int, forceNoSmoothScroll: Boolean = false) {
        if (step < navigationButtonsViewModel.getFirstStep() || step > navigationButtonsViewModel.getLastStep())
            return
        showOrHideEstimatedCostAndButton(step)
        viewModel.setCurrentPage(requestPickupPagerAdapter.getRequestPickupPageItem(step))
        requestPickupPagerAdapter.createFragment(step)
        // Scrolls smoothly only to a neighbouring page and only when not forced. From page 2, a
        // move to page 3 animates, but a move to page 4 jumps.
        viewBinding.contentViewPager.setCurrentItem(step, allowSmoothScroll(step) && !forceNoSmoothScroll)
    }

    /**
     * True only when the target is exactly one page from the current one. For example, current 1
     * and step 0 gives 1, so the move animates.
     */
    private fun allowSmoothScroll(step: Int) = abs(viewBinding.contentViewPager.currentItem - step) == 1

    private fun showOrHideEstimatedCostAndButton(step: Int) {
        if (requestPickupPagerAdapter.getRequestPickupPageItem(step).hasVisibleEstimatedCost()) {
            viewBinding.estimatedCostLayout.show()
        } else {
            viewBinding.estimatedCostLayout.hide()
        }
        navigationButtonsViewModel.setAreButtonsVisible(requestPickupPagerAdapter.getRequestPickupPageItem(step).isButtonVisible())
    }

    /**
     * Moving forward always jumps without animation and enables back. Submit is turned off until
     * the new page sends a RequestPickupEnableChangeStepEvent.
     */
    private fun setNextStep(step: Int) {
        setCurrentItem(step, true)
        setBackButtonEnabled(true)
        navigationButtonsViewModel.setIsSubmitActive(false)
    }

    /**
     * Moving back animates between neighbours, and the back button is disabled once the first step
     * is reached.
     */
    private fun setPrevStep(step: Int) {
        setCurrentItem(step)
        if (step == navigationButtonsViewModel.getFirstStep())
            setBackButtonEnabled(false)
    }

    /**
     * The overlay fades out only after the view model reports the contract as loaded, so an
     * earlier loading=false leaves it covering the screen.
     */
    private fun hideProgress() {
        if (viewModel.isContractLoaded)
            viewBinding.fullscreenProgressLayout.fullViewProgress.fadeInOutAnim(0f)
    }

    private fun showProgress() {
        viewBinding.fullscreenProgressLayout.fullViewProgress.fadeInOutAnim(1f)
    }

    private fun resetView() {
        setToolbarTitle(getString(R.string.equipment_request_pickup_activity_title))
        setBackButtonEnabled(false)
        navigationButtonsViewModel.setIsSubmitActive(false)
    }

    private fun initObservers() {
        // Success stores the contract, starts the rates request and picks a path. Picking a path
        // emits one of the set...Event or navigate...Event events handled below. SuccessRates and
        // Error are handed back to the view model for handling.
        viewModel.data.observe(this) {
            when (it) {
                is RequestPickupActivityViewData.Success -> {
                    viewModel.handleDataModel(it.contract)
                    viewModel.loadRates()
                    viewModel.chooseRequestPickupPath()
                }
                is RequestPickupActivityViewData.SuccessRates -> viewModel.handleRatesDownloaded(it)
                is RequestPickupActivityViewData.Error -> {
                    viewModel.handleError(it.urException)
                }
            }
        }
        viewModel.loading.observe(this) {
            if (it) showProgress() else hideProgress()
        }
        viewModel.error.observe(this) {
            handleError(it!!)
        }
        // INTRO and MULTI both show the multi-item steps and differ only in whether submit starts
        // active. SINGLE runs the path choice again so the single-selection flow can be set.
        viewModel.itemsSelectionEvent.observe(this) {
            when (it) {
                PagerViewType.INTRO -> setMultiItemView(false)
                PagerViewType.SINGLE -> viewModel.chooseRequestPickupPath()
                PagerViewType.MULTI -> setMultiItemView(true)
            }
        }
        viewModel.proceedEvent.observe(this) {
            // Done and returned events move the pager one way or the other. Submitted turns submit
            // off before opening the confirmation screen so it can't be pressed twice.
            when (it) {
                is RequestPickupStepEvent.RequestPickupStepDoneEvent -> setNextStep(it.step)
                is RequestPickupStepEvent.RequestPickupStepReturnedEvent -> setPrevStep(it.step)
                is RequestPickupStepEvent.RequestPickupSubmittedEvent -> {
                    navigationButtonsViewModel.setIsSubmitActive(false)
                    navigateToScheduledPickupConfirmationScreen(it.confirmationInfo)
                }
                is RequestPickupStepEvent.RequestPickupEnableChangeStepEvent -> {
                    navigationButtonsViewModel.setIsSubmitActive(it.enabled)
                }
            }
        }
        // The pickup-today flows first set their step range and then tell the button view model
        // that pickup today was chosen.
        viewModel.navigateToSingleItemPickupTodayEvent.observe(this) {
            setSingleItemPickupTodayView()
            navigationButtonsViewModel.onPickupTodayClicked()
        }
        viewModel.navigateToMultiPickupTodayEvent.observe(this) {
            setMultiItemWithSingleSelectedPickupTodayView(false)
            navigationButtonsViewModel.onPickupTodayClicked()
        }
        viewModel.setSingleSelectedOnContractFutureStartEvent.observe(this) {
            setSingleSelectedOnContractFutureStartView(true)
        }
        viewModel.setSingleItemOnContractFutureStartEvent.observe(this) {
            setSingleItemOnContractFutureStartView()
        }
        viewModel.setSingleSelectedEvent.observe(this) {
            setMultiItemWithSingleSelectedView(true)
        }
        viewModel.setSingleItemEvent.observe(this) {
            setSingleItemView()
        }
        // The step range is set while the pager stays put. Advancing is left to
        // onNextClickedSkippingSteps with a skip count of 1.
        viewModel.navigateToMultiPickupFutureEvent.observe(this) {
            setMultiItemWithSingleSelectedView(false, false)
            navigationButtonsViewModel.onNextClickedSkippingSteps(1)
        }
        estimatedCostInfoViewModel.acceptClickedEvent.observe(this) {
            viewInBrowser(estimatedCostInfoViewModel.url)
        }
        viewModel.estimatedCostInfoEvent.observe(this) {
            showAcceptOrCancelDialog(estimatedCostInfoViewModel)
        }
        // Dismissing the already-requested or wrong-quantity dialogs ends the activity with
        // RESULT_OK and result=true.
        pickupAlreadyExistsInfoViewModel.cancelClickedEvent.observe(this) {
            finishWithLaunchResult()
        }
        viewModel.pickupAlreadyRequestedInfoEvent.observe(this) {
            showAcceptOrCancelDialog(pickupAlreadyExistsInfoViewModel)
        }
        pickupQuantityWrongInfoViewModel.cancelClickedEvent.observe(this) {
            finishWithLaunchResult()
        }
        viewModel.pickupQuantityRequestedInfoEvent.observe(this) {
            showAcceptOrCancelDialog(pickupQuantityWrongInfoViewModel)
        }
        // Custom error messages reuse the same dialog as handleError, and the submit-clicked flag
        // on the button view model is reset before it is shown.
        viewModel.pickupErrorCustomMessageEvent.observe(this) {
            pickupErrorCustomMessageViewModel.setTitle(it)
            navigationButtonsViewModel.resetSubmitWasClicked()
            showAcceptOrCancelDialog(pickupErrorCustomMessageViewModel)
        }
        // An expired session shows the unauthorized message and then sends the user to the login
        // screen.
        viewModel.sessionExpiredEvent.observe(this) {
            showUnAuthorizedException()
            navigateToLoginActivity(true)
        }
        viewModel.openContactsListEvent.observe(this) {
            openListOfContacts(it)
        }
    }

    /**
     * The result flag is written onto the launching intent itself, and that intent is returned as
     * the result data.
     */
    private fun finishWithLaunchResult() {
        intent.putExtra("result", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun bindView(): ActivityEquipmentRequestPickupBinding {
        return ActivityEquipmentRequestPickupBinding.inflate(layoutInflater)
    }

    /**
     * On the first step, back acts as cancel and opens the cancel dialog. On any other step it
     * goes to the previous step through the button view model.
     */
    override fun onBackPressed() {
        if (viewBinding.contentViewPager.currentItem == navigationButtonsViewModel.getFirstStep())
            navigationButtonsViewModel.onCancelClicked()
        else
            navigationButtonsViewModel.onPrevClicked()
    }

    override fun getMenuResource(): Int = R.menu.cancelable_menu

    /**
     * The toolbar home button follows the same path as system back. Every menu item is reported as
     * handled, including ones not matched here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_cancel -> navigationButtonsViewModel.onCancelClicked()
        }
        return true
    }

    /**
     * The progress overlay is hidden first, subject to the contract-loaded check in hideProgress,
     * and then the error message is shown in the custom-message dialog.
     */
    private fun handleError(error: ReportableErrorData) {
        hideProgress()
        pickupErrorCustomMessageViewModel.setTitle(error.message)
        navigationButtonsViewModel.resetSubmitWasClicked()
        showAcceptOrCancelDialog(pickupErrorCustomMessageViewModel)
    }

    private fun navigateToScheduledPickupConfirmationScreen(pickupConfirmationInfo: PickupRequestConfirmationInfo) {
        val intent = Intent(this, RequestPickupConfirmationActivity::class.java)
        // The confirmation info is sent under the "Pickup Info" key and the screen is started with
        // LAUNCH_CONFIRMATION, so its result comes back to onActivityResult.
        intent.putExtra("Pickup Info", pickupConfirmationInfo)
        startActivityForResult(intent, LAUNCH_CONFIRMATION)
    }

    /**
     * Any returning activity ends this one with the same result code. For an OK result from the
     * confirmation screen, its "result" value, or null when no data came back, is first copied
     * onto this activity's intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == LAUNCH_CONFIRMATION) {
            val result = data?.getBooleanExtra("result", false)
            intent.putExtra("result", result)
        }
        setResult(resultCode, intent)
        finish()
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun viewInBrowser(url: String) {
        openLinkInBrowser(url)
    }

    /**
     * The selected contact is added under "SELECTED_PERSON" only when present, so with no
     * selection the fragment receives an empty Bundle.
     */
    private fun openListOfContacts(selectedPerson: OnSiteContactPersonDisplayModel?) {
        val args = Bundle()
        selectedPerson?.let { args.put("SELECTED_PERSON", it) }
        PickupContactsListFragment.newInstance().apply { arguments = args }
            .show(supportFragmentManager, "PickupContactsListFragment")
    }
}
