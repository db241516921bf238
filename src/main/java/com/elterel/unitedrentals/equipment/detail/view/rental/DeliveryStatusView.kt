/*
 * Renders a delivery-status card from a nullable State of DeliveryStatusViewData, and draws
 * nothing while that value is null. DeliveryStatusView reads the state and passes its fields down
 * a fixed column: header, optional status note, one row per step, footer, then an optional
 * feedback button. Nullable strings are turned into non-null Strings before they reach the child
 * composables, which then decide whether to show anything. The feedback button is driven by its
 * own State holding a nullable lambda, so it can appear or vanish independently of the delivery
 * data.
 */
package com.elterel.unitedrentals.equipment.detail.view.rental

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.detail.customviews.Step
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.DeliveryStatusViewData
import com.elterel.unitedrentals.util.extensions.emptyIfNull
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

@Composable
fun DeliveryStatusView(deliveryStatusState: State<DeliveryStatusViewData?>, feedbackAction: State<(() -> Unit)?>) {
    // Reading .value here subscribes this composable to the state, so setting it to null later
    // removes the whole card on recomposition.
    deliveryStatusState.value?.let { viewData ->
        Column(
            modifier = Modifier.padding(end = spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // latestUpdate, statusNote and footer go through emptyIfNull to get the String type
            // the children require; the header and info row then skip empty text themselves.
            DeliveryHeader(viewData.title, viewData.latestUpdate.emptyIfNull())
            DeliveryInfo(viewData.statusNote.emptyIfNull(), viewData.showWarningIcon)
            DeliverySteps(viewData.steps)
            DeliveryFooter(viewData.footer.emptyIfNull())
            // The whole State is passed down rather than its value, so the lambda is read inside
            // the button composable.
            DeliveryExperienceQuestionButton(feedbackAction)
        }
    }

}

@Composable
private fun DeliveryExperienceQuestionButton(feedbackAction: State<(() -> Unit)?>) {
    // With a null lambda no button is composed, and its top and bottom padding are not added
    // either.
    feedbackAction.value?.let { action ->
        UrOutlinedButton(
            text = stringResource(id = R.string.equipment_detail_delivery_status_feedback),
            onClick = action,
            modifier = Modifier
                .padding(top = spacing.default, bottom = spacing.small)
                .fillMaxWidth(),
            contentPadding = urButtonContentPadding
        )
    }
}

@Composable
private fun DeliveryFooter(footer: String) {
    // No empty check is made here; the string from emptyIfNull is handed straight to
    // UrTextIfNotEmpty.
    UrTextIfNotEmpty(text = footer, color = themeColor.outline, style = themeTypo.labelMedium)
}

@Composable
fun DeliverySteps(list: List<Step>) {
    Column(
        modifier = Modifier.padding(bottom = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Steps are drawn in list order, so the first element appears at the top; an empty list
        // leaves only the bottom padding.
        list.forEach {
            StepView(it)
        }
    }
}

@Composable
private fun StepView(step: Step) {
    // The connector image is 20dp tall and the step icon 16dp, so a step with a connector stacks
    // to 36dp and one without stays at 16dp.
    val linkSize = 20.dp
    val stepSize = 16.dp
    // Bottom alignment keeps the label level with the lower part of the image column, where the
    // step icon sits, rather than with the connector above it.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null linkDrawableRes, as in the first preview step, omits the connector image
            // entirely.
            step.linkDrawableRes?.let { link ->
                Image(
                    painter = painterResource(id = link),
                    contentDescription = step.text,
                    modifier = Modifier
                        .height(linkSize)
                )
            }
            Image(
                painter = painterResource(id = step.stepDrawableRes),
                contentDescription = step.text,
                modifier = Modifier
                    .height(stepSize)
            )
        }
        // Labels are cut to one line with an ellipsis, so a long label never wraps onto a second
        // line.
        UrText(
            text = step.text,
            modifier = Modifier.padding(start = spacing.default),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = themeTypo.bodyMedium.medium().copy(letterSpacing = 0.15.sp)
        )
    }
}

@Composable
fun DeliveryInfo(statusNote: String, showWarningIcon: Boolean) {
    // An empty note removes the row and its bottom padding together, leaving no blank space.
    if (statusNote.isNotEmpty()) {
        Row(
            modifier = Modifier.padding(bottom = spacing.default),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The warning icon can only appear together with a non-empty note, because it sits
            // inside the note's row.
            if (showWarningIcon)
                Image(
                    painter = painterResource(id = R.drawable.ic_warning_small),
                    contentDescription = "",
                    modifier = Modifier.padding(end = spacing.micro)
                )
            UrText(text = statusNote, style = themeTypo.bodyLarge.bolded())
        }
    }
}

@Composable
private fun DeliveryHeader(title: String, latestUpdate: String) {
    Column(
        modifier = Modifier.padding(bottom = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PrometoTitle(text = title)
        // The title is always shown; the update line appears only when it is non-empty.
        if (latestUpdate.isNotEmpty()) {
            UrText(text = latestUpdate, color = themeColor.outline, style = themeTypo.labelMedium)

        }
    }
}

@Preview(showBackground = true)
@Composable
fun DeliveryStatusPreview() {
    val title = "Delivery Status Delivery"
    val updated = "Updated over 16 hours ago"
    val eta = "Arriving Early 1/29/24 at 5:58 AM"
    // The four sample steps include each Step variant used here and both a null and a non-null
    // connector drawable.
    val steps = listOf<Step>(
        Step.IncompleteStep("Delivered", null),
        Step.IncompleteStep("Delivery Arrived", R.drawable.ic_step_dots_incomplete),
        Step.ActiveStep("Delivery En Route", R.drawable.ic_step_dots_incomplete),
        Step.CompleteStep("Pending", R.drawable.ic_step_line_active)
    )
    val footer = "* Status and times are approximate. Additional information may be available from your local branch."

    val dlvry = remember {
        mutableStateOf(
            DeliveryStatusViewData(
                title,
                updated,
                eta,
                false,
                steps,
                footer
            )
        )
    }
    // A non-null empty lambda makes the feedback button visible while clicks do nothing. State<()
    // -> Unit> is accepted where State<(() -> Unit)?> is expected because State is declared
    // covariant in its type.
    val action: State<() -> Unit> = remember {
        mutableStateOf({})
    }
    DeliveryStatusView(dlvry, action)
}
