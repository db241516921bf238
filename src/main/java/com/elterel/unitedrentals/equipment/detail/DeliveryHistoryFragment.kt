/*
 * Shows the delivery history screen as Compose content inside MainActivity. In onViewCreated, the
 * view model is initialised from a parcelable stored under PARAM_KEY in the arguments. The
 * composition then reads the equipment name and delivery steps from it, and the current tab from
 * the main presenter. Share, back and navigation actions from the view go to the view model, the
 * activity's back handling and MainActivity's tab navigation. Several casts require the host to be
 * MainActivity and the presenter to be a MainPresenter.
 */
package com.elterel.unitedrentals.equipment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.base.AnimatedFragment
import com.elterel.unitedrentals.core.presenters.main.DeliveryHistoryTabView
import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.core.presenters.main.Tab
import com.elterel.unitedrentals.core.presenters.orders.DeliveryHistoryContract
import com.elterel.unitedrentals.equipment.detail.presenters.DeliveryHistoryViewModel
import com.elterel.unitedrentals.equipment.detail.view.rental.DeliveryHistoryView
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.main.presenters.MainPresenter
import com.elterel.unitedrentals.util.extensions.openChooserWithText
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DeliveryHistoryFragment : AnimatedFragment(), DeliveryHistoryTabView {

    companion object {

        fun newInstance(): DeliveryHistoryFragment {
            return DeliveryHistoryFragment()
        }

        /**
         * Key under which the arguments carry the DeliveryHistoryParcelableModel read in
         * onViewCreated.
         */
        const val PARAM_KEY = "DeliveryHistoryFragment.PARAM_KEY"
    }

    /**
     * Both lookups are lazy, so they resolve from Koin on first use, after the fragment is
     * attached, not at construction.
     */
    private val mainPresenter by lazy {
        getKoinScope().get<MainContract.Presenter>()
    }

    private val viewModel by lazy {
        getViewModel<DeliveryHistoryViewModel>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    val equipmentName = viewModel.equipmentName
                    val steps = viewModel.deliverySteps
                    // The cast throws if the scoped MainContract.Presenter is any other
                    // implementation.
                    val currentTab = (mainPresenter as MainPresenter).currentTab

                    DeliveryHistoryView(
                        equipmentName,
                        steps,
                        currentTab,
                        onShare = ::onShare,
                        onBack = ::onBack,
                        onNavigationCallback = ::handleNavigationClicked
                    )
                }
            }
        }
    }

    /**
     * Reports the dashboard reservation-detail tab as the tab this screen belongs to.
     */
    override val parentTab: Tab
        get() = MainTab.DASHBOARD_RESERVATION_DETAIL

    /**
     * The tab identifier string from the view is passed unchanged to the host activity.
     */
    private fun handleNavigationClicked(tab: String) {
        (activity as MainActivity).onNavigationTabClicked(tab)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the view model is never initialised. The stored parcelable must also
        // implement DeliveryHistoryContract.InitDataModel, or the cast fails.
        arguments?.let { args ->
            val parcelable = args.getParcelable<DeliveryHistoryParcelableModel>(PARAM_KEY)
            viewModel.init(parcelable as DeliveryHistoryContract.InitDataModel)
        }
    }

    private fun onShare() {
        // The text built by the view model is offered to the user through a system chooser.
        openChooserWithText(viewModel.shareContent())
    }

    private fun onBack() {
        // Routes the in-screen back action through the activity's own back handling, so it behaves
        // like the system back button.
        requireActivity().onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        (activity as MainActivity).apply {
            // The toolbar is hidden on resume and shown again on stop.
            setToolbarVisibility(false)
        }
    }

    /**
     * Uses onStop rather than onPause to restore the toolbar, so the toolbar stays hidden while
     * the fragment is merely paused.
     */
    override fun onStop() {
        super.onStop()
        (activity as MainActivity).apply {
            setToolbarVisibility(true)
        }
    }
}
