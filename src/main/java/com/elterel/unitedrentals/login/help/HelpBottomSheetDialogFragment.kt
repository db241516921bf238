/*
 * Shows the sign-in help sheet. onCreateView inflates the binding and hosts the Compose HelpView,
 * which receives the view model's click callbacks. onViewCreated then maps each view-model event
 * to an action: phone calls, an e-mail, the FAQ link, dismissing the sheet on a successful report,
 * or an error alert. The binding lives only between onCreateView and onDestroyView.
 */
package com.elterel.unitedrentals.login.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.elterel.unitedrentals.databinding.HelpBottomSheetBinding
import com.elterel.unitedrentals.util.AlertHelper
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.sendMail
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject

/**
 * Help sheet of the sign-in screens: call, e-mail, FAQ and report an issue, through HelpView.
 */
class HelpBottomSheetDialogFragment : BottomSheetDialogFragment() {
    companion object {
        /**
         * Every read of this property builds a new fragment, so there is no shared instance.
         */
        val instance: HelpBottomSheetDialogFragment
            get() = HelpBottomSheetDialogFragment()
    }

    private val helpViewModel: HelpViewModel by inject()
    private val alertHelper: AlertHelper by inject()
    /**
     * The binding is nullable because it is cleared in onDestroyView while the fragment object
     * lives on.
     */
    private var binding: HelpBottomSheetBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = HelpBottomSheetBinding.inflate(inflater, container, false)
        this.binding = binding
        // Compose content is set on the binding's container inside the app theme. It reaches the
        // view model only through its click callbacks.
        binding.composeContainer.setContent {
            UrAppTheme {
                HelpView(helpViewModel.clickCallbacks)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops every observer when the view is destroyed. The
        // two phone events use the same makeCall action.
        helpViewModel.callCustomerSupportEvent.observe(viewLifecycleOwner) { requireContext().makeCall(it) }
        helpViewModel.callTotalControlSupportEvent.observe(viewLifecycleOwner) { requireContext().makeCall(it) }
        helpViewModel.emailTotalControlSupportEvent.observe(viewLifecycleOwner) {
            requireContext().sendMail(to = it.destination, subject = it.subject, body = it.body)
        }
        helpViewModel.faqEvent.observe(viewLifecycleOwner) { requireContext().openLinkInBrowser(it) }
        // A successful report closes the whole sheet.
        helpViewModel.reportIssueSuccessEvent.observe(viewLifecycleOwner) { dismiss() }
        // The error alert is shown only while the binding exists. If the view is gone, the message
        // is dropped.
        helpViewModel.reportIssueErrorEvent.observe(viewLifecycleOwner) { message ->
            binding?.let { alertHelper.showErrorAlert(it.alertContainer.root, message) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so that the destroyed view hierarchy is not kept in memory.
        binding = null
    }
}
