package com.elterel.unitedrentals.branchlocator.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.branchlocator.viewdata.BranchesSearchViewData
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Fixed row height, so the row does not resize with its content.
 */
private val SEARCH_ROW_HEIGHT = 56.dp

@Composable
private fun SearchViewWithSelectedItem(data: BranchesSearchViewData) {
    Row(
        modifier = Modifier
            .background(themeColor.surfaceContainer)
            .fillMaxWidth()
            .height(SEARCH_ROW_HEIGHT)
            .padding(
                start = spacing.default,
                end = spacing.medium,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        UrIcon(
            icon = Icons.AutoMirrored.Filled.ArrowBack,
            modifier = Modifier.clickable {
                data.onBackSearchList()
            },
            contentDescription = "",
            tint = themeColor.primary
        )
        // Weight 1 gives the text box all width left between the icon and the cancel button, so a
        // long label ellipsizes instead of pushing the button out of the row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // With no selected item this shows an empty string; the label is held to one line and
            // cut with an ellipsis.
            UrText(
                text = data.selectedSuggestionItem.value?.textToDisplay ?: "",
                modifier = Modifier.padding(start = spacing.default),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = themeTypo.bodyLarge
            )
        }
        // The label is uppercased at runtime with the default locale rather than stored in
        // capitals.
        UrTextButton(
            text = stringResource(R.string.cancel).uppercase(),
            onClick = {
                data.onSearchCancel()
            }
        )
    }
}
