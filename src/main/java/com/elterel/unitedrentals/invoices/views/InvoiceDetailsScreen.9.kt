package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.invoices.views.callbacks.InvoicesDetailsViewCallbacks
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun DocumentsSection(
  item: InvoiceListItem,
  callbacks: InvoicesDetailsViewCallbacks,
  hasPermissionToViewPdf: Boolean,
) {
  // Documents are only offered for shareable invoices the user may view as PDF.
  if (item.isShareable() && hasPermissionToViewPdf) {

    Column(modifier = Modifier.fillMaxWidth()) {
      UrHorizontalDivider()

      Header(
        modifier = Modifier
          .padding(top = spacing.medium)
          .padding(horizontal = spacing.default),
        header = stringResource(R.string.invoice_details_documents)
      )

      Spacer(Modifier.height(spacing.small))

      // remember keyed on callbacks and item keeps the same lambda across recompositions, so the
      // button can skip recomposing. A new lambda is built only when either key changes.
      DocumentsButton(
        text = stringResource(R.string.invoice_details_view_pdf),
        onClick = remember(callbacks, item) {{ callbacks.onViewPdfClicked(item) }}
      )

      UrHorizontalDivider()

      DocumentsButton(
        text = stringResource(R.string.signed_contract),
        onClick = remember(callbacks, item) {{ callbacks.onSignedContractClick(item) }}
      )
    }
  }
}

@Composable
private fun DocumentsButton(text: String, onClick: () -> Unit) {
  // uppercase() here is locale-invariant, so labels render the same in any device language.
  UrTextButton(
    text = text.uppercase(),
    onClick = onClick,
    fillMaxWidth = true,
    textAlign = TextAlign.Start,
  )
}

@Composable
private fun InvoiceDetailsItem(label: String, value: String) {
  // Top alignment keeps a short label level with the first line of a value that wraps onto several
  // lines.
  Row(
    verticalAlignment = Alignment.Top
  ) {
    UrText(
      text = label,
      color = themeColor.onSurface,
      modifier = Modifier
        .weight(.4f)
        .padding(end = spacing.default),
      style = themeTypo.bodyLarge,
      fontWeight = FontWeight.Bold,
    )
    UrText(
      text = value,
      color = themeColor.onSurface,
      modifier = Modifier.weight(.6f),
      style = themeTypo.bodyLarge,
    )
  }
}
