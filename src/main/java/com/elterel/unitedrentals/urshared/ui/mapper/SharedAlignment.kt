/*
 * Converts the app's alignment and text-align enums into their Compose counterparts. Each
 * conversion is an exhaustive when that maps every enum constant to one Compose value.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedTextAlign
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.HorizontalAlignment
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.layoutProperty.SharedAlignment

@Composable
fun SharedAlignment.toAlignment(): Alignment =
    when (this) {
        SharedAlignment.TOP_START -> Alignment.TopStart
        SharedAlignment.TOP_CENTER -> Alignment.TopCenter
        SharedAlignment.TOP_END -> Alignment.TopEnd
        SharedAlignment.CENTER_START -> Alignment.CenterStart
        SharedAlignment.CENTER -> Alignment.Center
        SharedAlignment.CENTER_END -> Alignment.CenterEnd
        SharedAlignment.BOTTOM_START -> Alignment.BottomStart
        SharedAlignment.BOTTOM_CENTER -> Alignment.BottomCenter
        SharedAlignment.BOTTOM_END -> Alignment.BottomEnd
    }

/**
 * The inferred return type is Alignment.Horizontal, so it fits a Column's horizontalAlignment
 * rather than a Box's two-axis alignment.
 */
@Composable
fun HorizontalAlignment.toAlignment() =
    when (this) {
        // Start and End follow layout direction, so in right-to-left layouts they swap sides.
        HorizontalAlignment.START -> Alignment.Start
        HorizontalAlignment.CENTER -> Alignment.CenterHorizontally
        HorizontalAlignment.END -> Alignment.End
    }

@Composable
fun SharedTextAlign.toTextAlign(): androidx.compose.ui.text.style.TextAlign =
    when (this) {
        // TextAlign Start and End also depend on text direction rather than fixed left and right.
        SharedTextAlign.Start -> androidx.compose.ui.text.style.TextAlign.Start
        SharedTextAlign.Center -> androidx.compose.ui.text.style.TextAlign.Center
        SharedTextAlign.End -> androidx.compose.ui.text.style.TextAlign.End
    }
