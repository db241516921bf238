/*
 * Builds every text the app shows on top of Material 3 Text. Both UrText overloads settle style,
 * colour and overflow from two possible parameter names and then a theme default, add the
 * copy/share modifier, and hand off to the private BaseText. BaseText works out the colour that
 * will really be drawn, describes the style with getTextStyleString and attaches
 * modifierTextFontAndStyle for the shown text. The other entry points are shortcuts into this
 * path: the IfNotEmpty versions compose nothing for blank text, and the Prometo titles upper-case
 * their text and switch to prometoFontFamily.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.util.ui.theme.prometoFontFamily
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * The app's text: M3 Text in the theme's onSurface colour and bodyMedium style unless given, with the
 * font-and-style inspector tap and an optional long-press copy/share menu.
 * textStyle, textColor and textOverflow are the names some screens use for style, color and overflow.
 */
@Composable
fun UrText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    color: Color? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    copyShare: CopyShareData? = null,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    textStyle: TextStyle? = null,
    textColor: Color? = null,
    textOverflow: TextOverflow? = null,
) = UrText(
    AnnotatedString(text), modifier, style, color, textAlign, maxLines, overflow, fontWeight, fontFamily,
    letterSpacing, lineHeight, copyShare, onTextLayout, textStyle, textColor, textOverflow
)

/**
 * The String overload forwards here by position with every argument, so the two parameter lists
 * must keep the same order and types or arguments will land in the wrong slot.
 */
@Composable
fun UrText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    color: Color? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    copyShare: CopyShareData? = null,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    textStyle: TextStyle? = null,
    textColor: Color? = null,
    textOverflow: TextOverflow? = null,
) {
    // The primary name wins over its alternate, and the alternate wins over the theme; for
    // example, style = null with textStyle = titleLarge gives titleLarge, and both null give
    // bodyMedium.
    val textStyleResolved = style ?: textStyle ?: themeTypo.bodyMedium
    // An explicit Color.Unspecified is non-null and so is kept here; BaseText then takes the
    // colour from the style or from LocalContentColor.
    val colorResolved = color ?: textColor ?: themeColor.onSurface
    // Overflow falls back to Clip when neither name is given. copyShare is handed to
    // withCopyShareMenu as it is, null included.
    BaseText(
        text, modifier.withCopyShareMenu(copyShare), textStyleResolved, colorResolved, textAlign, maxLines,
        overflow ?: textOverflow ?: TextOverflow.Clip, fontWeight, fontFamily, letterSpacing, lineHeight, onTextLayout
    )
}

/** Text that leaves its colour to the surrounding LocalContentColor (buttons, chips, field labels). */
@Composable
fun UrTextUnspecifiedTextColor(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
) = BaseText(AnnotatedString(text), modifier, style, Color.Unspecified, textAlign, maxLines, overflow)

/** Emits nothing when text is null or blank. */
@Composable
fun UrTextIfNotEmpty(
    text: String?,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow? = null,
    fontWeight: FontWeight? = null,
) {
    // isNullOrBlank also skips text made only of whitespace, such as three spaces, not just null
    // and empty text.
    if (!text.isNullOrBlank()) {
        // maxLines, overflow and fontWeight are passed by name because they are not next to color
        // in UrText's parameter order; textAlign, copyShare and the alternate names keep their
        // defaults.
        UrText(text, modifier, style, color, maxLines = maxLines, overflow = overflow, fontWeight = fontWeight)
    }
}

/** Emits nothing when text is null or blank. */
@Composable
fun UrTextIfNotEmpty(
    text: AnnotatedString?,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow? = null,
) {
    // AnnotatedString is a CharSequence, so the same null-or-blank test works on its plain text
    // and ignores its spans.
    if (!text.isNullOrBlank()) {
        // No colour is passed, so the text always takes themeColor.onSurface through UrText.
        UrText(text, modifier, style, maxLines = maxLines, overflow = overflow)
    }
}

/** Section header: upper case, Black weight, deep blue, prometo face. */
@Composable
fun PrometoTitle(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    color: Color = themeColor.onPrimaryContainer,
    textStyle: TextStyle = themeTypo.headlineSmall,
) = UrText(
    text.uppercase(), modifier, textStyle.copy(fontFamily = prometoFontFamily, fontWeight = FontWeight.Black),
    color, textAlign
)

/**
 * Works like PrometoTitle but is fixed to titleMedium at Bold weight in onPrimaryContainer, and
 * offers no way to set alignment or colour.
 */
@Composable
fun PrometoSubTitle(
    text: String,
    modifier: Modifier = Modifier,
) = UrText(
    text.uppercase(), modifier, themeTypo.titleMedium.copy(fontFamily = prometoFontFamily, fontWeight = FontWeight.Bold),
    themeColor.onPrimaryContainer
)

/**
 * The colour and style parameters reach Text unchanged; the colour worked out below is used only
 * for the style description that the inspector modifier receives.
 */
@Composable
private fun BaseText(
    text: AnnotatedString,
    modifier: Modifier,
    style: TextStyle,
    color: Color,
    textAlign: TextAlign?,
    maxLines: Int,
    overflow: TextOverflow,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    // Matches how Text picks its colour: an Unspecified colour falls back to the style's colour,
    // and if that is also Unspecified, to LocalContentColor. For example,
    // UrTextUnspecifiedTextColor inside a button describes the button's content colour.
    val shownColor = if (color == Color.Unspecified) style.color.takeOrElse { LocalContentColor.current } else color
    // The description carries the resolved colour, not the raw color argument that may be
    // Unspecified, so it names the colour that is actually drawn.
    val styleString = getTextStyleString(style, fontFamily, TextUnit.Unspecified, fontWeight, shownColor)
    // A null textAlign becomes TextAlign.Unspecified, so any alignment set in the style still
    // applies. The inspector modifier is keyed to the plain text, without the spans.
    Text(
        text = text,
        modifier = modifier.modifierTextFontAndStyle(text.text, styleString),
        color = color,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        lineHeight = lineHeight,
        textAlign = textAlign ?: TextAlign.Unspecified,
        maxLines = maxLines,
        overflow = overflow,
        onTextLayout = onTextLayout ?: {},
        style = style,
    )
}


