package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.viewdata.CreateAchCadFields
import com.elterel.unitedrentals.urshared.region.LegalUrls
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Lays out the CAD terms and conditions items and loads the legal URLs they link to.
@Composable
private fun CadTermsAndConditionsItems(
    fields: CreateAchCadFields,
    onSelectionChanged: () -> Unit,
    regionConfigurationManager: RegionConfigurationManager
) {
    // Stays null until the fetch completes; remember keeps it across recompositions, so the URLs
    // load once per entry into composition.
    val legalUrls = remember { mutableStateOf<LegalUrls?>(null) }
    // Keyed on the loaded value, so storing a result restarts the effect once; the null check
    // keeps that restart from fetching again. A null result leaves the key unchanged, so no retry
    // runs.
    LaunchedEffect(legalUrls.value) {
        if (legalUrls.value == null) {
            legalUrls.value = regionConfigurationManager.getLegalUrls()
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UrText(
            text = stringResource(R.string.invoice_add_payment_method_terms_conditions_prefix) + ":",
            modifier = Modifier.padding(bottom = spacing.small),
            color = themeColor.onSurface,
            style = themeTypo.labelMedium
        )
        // Both rows get an empty URL while the URLs are loading or when the payment method URLs
        // are null.
        TermsAndConditionsRow(
            title = stringResource(R.string.term_conditions_electronic_communication),
            description = stringResource(R.string.invoice_add_payment_method_terms_conditions_header),
            url = legalUrls.value?.paymentMethod?.electronicCommunications ?: "",
            state = fields.commonFields.electronicTermsAndConditions,
            onSelectionChanged = onSelectionChanged
        )
        TermsAndConditionsRow(
            title = stringResource(R.string.term_conditions_pad),
            description = stringResource(R.string.invoice_add_payment_method_terms_conditions_pad_header),
            url = legalUrls.value?.paymentMethod?.termsConditions ?: "",
            state = fields.commonFields.achTermsAndConditions,
            onSelectionChanged = onSelectionChanged
        )
    }
}
