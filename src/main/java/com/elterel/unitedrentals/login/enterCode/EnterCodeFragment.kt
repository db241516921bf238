/*
 * Shows the screen where the user types the code sent to an email during sign-in, and links it to
 * EnterCodeViewModel, the host activity's app bar view model and two dialog view models. The
 * navigation argument supplies the email and forgotPasswordProfile, and these are copied into the
 * view model before any observer is registered. Key and editor events go to the view model. Its
 * LiveData streams then come back as progress states, a cleared field, dialogs, calls and moves to
 * other destinations. The dialog view models are filled in before their dialogs are shown, and
 * their accept events are handled here too.
 */
package com.elterel.unitedrentals.login.enterCode

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.FragmentEnterCodeBinding
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.infoDialog.ReportErrorDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.UnitedAcademyDialogViewModel
import com.elterel.unitedrentals.login.navigate
import com.elterel.unitedrentals.util.extensions.clickAware
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.notClickAware
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import com.elterel.unitedrentals.util.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterCodeFragment : Fragment(R.layout.fragment_enter_code) {

    /**
     * Both are created through Koin's viewModel(), so they are scoped to this fragment and survive
     * configuration changes.
     */
    private val enterCodeViewModel: EnterCodeViewModel by viewModel()
    private val appBarViewModel: EnterCodeAppBarViewModel by viewModel()
    /**
     * These come from Koin's inject() rather than viewModel(), and their accept events are
     * observed in initObservers.
     */
    private val unitedAcademyDialogViewModel: UnitedAcademyDialogViewModel by inject()
    private val binding: FragmentEnterCodeBinding by viewBinding(FragmentEnterCodeBinding::bind)
    private val reportErrorDialogViewModel: ReportErrorDialogViewModel by inject()
    /**
     * args.argument is read here for the email and profile, and again when the user asks for a
     * resend.
     */
    private val args: EnterCodeFragmentArgs by navArgs()

    /**
     * The host activity is cast to SignInHostActivity, so hosting this fragment in any other
     * activity throws a ClassCastException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SignInHostActivity).viewBinding.appBar
            .setSignInAppBarViewModel(appBarViewModel)
        binding.apply {
            setEnterCodeViewModel(this@EnterCodeFragment.enterCodeViewModel)
            chosenEmail.setEmail(args.argument.email)
        }

        // The email and profile must be set before initObservers, because the data observer passes
        // values straight to handleModel.
        enterCodeViewModel.setEmail(args.argument.email)
        enterCodeViewModel.forgotPasswordProfile = args.argument.forgotPasswordProfile

        initKeyListeners()
        initObservers()

        // This runs on every onViewCreated, so the event is also sent again when the view is
        // recreated, such as on return from the back stack.
        enterCodeViewModel.sendCodeGeneratedAnalyticsEvent()
    }

    /**
     * The dialog shows the accept button only when error.reportAvailable is true; an accept click
     * then reaches handleFeedbackButtonClicked through the observer in initObservers.
     */
    fun handleError(error: ReportableErrorData) {
        reportErrorDialogViewModel.subtitle = error.message
        reportErrorDialogViewModel.showAcceptButton = error.reportAvailable
        (activity as SignInHostActivity).showAcceptOrCancelDialog(reportErrorDialogViewModel)
    }

    private fun initKeyListeners() {
        // The listener returns the view model's Boolean result, which decides whether the key or
        // editor event is consumed.
        binding.codeEditText.setOnKeyListener { _, keyCode, event -> enterCodeViewModel.handleKeyboardClick(keyCode, event.action) }
        binding.codeEditText.setOnEditorActionListener { _, actionId, _ -> enterCodeViewModel.handleKeyboardClick(actionId) }

        enterCodeViewModel.hideKeyboardEvent.observe(viewLifecycleOwner) {
            activity?.hideKeyboard(binding.root)
        }
        // The container and the text field are toggled together so the whole input looks and acts
        // as one unit.
        enterCodeViewModel.inputEnabledEvent.observe(viewLifecycleOwner) { enabled ->
            binding.codeContainer.isEnabled = enabled
            binding.codeEditText.isEnabled = enabled
        }
    }

    private fun initObservers() {
        // Each value the view model publishes is handed back to its own handleModel, which turns
        // it into the events observed below.
        enterCodeViewModel.data.observe(viewLifecycleOwner) { enterCodeViewModel.handleModel(it) }
        // While loading is true, the submit button shows a white progress indicator with the
        // submitting label and ignores clicks; false restores the submit label and clickability.
        enterCodeViewModel.loading.observe(viewLifecycleOwner) {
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
        // This progress bar is for actions other than submit, such as resend, and is separate from
        // the button's own progress.
        enterCodeViewModel.otherActionIsLoading.observe(viewLifecycleOwner) { showProgressBar(it!!) }
        enterCodeViewModel.navigateToEnterEmailEvent.observe(viewLifecycleOwner) {
            navigate(EnterCodeFragmentDirections.backToEmail(it))
        }
        enterCodeViewModel.resendCodeResultEvent.observe(viewLifecycleOwner) {
            // After a resend the field is cleared, so it is empty for the newly sent code.
            binding.codeEditText.setText("")
        }
        enterCodeViewModel.error.observe(viewLifecycleOwner) { handleError(it!!) }
        enterCodeViewModel.navigateToResetPasswordEvent.observe(viewLifecycleOwner) {
            navigate(EnterCodeFragmentDirections.navigateToResetPassword(it))
        }
        enterCodeViewModel.navigateToConfirmProfileEvent.observe(viewLifecycleOwner) {
            navigate(EnterCodeFragmentDirections.navigateToConfirmProfile(it))
        }
        enterCodeViewModel.navigateToEnterProfileEvent.observe(viewLifecycleOwner) {
            navigate(EnterCodeFragmentDirections.navigateToCreateProfile(it))
        }
        enterCodeViewModel.navigateToDisabledAccountEvent.observe(viewLifecycleOwner) {
            navigate(EnterCodeFragmentDirections.navigateToDisabledAccount(it))
        }
        enterCodeViewModel.showUnitedAcademyMessageEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).showAcceptOrCancelDialog(unitedAcademyDialogViewModel)
        }
        // The resend uses the email from the navigation argument, not any value the view model
        // holds.
        appBarViewModel.textButtonLiveEvent.observe(viewLifecycleOwner) {
            enterCodeViewModel.onResendCodeClicked(args.argument.email)
        }
        unitedAcademyDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            // Accepting the academy dialog dials the help number stored in string resources.
            activity?.makeCall(getString(R.string.united_academy_help_phone_number))
        }
        reportErrorDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            reportErrorDialogViewModel.handleFeedbackButtonClicked()
        }
    }

    private fun showProgressBar(isVisible: Boolean) {
        // GONE removes the bar from the layout rather than only hiding it.
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
