/*
 * Shows the branch locator as a full-screen dialog with no title, whose content is a Compose
 * window wrapped in UrAppTheme. The view model comes from Koin and is created lazily on first use.
 * onCreate hands the hosting activity to it as the location provider before the view is built, and
 * onDestroy passes its own lifecycle event on to it.
 */
package com.elterel.unitedrentals.branchlocator.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.FocusableDialogFragment
import com.elterel.unitedrentals.branchlocator.viewdata.BranchLocatorAnalyticsParams
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorViewModel
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import org.koin.androidx.viewmodel.ext.android.getViewModel

class BranchesLocationsFragment : FocusableDialogFragment() {

    private val viewModel: BranchLocatorViewModel by lazy { getViewModel() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    BranchesLocationsWindow(
                        onBackClicked = { dismiss() },
                        data = viewModel.getBranchLocatorData(BranchLocatorAnalyticsParams.OpenContext.DASHBOARD)
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullscreenDialog)
        // requireActivity() succeeds here because onCreate runs only after the fragment is
        // attached.
        viewModel.setLocationProvider(requireActivity())
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onDestroy()
    }


}
