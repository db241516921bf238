/*
 * Shows the account-information form and keeps it in step with EnterAccountInfoViewModel, which
 * the layout reaches through data binding. onViewCreated attaches the view models first and then
 * registers observers on the view model's LiveData streams, all tied to viewLifecycleOwner so they
 * stop with the view. Keyboard events hide the keyboard, the enable flag toggles every field,
 * loading swaps the submit button into a progress state, and errors are shown by the host
 * activity. Emissions from data are passed straight back to the view model's handleModel rather
 * than rendered here.
 */
package com.elterel.unitedrentals.login.enterAccountInfo

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.FragmentEnterAccountInfoBinding
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.shared.EmptyAppBarViewModel
import com.elterel.unitedrentals.util.viewBinding
import com.elterel.unitedrentals.util.extensions.clickAware
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.notClickAware
import org.koin.androidx.viewmodel.ext.android.viewModel

class EnterAccountInfoFragment :
    Fragment(R.layout.fragment_enter_account_info) {

    private val binding: FragmentEnterAccountInfoBinding by viewBinding(FragmentEnterAccountInfoBinding::bind)
    private val enterAccountInfoViewModel: EnterAccountInfoViewModel by viewModel()
    /**
     * Not bound in this fragment's layout; onViewCreated hands it to the host activity's app bar
     * instead.
     */
    private val appBarViewModel: EmptyAppBarViewModel by viewModel()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The cast in the next statement requires the fragment to be hosted by SignInHostActivity;
        // any other host throws ClassCastException.
        super.onViewCreated(view, savedInstanceState)
        (activity as SignInHostActivity).viewBinding.appBar.signInAppBarViewModel =
            appBarViewModel
        // Assigned before the observers are registered, so layout expressions already have a view
        // model when the first values arrive.
        binding.viewModel = enterAccountInfoViewModel

        initKeyListeners()
        initObservers()
    }

    private fun initKeyListeners() {

        enterAccountInfoViewModel.hideKeyboardEvent.observe(viewLifecycleOwner) {
            activity?.hideKeyboard(binding.root)
        }

        // A single flag switches each input layout, its edit text and the submit button together,
        // so the form is never left partly editable.
        enterAccountInfoViewModel.inputEnabledEvent.observe(viewLifecycleOwner) { enabled ->
            with(binding) {
                accountName.isEnabled = enabled
                nameEditText.isEnabled = enabled
                accountCity.isEnabled = enabled
                cityEditText.isEnabled = enabled
                accountAddress.isEnabled = enabled
                addressEditText.isEnabled = enabled
                accountCountry.isEnabled = enabled
                countryEditText.isEnabled = enabled
                accountPhone.isEnabled = enabled
                phoneEditText.isEnabled = enabled
                accountState.isEnabled = enabled
                stateEditText.isEnabled = enabled
                accountZip.isEnabled = enabled
                zipEditText.isEnabled = enabled
                signInBtn.isEnabled = enabled
            }
        }
    }

    private fun initObservers() {
        // The value is not drawn here; it goes back into the view model, which decides what to do
        // with it.
        enterAccountInfoViewModel.data.observe(viewLifecycleOwner) { data ->
            enterAccountInfoViewModel.handleModel(data)
        }

        enterAccountInfoViewModel.error.observe(viewLifecycleOwner) { data ->
            handleError(data!!)
        }

        // True shows a white spinner with the submitting label and blocks clicks; false restores
        // the submit label and clickability.
        enterAccountInfoViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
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

        // The event is observed but nothing is done with it here.
        enterAccountInfoViewModel.navigateToSelectAccountEvent.observe(viewLifecycleOwner) {
        }
    }

    /**
     * Uses the same host cast as onViewCreated, so it also throws outside SignInHostActivity.
     */
    private fun handleError(error: ReportableErrorData) {
        (activity as SignInHostActivity).showMessage(error.message)
    }

    private fun showProgressBar(isVisible: Boolean) {
        binding.progressBar.isVisible = isVisible
    }
}
