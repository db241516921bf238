package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.payment.PaymentTermsLinks
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * isSelected is owned by the caller; this row only writes it when the checkbox changes.
 */
@Composable
private fun TermsAndConditionsRow(
    fullText: String,
    highlightedText: String,
    url: String,
    isSelected: MutableState<Boolean>,
    onSelectionChanged: () -> Unit
) {
    // Becomes true after the first interaction so the unchecked box is drawn in the error color.
    val error = remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    // The same tag is used to build the annotation and to look it up on click. If the two differ,
    // taps never open the link.
    val termsUrlTag = "UR_TERMS_URL"
    Row(
        modifier = Modifier.padding(bottom = spacing.micro),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val annotatedText = getAnnotatedAdditionalInfoText(
            termsUrlTag,
            PaymentTermsLinks(fullText, highlightedText, "", url, ""),
            themeColor.primary,
            TextDecoration.None
        )

        val modifier = Modifier.padding(bottom = spacing.micro)
        val isSelectedState = isSelected.value
        val color = if (error.value) themeColor.error else themeColor.primary
        // Any change sets error, even checking the box, and it never resets while this row stays
        // composed. Checked boxes always use primary, so the error color shows only when the box
        // is unchecked after an interaction.
        Checkbox(
            checked = isSelectedState,
            onCheckedChange = {
                isSelected.value = it
                error.value = true
                onSelectionChanged()
            },
            modifier = modifier,
            colors = CheckboxDefaults.colors(
                checkedColor = themeColor.primary,
                uncheckedColor = color
            )
        )


        val style = themeTypo.labelMedium.copy(color = themeColor.onSurface)
        ClickableText(
            text = annotatedText,
            style = style,
            onClick = {
                annotatedText.getStringAnnotations(termsUrlTag, it, it)
                    .firstOrNull()?.let { annotation ->
                        openUri(uriHandler, annotation.item)
                    }
            }
        )
    }
}

@Composable
private fun AgreementHint(text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing.small, bottom = spacing.default),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UrIcon(
            Icons.Default.Info,
            text,
            Modifier
                .padding(end = spacing.small)
                .size(18.dp),
            themeColor.outline
        )
        UrText(
            text = text,
            style = themeTypo.labelMedium,
            color = themeColor.outline
        )
    }
}
