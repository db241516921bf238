/*
 * Runs the profile-confirmation step of sign-in. The fragment binds ConfirmProfileViewModel to the
 * layout, seeds it with the names passed in the navigation arguments, and then reacts to its
 * events. Phone input passes through a character filter and UsPhoneTextWatcher, whose
 * updateTextEvent writes the formatted text and cursor position back into the field. Loading,
 * error, cancel and navigation events from this view model and from the injected dialog view
 * models are observed against the view lifecycle, so all wiring happens in onViewCreated, after
 * the binding exists.
 */
package com.elterel.unitedrentals.login.confirmProfile

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.data.Constant
import com.elterel.unitedrentals.databinding.FragmentConfirmProfileBinding
import com.elterel.unitedrentals.login.navigate
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.infoDialog.CancelRegistrationDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.ReportErrorDialogViewModel
import com.elterel.unitedrentals.login.shared.CancelRegistrationAppBarViewModel
import com.elterel.unitedrentals.login.shared.UsPhoneTextWatcher
import com.elterel.unitedrentals.util.viewBinding
import com.elterel.unitedrentals.util.extensions.clickAware
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.notClickAware
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConfirmProfileFragment : Fragment(R.layout.fragment_confirm_profile) {

    private val binding by viewBinding(FragmentConfirmProfileBinding::bind)
    private val confirmProfileViewModel by viewModel<ConfirmProfileViewModel>()

    private val appBarViewModel by viewModel<CancelRegistrationAppBarViewModel>()

    private val cancelRegistrationDialogViewModel by inject<CancelRegistrationDialogViewModel>()

    private val args by navArgs<ConfirmProfileFragmentArgs>()

    private val reportErrorDialogViewModel by inject<ReportErrorDialogViewModel>()

    private val phoneTextWatcher by inject<UsPhoneTextWatcher>()

    /**
     * Returning the filtered sequence replaces the inserted text with only the characters listed
     * in AVAILABLE_PHONE_CHARS, so an insertion made entirely of other characters inserts nothing.
     */
    private val phoneCharsFilter = InputFilter { source, _, _, _, _, _ ->
        val allowedChars = source.filter {
            it in Constant.PhoneNumberPolicy.AVAILABLE_PHONE_CHARS
        }
        allowedChars
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SignInHostActivity)
            .viewBinding
            .appBar
            .setSignInAppBarViewModel(appBarViewModel)
        binding.confirmProfileViewModel = confirmProfileViewModel
        // The names come from the navigation arguments and are set before the observers are
        // attached.
        confirmProfileViewModel.setProfileNames(args.profileInfo.names)
        initKeyListeners()
        initObservers()
    }

    private fun initKeyListeners() {
        // Hardware key events and IME editor actions both go to handleKeyboardClick. Its Boolean
        // result tells the platform whether the event was consumed.
        binding.phoneEditText.setOnKeyListener { _, keyCode, event ->
            confirmProfileViewModel.handleKeyboardClick(keyCode, event.action)
        }
        binding.phoneEditText.setOnEditorActionListener { _, actionId, _ ->
            confirmProfileViewModel.handleKeyboardClick(actionId)
        }
        confirmProfileViewModel.hideKeyboardEvent.observe(viewLifecycleOwner) {
            activity?.hideKeyboard(binding.root)
        }
        // One flag switches every label and field together, so the form is locked and unlocked as
        // a unit.
        confirmProfileViewModel.inputEnabledEvent.observe(viewLifecycleOwner) {
            binding.confirmProfileName.isEnabled = it
            binding.nameEditText.isEnabled = it
            binding.confirmProfileSurname.isEnabled = it
            binding.surnameEditText.isEnabled = it
            binding.confirmProfilePhone.isEnabled = it
            binding.phoneEditText.isEnabled = it
        }
        // The first value of the pair is the text and the second is the cursor index. The
        // selection is set after the text so the cursor lands where the watcher placed it.
        phoneTextWatcher.updateTextEvent.observe(viewLifecycleOwner) {
            binding.phoneEditText.setText(it.first)
            binding.phoneEditText.setSelection(it.second)
        }
        binding.phoneEditText.addTextChangedListener(phoneTextWatcher)
        // Assigning filters replaces any input filters set in the layout rather than adding to
        // them.
        binding.phoneEditText.filters = arrayOf(phoneCharsFilter)
    }

    private fun initObservers() {
        // Each new model is passed straight back to the view model, and the fragment itself does
        // nothing with it.
        confirmProfileViewModel.data.observe(viewLifecycleOwner) {
            confirmProfileViewModel.handleModel(it)
        }

        confirmProfileViewModel.error.observe(viewLifecycleOwner) {
            handleError(it)
        }

        confirmProfileViewModel.loading.observe(viewLifecycleOwner) {
            // While loading, the button shows a spinner with the submitting label and ignores
            // clicks, which blocks repeated submits. When loading ends, the submit label and click
            // handling are restored.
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

        confirmProfileViewModel.navigateToCreatePasswordEvent.observe(viewLifecycleOwner) {
            navigate(ConfirmProfileFragmentDirections.navigateToCreatePassword(it))
        }

        // The app bar's left button is routed through the view model, which can answer with
        // showCancelDialogEvent. Accepting that dialog leads to logout below.
        appBarViewModel.leftTextButtonLiveEvent.observe(viewLifecycleOwner) {
            confirmProfileViewModel.onCancelClicked()
        }

        confirmProfileViewModel.showCancelDialogEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).showAcceptOrCancelDialog(cancelRegistrationDialogViewModel)
        }

        confirmProfileViewModel.navigateToEnterEmailEvent.observe(viewLifecycleOwner) {
            navigate(ConfirmProfileFragmentDirections.backToEmail(it))
        }

        cancelRegistrationDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            confirmProfileViewModel.logout()
        }

        reportErrorDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            reportErrorDialogViewModel.handleFeedbackButtonClicked()
        }
    }

    /**
     * The error is stored in the dialog view model before the dialog is shown, so the dialog is
     * built from the current error.
     */
    fun handleError(error: ReportableErrorData) {
        reportErrorDialogViewModel.setError(error)
        (activity as SignInHostActivity).showAcceptOrCancelDialog(reportErrorDialogViewModel)
    }
}
