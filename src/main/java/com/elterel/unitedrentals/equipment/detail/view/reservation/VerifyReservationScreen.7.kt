package com.elterel.unitedrentals.equipment.detail.view.reservation

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Jobsite name and address, followed by the onsite contact when a phone number is known.
// Tapping the phone number starts a call.
@Composable
private fun JobsiteImageDescription(
    name: String,
    address: String,
    onsiteContactName: String?,
    onsiteContactPhone: String?,
    context: Context
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UrTextIfNotEmpty(
            text = name,
            color = themeColor.onSurface,
            style = themeTypo.bodyLarge.bolded()
        )
        UrTextIfNotEmpty(
            text = address,
            color = themeColor.onSurface,
            style = themeTypo.bodyLarge
        )
        // The whole contact block, title included, is skipped when the phone is null or empty, so
        // a contact name without a phone is never shown.
        if (!onsiteContactPhone.isNullOrEmpty()) {
            // The gap after the address appears only together with the contact block.
            Spacer(Modifier.height(spacing.medium))
            UrText(
                text = stringResource(R.string.verify_order_reservation_jobsite_location_onsite_contact_title),
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge.bolded()
            )
            // A null contact name becomes an empty string, and the phone line below is still laid
            // out.
            UrTextIfNotEmpty(
                text = (onsiteContactName ?: ""),
                style = themeTypo.bodyLarge
            )
            UrTextIfNotEmpty(
                text = onsiteContactPhone,
                modifier = Modifier.clickable {
                    // onsiteContactPhone is non-null here only through the check above; as a
                    // parameter it cannot change, so the smart cast also holds inside the click
                    // lambda.
                    context.makeCall(onsiteContactPhone)
                },
                color = themeColor.primary,
                style = themeTypo.bodyMedium.medium()
            )
        }
    }
}
