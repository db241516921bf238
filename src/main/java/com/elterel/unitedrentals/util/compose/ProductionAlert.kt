/*
 * Draws a translucent warning banner in the theme's error colour, with an alert icon on each side
 * of a message, turned on its side. The outer box applies the rotation and sizing, and the inner
 * row applies the colour, transparency and horizontal layout. A private preview shows the banner
 * over white.
 */
package com.elterel.unitedrentals.util.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * An overlay composable displayed on top when [isVisible] is true.
 * Rotated and translucent so that it is clearly marked without hiding the content.
 */
@Composable
fun ProductionAlert(isVisible: Boolean) {
    // When isVisible is false nothing is emitted, so the banner takes no space.
    if (isVisible) {
        // Rotation only changes drawing, so the 300 dp width and 120 dp top padding still size the
        // box in unrotated layout; the negative angle turns it counterclockwise.
        Box(
            modifier = Modifier
                .rotate(-90f)
                .width(300.dp)
                .padding(
                    top = 120.dp
                )
        ) {
            // The 400 dp bottom padding comes before alpha and background, so the coloured band is
            // drawn only above that padding; alpha 0.5 also fades the icons and text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 400.dp)
                    .alpha(0.5f)
                    .background(color = themeColor.error),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center
            ) {
                // The same icon frames the message on both sides; the empty description gives it
                // no spoken label.
                Image(
                    painter = painterResource(id = R.drawable.ic_alert),
                    contentDescription = ""
                )
                // The onError colour keeps the text readable on the error background.
                UrText(
                    text = stringResource(id = R.string.production_alert),
                    color = themeColor.onError,
                    textAlign = TextAlign.Start,
                    style = themeTypo.bodyLarge.bolded()
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_alert),
                    contentDescription = ""
                )
            }
        }
    }
}

@Composable
private fun ProductionAlertPreview() {
    Box(modifier = Modifier.background(Color.White)) {
        // Passing true makes the banner render in the preview.
        ProductionAlert(true)
    }
}
