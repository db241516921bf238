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
import com.elterel.unitedrentals.invoices.viewdata.CreateAchCommonFields
import com.elterel.unitedrentals.urshared.region.LegalUrls
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

// Terms and conditions section: loads the legal URLs and lays out the
// electronic communications and direct debit terms rows.
@Composable
private fun AudTermsAndConditionsItems(
    fields: CreateAchCommonFields,
    onSelectionChanged: () -> Unit,
    regionConfigurationManager: RegionConfigurationManager
) {
    // Held only while this section stays in composition, so each new entry fetches the URLs again.
    val legals = remember { mutableStateOf<LegalUrls?>(null) }

    // Keyed on the state itself, so assigning a non-null result re-runs the effect once and the
    // null check stops a second fetch. A null result leaves the key unchanged, so the fetch is not
    // retried.
    LaunchedEffect(legals.value) {
        if (legals.value == null) {
            legals.value = regionConfigurationManager.getLegalUrls()
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UrText(
            text = stringResource(R.string.invoice_add_payment_method_terms_conditions_prefix) + ":",
            modifier = Modifier.padding(bottom = spacing.small),
            style = themeTypo.labelMedium,
            color = themeColor.onSurface
        )

        // Until the URLs arrive, both rows receive an empty string as their link.
        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_electronic_communication),
            stringResource(R.string.invoice_add_payment_method_terms_conditions_header),
            legals.value?.paymentMethod?.electronicCommunications.orEmpty(),
            fields.electronicTermsAndConditions,
            onSelectionChanged
        )

        TermsAndConditionsRow(
            stringResource(R.string.term_conditions_direct_debit),
            stringResource(R.string.invoice_add_payment_method_terms_conditions_becs_header),
            legals.value?.paymentMethod?.termsConditions.orEmpty(),
            fields.achTermsAndConditions,
            onSelectionChanged
        )
    }
}
