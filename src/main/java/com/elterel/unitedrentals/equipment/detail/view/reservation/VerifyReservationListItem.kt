/*
 * Renders one row of a reservation verification list: an image, then a column showing the cat
 * class, name and quantity, with a divider under the row unless it is the last. The caller passes
 * isLast, so dividers separate entries and none follows the final one. ListItemImage supplies the
 * image, loading a given path or falling back to a bundled logo.
 */
package com.elterel.unitedrentals.equipment.detail.view.reservation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Called once per list entry, and only the final entry should get isLast set to true.
 */
@Composable
fun VerifyReservationListItem(
    catClass: String,
    name: String,
    quantity: Int,
    imagePath: String?,
    isLast: Boolean
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This leading spacer indents the image by spacing.default, the same value the divider
            // uses as start padding, so the two line up.
            Spacer(modifier = Modifier.width(spacing.default))

            ListItemImage(
                imagePath = imagePath
            )

            Spacer(modifier = Modifier.width(spacing.default))

            Column(
                verticalArrangement = Arrangement.spacedBy(spacing.micro),
                horizontalAlignment = Alignment.Start,
            ) {
                // The label and value are joined with ": ", then kept to one line and ellipsized
                // if too long.
                UrText(
                    text = stringResource(R.string.cat_class) + ": " + catClass,
                    color = themeColor.outline,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = themeTypo.bodySmall)

                // The name has no maxLines, so a long name wraps and makes the row taller.
                UrText(
                    text = name,
                    color = themeColor.onSurface,
                    style = themeTypo.bodyLarge,
                )

                // The Int is concatenated through its string form, so a quantity of 3 ends in ":
                // 3".
                UrText(text = stringResource(R.string.quantity) + ": " + quantity,
                    color = themeColor.outline,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = themeTypo.labelMedium)
            }

        }

        // Only display the divider when we are not on the last item
        if (!isLast) {
            UrHorizontalDivider(
                modifier = Modifier.padding(start = spacing.default).padding(vertical = spacing.medium)
            )
        }
    }
}


/**
 * Both branches use the same 90dp size, so the text column starts at the same offset whether or
 * not a path exists.
 */
@Composable
private fun ListItemImage(imagePath: String?) {
    // Only a null path selects the bundled logo, and any non-null string is handed to Coil as is.
    if (imagePath != null) {
        AsyncImage(
            model = imagePath,
            contentDescription = null,
            modifier = Modifier
                .size(size = 90.dp)

        )
    } else {
        Image(painter = painterResource(id = R.drawable.ur_logo_small_grey),
            contentDescription = null,
            modifier = Modifier
                .size(90.dp))
    }
}
