package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

// Card with an optional upper-cased title header above the given content.
@Composable
private fun DeveloperOptionsCard(
    title: String = "",
    onClick: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Column {
        // The card stays clickable even when onClick is null, so a tap on it does nothing then.
        // The bottom padding spaces cards stacked one after another.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.medium)
                .clickable { onClick?.invoke() },
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            // The default empty title skips the header, so the content starts at the top of the
            // card.
            if (title.isNotEmpty()) {
                UrText(
                    text = title.uppercase(),
                    modifier = Modifier
                        .background(themeColor.surfaceContainer)
                        .fillMaxWidth()
                        .padding(start = spacing.default, top = spacing.default),
                    style = themeTypo.bodySmall.bolded()
                )
            }
            content()
        }
    }
}

/**
 * Looks up the label from a string resource and upper-cases it. Keep its styling in step with the
 * String overload.
 */
@Composable
fun OptionButton(labelResId: Int, onClick: () -> Unit) {
    UrButton(
        text = stringResource(id = labelResId).uppercase(),
        onClick = onClick,
        modifier = Modifier.padding(spacing.small),
        colors = ButtonDefaults.buttonColors(containerColor = themeColor.secondary),
        contentPadding = urButtonContentPadding
    )
}

/**
 * Takes a label that is already a string, with the same styling as the resource overload.
 */
@Composable
fun OptionButton(label: String, onClick: () -> Unit) {
    UrButton(
        text = label.uppercase(),
        onClick = onClick,
        modifier = Modifier.padding(spacing.small),
        colors = ButtonDefaults.buttonColors(containerColor = themeColor.secondary),
        contentPadding = urButtonContentPadding
    )
}
