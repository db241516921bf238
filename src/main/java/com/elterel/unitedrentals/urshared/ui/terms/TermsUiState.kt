/*
 * Pairs the terms screen's text content with a loading flag.
 */
package com.elterel.unitedrentals.urshared.ui.terms

data class TermsUiState(
    val content: TermsViewState,
    val isLoading: Boolean,
)
