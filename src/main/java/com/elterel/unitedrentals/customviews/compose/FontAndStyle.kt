/*
 * Builds a developer-only inspector for typography and colors. Two click modifiers copy a caption
 * and an AnnotatedString description into the shared title and message holders on
 * FontAndStyleStaticValues, and TextStyleDialog shows such a pair with a dismiss button.
 * getButtonStyleString and getTextStyleString build those descriptions, listing font size, weight
 * and colors as hex with an alpha percentage and a colored swatch. Each entry point first calls
 * isFontAndStyleCheckerAvailable, which carries a private opt-in marker. While that call returns
 * false, the dialog draws nothing and the modifiers return their receiver unchanged.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.android.tools.screenshot.PreviewTest
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlin.collections.listOf
import kotlin.math.roundToInt

/**
 * Opt-in marker at ERROR level: using a function, field or class that carries it fails to compile
 * unless the caller opts in, as the public functions below do. Being private, it can only be
 * applied inside this file.
 */
@RequiresOptIn(
    message = "This feature is developer only and doesn't work in PPD.",
    level = RequiresOptIn.Level.ERROR,
)
/**
 * BINARY retention keeps the marker in compiled output, so the opt-in check still applies across
 * compilation units; it is not visible through reflection.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.CLASS)
private annotation class FontAndStyleDeveloperOnly

/**
 * Preview with a fixed title and a button description built from the bolded labelLarge style and
 * the default button colors. With the checker returning false, it renders as empty.
 */
@PreviewTest
@Preview(group = "72. Font & style")
@Composable
fun TextStyleDialogPreview() {
    val title = remember { mutableStateOf("title") }
    val buttonStyleString = getButtonStyleString(bolded(themeTypo.labelLarge), ButtonDefaults.buttonColors())
    // remember keeps only the first description; values computed on later recompositions are not
    // written into this state.
    val message = remember { mutableStateOf(buttonStyleString) }
    TextStyleDialog(
        onDismiss = { },
        title = title,
        message = message,
    )
}

/**
 * Shows the title under a "Text" header and, when it is not empty, the message below it, inside a
 * card at widthFraction of the available width (0.78 by default). onDismiss goes both to UrDialog
 * and to the clear icon button. An emoji badge sits over the card's top end.
 */
@OptIn(FontAndStyleDeveloperOnly::class)
@Composable
fun TextStyleDialog(
    onDismiss: () -> Unit,
    title: State<String>,
    message : State<AnnotatedString>,
    widthFraction: Float = 0.78f,
) {
    if (isFontAndStyleCheckerAvailable())
        UrDialog(
            modifier = Modifier.fillMaxWidth(widthFraction),
            onDismiss = onDismiss,
        ) {
            // zIndex 1 draws the emoji above the card even though it is declared first, and align
            // pins it to the top end of the Box.
            Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                UrText(
                    text = fontAndStyleIcon(),
                    style = bolded(themeTypo.headlineLarge),
                    modifier = Modifier
                        .padding(spacing.default)
                        .zIndex(1f)
                        .align(Alignment.TopEnd),
                )
                Card(
                    shape = RoundedCornerShape(8.dp),
                    elevation = CardDefaults.cardElevation(24.dp)
                ) {
                    Column(
                        modifier = Modifier
                            .background(themeColor.surface)
                            .padding(
                                start = spacing.small,
                                end = spacing.small,
                                top = spacing.default,
                                bottom = spacing.small,
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        ValueWithHeader(
                            "Text",
                            title.value
                        )
                        // An empty description skips its text row, so the spacer follows the
                        // header directly.
                        if (message.value.isNotEmpty()){
                            UrText(
                                text = message.value,
                                style = themeTypo.bodyMedium,
                                color = themeColor.onSurface,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                            )
                        }
                        Spacer(Modifier.height(12.dp))
                        Row(
                            modifier = Modifier
                                .height(40.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {

                            UrIconButton(onClick = onDismiss) {
                                Icon(
                                    imageVector = Icons.Filled.Clear,
                                    contentDescription = "Localized description",
                                )
                            }
                        }
                    }
                }
            }
        }
}

/**
 * When the checker is available, a click writes buttonText into the shared title holder and then
 * textStyleString into the message holder; otherwise the receiver is returned as is, so chaining
 * costs nothing.
 */
@OptIn(FontAndStyleDeveloperOnly::class)
fun Modifier.modifierButtonFontAndStyle(
    buttonText: String,
    textStyleString: AnnotatedString,
): Modifier =
    if (isFontAndStyleCheckerAvailable())
        clickable {
            FontAndStyleStaticValues.longPressHintTitle.value = buttonText
            FontAndStyleStaticValues.longPressHintMessage.value = textStyleString
        } else this

/**
 * Has the same body as modifierButtonFontAndStyle and writes to the same two holders; it is kept
 * separate only for call sites on text.
 */
@OptIn(FontAndStyleDeveloperOnly::class)
fun Modifier.modifierTextFontAndStyle(
    buttonText: String,
    textStyleString: AnnotatedString,
): Modifier =
    if (isFontAndStyleCheckerAvailable())
        clickable {
            FontAndStyleStaticValues.longPressHintTitle.value = buttonText
            FontAndStyleStaticValues.longPressHintMessage.value = textStyleString
        } else this


/**
 * Describes a button as six header/value sections: font size, font weight, and the enabled and
 * disabled content and container colors. Each color entry is followed by its swatch and a small
 * 10sp spacer.
 */
@Composable
fun getButtonStyleString(
    textStyle: TextStyle,
    colors: ButtonColors,
): AnnotatedString {
    val enabledContentColor = colors.contentColor
    val enabledContainerColor = colors.containerColor
    val disabledContentColor = colors.disabledContentColor
    val disabledContainerColor = colors.disabledContainerColor
    val headerStyle = SpanStyle(color = themeColor.outline, fontSize = 10.sp)
    val valueStyle = SpanStyle(fontWeight = FontWeight.Bold)
    val noSpaceStyle = SpanStyle(fontSize = 10.sp)
    val builder = AnnotatedString.Builder()
    return with(builder) {
        // Each header is small, uppercased and drawn in the outline color. Every header after the
        // first starts with a newline, so each section begins on its own line.
        withStyle(headerStyle) { append("Font size: \n".uppercase()) }
        withStyle(valueStyle) { append("${textStyle.fontSize}") }
        withStyle(noSpaceStyle) { append(" ") }
        withStyle(headerStyle) { append("\nFont weight: \n".uppercase()) }
        // A style with no font weight prints "null" here.
        withStyle(valueStyle) { append("${textStyle.fontWeight?.weight}") }
        withStyle(noSpaceStyle) { append(" ") }
        withStyle(headerStyle) { append("\nEnabled content: \n".uppercase()) }
        // toHexString prints the ARGB int without zero padding: opaque white gives ffffffff, but
        // fully transparent black (0) gives just 0.
        withStyle(valueStyle) { append("#${Integer.toHexString(enabledContentColor.toArgb())}") }
        // The alpha is shown as a rounded percentage: an alpha of 0.38 gives 100*0.38 = 38, shown
        // as (38%).
        withStyle(valueStyle) { append(" (${(100 * enabledContentColor.alpha).roundToInt()}%)") }
        // The block glyphs are drawn in the color itself and act as a swatch; a fully transparent
        // color leaves them invisible.
        withStyle(SpanStyle(color = enabledContentColor)) { append("\t  ███") }
        withStyle(noSpaceStyle) { append(" ") }
        withStyle(headerStyle) { append("\nEnabled bg: \n".uppercase()) }
        withStyle(valueStyle) { append("#${Integer.toHexString(enabledContainerColor.toArgb())}") }
        withStyle(valueStyle) { append(" (${(100 * enabledContainerColor.alpha).roundToInt()}%)") }
        withStyle(SpanStyle(color = enabledContainerColor)) { append("\t  ███") }
        withStyle(noSpaceStyle) { append(" ") }
        withStyle(headerStyle) { append("\nDisabled content: \n".uppercase()) }
        withStyle(valueStyle) { append("#${Integer.toHexString(disabledContentColor.toArgb())}") }
        withStyle(valueStyle) { append(" (${(100 * disabledContentColor.alpha).roundToInt()}%)") }
        withStyle(SpanStyle(color = disabledContentColor)) { append("\t  ███") }
        withStyle(noSpaceStyle) { append(" ") }
        withStyle(headerStyle) { append("\nDisabled bg: \n".uppercase()) }
        withStyle(valueStyle) { append("#${Integer.toHexString(disabledContainerColor.toArgb())}") }
        withStyle(valueStyle) { append(" (${(100 * disabledContainerColor.alpha).roundToInt()}%)") }
        withStyle(SpanStyle(color = disabledContainerColor)) { append("\t  ███") }
        withStyle(noSpaceStyle) { append(" ") }
        toAnnotatedString()
    }
}

/**
 * Describes how text will render by merging the explicit arguments over style. It then lists the
 * font size, the weight and the resolved color with its hex value, alpha and swatch.
 */
@Composable
fun getTextStyleString(
    style: TextStyle,
    fontFamily: FontFamily?,
    fontSize: TextUnit,
    fontWeight: FontWeight?,
    color: Color = Color.Unspecified,
) : AnnotatedString {
    // The color falls back in order: the color argument, then style.color, then LocalContentColor.
    // For example, an Unspecified argument with a red style gives red.
    var textColor = color
    if (textColor == Color.Unspecified) {
        textColor = style.color
        if (textColor == Color.Unspecified) {
            textColor = LocalContentColor.current
        }
    }

    // With TextStyle.merge, an Unspecified fontSize or a null fontWeight or fontFamily keeps the
    // value from style, so only the explicit arguments override it.
    val textStyle = style.merge(
        TextStyle(
            color = textColor,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = fontFamily
        )
    )
    val headerStyle = SpanStyle(color = themeColor.outline, fontSize = 10.sp)
    val valueStyle = SpanStyle(fontWeight = FontWeight.Bold)
    val noSpaceStyle = SpanStyle(fontSize = 5.sp)
    val builder = AnnotatedString.Builder()
    return with(builder) {
        withStyle(headerStyle) { append("Font size: \n".uppercase()) }
        // This prints through TextUnit's toString, so 14.sp appears as 14.0.sp and an unset size
        // appears as Unspecified.
        withStyle(valueStyle) { append(textStyle.fontSize.toString()) }
        withStyle(noSpaceStyle) { append("") }
        withStyle(headerStyle) { append("\nFont weight: \n".uppercase()) }
        withStyle(valueStyle) { append(textStyle.fontWeight?.weight.toString()) }
        withStyle(headerStyle) { append("\nFont color: \n".uppercase()) }
        withStyle(noSpaceStyle) { append("") }
        withStyle(valueStyle) { append("#${Integer.toHexString(textStyle.color.toArgb())}") }
        withStyle(valueStyle) { append(" (${(100*textStyle.color.alpha).roundToInt()}%)") }
        withStyle(SpanStyle(color = textStyle.color)) { append("\t ███") }
        this
    }.toAnnotatedString()
}

/**
 * Returns one emoji chosen at random from a fixed list of twenty, used as the dialog's badge.
 */
private fun fontAndStyleIcon(): String {
    val emoji = listOf(
        "🐷",
        "🐇",
        "🐰",
        "🐱",
        "🐶",
        "🦊",
        "🐼",
        "🐵",
        "🐸",
        "🧚",
        "🦹",
        "👻",
        "😈",
        "🤠",
        "🤡",
        "👽",
        "🧞",
        "🤖",
        "🦄",
        "🌈",
    )
    // random() draws again on each call, and the caller does not remember the result, so the badge
    // can change on every recomposition.
    return emoji.random()
}


// The checker is switched off, so the dialog and the hint modifiers stay inert.
@FontAndStyleDeveloperOnly
private fun isFontAndStyleCheckerAvailable(): Boolean {
    return false
}
