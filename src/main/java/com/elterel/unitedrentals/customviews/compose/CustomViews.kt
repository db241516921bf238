/*
 * Shows a caption over a value, the caption uppercased in a small label style and the value in
 * body style, with an optional divider below. Nothing is drawn when the value is empty unless
 * showEmpty is set.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun ValueWithHeader(
    headerTitle: String,
    value: String,
    modifier: Modifier? = null,
    withDivider: Boolean = false,
    showEmpty: Boolean = false,
    sectionTitleColor: Color = themeColor.outline,
    textStartPadding: Dp = spacing.default,
) {
    // An empty value with showEmpty false renders nothing, header included.
    if (value.isNotEmpty() || showEmpty) {
        // A caller modifier replaces the default start, top and end padding instead of adding to
        // it, and it is used only when withDivider is false.
        val topPadding = modifier ?: Modifier.padding(
            start = textStartPadding,
            top = spacing.default,
            end = spacing.default
        )
        val contentPadding = if (withDivider) {
            // With a divider, the padding covers both top and bottom instead of top only, which
            // leaves space above the divider.
            Modifier.padding(start = textStartPadding,end=spacing.default).padding(vertical = spacing.medium)
        } else topPadding
        Column {
            Column(modifier = contentPadding) {
                SectionTitle(headerTitle, sectionTitleColor)
                SectionValue(value)
            }
            if(withDivider){
                UrHorizontalDivider()
            }
        }
    }
}
@Composable
fun SectionTitle(text: String, color: Color = themeColor.outline) {
    UrText(
        text = text.uppercase(),
        color = color,
        style = themeTypo.labelSmall,
    )
}
@Composable
fun SectionValue(value: String) {
    UrText(text = value, style = themeTypo.bodyLarge, color = themeColor.onSurface)
}
