package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.settings.ExceptionMessageListItem
import com.elterel.unitedrentals.util.ui.theme.italic
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

// Lists the recorded exception messages with a clear button,
// or shows an empty-state message when there are none.
@Composable
fun ExceptionsList(
    data: SnapshotStateList<ExceptionMessageListItem>,
    onItemClick: (String) -> Unit,
    onClear: () -> Unit
    ) {
    // With items, 200dp holds the clear button plus a scrolling list. When empty, 80dp only needs
    // room for one padded line of text.
    var listHeight = 200.dp
    if (data.isEmpty()) {
        listHeight = 80.dp
    }
    Box(
        modifier = Modifier.background(
            color = themeColor.surfaceContainer
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The fixed height bounds the LazyColumn, so the list scrolls inside this box instead of
        // growing with the item count. End alignment pushes the clear button to the right edge.
        // The empty-state text fills the width, so it is unaffected.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(listHeight),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            // The clear button is shown only when there is something to clear.
            if (data.isNotEmpty()) {
                UrButton(
                    text = stringResource(id = R.string.clear_all),
                    onClick = onClear,
                    modifier = Modifier.padding(
                        top = spacing.default,
                        end = spacing.default
                    ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = themeColor.secondary
                    ),
                    contentPadding = urButtonContentPadding,
                    wrapContent = true
                )
                // The LazyColumn takes whatever height is left under the button.
                LazyColumn {
                    // Because data is a SnapshotStateList, adding or removing entries recomposes
                    // this list.
                    itemsIndexed(data) { index, item ->
                        ExceptionListItemContent(
                            index = index,
                            item = item,
                            onClick = onItemClick
                        )
                    }
                }
            } else {
                UrText(
                    text = stringResource(R.string.no_exception_found),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(spacing.default),
                    style = themeTypo.bodyLarge.italic()
                )
            }
        }
    }
}
