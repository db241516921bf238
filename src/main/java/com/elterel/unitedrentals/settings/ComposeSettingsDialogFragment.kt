/*
 * Builds the settings data provider from several view models and injected services, then shows
 * only its developer-options screen inside a ComposeView. onCreateView starts the view models
 * first: the EAM bus subscription, settings init and profile fetch. It then constructs
 * SettingsNavigatorAndDataProvider, handles a one-time account-selection request from the fragment
 * arguments, and gives the branch locator a context. Finally it casts the provider's
 * developer-options data for the screen. DeveloperOptionsScreen collects four developer-options
 * event flows while it is composed and turns each event into a text share, a clipboard copy or a
 * Chucker launch using the fragment's context.
 */
package com.elterel.unitedrentals.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.chuckerteam.chucker.api.Chucker
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewmodels.BranchLocatorViewModel
import com.elterel.unitedrentals.customviews.compose.UrIconButton
import com.elterel.unitedrentals.data.timezones.AddressGeocoder
import com.elterel.unitedrentals.eam.EamPinViewModel
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.main.MainTab
import com.elterel.unitedrentals.settings.navigation.SettingsNavigatorAndDataProvider
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.settings.viewmodels.AccountsViewModel
import com.elterel.unitedrentals.settings.viewmodels.DeveloperOptionsViewModel
import com.elterel.unitedrentals.settings.viewmodels.ProfileInfoViewModel
import com.elterel.unitedrentals.settings.viewmodels.SettingsViewModel
import com.elterel.unitedrentals.settings.views.DeveloperOptionsView
import com.elterel.unitedrentals.technicalsupport.SupportViewModel
import com.elterel.unitedrentals.util.extensions.copyToClipboard
import com.elterel.unitedrentals.util.extensions.shareText
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.themeColor
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

// Close icon of the settings dialog, tinted with the theme's primary color.
internal val closeIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = "", modifier = Modifier.size(24.dp), tint = themeColor.primary)
}

/**
 * View models come from Koin's fragment viewModel() delegate, and the geocoder and scope provider
 * from inject(); all are resolved lazily on first access.
 */
class ComposeSettingsDialogFragment : AppCompatDialogFragment() {

    private val viewModel: SettingsViewModel by viewModel()

    private val eamViewModel: EamPinViewModel by viewModel()
    private val profileViewModel: ProfileInfoViewModel by viewModel()
    private val supportViewModel: SupportViewModel by viewModel()
    private val accountsViewModel: AccountsViewModel by viewModel()
    private val developerOptionsViewModel: DeveloperOptionsViewModel by viewModel()
    private val branchLocatorViewModel: BranchLocatorViewModel by viewModel()
    private val addressGeocoder: AddressGeocoder by inject()
    private val coroutineScopeProvider: CoroutineScopeProvider by inject()

    /**
     * Assigned in onCreateView before any use; reading it earlier throws.
     */
    private lateinit var dataProvider: SettingsNavigatorAndDataProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        eamViewModel.subscribeToEamBus()
        viewModel.init()
        profileViewModel.fetchProfileData()
        dataProvider = SettingsNavigatorAndDataProvider(
            settingsViewModel = viewModel,
            eamViewModel = eamViewModel,
            profileInfoViewModel = profileViewModel,
            supportViewModel = supportViewModel,
            textProvider = viewModel.textProvider,
            accountsViewModel = accountsViewModel,
            developerOptionsViewModel = developerOptionsViewModel,
            branchLocatorViewModel = branchLocatorViewModel,
            addressGeocoder = addressGeocoder,
            coroutineScopeProvider = coroutineScopeProvider
        )

        // The key is removed after it is read. The arguments bundle survives view and fragment
        // recreation, so removing it keeps the account selection from being shown again.
        if (arguments?.getBoolean("show_select_account", false) == true) {
            arguments?.remove("show_select_account")
            dataProvider.showSelectAccountOnStart(MainTab.SETTINGS)
        }

        branchLocatorViewModel.setLocationProvider(requireContext())

        // The cast throws ClassCastException if the provider returns any other type.
        val data = dataProvider.getDeveloperOptionsData() as DeveloperOptionsViewData
        return ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    DeveloperOptionsScreen(data)
                }
            }
        }
    }

    @Composable
    private fun DeveloperOptionsScreen(
        data: DeveloperOptionsViewData
    ) {
        // Each LaunchedEffect(Unit) starts once when the screen enters composition and is
        // cancelled when it leaves. The four flows are therefore collected only while the dialog's
        // content is shown.
        LaunchedEffect(Unit) {
            developerOptionsViewModel.shareExceptions.collectLatest { shareText ->
                requireContext().shareText(shareText)
            }
        }

        LaunchedEffect(Unit) {
            developerOptionsViewModel.onContextMenuCopy.collectLatest {
                requireContext().copyToClipboard(it)
            }
        }

        LaunchedEffect(Unit) {
            developerOptionsViewModel.onContextMenuShare.collectLatest {
                requireContext().shareText(it)
            }
        }

        LaunchedEffect(Unit) {
            developerOptionsViewModel.onLaunchChucker.collectLatest {
                // Chucker's launch intent opens its screen of recorded HTTP traffic. The
                // fragment's context is used because the view model has none.
                requireContext().startActivity(Chucker.getLaunchIntent(requireContext()))
            }
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The close button is aligned to the column's end and only dismisses the dialog
            // fragment.
            UrIconButton(
                modifier = Modifier.align(Alignment.End),
                onClick = {
                    dismiss()
                },
                content = {
                    Icon(
                        tint = colorResource(id = R.color.black),
                        imageVector = Icons.Default.Close,
                        contentDescription = null
                    )
                }
            )
            // The host state is remembered across recompositions and handed to
            // DeveloperOptionsView; this screen shows no snackbars itself.
            val snackState = remember { SnackbarHostState() }
            DeveloperOptionsView(
                data = data,
                snackbarHostState = snackState
            )
        }
    }

    companion object {
        /**
         * Returns a fragment with no arguments. The show_select_account check then reads null, so
         * account selection is not requested for instances made here.
         */
        fun getInstance() = ComposeSettingsDialogFragment()
    }
}
