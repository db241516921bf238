/*
 * Singleton Compose state for a long-press hint's title, styled message and visibility, plus a
 * font-and-style visibility flag; composables reading them recompose on change.
 */
package com.elterel.unitedrentals.customviews.compose

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.AnnotatedString

object FontAndStyleStaticValues {
    val longPressHintTitle = mutableStateOf("")
    val longPressHintMessage = mutableStateOf(AnnotatedString(""))
    val longPressHintVisibility = mutableStateOf(false)
    val fontAndStyleVisibility = mutableStateOf(false)
}
