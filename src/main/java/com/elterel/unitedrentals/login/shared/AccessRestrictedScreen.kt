/*
 * Shows the screen for an account whose access is restricted, with a pull-to-refresh hint, the
 * account name, a message and three actions: link another rental account, pick another account, or
 * sign out. Flows from AccessRestrictedViewModel are collected once per composition: logout and
 * link-account events are handed to collectors bound to the MainActivity, and each profile refresh
 * makes AccessRestrictedChecker re-run its permission check. The help icon opens a bottom sheet
 * with HelpView. LaunchHelpView turns that sheet's LiveData events into phone calls, emails and
 * browser links. Errors from the model reach a snackbar that shares one SnackbarHostState with the
 * tap-to-close modifiers.
 */
package com.elterel.unitedrentals.login.shared

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.TopBarHelpIcon
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.invoices.utils.AlertSnackBar
import com.elterel.unitedrentals.invoices.utils.ShowErrorSnackBar
import com.elterel.unitedrentals.login.help.HelpView
import com.elterel.unitedrentals.login.help.HelpViewModel
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.views.LinkRentalAccountCollector
import com.elterel.unitedrentals.util.extensions.closeSnackBarOnTap
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.openLinkInBrowser
import com.elterel.unitedrentals.util.extensions.sendMail
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.getDeepBlue
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.medium
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun AccessRestrictedScreen(
    navController: NavHostController,
    model: AccessRestrictedViewModel = koinViewModel(),
) {
    // The screen must be hosted by MainActivity, because this unchecked cast fails for any other
    // host or a null activity. Both navigation collectors below are built from this instance.
    val activity = LocalActivity.current as MainActivity
    // One HelpViewModel instance serves two places: LaunchHelpView observes its events, and the
    // sheet's HelpView receives its clickCallbacks, so taps in the sheet reach the observers.
    val helpModel: HelpViewModel = koinViewModel()

    val checker = koinInject<AccessRestrictedChecker>()

    // Plain remember, not rememberSaveable, so an open help sheet starts closed again after a
    // configuration change.
    var showSheet by remember { mutableStateOf(false) }
    // With skipPartiallyExpanded set, the sheet opens straight to full height and has no half-open
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This single host state is shared by the error snackbar, the AlertSnackBar host and both
    // closeSnackBarOnTap modifiers, so a tap on the top bar or the content dismisses the visible
    // message.
    val snackbarHostState = remember { SnackbarHostState() }
    val error by model.error.collectAsState()

    // Keyed on Unit, so the collector starts once when the screen enters composition and is not
    // restarted on recomposition. Each logout emission leaves the screen through the activity.
    LaunchedEffect(Unit) {
        model.navigateToLogout.collect(LogoutOnUserClickCollector(activity))
    }
    LaunchedEffect(Unit) {
        model.navigateToLinkAccount.collect(LinkRentalAccountCollector(activity))
    }
    LaunchedEffect(Unit) {
        // The emitted value is ignored; each refresh only triggers a new permission check, which
        // decides elsewhere whether this screen still applies.
        model.profileRefreshed.collect {
            checker.checkAccessPermission()
        }
    }
    // This runs whether or not the sheet is shown, so the observers stay registered while the
    // sheet opens and closes.
    LaunchHelpView(helpModel)

    // One value drives both the pullRefresh gesture state and the visible indicator, so the
    // spinner stays up until the model clears isRefreshing.
    val isRefreshing by model.isRefreshing.collectAsState()
    // The lambda passed here calls clearError on the model, which resets the error flow collected
    // above.
    ShowErrorSnackBar(snackbarHostState = snackbarHostState, error = error) {
        model.clearError()
    }

    UrScaffold(
        topBar = {
            UrTopAppBar(
                modifier = Modifier.closeSnackBarOnTap(
                    snackbarHostState = snackbarHostState
                ),
                title = stringResource(R.string.access_restricted),
                actions = {
                    TopBarHelpIcon { showSheet = true }
                },
            )
        },
        snackbarHost = { AlertSnackBar(snackbarHostState) }
    ) { paddingValues ->
        val refreshState = rememberPullRefreshState(isRefreshing, model::pullToRefresh)
        // Box layers the scrolling content and the PullRefreshIndicator. The indicator is declared
        // last, so it draws above the content.
        Box(
            modifier = Modifier
                .closeSnackBarOnTap(
                    snackbarHostState = snackbarHostState
                )
                .padding(paddingValues)
                .fillMaxSize()
                .pullRefresh(refreshState)
        ) {
            // pullRefresh works from nested-scroll events, so its content must be scrollable.
            // Without verticalScroll, the pull gesture would never reach refreshState.
            // SpaceBetween keeps the hint at the top and the buttons at the bottom.
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(getSpacing().default),
                Arrangement.SpaceBetween,
                Alignment.CenterHorizontally,
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    Arrangement.Top,
                    Alignment.CenterHorizontally,
                ) {
                    UrText(
                        text = stringResource(R.string.pull_to_refresh),
                        color = getThemeColor().outline,
                        style = getThemeTypo().labelMedium.medium(),
                    )
                    Icon(
                        painter = painterResource(R.drawable.arrow_downward),
                        contentDescription = stringResource(R.string.pull_to_refresh),
                        modifier = Modifier
                            .size(16.dp)
                            .padding(top = getSpacing().nano),
                        tint = getThemeColor().outline
                    )
                }
                // The weighted middle column takes the space left between the hint and the buttons
                // and centres the image and texts within it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    Arrangement.Center,
                    Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(R.drawable.access_restricted),
                        contentDescription = null,
                        modifier = Modifier.padding(top = getSpacing().extraLarge),
                    )

                    Spacer(Modifier.padding(top = getSpacing().default))

                    PrometoTitle(stringResource(R.string.access_restricted))
                    // getAccountName is called directly, not collected as state, so the text
                    // changes only when something else makes this screen recompose.
                    UrText(
                        text = model.getAccountName(),
                        modifier = Modifier.padding(top = getSpacing().medium),
                        color = getDeepBlue(),
                        textAlign = TextAlign.Center,
                        style = getThemeTypo().bodyMedium.bolded(),
                    )
                    UrText(
                        text = stringResource(R.string.your_access_to_this_account_has_been_restricted),
                        modifier = Modifier.padding(
                            horizontal = getSpacing().extraLarge,
                            vertical = getSpacing().extraLarge
                        ),
                        color = getThemeColor().onSurface,
                        textAlign = TextAlign.Center,
                        style = getThemeTypo().bodyLarge,
                    )
                }
                Column(
                    modifier = Modifier,
                    Arrangement.Bottom,
                    Alignment.CenterHorizontally
                ) {
                    // Linking goes through the view model, and its result comes back through the
                    // navigateToLinkAccount collector rather than through navController.
                    UrOutlinedButton(
                        text = stringResource(R.string.link_rental_account_link_another_rental_account),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = model::onLinkAccountClicked,
                    )

                    // This is the only action that navigates straight through navController. The
                    // "account_selector" route must match a destination registered in the nav
                    // graph.
                    UrButton(
                        text = stringResource(R.string.select_another_account),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            NavigationUtils.navigateSafely(
                                navController,
                                "account_selector"
                            )
                        })

                    // Sign-out is handed to the model, and the logout flow collected above carries
                    // the result back to the activity.
                    UrTextButton(
                        text = stringResource(R.string.sign_out),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = model::onSignOutClicked,
                    )
                }
            }
            // Aligned TopCenter so the spinner appears where the pull starts. It needs the same
            // refreshState as the Box modifier to track the drag.
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = refreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }

    // The sheet is composed only while showSheet is true. onDismissRequest clears the flag, so a
    // swipe down or an outside tap removes the sheet from composition.
    if (showSheet) {
        ModalBottomSheet(
            onDismissRequest = { showSheet = false },
            sheetState = sheetState,
            containerColor = getThemeColor().surface,
        ) {
            HelpView(helpModel.clickCallbacks)
        }
    }
}

/**
 * Bridges four HelpViewModel LiveData events to Android actions through Context extensions.
 * Observers use the composition's lifecycle owner, so LiveData delivers events only while that
 * owner is at least started.
 */
@Composable
private fun LaunchHelpView(helpViewModel: HelpViewModel) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // Each LiveData instance is the key, so its observer is added once per instance rather than on
    // every recomposition. The observers for owner are removed when the effect leaves composition.
    DisposableEffect(helpViewModel.callCustomerSupportEvent) {
        helpViewModel.callCustomerSupportEvent.observe(owner) {
            // Both call events dial the number carried by the event through makeCall.
            context.makeCall(it)
        }
        // removeObservers(owner) drops every observer registered with this owner on this LiveData,
        // including any added elsewhere with the same owner.
        onDispose { helpViewModel.callCustomerSupportEvent.removeObservers(owner) }
    }

    DisposableEffect(helpViewModel.callTotalControlSupportEvent) {
        helpViewModel.callTotalControlSupportEvent.observe(owner) {
            context.makeCall(it)
        }
        onDispose { helpViewModel.callTotalControlSupportEvent.removeObservers(owner) }
    }

    DisposableEffect(helpViewModel.emailTotalControlSupportEvent) {
        helpViewModel.emailTotalControlSupportEvent.observe(owner) {
            // The email event carries destination, subject and body, which map onto the named
            // arguments of sendMail.
            context.sendMail(
                to = it.destination,
                subject = it.subject,
                body = it.body,
            )
        }
        onDispose { helpViewModel.emailTotalControlSupportEvent.removeObservers(owner) }
    }

    DisposableEffect(helpViewModel.faqEvent) {
        helpViewModel.faqEvent.observe(owner) {
            // The FAQ event's value is opened as a link in the browser.
            context.openLinkInBrowser(it)
        }
        onDispose { helpViewModel.faqEvent.removeObservers(owner) }
    }
}
