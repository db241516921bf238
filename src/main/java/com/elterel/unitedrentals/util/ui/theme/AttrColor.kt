package com.elterel.unitedrentals.util.ui.theme

import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.elterel.unitedrentals.util.extensions.getColorFromAttr

/** The colour a theme attribute (R.attr) resolves to in the current context's theme. */
@Composable
fun mapAttrToComposeColor(@AttrRes attr: Int): Color = Color(LocalContext.current.getColorFromAttr(attr))
