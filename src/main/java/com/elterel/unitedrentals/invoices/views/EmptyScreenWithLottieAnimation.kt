/*
 * Draws the empty-state screens shown when there is no linked rental account or no equipment. Each
 * public view picks its strings, its Lottie animation and its refresh state, then hands them to
 * one shared private layout. That layout fades in once and measures the space below the
 * pull-to-refresh header. It caps the animation at 256dp when there is more room than that, and
 * otherwise lets the animation fill the gap above the text. Pull gestures on the strip under the
 * header, or on the text, call the caller's refresh callback, while the spinner follows the
 * State<Boolean> passed in.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.dashboard.viewdata.DashboardBranchLocatorButtonData
import com.elterel.unitedrentals.dashboard.views.DashboardBranchLocatorIcon
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

@Composable
fun InvoicesNoLinkedAccountView(
    pullToRefreshLoadingEvent: SingleLiveEvent<Boolean>,
    onLinkRentalAccountClicked: () -> Unit,
    onRentEquipmentClicked: () -> Unit,
    onPullToRefresh: () -> Unit,
    animation: @Composable () -> Unit
) {
    // observeAsState turns the event stream into Compose state that reads false until the first
    // value arrives, so the spinner stays hidden before then.
    EmptyScreenWithLottieAnimation(
        isRefreshingState = pullToRefreshLoadingEvent.observeAsState(false),
        onPrimaryButtonClick = onLinkRentalAccountClicked,
        onSecondaryButtonClick = onRentEquipmentClicked,
        onPullToRefresh = onPullToRefresh,
        title = stringResource(R.string.invoices_link_your_profile_rental_account_title),
        subtitle = stringResource(R.string.invoices_link_your_profile_rental_account_description),
        animation = animation,
        primaryButtonText = stringResource(R.string.link_rental_account),
        secondaryButtonText = stringResource(R.string.rent_equipment)
    )
}

@Composable
fun DashboardNoEquipmentView(
    contentPadding: PaddingValues,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    getRenting: () -> Unit,
    switchAccount: () -> Unit,
) {
    // The composition loads asynchronously, so this delegate reads null until the raw resource is
    // parsed, and InfiniteAnimation is handed null in the meantime.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.empty_dashboard))

    // contentPadding is applied around the whole empty screen, so the fade-in and the background
    // stay inside the padded area.
    Box(
        modifier = Modifier.padding(contentPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        EmptyScreenWithLottieAnimation(
            isRefreshingState = isRefreshing,
            onPrimaryButtonClick = getRenting,
            onSecondaryButtonClick = switchAccount,
            onPullToRefresh = onRefresh,
            title = stringResource(R.string.you_dont_have_items),
            subtitle = stringResource(R.string.you_will_see_rentals),
            animation = { InfiniteAnimation(composition) },
            primaryButtonText = stringResource(R.string.get_renting),
            secondaryButtonText = stringResource(R.string.switch_rental_accounts)
        )
    }
}

@Composable
fun EquipmentNoEquipmentView(
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    getRenting: () -> Unit,
    switchAccount: () -> Unit,
) {
    // Same screen as the dashboard variant, but it uses a different raw animation and has no outer
    // padding box.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.empty_equipment_list))

    EmptyScreenWithLottieAnimation(
        isRefreshingState = isRefreshing,
        onPrimaryButtonClick = getRenting,
        onSecondaryButtonClick = switchAccount,
        onPullToRefresh = onRefresh,
        title = stringResource(R.string.you_dont_have_items),
        subtitle = stringResource(R.string.you_will_see_rentals),
        animation = { InfiniteAnimation(composition) },
        primaryButtonText = stringResource(R.string.get_renting),
        secondaryButtonText = stringResource(R.string.switch_rental_accounts)
    )
}

@Composable
fun NoLinkedAccountView(
    contentPadding: PaddingValues,
    onRefresh: () -> Unit,
    isRefreshing: MutableState<Boolean>,
    linkAccount: () -> Unit,
    rentEquipment: () -> Unit,
    data: DashboardBranchLocatorButtonData? = null
) {
    // data is forwarded so the shared layout can show the branch locator icon at the top right;
    // when data is null no icon is drawn.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.empty_dashboard))

    Box(
        modifier = Modifier.padding(contentPadding),
        contentAlignment = Alignment.TopStart,
    ) {
        EmptyScreenWithLottieAnimation(
            isRefreshingState = isRefreshing,
            onPrimaryButtonClick = linkAccount,
            onSecondaryButtonClick = rentEquipment,
            onPullToRefresh = onRefresh,
            title = stringResource(R.string.link_your_profile_rental_account_title),
            subtitle = stringResource(R.string.link_your_profile_rental_account_description),
            animation = { InfiniteAnimation(composition) },
            primaryButtonText = stringResource(R.string.link_your_profile_rental_account_button),
            secondaryButtonText = stringResource(R.string.rent_equipment),
            data = data
        )
    }
}

/**
 * Loops the composition with no end, inset by the theme's small spacing; a null composition still
 * takes a place in the layout.
 */
@Composable
fun InfiniteAnimation(composition: LottieComposition?) {
    LottieAnimation(
        composition,
        modifier = Modifier.padding(spacing.small),
        iterations = LottieConstants.IterateForever,
    )
}

@Preview
@Composable
private fun NoEquipmentViewPreview() {
    // Fixed 16dp padding shows how the dashboard variant looks when it is inset.
    val contentPadding = PaddingValues(16.dp)
    // Starts at false so the preview renders without the refresh spinner.
    val isRefreshing = remember {
        mutableStateOf(false)
    }

    DashboardNoEquipmentView(
        contentPadding,
        {},
        isRefreshing,
        {},
        {},
    )
}

@Preview
@Composable
private fun NoLinkedAccountViewPreview() {
    // Zero padding, and data is left at null, so this preview shows no branch locator icon.
    val contentPadding = PaddingValues(0.dp)
    val isRefreshing = remember {
        mutableStateOf(false)
    }

    NoLinkedAccountView(
        contentPadding,
        {},
        isRefreshing,
        {},
        {}
    )
}

/**
 * Shared layout for every empty state. An outer Box holds a ConstraintLayout for the content and
 * the refresh indicator. Inside it, a header, a pull strip and an inner ConstraintLayout are
 * stacked top to bottom. The inner layout stacks the animation, the text and the buttons.
 */
@Composable
private fun EmptyScreenWithLottieAnimation(
    isRefreshingState: State<Boolean>,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
    onPullToRefresh: () -> Unit,
    title: String,
    subtitle: String,
    animation: @Composable () -> Unit,
    primaryButtonText: String,
    secondaryButtonText: String,
    data: DashboardBranchLocatorButtonData? = null
) {
    // Starts almost invisible. The first LaunchedEffect sets the target to 1, and tween waits
    // 100ms before fading in over its default duration.
    val appearAnimationAlpha = remember { mutableFloatStateOf(0.001f) }
    val animateAlphaState = animateFloatAsState(
        targetValue = appearAnimationAlpha.floatValue,
        animationSpec = tween(delayMillis = 100), label = ""
    )
    // 256dp is both the starting value for the measured height and the largest height the
    // animation may take.
    val contentHeightThreshold = 256.dp
    // Because this starts equal to the threshold, the first frames count as not above it: the
    // constraint stays fillToConstraints and the animated height is 256dp until a real size is
    // measured.
    val contentHeight = remember { mutableStateOf(contentHeightThreshold) }
    val animationHeightConstraint = remember { mutableStateOf<Dimension>(Dimension.fillToConstraints) }
    // Target is the smaller of the measured height and 256dp; e.g. 400dp measured gives 256dp,
    // while 180dp measured gives 180dp, animated from the previous value.
    val animationHeight = animateDpAsState(
        targetValue = if (contentHeight.value > contentHeightThreshold)
            contentHeightThreshold else contentHeight.value,
        label = "",
    )
    // refreshing mirrors the caller's state, and onPullToRefresh runs only when the user releases
    // a pull past the refresh threshold.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshingState.value,
        onRefresh = onPullToRefresh
    )
    // The constant key runs this once each time the screen enters composition, which starts the
    // fade-in.
    LaunchedEffect(key1 = true, block = {
        appearAnimationAlpha.floatValue = 1f
    })

    // Reruns on every new measured height. Above 256dp the animation box switches to wrapContent
    // and keeps its own capped height. At or below 256dp it fills the space between the top and
    // the text.
    LaunchedEffect(key1 = contentHeight.value, block = {
        animationHeightConstraint.value = if (contentHeight.value > contentHeightThreshold)
            Dimension.wrapContent else Dimension.fillToConstraints
    })

    // Alpha is applied to the whole Box, so the refresh indicator fades in along with the content.
    Box(
        modifier = Modifier
            .alpha(animateAlphaState.value)
            .background(themeColor.surface)
            .fillMaxSize()
    ) {
        // animateContentSize smooths size changes when the animation height or constraint changes.
        ConstraintLayout(modifier = Modifier
            .animateContentSize()
            .fillMaxSize()) {
            // All six refs share this scope, so the inner layout can link to animationBox, textBox
            // and buttonBox created here.
            val (content, pullId, animationBox, textBox, nestedScroll, buttonBox) = createRefs()

            // Header pinned to the top. The pull hint and the optional locator icon are drawn over
            // each other inside it.
            Box(
                modifier = Modifier
                    .constrainAs(pullId) {
                        top.linkTo(parent.top)
                    }
                    .padding(top = spacing.default)
                    .fillMaxWidth(),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    PullToRefresh()
                }
                // The Row with End arrangement pushes the icon to the right edge, while the pull
                // hint stays centred in the Column.
                if (data != null) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        DashboardBranchLocatorIcon(data = data)
                    }
                }
            }

            // This extraLarge-tall strip is the pull target: verticalScroll emits nested-scroll
            // deltas that the pullRefresh modifier before it consumes, so dragging here starts a
            // refresh.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(spacing.extraLarge)
                    .pullRefresh(pullRefreshState)
                    .verticalScroll(rememberScrollState())
                    .constrainAs(nestedScroll) {
                        top.linkTo(pullId.bottom)
                    }
            )

            // Fills everything from the pull strip down to the bottom, so the measuring Box inside
            // sees the real space left.
            ConstraintLayout(
                modifier = Modifier
                    .constrainAs(content) {
                        top.linkTo(nestedScroll.bottom)
                        bottom.linkTo(parent.bottom)
                        height = Dimension.fillToConstraints
                    }
            ) {
                // Needed to convert the pixel height reported by onSizeChanged into dp for
                // comparison with the threshold.
                val density = LocalDensity.current

                // Measures the space available below the pull area to decide how the animation is sized
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .onSizeChanged { intSize ->
                            contentHeight.value = with(density) { intSize.height.toDp() }
                        }
                )

                // Anchored between the top and the text block. The constraint height decides
                // whether it fills the gap or keeps the animated, capped height.
                Box(
                    modifier = Modifier
                        .constrainAs(animationBox) {
                            top.linkTo(parent.top)
                            bottom.linkTo(textBox.top)
                            centerHorizontallyTo(parent)
                            height = animationHeightConstraint.value
                        }
                        .height(animationHeight.value),
                    contentAlignment = Alignment.Center
                ) {
                    animation()
                }

                // Also carries pullRefresh and its own scroll state, so pulling on the text
                // refreshes as well and long text can scroll instead of pushing the buttons away.
                Column(
                    modifier = Modifier
                        .constrainAs(textBox) {
                            top.linkTo(animationBox.bottom)
                            bottom.linkTo(buttonBox.top)
                            linkTo(start = parent.start, end = parent.end)
                            width = Dimension.fillToConstraints
                        }
                        .pullRefresh(pullRefreshState)
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Title(text = title)

                    Subtitle(text = subtitle)
                }

                // Pinned to the bottom of the inner layout, so the text block sits between the
                // animation and the buttons.
                Column(
                    modifier = Modifier
                        .constrainAs(buttonBox) {
                            top.linkTo(textBox.bottom)
                            bottom.linkTo(parent.bottom)
                            linkTo(start = parent.start, end = parent.end)
                            width = Dimension.fillToConstraints
                        }
                ) {
                    PrimaryButton(primaryButtonText = primaryButtonText, onLinkRentalAccountClicked = onPrimaryButtonClick)
                    SecondaryButton(secondaryButtonText = secondaryButtonText, onRentEquipmentClicked = onSecondaryButtonClick)
                }
            }
        }

        // Drawn after the ConstraintLayout in the same Box, so it appears above the content at the
        // top centre.
        PullRefreshIndicator(
            refreshing = isRefreshingState.value,
            state = pullRefreshState,
            modifier = Modifier
                .align(Alignment.TopCenter)
        )
    }
}

/**
 * Hint label with a 16dp down arrow under it. Both use the outline colour, and the arrow reuses
 * the same string as its content description.
 */
@Composable
private fun PullToRefresh() {
    UrText(
        text = stringResource(R.string.pull_to_refresh),
        modifier = Modifier.padding(bottom = spacing.micro),
        color = themeColor.outline,
        style = themeTypo.labelMedium.copy(letterSpacing = 0.5.sp)
    )
    val painter = painterResource(R.drawable.arrow_downward)
    val contentDescription = stringResource(R.string.pull_to_refresh)
    val tint = themeColor.outline
    Icon(painter, contentDescription, Modifier.size(16.dp), tint)
}

/**
 * Horizontal inset first, then medium top and extraLarge bottom spacing, then full width; the
 * bottom spacing keeps this last button off the screen edge.
 */
@Composable
internal fun SecondaryButton(
    secondaryButtonText: String,
    onRentEquipmentClicked: () -> Unit
) {
    val padding = Modifier
        .padding(horizontal = spacing.extraLarge)
        .padding(top = spacing.medium, bottom = spacing.extraLarge)
        .fillMaxWidth()

    UrOutlinedButton(
        text = secondaryButtonText,
        onClick = onRentEquipmentClicked,
        modifier = padding,
        contentPadding = urButtonContentPadding
    )
}

/**
 * fillMaxWidth comes before the paddings, so the padding is taken from inside the full width; the
 * extraLarge top spacing separates the button from the subtitle.
 */
@Composable
internal fun PrimaryButton(primaryButtonText: String, onLinkRentalAccountClicked: () -> Unit) {
    val padding = Modifier
        .fillMaxWidth()
        .padding(horizontal = spacing.extraLarge)
        .padding(top = spacing.extraLarge)

    UrButton(
        text = primaryButtonText,
        onClick = onLinkRentalAccountClicked,
        modifier = padding,
        contentPadding = urButtonContentPadding
    )
}

/**
 * Overrides the body style's line height to 22sp and centres the text under the title.
 */
@Composable
internal fun Subtitle(text: String) {
    val subtitlePadding = Modifier.padding(top = spacing.small)

    UrText(
        text = text,
        modifier = subtitlePadding,
        textAlign = TextAlign.Center,
        color = themeColor.onSurface,
        style = themeTypo.bodyMedium.copy(lineHeight = 22.sp),
    )
}

/**
 * The extraLarge top padding separates the centred title from the animation above it.
 */
@Composable
internal fun Title(text: String) {
    val padding = Modifier.padding(top = spacing.extraLarge)

    PrometoTitle(
        text = text,
        modifier = padding,
        textAlign = TextAlign.Center
    )
}

/**
 * Passes an empty animation lambda and an event with no value, so the preview shows the texts and
 * buttons with no animation and no spinner.
 */
@Preview(name = "Auth", showBackground = true)
@Composable
private fun EmptyLinkedAccountPreview() {
    InvoicesNoLinkedAccountView(
        pullToRefreshLoadingEvent = SingleLiveEvent(),
        onLinkRentalAccountClicked = {},
        onRentEquipmentClicked = {},
        onPullToRefresh = {}
    ) {

    }
}
