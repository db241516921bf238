/*
 * Runs the password step of sign-in. It passes the navigation argument's email, employee flag and
 * greeting data into the binding and EnterPasswordViewModel, then reacts to that view model's
 * LiveData events by navigating, showing progress, opening an error dialog or launching biometric
 * encrypt and decrypt prompts. The password field's end icon is shared between a
 * password-visibility toggle and a custom biometric icon. onResume, the biometric observer, a text
 * watcher and visibilityIconEvent all rewrite that icon, based on whether text is present and
 * biometrics are ready. Terms acceptance is a Compose overlay driven by showTerms, and all
 * observers are tied to viewLifecycleOwner.
 */
package com.elterel.unitedrentals.login.enterPassword

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.textfield.TextInputLayout
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.biometric.prompt.BiometricPromptManager
import com.elterel.unitedrentals.databinding.FragmentEnterPasswordBinding
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.biometric.BiometricViewModel
import com.elterel.unitedrentals.login.enterCode.NavigateToCodeArgument
import com.elterel.unitedrentals.login.infoDialog.ReportErrorDialogViewModel
import com.elterel.unitedrentals.login.navigate
import com.elterel.unitedrentals.ui.terms.addTermsOverlay
import com.elterel.unitedrentals.util.extensions.clickAware
import com.elterel.unitedrentals.util.extensions.getColorFromAttr
import com.elterel.unitedrentals.util.extensions.hide
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.notClickAware
import com.elterel.unitedrentals.util.extensions.show
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import com.elterel.unitedrentals.util.viewBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterPasswordFragment : Fragment(R.layout.fragment_enter_password) {

    internal val enterPasswordViewModel: EnterPasswordViewModel by viewModel()
    private val biometricViewModel: BiometricViewModel by viewModel()
    private val appBarViewModel: EnterPasswordAppBarViewModel by viewModel()

    private val biometricPromptManager: BiometricPromptManager by inject()

    /**
     * Compose state read by the terms overlay added in onViewCreated. showAcceptTermsEvent sets it
     * to true, and both accept and decline set it back to false.
     */
    private val showTerms = mutableStateOf(false)

    private val binding by viewBinding(FragmentEnterPasswordBinding::bind)

    /**
     * Holds the error set in handleError and backs the accept-or-cancel dialog. Its
     * acceptClickedEvent is observed in initObservers.
     */
    private val reportErrorDialogViewModel: ReportErrorDialogViewModel by inject()

    private val args: EnterPasswordFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SignInHostActivity).viewBinding.appBar.setSignInAppBarViewModel(appBarViewModel)
        binding.enterPasswordViewModel = enterPasswordViewModel
        initBiometricObservers()
        binding.biometricViewModel = biometricViewModel
        binding.chosenEmail.setEmail(args.passwordNavigationEvent.email)
        // A returning user with a non-empty name gets welcome_back_text formatted with that name,
        // a space, then the subtitle. Anyone else, or an empty name, gets the hello title, ". ",
        // then the subtitle.
        binding.textContent.setMainText(
            getMainTitleText(
                args.passwordNavigationEvent.isReturningUser,
                args.passwordNavigationEvent.name
            )
        )
        // Email and employee flag reach the view model before initObservers registers listeners on
        // its events.
        enterPasswordViewModel.setEmail(args.passwordNavigationEvent.email)
        enterPasswordViewModel.setIsUrEmployee(args.passwordNavigationEvent.isUrEmployee)
        initKeyListeners()
        initObservers()
        // The terms link lookup runs in viewLifecycleOwner.lifecycleScope, so it is cancelled with
        // the view. Declining hides the overlay, tells the view model and shows a declined
        // message.
        addTermsOverlay(
            root = view as ViewGroup,
            showTerms = showTerms,
            onViewTerms = {
                viewLifecycleOwner.lifecycleScope.launch {
                    (activity as SignInHostActivity)
                        .viewLink(
                            enterPasswordViewModel.regionConfigurationManager
                                .getLegalUrls().registration.termsOfUse
                        )
                }
            },
            onAccept = {
                showTerms.value = false
                enterPasswordViewModel.onTermsAccepted()
            },
            onDecline = {
                showTerms.value = false
                enterPasswordViewModel.onTermsCanceled()
                (activity as SignInHostActivity)
                    .showMessage(getString(R.string.terms_screen_declined_message))
            }
        )
    }

    private fun initBiometricObservers() {
        // Each emission calls notifyChange first. A null value counts as not registered because of
        // the == true check, and the biometric icon is offered only when the system is also ready.
        biometricViewModel.data.observe(viewLifecycleOwner) { isRegistered ->
            biometricViewModel.notifyChange()
            if (isRegistered == true && biometricViewModel.isSystemBiometricReady()) {
                handleBiometricEnabled()
            } else {
                handleBiometricDisabled()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Biometric readiness is checked again on every resume, separately from the data observer.
        // The whole biometric container is shown or hidden as well as the end icon.
        if (biometricViewModel.isSystemBiometricReady()) {
            binding.biometricContainer.show()
            handleBiometricEnabled()
        } else {
            binding.biometricContainer.hide()
            handleBiometricDisabled()
        }
    }

    private fun getMainTitleText(isReturningUser: Boolean, name: String) =
        if (isReturningUser && name.isNotEmpty()) {
            "${getString(R.string.welcome_back_text, name)}${" "}${getString(R.string.login_enter_password_subtitle)}"
        } else {
            "${getString(R.string.registration_enter_password_hello_title)}${". "}${getString(R.string.login_enter_password_subtitle)}"
        }

    private fun initKeyListeners() {
        // The Boolean returned by handleKeyboardClick decides whether the key event is consumed.
        binding.passwordEditText.setOnKeyListener { _, keyCode, event ->
            enterPasswordViewModel.handleKeyboardClick(keyCode, event.action)
        }
        // The second lambda parameter of an editor action listener is the IME action id, and it is
        // passed here without any action value.
        binding.passwordEditText.setOnEditorActionListener { _, keyCode, _ ->
            enterPasswordViewModel.handleKeyboardClick(keyCode)
        }
        enterPasswordViewModel.hideKeyboardEvent.observe(viewLifecycleOwner) {
            activity?.hideKeyboard(binding.root)
        }
        // Both the container and the edit text are toggled, so the end icon is disabled along with
        // the field.
        enterPasswordViewModel.inputEnabledEvent.observe(viewLifecycleOwner) { isEnabled ->
            binding.passwordContainer.isEnabled = isEnabled
            binding.passwordEditText.isEnabled = isEnabled
        }
    }

    private fun initObservers() {
        enterPasswordViewModel.navigateToEnterEmailEvent.observe(viewLifecycleOwner) {
            navigate(EnterPasswordFragmentDirections.backToEmail(it))
        }
        // While loading, the button shows the submitting text with a white spinner and stops
        // taking clicks. A false value undoes both through resetSubmitButton.
        enterPasswordViewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                binding.signInBtn.showProgress {
                    buttonTextRes = R.string.submitting
                    progressColor = Color.WHITE
                }
                binding.signInBtn.notClickAware()
            } else {
                resetSubmitButton()
            }
        }
        // This is a separate progress bar for loads other than the submit button.
        enterPasswordViewModel.otherActionIsLoading.observe(viewLifecycleOwner) {
            showProgressBar(it)
        }
        enterPasswordViewModel.error.observe(viewLifecycleOwner) {
            handleError(it)
        }
        // The data model is only handed back to the view model, so it is processed only while this
        // view is observing.
        enterPasswordViewModel.data.observe(viewLifecycleOwner) {
            enterPasswordViewModel.handleDataModel(it)
        }
        // The event payload is ignored here. The argument is built from the original email and the
        // whole navigation event.
        enterPasswordViewModel.navigateToCodeEvent.observe(viewLifecycleOwner) {
            navigate(
                EnterPasswordFragmentDirections.navigateToCode(
                    NavigateToCodeArgument(
                        args.passwordNavigationEvent.email, args.passwordNavigationEvent
                    )
                )
            )
        }
        enterPasswordViewModel.navigateToSelectAccountEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToSelectAccountScreen()
        }
        enterPasswordViewModel.navigateToDashboardEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToInitialScreen()
        }
        enterPasswordViewModel.navigateToLinkEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).viewLink(it)
        }
        enterPasswordViewModel.isForgotPasswordVisible.observe(viewLifecycleOwner) { showVisible ->
            if (showVisible) {
                binding.forgotPasswordBtn.show()
            } else {
                binding.forgotPasswordBtn.hide()
            }
        }
        enterPasswordViewModel.showAcceptTermsEvent.observe(viewLifecycleOwner) {
            showTerms.value = true
        }
        reportErrorDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            reportErrorDialogViewModel.handleFeedbackButtonClicked()
        }
        // Only afterTextChanged acts. Clearing the field brings back the biometric icon if
        // authentication is ready, and otherwise hides the icon. Any text switches the icon to the
        // password toggle.
        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    if (biometricViewModel.isBiometricReadyToAuthenticate()) {
                        showBiometricIcon()
                    } else {
                        binding.passwordContainer.setEndIconVisible(false)
                    }
                } else {
                    setPasswordIconBinding()
                }
            }

        })
        // The view model can force the end icon's visibility, overriding what the watcher or the
        // biometric handlers last set.
        enterPasswordViewModel.visibilityIconEvent.observe(viewLifecycleOwner) {
            binding.passwordContainer.setEndIconVisible(it)
        }
        // The request's data is encrypted through the prompt. On success, the authenticatedProfile
        // carried by that same request is passed back, so the two stay paired.
        enterPasswordViewModel.showBiometricEnrollmentEvent.observe(viewLifecycleOwner) { request ->
            biometricPromptManager.encryptPrompt(requireActivity(),
                data = request.data,
                onFailedAction = {
                    enterPasswordViewModel.onBiometricEnrollmentFailed(it)
                },
                onSuccessAction = {
                    enterPasswordViewModel.onBiometricEnrollmentSuccess(request.authenticatedProfile)
                },
                onCancelAction = {
                    enterPasswordViewModel.onBiometricEnrollmentCancelled()
                })
        }
        enterPasswordViewModel.showBiometricDecryptEvent.observe(viewLifecycleOwner) {
            // The value decrypted by the prompt is handed to the view model on success. Failure
            // passes its argument through, and cancel has its own callback.
            biometricPromptManager.decryptPrompt(requireActivity(),
                onFailedAction = {
                    enterPasswordViewModel.onBiometricDecryptFailed(it)
                },
                onSuccessAction = {
                    enterPasswordViewModel.onBiometricDecryptSuccess(it)
                },
                onCancelAction = {
                    enterPasswordViewModel.onBiometricDecryptCancelled()
                })
        }
    }

    /**
     * The error is stored before the dialog opens so the dialog reads the current error. The
     * biometric sign-in flag is also reset.
     */
    private fun handleError(error: ReportableErrorData) {
        reportErrorDialogViewModel.setError(error)
        enterPasswordViewModel.resetSignInAsBiometric()
        (activity as SignInHostActivity).showAcceptOrCancelDialog(reportErrorDialogViewModel)
    }

    /**
     * Never offers the biometric icon: an empty field hides the end icon, and typed text gets the
     * visibility toggle.
     */
    private fun handleBiometricDisabled() {
        val text = binding.passwordEditText.text
        if (text.isNullOrEmpty()) {
            binding.passwordContainer.setEndIconVisible(false)
        } else {
            setPasswordIconBinding()
        }
    }

    /**
     * With stored encrypted data, the icon becomes visible, and an empty field switches it to the
     * biometric icon. With text present, the current icon mode is kept. Without stored data this
     * behaves like handleBiometricDisabled.
     */
    private fun handleBiometricEnabled() {
        if (biometricPromptManager.hasEncryptedData()) {
            binding.passwordContainer.setEndIconVisible(true)
            val text = binding.passwordEditText.text
            if (text.isNullOrEmpty()) {
                showBiometricIcon()
            }
        } else {
            val text = binding.passwordEditText.text
            if (text.isNullOrEmpty()) {
                binding.passwordContainer.setEndIconVisible(false)
            } else {
                setPasswordIconBinding()
            }
        }
    }

    /**
     * Inside with, the receiver is the password container. If the fragment has no context, the
     * drawable is set to null while the mode and click listener are still applied.
     */
    private fun showBiometricIcon() = with(binding.passwordContainer) {
        binding.passwordContainer.setEndIconVisible(true)
        endIconMode = TextInputLayout.END_ICON_CUSTOM
        endIconDrawable = this@EnterPasswordFragment.context?.let {
            ContextCompat.getDrawable(it, R.drawable.ic_biometric)
        }
        setEndIconOnClickListener {
            showBiometricsPrompt()
        }
    }

    private fun showBiometricsPrompt() = enterPasswordViewModel.showBiometricsPrompt()

    private fun showProgressBar(isVisible: Boolean) {
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The end-icon-changed listeners are cleared before the switch to toggle mode. The tint comes
     * after the mode change because setting endIconMode installs a new drawable, and the theme's
     * colorPrimary is applied only when a context exists.
     */
    private fun setPasswordIconBinding() {
        binding.passwordContainer.clearOnEndIconChangedListeners()
        binding.passwordContainer.setEndIconVisible(true)
        binding.passwordContainer.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
        context?.let { ctx ->
            binding.passwordContainer.endIconDrawable?.setTint(
                ctx.getColorFromAttr(
                    R.attr.colorPrimary
                )
            )
        }
    }

    /**
     * Re-enables clicks and restores the submit label that the loading observer replaced.
     */
    private fun resetSubmitButton() {
        binding.signInBtn.clickAware()
        binding.signInBtn.hideProgress(R.string.submit)
    }

}
