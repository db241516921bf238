/*
 * Shows the telematics detail screen as a Compose view inside a fragment of MainActivity. Data
 * comes from the injected view model and the current tab from the main presenter. Back, tab and
 * refresh callbacks go to the activity or the view model. Lifecycle hooks tell the activity to
 * hide its toolbar on resume and that the fragment was popped when its view is destroyed. The
 * casts need the host to be MainActivity and the presenter to be MainPresenter, or they throw
 * ClassCastException.
 */
package com.elterel.unitedrentals.equipment.detail.telematics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.base.AnimatedFragment
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.core.presenters.main.TelematicsTabView
import com.elterel.unitedrentals.equipment.detail.telematics.views.TelematicsDetailsView
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainPresenter
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject

class TelematicsDetailsFragment : AnimatedFragment(), TelematicsTabView {

    companion object {
        fun newInstance() = TelematicsDetailsFragment()
    }

    private val viewModel: TelematicsViewModel by inject()
    private val mainPresenter: MainContract.Presenter by inject()

    override fun getParentTab(): Tab = MainTab.EQUIPMENT_DETAIL

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (savedInstanceState != null) {
            // Restored instances are not shown again; the screen is closed right away
            (activity as MainActivity).forceBackPressed()
            // A blank ComposeView is still returned because onCreateView must supply a view while
            // the back press closes the screen.
            ComposeView(requireContext())
        } else {
            ComposeView(requireContext()).apply {
                setContent {
                    UrAppTheme {
                        // currentTab is read through a cast to the concrete MainPresenter, since
                        // the contract type does not expose it.
                        TelematicsDetailsView(
                            telematicsData = viewModel.telematicsData,
                            currentTab = (mainPresenter as MainPresenter).currentTab,
                            onBack = { requireActivity().onBackPressed() },
                            onTabSelected = { tab -> handleTabNavigation(tab) },
                            onRefresh = { viewModel.refresh() }
                        )
                    }
                }
            }
        }
    }

    private fun handleTabNavigation(tab: String) {
        (activity as MainActivity).onNavigationTabClicked(tab)
    }

    /**
     * Runs on every view teardown, including the restored instance that was closed at once.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).onFragmentPopped()
    }

    /**
     * Runs on every resume, so the toolbar stays hidden after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarVisibility(false)
    }
}
