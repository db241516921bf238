package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * The credit section of a credit-applied or incorrect-credit invoice: the credits header, then the
 * reason the credit can't be applied and its detail line, each only when present.
 */
@Composable
fun CreditSection(restrictedCreditReason: String?, restrictedCreditDetail: String?) {
    Column(modifier = Modifier.padding(spacing.default)) {
        Header(header = stringResource(R.string.credits_applied))
        restrictedCreditReason?.let {
            UrText(text = it, style = themeTypo.bodyLarge, color = themeColor.onSurface)
        }
        restrictedCreditDetail?.let {
            UrText(text = it, style = themeTypo.bodySmall, color = themeColor.onSurface)
        }
    }
}
