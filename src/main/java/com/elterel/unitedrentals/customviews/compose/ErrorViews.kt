/*
 * Full-screen error and empty-state screens: each stacks an optional Lottie error animation, a
 * centered title and body, and one or two fixed-width 256dp buttons on the theme surface.
 * FullScreenAlertWitAnimationAndRefresh only relabels and forwards to
 * FullScreenAlertWithAnimation. The two pull-to-refresh variants share one structure. A
 * pull-refresh state is built from the caller's isRefreshing State. BoxWithConstraints measures
 * the available height, minus any bottom navigation, for a scrollable column. An indicator is then
 * drawn over the top. ErrorAnimation is the private helper every animated screen uses, and the
 * previews at the end render three of the screens with placeholder text.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

/**
 * Refresh-flavoured wrapper that fills in the localized refresh label as the primary button text.
 * It maps isRefreshing onto the primary button's loading state, so while a refresh runs the button
 * shows a spinner instead of text and ignores taps.
 */
@Composable
fun FullScreenAlertWitAnimationAndRefresh(
    onRefresh: () -> Unit,
    title: String,
    body: String,
    onReportButton: (() -> Unit)? = null,
    loopAnimation: Boolean = false,
    isRefreshing: Boolean = false
) {
    // onReportButton passes through unchanged, so a null here also hides the report button in the
    // delegate.
    FullScreenAlertWithAnimation(
        onPrimaryButtonClick = onRefresh,
        title = title,
        body = body,
        primaryButtonText = stringResource(R.string.refresh),
        onReportButton = onReportButton,
        loopAnimation = loopAnimation,
        isPrimaryButtonLoading = isRefreshing
    )
}

/**
 * Centered alert with one primary button and an optional outlined report button. The column fills
 * the screen with Arrangement.Center, so the whole group sits vertically centered whatever the
 * text lengths are.
 */
@Composable
fun FullScreenAlertWithAnimation(
    onPrimaryButtonClick: () -> Unit,
    title: String,
    body: String,
    primaryButtonText: String,
    onReportButton: (() -> Unit)? = null,
    loopAnimation: Boolean = false,
    isPrimaryButtonLoading: Boolean = false
) {
    // Shared by the primary button's wrapper box and the report button so both buttons line up at
    // the same width.
    val primaryButtonWidth = 256.dp
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surface)
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = spacing.default)
        ) {
            // Fixes the animation's slot to 100 by 100 dp, so the layout below it does not shift
            // once the composition finishes loading.
            Box(modifier = Modifier.size(100.dp)) {
                // animation
                ErrorAnimation(loopAnimation = loopAnimation)
            }

            PrometoTitle(
                text = title,
                modifier = Modifier.padding(vertical = spacing.default),
                textAlign = TextAlign.Center
            )

            UrText(
                text = body,
                style = themeTypo.bodyMedium,
                color = themeColor.onSurface,
                modifier = Modifier
                    .padding(bottom = spacing.default),
                textAlign = TextAlign.Center
            )

            // button
            Box(modifier = Modifier.width(primaryButtonWidth), contentAlignment = Alignment.Center) {
                // While loading, the label is blanked and the click handler becomes a no-op. The
                // button keeps its full width and shape, so the spinner drawn after it in the same
                // Box appears on an empty button that cannot trigger a second call.
                UrButton(
                    text = if (isPrimaryButtonLoading) "" else primaryButtonText,
                    onClick = { if (!isPrimaryButtonLoading) onPrimaryButtonClick() },
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = urButtonContentPadding
                )
                // Drawn after UrButton, so it paints on top, and the Box's Center alignment places
                // the 24dp spinner in the middle of the button.
                if (isPrimaryButtonLoading) {
                    // spinner drawn over the empty button while loading
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = themeColor.onPrimary,
                        strokeWidth = 2.dp
                    )
                }
            }
            // The report button is composed only when a callback is supplied. With null, nothing
            // is added below the primary button.
            if (onReportButton != null) {
                UrOutlinedButton(
                    text = stringResource(R.string.report_your_issue),
                    onClick = onReportButton,
                    modifier = Modifier
                        .width(primaryButtonWidth)
                        .padding(top = spacing.micro),
                    contentPadding = urButtonContentPadding
                )
            }
        }
    }
}

/**
 * Pull-to-refresh error screen with a filled Refresh button and an outlined second action.
 * isRefreshing is a State and is read through .value here, so this composable recomposes, and the
 * indicator updates, whenever the caller flips it.
 */
@Composable
fun FullScreenAlertWithAnimationRefreshAndSecondButton(
    onRefresh: () -> Unit,
    isRefreshing: State<Boolean>,
    onSecondButtonClick: () -> Unit,
    title: String,
    body: String,
    secondButtonText: String,
    loopAnimation: Boolean = false,
    bottomNavigationHeight: Dp = 0.dp
) {
    // The pull-refresh state calls onRefresh once the user pulls past its threshold. It also
    // receives the current refreshing flag so the indicator stays visible for as long as the
    // caller reports a refresh in progress.
    val pullRefreshState = rememberPullRefreshState(
        isRefreshing.value,
        onRefresh
    )
    val secondButtonWidth = 256.dp
    // BoxWithConstraints is used so the incoming maximum height, in pixels, is available to size
    // the inner column.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surface)
    ) {
        // Converts the max height from pixels to dp with the current density, then removes the
        // bottom navigation height. For example, a 800dp max height with a 56dp
        // bottomNavigationHeight gives a 744dp column, which keeps the bottom buttons clear of the
        // navigation bar.
        val height = with(LocalDensity.current) {
            constraints.maxHeight.toDp()
        } - bottomNavigationHeight
        // pullRefresh reacts to nested-scroll events, so the content is wrapped in verticalScroll.
        // Without a scrollable child, a pull gesture would produce no scroll deltas and the
        // refresh would never trigger, even when the content already fits.
        Box(
            modifier = Modifier
                .pullRefresh(pullRefreshState)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // A fixed height with SpaceBetween pins the pull hint to the top, the message to the
            // middle and the buttons to the bottom. Inside the scroll container, a column without
            // this height would collapse to its content.
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .padding(horizontal = spacing.default)
            ) {
                // Hint group telling the user they can pull down; the arrow icon reuses the same
                // string as its content description.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(top = spacing.default)
                        .fillMaxWidth()
                ) {
                    UrText(
                        text = stringResource(R.string.pull_to_refresh),
                        style = themeTypo.labelMedium.medium(),
                        color = themeColor.outline
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_downward),
                        contentDescription = stringResource(R.string.pull_to_refresh),
                        tint = themeColor.outline,
                        modifier = Modifier
                            .size(16.dp)
                            .padding(top = spacing.nano)
                    )
                }
                // Message group: animation, title and body, centered between the hint and the
                // buttons.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Box(modifier = Modifier.size(100.dp)) {
                        // animation
                        ErrorAnimation(loopAnimation = loopAnimation)
                    }
                    PrometoTitle(
                        text = title,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(vertical = spacing.default)
                    )
                    UrText(
                        text = body,
                        style = themeTypo.bodyMedium,
                        color = themeColor.onSurface,
                        modifier = Modifier
                            .padding(bottom = spacing.default),
                        textAlign = TextAlign.Center
                    )
                }
                // Button group, kept above the bottom edge by doubleLarge padding.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(bottom = spacing.doubleLarge)
                        .fillMaxWidth()
                ) {
                    // Tapping Refresh calls the same onRefresh as the pull gesture, but unlike
                    // FullScreenAlertWithAnimation there is no loading guard, so taps during a
                    // refresh still invoke it.
                    UrButton(
                        text = stringResource(R.string.refresh),
                        onClick = onRefresh,
                        modifier = Modifier.width(secondButtonWidth),
                        contentPadding = urButtonContentPadding
                    )
                    UrOutlinedButton(
                        text = secondButtonText,
                        onClick = onSecondButtonClick,
                        modifier = Modifier
                            .width(secondButtonWidth)
                            .padding(top = spacing.micro),
                        contentPadding = urButtonContentPadding
                    )
                }
            }
        }
        // Composed after the scroll box, so it draws above the content. Because it is aligned to
        // the top center of the outer BoxWithConstraints, it stays put while the inner content
        // scrolls.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Empty-state variant of the pull-to-refresh screen. It shares the same height calculation and
 * pull behaviour but shows no animation, and it swaps the button roles: the second action is the
 * filled button and Refresh is the outlined one.
 */
@Composable
fun FullScreenEmptyViewWithRefreshAndSecondButton(
    onRefresh: () -> Unit,
    isRefreshing: State<Boolean>,
    onSecondButtonClick: () -> Unit,
    title: String,
    body: String,
    secondButtonText: String,
    bottomNavigationHeight: Dp = 0.dp
) {
    val pullRefreshState = rememberPullRefreshState(
        isRefreshing.value,
        onRefresh
    )
    val secondButtonWidth = 256.dp
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surface)
    ) {
        val height = with(LocalDensity.current) {
            constraints.maxHeight.toDp()
        } - bottomNavigationHeight
        Box(
            modifier = Modifier
                .pullRefresh(pullRefreshState)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .padding(horizontal = spacing.default)
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(top = spacing.default)
                        .fillMaxWidth()
                ) {
                    UrText(
                        text = stringResource(R.string.pull_to_refresh),
                        style = themeTypo.labelMedium.medium(),
                        color = themeColor.outline
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_downward),
                        contentDescription = stringResource(R.string.pull_to_refresh),
                        tint = themeColor.outline,
                        modifier = Modifier
                            .size(16.dp)
                            .padding(top = spacing.nano)
                    )
                }
                // A fixed 128dp top padding takes the place of the animation, pushing the title
                // and body down from the hint group.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(top = 128.dp)
                        .fillMaxWidth()
                ) {
                    PrometoTitle(
                        text = title,
                        modifier = Modifier.padding(vertical = spacing.default),
                        textAlign = TextAlign.Center
                    )
                    UrText(
                        text = body,
                        style = themeTypo.bodyMedium,
                        color = themeColor.onSurface,
                        modifier = Modifier
                            .padding(bottom = spacing.default),
                        textAlign = TextAlign.Center
                    )
                }
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(bottom = spacing.doubleLarge)
                        .fillMaxWidth()
                ) {
                    // Here the caller's action gets the filled, primary style, and Refresh below
                    // it is the secondary outlined button.
                    UrButton(
                        text = secondButtonText,
                        onClick = onSecondButtonClick,
                        modifier = Modifier.width(secondButtonWidth),
                        contentPadding = urButtonContentPadding
                    )
                    UrOutlinedButton(
                        text = stringResource(R.string.refresh),
                        onClick = onRefresh,
                        modifier = Modifier
                            .width(secondButtonWidth)
                            .padding(top = spacing.micro),
                        contentPadding = urButtonContentPadding
                    )
                }
            }
        }
        // Same overlay as in the error variant: drawn last and fixed to the top center, driven by
        // the caller's refreshing flag.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Loads the scissor-lift Lottie composition from raw resources. The delegated value is null until
 * loading completes, and it is passed straight to LottieAnimation, which accepts a nullable
 * composition.
 */
@Composable
private fun ErrorAnimation(loopAnimation: Boolean = false) {
    // animation
    val animation by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.scissor_lift_reverse))
    // Looping plays the animation forever; otherwise it runs exactly once and stops on its last
    // frame.
    val iterations = if (loopAnimation) LottieConstants.IterateForever else 1
    LottieAnimation(
        composition = animation,
        iterations = iterations
    )
}

/**
 * Displays a full-screen alert with an error animation, a title, a body text and a single button.
 *
 * @param onButtonClicked A lambda function that is invoked when the button is clicked.
 * @param title The title of the alert.
 * @param body The body text of the alert.
 * @param buttonText The text displayed on the button.
 * @param loopAnimation A boolean indicating whether the animation should loop indefinitely.
 */
@Composable
fun FullScreenAlertWithOneButton(
    onButtonClicked: () -> Unit,
    title: String,
    body: String,
    buttonText: String,
    loopAnimation: Boolean = false
) {
    // Single width shared with the other screens so the button matches their 256dp buttons.
    val buttonWidth = 256.dp
    // Unlike the other screens, this one sets no background, so it shows whatever the caller draws
    // behind it. The 100dp top padding shifts the centered content down.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 100.dp)
            .padding(horizontal = spacing.default)
    ) {
        // Groups the animation, title and body so they stay together above the button group.
        Column(
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.fillMaxWidth()
        ) {
            Box(modifier = Modifier.size(100.dp)) {
                // animation
                ErrorAnimation(loopAnimation = loopAnimation)
            }

            PrometoTitle(
                text = title,
                modifier = Modifier.padding(vertical = spacing.default),
                textAlign = TextAlign.Center
            )

            UrText(
                text = body,
                style = themeTypo.bodyMedium,
                color = themeColor.onSurface,
                modifier = Modifier
                    .padding(bottom = spacing.default),
                textAlign = TextAlign.Center
            )
        }
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(bottom = spacing.doubleLarge)
                .fillMaxWidth()
        ) {
            // The label is uppercased here, so callers can pass text in any case and it always
            // renders in capitals.
            UrButton(
                text = buttonText.uppercase(),
                onClick = onButtonClicked,
                modifier = Modifier
                    .width(buttonWidth),
                contentPadding = urButtonContentPadding
            )
        }
    }
}

/**
 * Preview with placeholder text and a non-looping animation.
 */
@Preview(showBackground = true)
@Composable
private fun FullScreenAlertWithOneButtonPreview() {
    FullScreenAlertWithOneButton(
        onButtonClicked = {},
        title = "Title",
        body = "Body",
        buttonText = "Try again",
        loopAnimation = false
    )
}

/**
 * remember with mutableStateOf(false) supplies the State<Boolean> this screen requires; with
 * false, the pull indicator stays hidden.
 */
@Preview(showBackground = true)
@Composable
private fun FullScreenAlertWithAnimationRefreshAndSecondButtonPreview() {
    FullScreenAlertWithAnimationRefreshAndSecondButton(
        onRefresh = {},
        isRefreshing = remember { mutableStateOf(false) },
        onSecondButtonClick = {},
        title = "Title",
        body = "Body",
        secondButtonText = "Second button"
    )
}

/**
 * Preview of the empty-state layout with default bottom navigation height of zero.
 */
@Preview(showBackground = true)
@Composable
private fun FullScreenEmptyViewWithRefreshAndSecondButtonPreview() {
    FullScreenEmptyViewWithRefreshAndSecondButton(
        onRefresh = {},
        isRefreshing = remember { mutableStateOf(false) },
        onSecondButtonClick = {},
        title = "Title",
        body = "Body",
        secondButtonText = "Second button"
    )
}
