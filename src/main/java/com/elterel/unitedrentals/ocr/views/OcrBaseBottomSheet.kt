/*
 * Shows a full-screen modal sheet for OCR screens, with a close bar above caller-supplied content,
 * plus a looping scan animation with a caption to place inside that content. The sheet is visible
 * only while the shared MutableState is true, and both ways of closing it set the flag back to
 * false. The close button first animates the sheet away in the caller's coroutine scope.
 * ScanningAnimation extends BoxScope, so it can only be called inside a Box, such as the sheet's
 * content slot.
 */
package com.elterel.unitedrentals.ocr.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.themeColor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun OcrBaseBottomSheet(showBottomSheet: MutableState<Boolean>,
                       bottomSheetState: SheetState,
                       scope: CoroutineScope,
                       title: String,
                       content: @Composable BoxScope.() -> Unit) {

    // While the flag is false the sheet leaves composition entirely, so the caller opens it by
    // setting the flag to true.
    if (showBottomSheet.value) {
        // A swipe down, back press or scrim tap only clears the flag. Zero insets, no drag handle
        // and a rectangular shape let the sheet fill the screen edge to edge.
        ModalBottomSheet(
            onDismissRequest = { showBottomSheet.value = false },
            sheetState = bottomSheetState,
            shape = RectangleShape,
            dragHandle = null,
            contentWindowInsets = { WindowInsets(0, 0, 0, 0) },

            ) {
            Column(
                modifier = Modifier
                    .background(themeColor.surface)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // zIndex 1 keeps the app bar drawn above the content box wherever the two overlap.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .zIndex(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The bar applies the default top app bar insets itself, since the sheet
                    // passes none to its content.
                    UrTopAppBar(
                        onNavigationClick = {
                            scope.launch {
                                // hide() suspends until the slide-down animation ends; clearing
                                // the flag before it would drop the sheet without animating.
                                bottomSheetState.hide()
                                showBottomSheet.value = false
                            }
                        },
                        navigationIcon = Icons.Default.Close,
                        windowInsets = TopAppBarDefaults.windowInsets,
                        title = title
                    )
                }

                // Takes the height left below the bar and centers content unless content aligns
                // itself.
                Box(modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ){
                    content()
                }

            }
        }
    }
}

@Composable
fun BoxScope.ScanningAnimation(text: String){
    // The composition stays null until the raw resource loads, and nothing is drawn until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.scanning_v1))
    Column(modifier = Modifier.align(Alignment.Center),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The animation loops for as long as it stays composed.
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(160.dp),
            iterations = LottieConstants.IterateForever
        )
        Spacer(Modifier.height(16.dp))
        UrText(text)
    }
}
