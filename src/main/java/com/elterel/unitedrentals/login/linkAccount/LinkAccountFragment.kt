/*
 * Hosts an account-linking form: it binds a view model to the layout, seeds it from navigation
 * arguments, and turns its LiveData events into calls on the hosting SignInHostActivity.
 * onViewCreated first attaches the app bar view model to the activity's app bar, then passes the
 * arguments to the view model, and only then registers the listeners and observers. Every observer
 * is tied to viewLifecycleOwner, so handlers run only while this view exists. Navigation events
 * pick a dashboard, equipment, invoices, settings, create-account or select-account destination.
 * Errors either return to login or open a report dialog, and both the back key and the app bar's
 * left button end in onCancelClicked.
 */
package com.elterel.unitedrentals.login.linkAccount

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.FragmentLinkAccountBinding
import com.elterel.unitedrentals.login.OnBackPressedListener
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.infoDialog.CancelActionDialogViewModel
import com.elterel.unitedrentals.login.infoDialog.ReportErrorDialogViewModel
import com.elterel.unitedrentals.login.navigate
import com.elterel.unitedrentals.main.IntentParser
import com.elterel.unitedrentals.util.extensions.hideKeyboard
import com.elterel.unitedrentals.util.extensions.showAcceptOrCancelDialog
import com.elterel.unitedrentals.util.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LinkAccountFragment : Fragment(R.layout.fragment_link_account), OnBackPressedListener {

    private val binding: FragmentLinkAccountBinding by viewBinding(FragmentLinkAccountBinding::bind)

    private val linkAccountViewModel: LinkAccountViewModel by viewModel()
    private val appBarViewModel: LinkAccountAppBarViewModel by viewModel()
    /**
     * These two dialog view models come from Koin's inject rather than viewModel(), so their
     * lifetime follows their Koin definitions and not this fragment's ViewModelStore.
     */
    private val reportErrorDialogViewModel: ReportErrorDialogViewModel by inject()
    private val cancelActionDialogViewModel: CancelActionDialogViewModel by inject()

    private val args: LinkAccountFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (this.activity as SignInHostActivity)
            .viewBinding.appBar.signInAppBarViewModel = appBarViewModel

        // Gives the layout's data binding access to the view model, so the bound fields can read
        // and write its state.
        binding.viewModel = linkAccountViewModel

        // The sourceScreen argument may be null. In that case the source is set to null,
        // defaultAccountId falls back to "" and isDeepLink to false, so the form starts empty and
        // is not treated as a deep link.
        val argument = args.sourceScreen
        linkAccountViewModel.setSourceScreen(argument?.sourceScreen)
        val defaultAccountId = argument?.defaultAccountId.orEmpty()
        val isDeepLink = argument?.isDeepLink ?: false
        // The account number and deep-link number are set before setOnDeepLinkIsVisible is called;
        // this order is kept here.
        linkAccountViewModel.number = defaultAccountId
        linkAccountViewModel.setDeepLinkAccountNumber(defaultAccountId, isDeepLink)
        linkAccountViewModel.setOnDeepLinkIsVisible()

        // The view model is bound and seeded before these handlers are registered.
        initKeyListeners()
        initObservers()
    }

    private fun initKeyListeners() {
        linkAccountViewModel.hideKeyboardEvent.observe(viewLifecycleOwner) {
            this.activity?.hideKeyboard(binding.root)
        }

        // Each event enables or disables both the outer fields and their inner edit texts, so
        // input stays blocked for the whole event.
        linkAccountViewModel.inputEnabledEvent.observe(viewLifecycleOwner) {
            with(binding) {
                accountNumber.isEnabled = it
                numberEditText.isEnabled = it
                pinNumber.isEnabled = it
                pinEditText.isEnabled = it
            }
        }
    }

    private fun initObservers() {
        // Each data emission goes straight back into handleModel, so the view model processes its
        // results only while this fragment's view is observing.
        linkAccountViewModel.data.observe(viewLifecycleOwner) {
            linkAccountViewModel.handleModel(it)
        }

        linkAccountViewModel.error.observe(viewLifecycleOwner) {
            handleError(it)
        }

        // For an expired session, the unauthorized message is shown first, then the activity moves
        // to login with true.
        linkAccountViewModel.sessionExpiredEvent.observe(viewLifecycleOwner) {
            with(activity as SignInHostActivity) {
                showUnAuthorizedException()
                navigateToLoginActivity(true)
            }
        }

        linkAccountViewModel.loading.observe(viewLifecycleOwner) {
            showProgressBar(it)
        }

        linkAccountViewModel.navigateToCreateAccountEvent.observe(viewLifecycleOwner) {
            val direction = LinkAccountFragmentDirections.navigateToCreateAccount()
            navigate(direction)
        }

        // The three select-account dashboard events differ in their arguments. This one passes
        // only true; the next adds FORCE_RELOAD; the third passes false together with
        // FORCE_RELOAD.
        linkAccountViewModel.navigateToSelectAccountDashboardEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToDashboardScreen(true)
        }

        linkAccountViewModel.navigateToSelectAccountDashboardReloadEquipmentEvent
            .observe(viewLifecycleOwner) {
                (activity as SignInHostActivity)
                    .navigateToDashboardScreen(true, forceRefreshEquipment = IntentParser.FORCE_RELOAD)
            }

        linkAccountViewModel.navigateToSelectAccountDashboardReloadEquipmentNoSelectorEvent
            .observe(viewLifecycleOwner) {
                (activity as SignInHostActivity)
                    .navigateToDashboardScreen(false, forceRefreshEquipment = IntentParser.FORCE_RELOAD)
            }

        linkAccountViewModel.navigateToSelectAccountEquipmentEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity)
                .navigateToEquipmentScreen(true)
        }

        linkAccountViewModel.navigateToSelectAccountSettingsEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToSettingsScreen(true)
        }

        linkAccountViewModel.navigateToSelectAccountInvoicesEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToInvoicesScreen(true)
        }

        // These four events call the activity with default arguments, unlike the select-account
        // variants above that pass true.
        linkAccountViewModel.navigateToDashboardEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToDashboardScreen()
        }

        linkAccountViewModel.navigateToEquipmentEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToEquipmentScreen()
        }

        linkAccountViewModel.navigateToInvoicesEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToInvoicesScreen()
        }

        linkAccountViewModel.navigateToSettingsEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToSettingsScreen()
        }

        // These variants pass shouldReloadProfile = true to the same four destinations.
        linkAccountViewModel.navigateToDashboardWithReloadProfileEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToDashboardScreen(shouldReloadProfile = true)
        }

        linkAccountViewModel.navigateToEquipmentWithReloadProfileEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToEquipmentScreen(shouldReloadProfile = true)
        }

        linkAccountViewModel.navigateToInvoicesWithReloadProfileEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToInvoicesScreen(shouldReloadProfile = true)
        }

        linkAccountViewModel.navigateToSettingsWithReloadProfileEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToSettingsScreen(shouldReloadProfile = true)
        }

        // The first-setup event opens the select-account screen with the arguments true and false.
        linkAccountViewModel.navigateToFirstSetupEvent.observe(viewLifecycleOwner) {
            (activity as SignInHostActivity).navigateToSelectAccountScreen(true, false)
        }

        appBarViewModel.leftTextButtonLiveEvent.observe(viewLifecycleOwner) {
            // The cancel dialog is blocked only when loading is exactly true; a null or false
            // value lets it open.
            if (linkAccountViewModel.loading.value != true)
                (activity as SignInHostActivity).showAcceptOrCancelDialog(
                    cancelActionDialogViewModel
                )
        }

        cancelActionDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            // Accepting the confirmation dialog is the only route from the app bar button to
            // onCancelClicked.
            linkAccountViewModel.onCancelClicked()
        }

        reportErrorDialogViewModel.acceptClickedEvent.observe(viewLifecycleOwner) {
            reportErrorDialogViewModel.handleFeedbackButtonClicked()
        }
    }

    private fun handleError(error: ReportableErrorData) {
        // isUnauthorized is nullable, and null counts as not unauthorized, so that case opens the
        // report dialog.
        if (error.isUnauthorized == true) {
            (activity as SignInHostActivity).navigateToLoginActivity(true)
        } else {
            // The error is stored before the dialog is shown, so the dialog reads this error and
            // not an earlier one.
            reportErrorDialogViewModel.setError(error)
            (activity as SignInHostActivity).showAcceptOrCancelDialog(
                reportErrorDialogViewModel
            )
        }
    }

    private fun showProgressBar(isVisible: Boolean) {
        // GONE is used instead of INVISIBLE, so the hidden bar takes no layout space.
        binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Always returns true. It cancels at once, with neither the confirmation dialog nor the
     * loading check that the app bar button uses.
     */
    override fun onBackPressed(): Boolean {
        linkAccountViewModel.onCancelClicked()
        return true
    }
}
