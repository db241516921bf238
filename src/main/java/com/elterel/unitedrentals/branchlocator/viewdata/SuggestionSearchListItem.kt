/*
 * One suggestion row holds its display text, its kind and an optional place id.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

data class SuggestionSearchListItem(
    val textToDisplay: String,
    val type: SuggestionType,
    val placeId: String? = null
)
