/*
 * Shows body text followed by a tappable phone number, or a fallback text when there is no number.
 * The number sits inside a "phone" string annotation, and the click handler checks for it at the
 * tapped offset. A tap on the number starts a call through context.makeCall; a tap anywhere else
 * runs onTextClick if one was given. textAlpha fades only the leading text.
 */
package com.elterel.unitedrentals.customviews.compose.toolbox

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun ToolboxTextWithPhone(text: String, alternativeText: String, phoneNumber: String?, onTextClick: (() -> Unit)? = null, textAlpha:Float = 1.0f){
    // Null, empty or whitespace-only numbers all go to alternativeText, which ignores onTextClick
    // and textAlpha.
    if(!phoneNumber.isNullOrBlank()) {
        val style = themeTypo.bodyMedium
        val context = LocalContext.current
        val annotatedString = buildAnnotatedString {
            withStyle(SpanStyle(color = themeColor.onSurface.copy(alpha = textAlpha))) {
                append(text)
            }
            append(" ")
            // Only the number lies between this push and the pop, so the separating space and the
            // trailing period are ordinary text.
            pushStringAnnotation(tag = "phone", annotation = phoneNumber)
            withStyle(style = SpanStyle(color = themeColor.primary)) {
                append(phoneNumber)
            }
            pop()
            append(".")
        }

        ClickableText(
            text = annotatedString,
            modifier = Modifier.padding(vertical = 8.dp, horizontal = 0.dp),
            style = style,
            onClick = { offset ->
                annotatedString.getStringAnnotations(tag = "phone", start = offset, end = offset)
                    .any().apply {
                        // apply returns the Boolean unchanged, so this is only a branch on whether
                        // the tap hit the number.
                        if (this) {
                            context.makeCall(phoneNumber)
                        } else {
                            onTextClick?.invoke()
                        }
                    }
            }
        )
    }else{
        UrText(
            alternativeText,
            color = themeColor.onSurface,
            style = themeTypo.bodyMedium
        )
    }
}
