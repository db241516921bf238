/*
 * Renders a ButtonViewData as one of three button composables, chosen by its type. The button's
 * own typography is used when set; otherwise the theme's labelLarge is used, with the view data's
 * font weight applied either way. Outer spacing is built from several padding fields, then the
 * button is sized to full width or a fixed width when those are set. A click runs the view data's
 * action if there is one; otherwise the caller's onClick gets the url. A type matched by none of
 * the branches renders nothing.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonSize
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.toTextStyle
import com.elterel.unitedrentals.util.ui.theme.withFontWeight

/**
 * A non-null text argument overrides this.text in every branch. The caller's onClick is reached
 * only through onClickAction, never directly.
 */
@Composable
fun ButtonViewData.SharedButton(
    modifier: Modifier = Modifier,
    text: String? = null,
    onClick: (String) -> Unit = {}
) {

    // textTypo takes precedence over the theme. Each branch applies the font weight again when it
    // passes the style on.
    val textStyle: TextStyle = this.textTypo?.toTextStyle(this.fontWeight)
        ?: getThemeTypo().labelLarge.withFontWeight(this.fontWeight)
    // Small buttons keep the Material default top and bottom content padding but use a fixed 16dp
    // on each side.
    val padding = if (this.size == ButtonSize.Small) {
        val horizontalPadding = 16.dp
        PaddingValues(
            start = horizontalPadding,
            top = ButtonDefaults.ContentPadding.calculateTopPadding(),
            end = horizontalPadding,
            bottom = ButtonDefaults.ContentPadding.calculateBottomPadding()
        )
    } else {
        // Other sizes use 16dp horizontal and 8dp vertical when thin, else the full Material
        // default content padding.
        if (this.thin) PaddingValues(16.dp, 8.dp) else ButtonDefaults.ContentPadding
    }

    // A null copyShareText gives null copyShareData.
    val copyShareData = this.copyShareText?.let { CopyShareData(it) }

    // When action is null, onClick receives the url, or an empty string if url is null.
    val onClickAction = {
        this.action?.let { it.invoke() } ?: run {
            onClick(this.url ?: "")
        }
    }

    when (this.type) {

        SharedThemeButton.filled -> {
            // The three padding calls add up. For example, paddingStart 4, paddingHorizontal 8 and
            // padding 2 give 14dp of space at the start. Because fillMaxWidth and width come after
            // the padding, they size the button inside that space. A null maxLines becomes
            // Int.MAX_VALUE, so lines are not limited.
            com.elterel.unitedrentals.customviews.compose.UrButton(
                text = text ?: this.text,
                textStyle = textStyle.withFontWeight(this.fontWeight),
                modifier = modifier
                    .padding(
                        start = this.paddingStart.dp,
                        top = this.paddingTop.dp,
                        end = this.paddingEnd.dp,
                        bottom = this.paddingBottom.dp
                    )
                    .padding(horizontal = this.paddingHorizontal.dp, vertical = this.paddingVertical.dp)
                    .padding(this.padding.dp)
                    .then(if (this.fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                    .then(
                        this.width?.let { Modifier.width(it.dp) } ?: Modifier
                    ),
                enabled = this.enabled,
                contentPadding = padding,
                copyShareData = copyShareData,
                maxLines = this.maxLines ?: Int.MAX_VALUE,
                onClick = onClickAction,
            )
        }

        SharedThemeButton.outlined -> {
            // Uses the same modifier chain and arguments as the filled branch, with only the
            // composable differing.
            com.elterel.unitedrentals.customviews.compose.UrOutlinedButton(
                text = text ?: this.text,
                textStyle = textStyle.withFontWeight(this.fontWeight),
                modifier = modifier
                    .padding(
                        start = this.paddingStart.dp,
                        top = this.paddingTop.dp,
                        end = this.paddingEnd.dp,
                        bottom = this.paddingBottom.dp
                    )
                    .padding(horizontal = this.paddingHorizontal.dp, vertical = this.paddingVertical.dp)
                    .padding(this.padding.dp)
                    .then(if (this.fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                    .then(
                        this.width?.let { Modifier.width(it.dp) } ?: Modifier
                    ),
                enabled = this.enabled,
                contentPadding = padding,
                copyShareData = copyShareData,
                maxLines = this.maxLines ?: Int.MAX_VALUE,
                onClick = onClickAction
            )
        }

        SharedThemeButton.text -> {
            // No contentPadding is passed here, so the size and thin settings have no effect on
            // text buttons.
            com.elterel.unitedrentals.customviews.compose.UrTextButton(
                text = text ?: this.text,
                textStyle = textStyle.withFontWeight(this.fontWeight),
                modifier = modifier
                    .padding(
                        start = this.paddingStart.dp,
                        top = this.paddingTop.dp,
                        end = this.paddingEnd.dp,
                        bottom = this.paddingBottom.dp
                    )
                    .padding(horizontal = this.paddingHorizontal.dp, vertical = this.paddingVertical.dp)
                    .padding(this.padding.dp)
                    .then(if (this.fillMaxWidth) Modifier.fillMaxWidth() else Modifier)
                    .then(
                        this.width?.let { Modifier.width(it.dp) } ?: Modifier
                    ),
                enabled = this.enabled,
                copyShareData = copyShareData,
                maxLines = this.maxLines ?: Int.MAX_VALUE,
                onClick = onClickAction
            )
        }

    }

}
