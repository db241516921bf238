package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.transactions.entity.ItemsFilter
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Preview(showBackground = true)
@Composable
fun StatusSectionViewPreview() {
    Box(modifier = Modifier.background(Color.White)) {
        // The preview marks only Unpaid as selected, so both selected and unselected items show.
        StatusSection(
            list = listOf(
                ItemsFilter(id = "Unpaid", title = "Unpaid",
                    count = 10),
                ItemsFilter(id = "PartiallyPaid", title = "Partially Paid",
                    count = 2)
            ),
            selectedStatuses = listOf(InvoiceStatus.Unpaid),
            onItemClick = { }
        )
    }
}

// A titled filter section: the title on top, the given content below it.
@Composable
private fun GeneralSectionView(
    title: String,
    padding: PaddingValues = PaddingValues(
        start = spacing.default,
        end  = spacing.default
    ),
    content: @Composable () -> Unit
) {
    // Padding comes before fillMaxWidth, so the section fills the width left after the horizontal
    // insets.
    Column(
        modifier = Modifier
            .padding(padding)
            .fillMaxWidth()
    ) {
        // Height is applied before the top padding, so the padding sits inside the fixed 36.dp and
        // the title row stays 36.dp tall whatever spacing.medium is.
        Box(
            modifier = Modifier
                .height(36.dp)
                .padding(top = spacing.medium)
                .fillMaxWidth()
        ) {
            UrText(
                text = title,
                textStyle = themeTypo.bodyMedium,
                fontWeight = FontWeight.Medium,
                color = themeColor.outline
            )
        }
        // Content gets spacing.micro above and below so it stays apart from the title and from the
        // next section.
        Box(
            modifier = Modifier
                .padding(top = spacing.micro, bottom = spacing.micro)
                .fillMaxWidth()
        ) {
            content()
        }
    }
}

/**
 * Selection state and click handling go through unchanged; clicks report an InvoiceStatus, not an
 * ItemsFilter.
 */
@Composable
fun StatusSection(
    list: List<ItemsFilter>,
    selectedStatuses: List<InvoiceStatus>,
    onItemClick: (InvoiceStatus) -> Unit,
) {
    GeneralSectionView(
        title = stringResource(id = R.string.status),
        padding = PaddingValues(
            start = spacing.default,
            top = 0.dp,
            end  = spacing.default,
            bottom = 0.dp
        ),
        content = {
            statusSectionContent(list, selectedStatuses, onItemClick)
        }
    )
}
