/*
 * Shows equipment alert details as a Compose screen inside MainActivity. The content reads alert
 * data from the injected AlertsViewModel and the current tab from the main presenter, then passes
 * back, tab navigation and refresh callbacks to EquipmentAlertsDetailsView. Each host interaction
 * casts activity to MainActivity, so the fragment must be hosted there. When recreated from saved
 * state it backs out instead of rendering.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.base.AnimatedFragment
import com.elterel.unitedrentals.core.presenters.main.EquipmentAlertsTabView
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.views.EquipmentAlertsDetailsView
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainPresenter
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.inject

class EquipmentAlertsDetailsFragment : AnimatedFragment(),  EquipmentAlertsTabView {

    /**
     * Koin's inject() resolves lazily, so the view model is first created during the first
     * composition.
     */
    private val viewModel: AlertsViewModel by inject()
    private val mainPresenter: MainContract.Presenter by inject()

    override val parentTab: Tab
        get() = MainTab.EQUIPMENT_DETAIL

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return if (savedInstanceState != null) {
            // Recreated from saved state: leave this screen and return an empty view
            (activity as MainActivity).forceBackPressed()
            // A View is still returned because onCreateView's return type is non-null.
            ComposeView(requireContext())
        } else {
            ComposeView(requireContext()).apply {
                setContent {
                    UrAppTheme {
                        val equipmentAlertsDetailsData = viewModel.equipmentAlertsDetailsData
                        // The cast throws ClassCastException if the injected presenter is any
                        // implementation other than MainPresenter.
                        val currentTab = (mainPresenter as MainPresenter).currentTab
                        EquipmentAlertsDetailsView(
                            details = equipmentAlertsDetailsData,
                            currentTab = currentTab,
                            backButtonClicked = { requireActivity().onBackPressed() },
                            navigationMenuClick = ::handleTabNavigation,
                            onRefresh = {
                                viewModel.refresh()
                            }
                        )
                    }
                }
            }
        }
    }

    private fun handleTabNavigation(tab: String) {
        (activity as MainActivity).onNavigationTabClicked(tab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).onFragmentPopped()
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarVisibility(false)
    }

    companion object {

        /**
         * No arguments are set, because the screen's data comes from the injected view model.
         */
        fun newInstance() =
            EquipmentAlertsDetailsFragment()
    }
}
