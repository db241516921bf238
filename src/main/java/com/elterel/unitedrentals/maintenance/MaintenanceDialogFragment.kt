/*
 * Shows a full-screen maintenance notice fed by MaintenanceBus. onViewCreated subscribes to the
 * bus. Each on-event writes the title and body into the views, and an off-event closes the dialog.
 * The subscription and the binding both end in onDestroyView. The companion show method adds the
 * dialog only if no dialog with its tag exists and the manager's state is not yet saved.
 */
package com.elterel.unitedrentals.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.databinding.FragmentMaintenanceBinding
import io.reactivex.rxjava3.disposables.Disposable
import org.koin.android.ext.android.inject

/**
 * Full-screen maintenance notice. It shows the title and body of the last maintenance event and
 * closes itself when maintenance ends; the user cannot dismiss it.
 */
class MaintenanceDialogFragment : DialogFragment() {

    private val maintenanceBus: MaintenanceBus by inject()
    private var binding: FragmentMaintenanceBinding? = null
    private var subscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps cannot close the dialog. Only an off-event closes it.
        isCancelable = false
        // The dialog has no title bar and uses the app theme.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentMaintenanceBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription is kept so that onDestroyView can dispose it.
        subscription = maintenanceBus.subscribe { event ->
            when (event) {
                is MaintenanceEvent.MaintenanceOnEvent -> binding?.apply {
                    title.text = event.title
                    body.text = event.body
                }
                // Closing while allowing state loss lets the off-event close the dialog even after
                // the host's state has been saved.
                MaintenanceEvent.MaintenanceOffEvent -> dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        // The subscription is disposed before the binding is cleared, so no event arrives once the
        // views are dropped.
        subscription?.dispose()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "MaintenanceDialogFragment"

        /** Shows the notice unless it is already shown. */
        fun show(fragmentManager: FragmentManager) {
            // showNow commits at once, so a second call to show right after this one finds the tag
            // and does nothing.
            if (fragmentManager.findFragmentByTag(TAG) == null && !fragmentManager.isStateSaved) {
                MaintenanceDialogFragment().showNow(fragmentManager, TAG)
            }
        }
    }
}
