/*
 * Drives a password screen that either creates or resets a password, depending on a flag in the
 * navigation arguments. onViewCreated first picks the matching view model and gives it the email,
 * user path and terms flag from the arguments. It then wires key listeners, LiveData observers and
 * a Compose terms overlay. User input and dialog clicks go to the view model, which answers
 * through LiveData events that the fragment turns into progress states, dialogs, policy ticks or
 * navigation. The showTerms state is shared: an event from the view model sets it true, and
 * accepting or declining in the overlay sets it false.
 */
package com.elterel.unitedrentals.login.setPassword

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.FragmentResetPasswordBinding
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.infoDialog.CancelRegistrationDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.ReportErrorDialogViewModel
import com.elterel.unitedrentals.login.navigate
import com.elterel.unitedrentals.login.shared.CancelRegistrationAppBarViewModel
import com.elterel.unitedrentals.ui.terms.addTermsOverlay
import com.elterel.unitedrentals.urshared.ui.terms.TermsVariant
import com.elterel.unitedrentals.util.extensions.clickAware
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.notClickAware
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import com.elterel.unitedrentals.util.viewBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SetPasswordFragment : Fragment(R.layout.fragment_reset_password) {
    private val binding: FragmentResetPasswordBinding by viewBinding(
        FragmentResetPasswordBinding::bind,
    )
    private val args: SetPasswordFragmentArgs by navArgs()
    private val appBarViewModel: CancelRegistrationAppBarViewModel by viewModel()
    private val cancelRegistrationDialogViewModel: CancelRegistrationDialogViewModel by inject()
    private val reportErrorDialogViewModel: ReportErrorDialogViewModel by inject()
    /**
     * Compose state read by the terms overlay; flipping it shows or hides the overlay without
     * touching the view model.
     */
    private val showTerms: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Assigned only in setViewModel, so reading it before that call throws Kotlin's
     * UninitializedPropertyAccessException.
     */
    lateinit var setPasswordViewModel: SetPasswordViewModel

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because every later step, including the binding assignment inside
        // setViewModel, reads setPasswordViewModel.
        setViewModel(args.resetPasswordArg.isCreatePassword)
        (activity as SignInHostActivity).viewBinding.appBar.signInAppBarViewModel =
            appBarViewModel
        binding.passwordPolicy.setTexts(8, 1, 1, 1)

        setPasswordViewModel.setEmail(args.resetPasswordArg.userEmail)
        setPasswordViewModel.setUserPath(args.resetPasswordArg.userPath)
        // Assigned before initObservers, so the flag is in place before any observer is attached.
        setPasswordViewModel.showAcceptTerms = args.resetPasswordArg.showAcceptTerms

        binding.mainTitle.text = setPasswordViewModel.getTitle()

        initKeyListeners()
        initObservers()
        // The root view is cast to ViewGroup to host the overlay, so a layout whose root is not a
        // ViewGroup would throw here. Accept and decline both hide the overlay before telling the
        // view model. Decline also shows a message. The terms link runs in the view lifecycle's
        // coroutine scope, so that job is cancelled when the view is destroyed.
        addTermsOverlay(
            view as ViewGroup,
            showTerms = showTerms,
            onViewTerms = {
                viewLifecycleOwner.lifecycleScope.launch {
                    (activity as SignInHostActivity).viewLink(
                        setPasswordViewModel.regionConfigurationManager.getLegalUrls().registration.termsOfUse,
                    )
                }
            },
            onAccept = {
                showTerms.value = false
                setPasswordViewModel.onTermsAccepted()
            },
            onDecline = {
                showTerms.value = false
                setPasswordViewModel.onTermsCanceled()
                (activity as SignInHostActivity).showMessage(getString(R.string.terms_screen_declined_message))
            },
            variant = TermsVariant.NEW_USER,
        )
    }

    /**
     * Both branches produce a SetPasswordViewModel, so the rest of the fragment does not care
     * which one it got. Calling .value on Koin's lazy delegate resolves the view model at once
     * instead of on first use.
     */
    private fun setViewModel(isCreatePassword: Boolean) {
        setPasswordViewModel =
            if (isCreatePassword) {
                viewModel<CreatePasswordViewModel>().value
            } else {
                viewModel<ResetPasswordViewModel>().value
            }
        binding.resetPasswordViewModel = setPasswordViewModel
    }

    private fun initKeyListeners() {
        // The listener returns whatever handleKeyboardClick returns, and a true result consumes
        // the key event. The event action is passed along, so the view model can tell key down
        // from key up.
        binding.confirmPasswordEditText.setOnKeyListener { _, keyCode, event ->
            setPasswordViewModel.handleKeyboardClick(keyCode, event.action)
        }

        // Covers the keyboard's action button, which sends an action id rather than a key event.
        binding.confirmPasswordEditText.setOnEditorActionListener { _, actionId, _ ->
            setPasswordViewModel.handleKeyboardClick(actionId)
        }

        // Observers use viewLifecycleOwner, so they stop when the view is destroyed even if the
        // fragment itself lives on.
        setPasswordViewModel.hideKeyboardEvent.observe(viewLifecycleOwner) {
            activity?.hideKeyboard(binding.root)
        }

        // The containers and the edit texts are toggled together, so the two password fields
        // always share one enabled state.
        setPasswordViewModel.inputEnabledEvent.observe(viewLifecycleOwner) {
            binding.passwordContainer.isEnabled = it
            binding.passwordEditText.isEnabled = it
            binding.confirmPasswordContainer.isEnabled = it
            binding.confirmPasswordEditText.isEnabled = it
        }
    }

    @Suppress("LongMethod")
    private fun initObservers() {
        // The fragment only subscribes here, inside the view lifecycle. Each value is handed
        // straight back to the view model to process.
        setPasswordViewModel.data.observe(viewLifecycleOwner) {
            setPasswordViewModel.handleModel(it)
        }
        setPasswordViewModel.loginData.observe(viewLifecycleOwner) {
            setPasswordViewModel.handleLoginDataModel(it)
        }
        // While loading is true, the button shows a white spinner with the submitting label and
        // ignores clicks. When loading is false, the submit label and clicks come back.
        setPasswordViewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                binding.signInBtn.showProgress {
                    buttonTextRes = R.string.submitting
                    progressColor = Color.WHITE
                }
                binding.signInBtn.notClickAware()
            } else {
                binding.signInBtn.hideProgress(R.string.submit)
                binding.signInBtn.clickAware()
            }
        }
        setPasswordViewModel.error.observe(viewLifecycleOwner) {
            handleError(it)
        }

        setPasswordViewModel.passwordValidationEvent.observe(viewLifecycleOwner) {
            handlePasswordValidation(it)
        }

        setPasswordViewModel.showAcceptTermsDialogEvent.observe(viewLifecycleOwner) {
            showTerms.value = true
        }

        // This is the middle of the cancel flow: the app bar button calls onCancelClicked, the
        // view model emits this event, and accepting the dialog calls logout below.
        setPasswordViewModel.showCancelRegistrationDialogEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).showAcceptOrCancelDialog(
                cancelRegistrationDialogViewModel,
            )
        }

        setPasswordViewModel.navigateToEnterEmailEvent.observe(viewLifecycleOwner) {
            navigate(SetPasswordFragmentDirections.backToEmail(it))
        }

        setPasswordViewModel.navigateToSelectAccountEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToSelectAccountScreen()
        }
        setPasswordViewModel.navigateToDashboardEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToInitialScreen()
        }

        setPasswordViewModel.navigateToEnterPasswordEvent.observe(viewLifecycleOwner) {
            navigate(SetPasswordFragmentDirections.navigateToEnterPassword(it))
        }

        setPasswordViewModel.declineTermsToEnterPasswordEvent.observe(viewLifecycleOwner) {
            navigate(SetPasswordFragmentDirections.declineTermsToEnterPassword(it))
        }

        appBarViewModel.leftTextButtonLiveEvent.observe(viewLifecycleOwner) {
            setPasswordViewModel.onCancelClicked()
        }

        cancelRegistrationDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            // The forgotPasswordProfile from the arguments is passed so logout can act on the
            // profile that opened this screen.
            setPasswordViewModel.logout(args.resetPasswordArg.forgotPasswordProfile)
        }

        // Accept starts the feedback action and then closes the error; cancel only closes it. Both
        // paths call onErrorDialogClosed.
        reportErrorDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            reportErrorDialogViewModel.handleFeedbackButtonClicked()
            setPasswordViewModel.onErrorDialogClosed()
        }

        reportErrorDialogViewModel.cancelClickedEvent.observe(viewLifecycleOwner) {
            setPasswordViewModel.onErrorDialogClosed()
        }
    }

    /**
     * Each of the four policy flags updates its own row in the policy view independently.
     */
    private fun handlePasswordValidation(validationResult: PasswordValidationResult) {
        binding.passwordPolicy.setLengthPolicyFulfilled(validationResult.passwordLengthPolicy)
        binding.passwordPolicy.setCapitalLettersPolicyFulfilled(validationResult.capitalLettersPolicy)
        binding.passwordPolicy.setLowercaseLettersPolicyFulfilled(validationResult.lowercaseLettersPolicy)
        binding.passwordPolicy.setNumbersCountPolicyFulfilled(validationResult.numbersCountPolicy)
    }

    private fun handleError(error: ReportableErrorData) {
        // The error is stored in the shared dialog view model before the dialog is shown, so the
        // dialog can read it.
        reportErrorDialogViewModel.setError(error)
        (activity as SignInHostActivity).showAcceptOrCancelDialog(reportErrorDialogViewModel)
    }
}
