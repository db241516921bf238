/*
 * Runs the email step of sign-in: it binds the view models into the layout and the host's app bar,
 * then turns view-model events into navigation, dialogs and submit-button states. onViewCreated
 * restores a passed-in email, installs key listeners and observers, and adds the terms overlay.
 * onResume then either routes by a starting-flow argument or asks the view model to check the last
 * logged user, and clears the arguments so that routing happens once. Loading puts the sign-in
 * button into a progress state, and each error or navigation event returns it to normal through
 * resetSubmitButton.
 */
package com.elterel.unitedrentals.login.enterEmail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.textfield.TextInputLayout
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.biometric.prompt.BiometricPromptManager
import com.elterel.unitedrentals.databinding.FragmentEnterEmailBinding
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.biometric.BiometricViewModel
import com.elterel.unitedrentals.login.enterCode.NavigateToCodeArgument
import com.elterel.unitedrentals.login.infoDialog.ReportErrorDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.UnitedAcademyDialogViewModel
import com.elterel.unitedrentals.login.linkAccount.LinkAccountFlowArgument
import com.elterel.unitedrentals.login.navigate
import com.elterel.unitedrentals.login.shared.NavigationFlowSourceScreen
import com.elterel.unitedrentals.settings.ComposeSettingsDialogFragment
import com.elterel.unitedrentals.ui.terms.addTermsOverlay
import com.elterel.unitedrentals.util.extensions.clickAware
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.notClickAware
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import com.elterel.unitedrentals.util.viewBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterEmailFragment : Fragment(R.layout.fragment_enter_email) {
    /**
     * Set in restoreEmailFromBack from the host activity; onViewCreated runs first, so onResume
     * can read it to skip checkLastLoggedUser after a back press.
     */
    private var isBack: Boolean = false
    /**
     * Argument key holding an email to prefill; restoreEmailFromBack reads it.
     */
    private val userEmailKey = "userEmail"
    private val binding: FragmentEnterEmailBinding by viewBinding(FragmentEnterEmailBinding::bind)
    private val enterEmailViewModel: EnterEmailViewModel by viewModel()
    private val biometricViewModel: BiometricViewModel by viewModel()
    private val appBarViewModel: EnterEmailAppBarViewModel by viewModel()
    private val dialogViewModel: UnitedAcademyDialogViewModel by inject()
    private val reportErrorDialogViewModel: ReportErrorDialogViewModel by inject()
    private val biometricPromptManager: BiometricPromptManager by inject()
    /**
     * Compose state shared with the terms overlay: showAcceptTermsEvent sets it true, and
     * accepting or declining sets it back to false.
     */
    private val showTerms: MutableState<Boolean> = mutableStateOf(false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SignInHostActivity).viewBinding.appBar.setSignInAppBarViewModel(appBarViewModel)
        binding.enterEmailViewModel = enterEmailViewModel
        binding.biometricViewModel = biometricViewModel
        // The end icon starts hidden; only the biometric observer or visibilityIconEvent shows it
        // later.
        binding.emailContainer.isEndIconVisible = false

        // Must run before onResume reads isBack; restoring the email here also fills the field
        // before the observers start.
        restoreEmailFromBack()
        initKeyListeners()
        initObservers()
        initBiometricObservers()

        // The overlay draws on the root cast to ViewGroup. Opening the terms URL is launched in
        // the view lifecycle scope, so it is cancelled if the view is destroyed. Declining also
        // shows a message through the host.
        addTermsOverlay(
            root = view as ViewGroup,
            showTerms = showTerms,
            onViewTerms = {
                viewLifecycleOwner.lifecycleScope.launch {
                    (activity as SignInHostActivity).viewLink(
                        url = enterEmailViewModel.regionConfigurationManager.getLegalUrls().registration.termsOfUse
                    )
                }
            },
            onAccept = {
                showTerms.value = false
                enterEmailViewModel.onTermsAccepted()
            },
            onDecline = {
                showTerms.value = false
                enterEmailViewModel.onTermsCanceled()
                (activity as SignInHostActivity).showMessage(
                    getString(R.string.terms_screen_declined_message)
                )
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // The flow is read only when arguments exist; for example, a BackToEmail flow copies its
        // email into the view model and skips checkLastLoggedUser for this resume.
        val flow = if (arguments != null) EnterEmailFragmentArgs.fromBundle(requireArguments()).flow else null
        if (flow != null) {
            navigateByArgs(flow)
        } else {
            if (!isBack) {
                enterEmailViewModel.checkLastLoggedUser()
            }
        }
        // Clears every argument, including userEmailKey, so a later resume finds no flow and does
        // not navigate again.
        arguments?.clear()
    }

    private fun initBiometricObservers() {
        biometricViewModel.data.observe(viewLifecycleOwner) {
            // Refreshes the data-bound biometric views on each emission; a null value counts as
            // not set up.
            biometricViewModel.notifyChange()
            val biometricSetUp = it ?: false
            // The icon is shown only when biometrics are set up and the manager reports it is
            // ready, for example true and true; true with not ready hides it.
            val showBiometricButton = biometricSetUp && biometricViewModel.isBiometricReadyToAuthenticate()
            when (showBiometricButton) {
                true -> {
                    binding.emailContainer.isEndIconVisible = showBiometricButton
                    binding.emailContainer.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
                    binding.emailContainer.setEndIconDrawable(R.drawable.ic_biometric)
                    // Tapping the custom fingerprint end icon starts biometric sign-in in the
                    // email view model.
                    binding.emailContainer.setEndIconOnClickListener {
                        enterEmailViewModel.biometricLogin()
                    }
                }
                false -> binding.emailContainer.isEndIconVisible = showBiometricButton
            }
        }
    }

    private fun navigateByArgs(args: EnterEmailStartingFlow) {
        when (args.flow) {
            EnterEmailStartingFlowEnum.LinkRentalAccount -> {
                // No argument is passed when both the source screen and the default account are
                // null; otherwise a missing source screen defaults to DashboardWithAccount, so
                // sourceScreen null with a defaultAccountId gives DashboardWithAccount plus that
                // id.
                val flowArgument = if (args.sourceScreen == null && args.defaultAccountId == null)
                    null
                else
                    LinkAccountFlowArgument(
                        sourceScreen = args.sourceScreen ?: NavigationFlowSourceScreen.DashboardWithAccount,
                        defaultAccountId = args.defaultAccountId,
                        isDeepLink = args.isDeepLink
                    )
                navigate(EnterEmailFragmentDirections.navigateToLinkRentalAccount(flowArgument))
            }

            EnterEmailStartingFlowEnum.BackToEmail -> {
                enterEmailViewModel.email = args.email
            }

            else -> {
                // No Action Necessary
            }
        }
    }

    private fun restoreEmailFromBack() {
        arguments?.getString(userEmailKey)?.let {
            enterEmailViewModel.email = it
        }
        // Asks the host whether this screen was reached by going back.
        isBack = (activity as SignInHostActivity).wasBackClicked()
    }

    private fun initKeyListeners() {
        // The listener's return value comes from handleKeyboardClick and decides whether the key
        // event is consumed.
        binding.emailEditText.setOnKeyListener { _, keyCode, event ->
            enterEmailViewModel.handleKeyboardClick(keyCode, event.action)
        }
        // initObservers later sets another editor action listener, and it replaces this one
        // because a TextView holds only one.
        binding.emailEditText.setOnEditorActionListener { _, actionId, _ ->
            enterEmailViewModel.handleKeyboardClick(actionId)
        }
        enterEmailViewModel.hideKeyboardEvent.observe(viewLifecycleOwner) { activity?.hideKeyboard(binding.root) }
        // Disables both the layout and the text field, so the end icon and typing are blocked
        // together.
        enterEmailViewModel.inputEnabledEvent.observe(viewLifecycleOwner) {
            binding.emailContainer.isEnabled = it
            binding.emailEditText.isEnabled = it
        }
    }

    private fun initObservers() {
        enterEmailViewModel.data.observe(viewLifecycleOwner) {
            // Each model emission is passed back to the view model to act on.
            enterEmailViewModel.handleModel(it)
        }
        enterEmailViewModel.error.observe(viewLifecycleOwner) {
            // Asserts the error is non-null, shows the report dialog, then frees the button that
            // loading had disabled.
            handleError(it!!)
            resetSubmitButton()
        }
        enterEmailViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                // While loading, the button shows white progress with the submitting text and
                // ignores taps until resetSubmitButton.
                binding.signInBtn.showProgress {
                    buttonTextRes = R.string.submitting
                    progressColor = Color.WHITE
                }
                binding.signInBtn.notClickAware()
            } else {
                resetSubmitButton()
            }
        }
        enterEmailViewModel.navigateToCodeEvent.observe(viewLifecycleOwner) {
            // Each navigation resets the button afterwards so it is not left in its progress state
            // if the user returns.
            navigate(EnterEmailFragmentDirections.navigateToCode(NavigateToCodeArgument(email = it)))
            resetSubmitButton()
        }
        enterEmailViewModel.navigateToPasswordEvent.observe(viewLifecycleOwner) {
            navigate(EnterEmailFragmentDirections.navigateToPassword(it))
            resetSubmitButton()
        }
        enterEmailViewModel.navigateToDisabledAccountEvent.observe(viewLifecycleOwner) {
            navigate(EnterEmailFragmentDirections.navigateToDisabledAccount(it))
            resetSubmitButton()
        }
        // Opening a link leaves the button state unchanged.
        enterEmailViewModel.navigateToLinkEvent.observe(viewLifecycleOwner) { (activity as SignInHostActivity).viewLink(it) }
        enterEmailViewModel.navigateToDashboardEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToInitialScreen()
            resetSubmitButton()
        }
        enterEmailViewModel.showAcceptTermsEvent.observe(viewLifecycleOwner) {
            showTerms.value = true
        }
        enterEmailViewModel.showUnitedAcademyMessageEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).showAcceptOrCancelDialog(dialogViewModel)
        }
        enterEmailViewModel.navigateToSelectAccountEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToSelectAccountScreen()
            resetSubmitButton()
        }
        dialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            // Accepting the academy dialog dials the help number stored in string resources.
            requireContext().makeCall(getString(R.string.united_academy_help_phone_number))
        }
        appBarViewModel.environmentalPickerLiveEvent.observe(viewLifecycleOwner) {
            // The environment menu is built inside a coroutine in the view lifecycle scope before
            // the host shows it.
            viewLifecycleOwner.lifecycleScope.launch {
                (activity as SignInHostActivity).showEnvironmentMenu(enterEmailViewModel.getEnvironmentMenu())
            }
        }
        appBarViewModel.devSettingLiveEvent.observe(viewLifecycleOwner) {
            viewLifecycleOwner.lifecycleScope.launch {
                ComposeSettingsDialogFragment().apply {
                    // The settings dialog is added to this fragment's child fragment manager, so
                    // its lifetime follows this fragment.
                    show(this@EnterEmailFragment.childFragmentManager, tag)
                }
            }
        }
        enterEmailViewModel.environmentSwitchedEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).initProductionAlert()
        }
        // Accepting the error dialog hands feedback handling to the same view model that holds the
        // error.
        reportErrorDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            reportErrorDialogViewModel.handleFeedbackButtonClicked()
        }
        enterEmailViewModel.hideKeyboardEvent.observe(viewLifecycleOwner) {
            activity?.hideKeyboard(binding.root)
        }
        enterEmailViewModel.toggleVisibilityIconEvent.observe(viewLifecycleOwner) {
        }
        enterEmailViewModel.visibilityIconEvent.observe(viewLifecycleOwner) { visible ->
            binding.emailContainer.isEndIconVisible = visible
        }

        binding.emailEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                enterEmailViewModel.onSubmitClicked()
                return@setOnEditorActionListener true // consume the event
            }
            false
        }

        enterEmailViewModel.showBiometricDecryptEvent.observe(viewLifecycleOwner) {
            // Shows the decrypt prompt on the host activity and routes failure, success and cancel
            // back to the view model.
            biometricPromptManager.decryptPrompt(
                activity = requireActivity(),
                onFailedAction = {
                    enterEmailViewModel.onBiometricDecryptFailed(it)
                },
                onSuccessAction = {
                    enterEmailViewModel.onBiometricDecryptSuccess(it)
                },
                onCancelAction = { enterEmailViewModel.onBiometricDecryptCancelled() }
            )
        }
    }

    private fun resetSubmitButton() {
        // Re-enables taps, then removes the progress and restores the submit text.
        binding.signInBtn.clickAware()
        binding.signInBtn.hideProgress(R.string.submit)
    }

    private fun handleError(error: ReportableErrorData) {
        // The error is stored first so the dialog shown below displays it, and the biometric
        // sign-in state is reset before that.
        reportErrorDialogViewModel.setError(error)
        enterEmailViewModel.resetSignInAsBiometric()
        (activity as SignInHostActivity).showAcceptOrCancelDialog(reportErrorDialogViewModel)
    }
}
