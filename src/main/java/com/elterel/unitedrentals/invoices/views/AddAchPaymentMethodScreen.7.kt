package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.viewdata.CreateAchUsdFields
import com.elterel.unitedrentals.urshared.region.LegalUrls
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun UsdTermsAndConditionsItems(
    usdFields: CreateAchUsdFields,
    onSelectionChanged: () -> Unit,
    regionConfigurationManager: RegionConfigurationManager
) {
    // Starts as null so the first composition shows both rows before any URLs arrive. Kept with
    // remember only, so the URLs are fetched again when this leaves and re-enters composition.
    var legalUrls: LegalUrls? by remember {
        mutableStateOf(null)
    }
    // Loads the legal URLs once; the effect restarts when they change but only fetches while they are missing
    LaunchedEffect(legalUrls) {
        if (legalUrls == null) {
            // If this yields null, the key stays the same and the effect does not run again while
            // this stays composed.
            legalUrls = regionConfigurationManager.getLegalUrls()
        }
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        UrText(
            "${stringResource(id = R.string.invoice_add_payment_method_terms_conditions_prefix)}:",
            modifier = Modifier.padding(bottom = spacing.small),
            color = themeColor.onSurface,
            style = themeTypo.labelMedium
        )

        // Both rows share one callback, so the caller must read both flags from usdFields itself.
        // The link stays an empty string until legalUrls loads.
        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_electronic_communication),
            stringResource(R.string.invoice_add_payment_method_terms_conditions_header),
            legalUrls?.paymentMethod?.electronicCommunications ?: "",
            usdFields.commonFields.electronicTermsAndConditions,
            onClick = onSelectionChanged,
        )

        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_ach),
            stringResource(R.string.invoice_add_payment_method_terms_conditions_ach_header),
            legalUrls?.paymentMethod?.termsConditions ?: "",
            usdFields.commonFields.achTermsAndConditions,
            onClick = onSelectionChanged,
        )
    }
}
