/*
 * Draws the dashboard's two rows of tappable cards, each showing a large count, an optional
 * warning icon and a label underneath. DashboardButtonsView stacks one line per list. Each line
 * drops hidden entries and gives the rest equal width. Each card forwards its tap to the entry's
 * own callback. The previews render one card alone and the full layout at several widths and font
 * scales.
 */
package com.elterel.unitedrentals.dashboard.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.dashboard.viewdata.DashboardButtonData
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun DashboardButtonsView(
    modifier: Modifier = Modifier,
    firstLineButtons: List<DashboardButtonData>,
    secondLineButtons: List<DashboardButtonData>,
) {
    Column(modifier = modifier) {
        // The two lists are drawn separately, so the second row's layout does not depend on how
        // many buttons are visible in the first.
        DashboardButtonsLineView(list = firstLineButtons)
        DashboardButtonsLineView(list = secondLineButtons)
    }
}

@Composable
private fun DashboardButtonsLineView(list: List<DashboardButtonData>) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = spacing.default)) {
        // Filtering before laying out means hidden buttons take no space. Every visible box gets
        // the same weight, so they split the width evenly. Two visible buttons get half each, and
        // a single visible button fills the row.
        list.filter { it.isVisible }.forEach { buttonData ->
            Box(modifier = Modifier
                .weight(0.5f)
                .padding(horizontal = spacing.small)) {
                // Passes the data fields by position. The order must match the parameter order of
                // DashboardButtonItemView: text, count, showIcon, onClick.
                DashboardButtonItemView(
                    buttonData.name,
                    buttonData.count,
                    buttonData.showWarning,
                    buttonData.onClick
                )
            }
        }
    }
}

@Composable
private fun DashboardButtonItemView(
    text: String,
    count: String,
    showIcon: Boolean,
    onClick: () -> Unit,
) {
    Card(
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp,
        ),
        shape = RoundedCornerShape(10.dp),
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // clickable comes after background and fillMaxSize but before padding, so the whole card
        // surface, padding included, responds to a tap.
        Column(
            modifier = Modifier
                .background(themeColor.surface)
                .fillMaxSize()
                .clickable { onClick() }
                .padding(horizontal = spacing.default, vertical = spacing.small)
        ) {
            // Centring vertically lines the small warning icon up with the middle of the large
            // count text.
            Row(verticalAlignment = Alignment.CenterVertically) {
                UrText(
                    text = count,
                    color = themeColor.primary,
                    style = themeTypo.headlineLarge.bolded(),
                    modifier = Modifier.padding(bottom = spacing.micro)
                )
                // showIcon comes from the entry's showWarning flag. When it is false, only the
                // count is shown in this row.
                if (showIcon) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_warning),
                        contentDescription = "",
                        modifier = Modifier.padding(start = spacing.micro)
                    )
                }
            }
            // The label sits below the count row, and TextOverflow.Ellipsis is passed for labels
            // that exceed the space.
            UrText(
                text = text,
                color = themeColor.primary,
                style = themeTypo.bodyMedium,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Preview(group = "Dashboard", heightDp = 100)
@Composable
private fun DashboardButtonItemViewPreview() {
    // The trailing empty lambda fills the onClick parameter.
    DashboardButtonItemView(text = "On Rent", count = "8", showIcon = true) {}
}

/**
 * The 1024-wide previews at font scales 2 and 3 show how long labels and four-digit counts behave
 * under large text.
 */
@Preview(group = "Dashboard", heightDp = 200)
@Preview(group = "Dashboard", heightDp = 200, widthDp = 1024, fontScale = 2.0f)
@Preview(group = "Dashboard", heightDp = 200, widthDp = 1024, fontScale = 3.0f)
@Composable
fun DashboardButtonsViewPreview() {
    // The sample data mixes short and long labels and counts of one to four digits. The two
    // booleans are passed by position.
    DashboardButtonsView(
        firstLineButtons = listOf(
            DashboardButtonData("On Rent", "8", true, false) {},
            DashboardButtonData("Reserved", "128", true, false) {},
        ),
        secondLineButtons = listOf(
            DashboardButtonData(
                "Service Requested",
                "23",
                true,
                true
            ) {},
            DashboardButtonData("Pickup Requested", "3245", true, false) {}
        )
    )
}
