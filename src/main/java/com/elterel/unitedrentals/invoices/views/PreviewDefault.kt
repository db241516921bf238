package com.elterel.unitedrentals.invoices.views

import androidx.compose.ui.tooling.preview.Preview

/** The default preview of an invoices view: one preview with a background. */
@Preview(showBackground = true)
annotation class PreviewDefault
