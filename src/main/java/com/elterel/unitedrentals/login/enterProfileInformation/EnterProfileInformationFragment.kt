/*
 * Collects the user's name, surname, phone and landline phone during registration, for the email
 * passed in through navigation arguments. The fragment binds its layout to
 * EnterProfileInformationViewModel, passes key and IME actions to it, and keeps both phone fields
 * filtered and reformatted by their own UsPhoneTextWatcher. It then observes the view model's
 * LiveData and turns it into button progress, navigation, error dialogs and the cancel dialog.
 * Profile names from the arguments are handed to the view model before any observer is registered.
 */
package com.elterel.unitedrentals.login.enterProfileInformation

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
import com.elterel.unitedrentals.databinding.FragmentEnterProfileInformationBinding
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.infoDialog.CancelRegistrationDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.ReportErrorDialogViewModel
import com.elterel.unitedrentals.login.navigate
import com.elterel.unitedrentals.login.shared.CancelRegistrationAppBarViewModel
import com.elterel.unitedrentals.login.shared.UsPhoneTextWatcher
import com.elterel.unitedrentals.util.analytics.AnalyticsHelper
import com.elterel.unitedrentals.util.extensions.clickAware
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.notClickAware
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import com.elterel.unitedrentals.util.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Must be hosted by SignInHostActivity, because the app bar setup and both dialogs cast activity
 * to it and would throw a ClassCastException in any other host.
 */
class EnterProfileInformationFragment : Fragment(R.layout.fragment_enter_profile_information) {

    private val binding by viewBinding(FragmentEnterProfileInformationBinding::bind)
    private val enterProfileViewModel by viewModel<EnterProfileInformationViewModel>()
    private val appBarViewModel by viewModel<CancelRegistrationAppBarViewModel>()
    /**
     * Obtained with Koin inject rather than viewModel, so its lifetime follows its Koin
     * definition, not this fragment's ViewModelStore.
     */
    private val cancelRegistrationDialogViewModel by inject<CancelRegistrationDialogViewModel>()
    private val analyticsHelper by inject<AnalyticsHelper>()
    private val args: EnterProfileInformationFragmentArgs by navArgs()
    private val reportErrorDialogViewModel by inject<ReportErrorDialogViewModel>()
    /**
     * The two watchers are injected separately and each is attached to one field; they stay
     * independent only if the Koin definition gives a new instance per injection.
     */
    private val phoneTextWatcher by inject<UsPhoneTextWatcher>()
    private val landlinePhoneTextWatcher by inject<UsPhoneTextWatcher>()

    // Keeps only the characters allowed in a phone number
    private val phoneCharsFilter = InputFilter { source, _, _, _, _, _ ->
        val filteredString = StringBuilder()
        // Returning the built text replaces the typed or pasted source, so if source is "12x" and
        // 'x' is not in AVAILABLE_PHONE_CHARS, only "12" is inserted, and a fully rejected source
        // inserts nothing.
        for (i in source.indices) {
            val character = source[i]
            if (Constant.PhoneNumberPolicy.AVAILABLE_PHONE_CHARS.contains(character)) filteredString.append(character)
        }
        filteredString
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as SignInHostActivity).viewBinding.appBar.setSignInAppBarViewModel(appBarViewModel)
        binding.enterProfileViewModel = enterProfileViewModel
        binding.chosenEmail.setEmail(args.profileInfo.names.email)
        enterProfileViewModel.setProfileNames(args.profileInfo.names)

        initKeyListeners()
        initObservers()
    }

    private fun initKeyListeners() {
        // The listener's Boolean result comes from the view model, and true consumes the key
        // event.
        binding.landlinePhoneEditText.setOnKeyListener { _, keyCode, event ->
            enterProfileViewModel.handleKeyboardClick(keyCode, event.action)
        }

        // Handles IME actions such as the keyboard's done button on the last field through the
        // same view model entry point.
        binding.landlinePhoneEditText.setOnEditorActionListener { _, actionId, _ ->
            enterProfileViewModel.handleKeyboardClick(actionId)
        }

        enterProfileViewModel.hideKeyboardEvent.observe(viewLifecycleOwner) {
            activity?.hideKeyboard(binding.root)
        }

        // Both the input layout and its edit text are toggled for each field, so nothing stays
        // editable while input is disabled.
        enterProfileViewModel.inputEnabledEvent.observe(viewLifecycleOwner) {
            binding.apply {
                enterProfileName.isEnabled = it
                nameEditText.isEnabled = it
                enterProfileSurname.isEnabled = it
                surnameEditText.isEnabled = it
                enterProfilePhone.isEnabled = it
                phoneEditText.isEnabled = it
                enterProfileLandlinePhone.isEnabled = it
                landlinePhoneEditText.isEnabled = it
            }
        }

        // The watcher emits a pair of formatted text and cursor position, and the cursor is
        // restored after setText, which otherwise moves it.
        phoneTextWatcher.updateTextEvent.observe(viewLifecycleOwner) {
            binding.phoneEditText.setText(it.first)
            binding.phoneEditText.setSelection(it.second)
        }

        binding.phoneEditText.addTextChangedListener(phoneTextWatcher)

        landlinePhoneTextWatcher.updateTextEvent.observe(viewLifecycleOwner) {
            binding.landlinePhoneEditText.setText(it.first)
            binding.landlinePhoneEditText.setSelection(it.second)
        }

        binding.landlinePhoneEditText.addTextChangedListener(landlinePhoneTextWatcher)

        // Assigning filters replaces any filters set on the field before, leaving phoneCharsFilter
        // as the only one.
        binding.landlinePhoneEditText.filters = arrayOf(phoneCharsFilter)
        binding.phoneEditText.filters = arrayOf(phoneCharsFilter)
    }

    private fun initObservers() {
        // Model data loops back into the view model, which handles it itself.
        enterProfileViewModel.data.observe(viewLifecycleOwner) {
            enterProfileViewModel.handleModel(it)
        }

        enterProfileViewModel.error.observe(viewLifecycleOwner) {
            handleError(it)
        }

        // While loading, the submit button shows progress with the submitting label and stops
        // taking clicks; afterwards the submit label and clicks come back.
        enterProfileViewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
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

        enterProfileViewModel.navigateToCreatePasswordEvent.observe(viewLifecycleOwner) {
            navigate(EnterProfileInformationFragmentDirections.navigateToCreatePassword(it))
        }

        enterProfileViewModel.navigateToEnterEmailEvent.observe(viewLifecycleOwner) {
            navigate(EnterProfileInformationFragmentDirections.backToEmail(it))
        }

        // Cancel flows from the app bar button to the view model, which may emit
        // showCancelDialogEvent; accepting that dialog logs the user out.
        appBarViewModel.leftTextButtonLiveEvent.observe(viewLifecycleOwner) {
            enterProfileViewModel.onCancelClicked()
        }

        enterProfileViewModel.showCancelDialogEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).showAcceptOrCancelDialog(cancelRegistrationDialogViewModel)
        }

        cancelRegistrationDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            enterProfileViewModel.logout()
        }
        reportErrorDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            reportErrorDialogViewModel.handleFeedbackButtonClicked()
        }
    }

    /**
     * The error is stored on the dialog view model before the dialog is shown, so the dialog has
     * it when it appears.
     */
    fun handleError(error: ReportableErrorData) {
        reportErrorDialogViewModel.setError(error)
        (activity as SignInHostActivity).showAcceptOrCancelDialog(reportErrorDialogViewModel)
    }
}
