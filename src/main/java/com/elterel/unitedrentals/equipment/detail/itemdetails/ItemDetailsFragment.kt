/*
 * Shows one rental item's details as Compose content built from a `RentalDetailBundleInfo` parcel
 * kept in the fragment arguments under `INFO`. `onCreateView` reads that parcel during
 * composition. If it is present, it combines it with the main presenter's current tab and with
 * back and tab-navigation callbacks, then hands the result to `RentalItemDetailsView`. The
 * lifecycle hooks and the tab callback cast the host activity to `MainActivity`, so the fragment
 * must be hosted there. `newInstance` sets no arguments, so a caller must put the parcel under
 * `INFO` or nothing is drawn.
 */
package com.elterel.unitedrentals.equipment.detail.itemdetails

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.base.AnimatedFragment
import com.elterel.unitedrentals.core.presenters.main.ItemDetailsTabView
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.equipment.detail.itemdetails.viewdata.RentalItemDetailsViewData
import com.elterel.unitedrentals.equipment.detail.itemdetails.views.RentalItemDetailsView
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainPresenter
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.getKoinScope

class ItemDetailsFragment: AnimatedFragment(), ItemDetailsTabView {

    override val parentTab: Tab
        get() = MainTab.EQUIPMENT_DETAIL

    /**
     * Resolved from the Koin scope on first use, which is inside `createItemViewData` during
     * composition, and then cached for the fragment's lifetime.
     */
    private val mainPresenter: MainContract.Presenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<MainContract.Presenter>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            UrAppTheme {
                // The typed getParcelable overload is only available from API 33
                val parcelableInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getParcelable(INFO, RentalDetailBundleInfo::class.java)
                } else {
                    // Below API 33 the untyped overload is used; the safe cast turns a value of
                    // any other type into null instead of throwing.
                    arguments?.getParcelable<Parcelable>(INFO) as? RentalDetailBundleInfo
                }
                // With no arguments or no parcel under `INFO`, the theme wraps empty content.
                parcelableInfo?.let { bundleInfo ->
                    RentalItemDetailsView(createItemViewData(bundleInfo))
                }
            }
        }
        return composeView
    }

    private fun createItemViewData(info: RentalDetailBundleInfo): RentalItemDetailsViewData {
        // Requires the presenter bound in the scope to be a `MainPresenter`, because `currentTab`
        // is only reachable on that class.
        val currentTab = (mainPresenter as MainPresenter).currentTab
        return RentalItemDetailsViewData(
            info = info,
            onBack = { requireActivity().onBackPressed() },
            onNavigationClicked = ::handleTabNavigation,
            currentTab = currentTab,
        )
    }

    override fun onDestroy() {
        // The activity is told about the pop only after the superclass has finished its own
        // teardown.
        super.onDestroy()
        (activity as MainActivity).onFragmentPopped()
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).setToolbarVisibility(false)
    }

    private fun handleTabNavigation(tab: String) {
        (activity as MainActivity).onNavigationTabClicked(tab)
    }

    companion object {
        const val INFO = "info"

        /**
         * Returns a fragment with no arguments, so `INFO` has to be set on it afterwards.
         */
        fun newInstance(): ItemDetailsFragment {
            return ItemDetailsFragment()
        }
    }
}
