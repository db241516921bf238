/*
 * Shows the disabled-account screen during sign-in. On view creation it gives the host activity's
 * app bar its own view model, binds the layout to DisabledAccountViewModel and fills in the e-mail
 * from the navigation arguments. Each navigate-to-enter-email event from the view model sends the
 * user back to the e-mail step.
 */
package com.elterel.unitedrentals.login.disabledAccount

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.FragmentDisabledAccountBinding
import com.elterel.unitedrentals.login.SignInHostActivity
import com.elterel.unitedrentals.login.navigate
import com.elterel.unitedrentals.login.shared.EmptyAppBarViewModel
import com.elterel.unitedrentals.util.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Tells the user the profile is disabled, shows the e-mail and lets the user go back to change it.
 */
class DisabledAccountFragment : Fragment(R.layout.fragment_disabled_account) {

    private val binding: FragmentDisabledAccountBinding by viewBinding(FragmentDisabledAccountBinding::bind)
    private val disabledAccountViewModel: DisabledAccountViewModel by viewModel()
    private val appBarViewModel: EmptyAppBarViewModel by viewModel()
    private val args: DisabledAccountFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as SignInHostActivity).viewBinding.appBar.signInAppBarViewModel = appBarViewModel
        binding.viewModel = disabledAccountViewModel
        // userEmail is a required argument, so the navigation args fail before this line if it is
        // absent.
        binding.chosenEmail.setEmail(args.userEmail)

        disabledAccountViewModel.navigateToEnterEmailEvent.observe(viewLifecycleOwner) {
            // Null is passed as the back-to-email argument, so the e-mail step receives no value
            // from here.
            navigate(DisabledAccountFragmentDirections.backToEmail(null))
        }
    }
}
