/*
 * Renders a single-line, search-style text field from a TextFieldViewData and keeps the typed text
 * in saveable local state seeded from the data's text. The main composable builds the modifier
 * chain and text style. Its decoration box then lays out a leading icon, a placeholder stacked
 * under the input, and a clear button in one row. Each private helper reads the same receiver data
 * and draws nothing when its condition fails. Typed text stays local, since onValueChange only
 * updates that state.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.ui.shared.property.toRoundedCorners
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextFieldViewData
import com.elterel.unitedrentals.util.ui.theme.toColor
import com.elterel.unitedrentals.util.ui.theme.toTextStyle

/**
 * The SharedTextField is an interactive UI element that allows you to create custom text
 * fields without using the standard text field components like TextField or OutlinedTextField.
 * Focuses on displaying dynamic content by populating it with data from a shared data object.
 *
 * Specifically designed to work with a data object that conforms to the
 * [TextFieldViewData] type, enabling consistent interactions such as search field behavior,
 * custom typography, and appearance.
 */
@Composable
fun TextFieldViewData.SharedTextField(
	modifier: Modifier = Modifier
) {
	// State is keyed on id and text, so a new id or new incoming text resets the field to that
	// text and drops what the user typed; otherwise the value survives recomposition and
	// configuration changes.
	var state by rememberSaveable(id, text) { mutableStateOf(text) }
	val textStyle: TextStyle = typo.toTextStyle(fontWeight).copy(color = textColor.toColor())

	// Clip comes before background so the fill follows the rounded corners. The paddings come
	// after it so they inset the text inside the coloured area. The three padding calls add up:
	// paddingStart 4, paddingHorizontal 8 and padding 2 give 14dp on the start side.
	BasicTextField(
		value = state,
		onValueChange = { state = it },
		modifier = modifier
			.then(
				if (fillMaxWidth) {
					Modifier.fillMaxWidth()
				} else {
					Modifier
				}
			)
			.then(roundedCorners?.let { Modifier.clip(it.toRoundedCorners()) } ?: Modifier)
			.then(backgroundColor?.let { Modifier.background(it.toColor()) } ?: Modifier)
			.padding(
				start = paddingStart.dp,
				top = paddingTop.dp,
				end = paddingEnd.dp,
				bottom = paddingBottom.dp
			)
			.padding(
				horizontal = paddingHorizontal.dp,
				vertical = paddingVertical.dp
			)
			.padding(padding.dp),
		enabled = enabled,
		readOnly = false,
		textStyle = textStyle,
		keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
		singleLine = true,
		decorationBox = { innerTextField ->
			Row(
				horizontalArrangement = Arrangement.spacedBy(8.dp),
				verticalAlignment = Alignment.CenterVertically
			) {
				LeadingIcon()

				// Weight 1f gives this box whatever width the icon and clear button leave, and the
				// placeholder and input overlap at top-start.
				Box(
					modifier = Modifier.weight(1f),
					contentAlignment = androidx.compose.ui.Alignment.TopStart
				) {
					Placeholder(visible = state.isEmpty())
					innerTextField()
				}

				// Clearing empties only the local state, which also brings the placeholder back.
				ClearButton(
					visible = showClearButton && state.isNotEmpty(),
					onClick = { state = "" }
				)
			}
		}
	)
}

@Composable
private fun TextFieldViewData.LeadingIcon() {
	// When toImageVector yields null, no icon is drawn.
	leadingIcon.toImageVector()?.let { imageVector ->
		Icon(
			imageVector = imageVector,
			contentDescription = null,
			modifier = Modifier.size(24.dp),
			tint = iconTint.toColor()
		)
	}
}

@Composable
private fun TextFieldViewData.Placeholder(
	visible: Boolean
) {
	if (visible.not()) return
	// The placeholder uses the same typography as the input but placeholderColor instead of
	// textColor.
	Text(
		text = placeholder,
		color = placeholderColor.toColor(),
		maxLines = 1,
		style = typo.toTextStyle(fontWeight)
	)
}

@Composable
private fun TextFieldViewData.ClearButton(
	visible: Boolean,
	onClick: () -> Unit
) {
	if (visible.not()) return

	// The click follows enabled, so a disabled field cannot be cleared from here.
	SharedThemeIcon.close.toImageVector()?.let { imageVector ->
		Icon(
			imageVector = imageVector,
			contentDescription = "Clear text",
			modifier = Modifier
				.size(24.dp)
				.clickable(enabled = enabled, onClick = onClick),
			tint = iconTint.toColor()
		)
	}
}
