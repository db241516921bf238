/*
 * Converts a Places autocomplete prediction into a PlaceSuggestion with unstyled texts, flagging
 * it as a state when its types include a first-level administrative area.
 */
@file:JvmName("PlaceSuggestionKt")

package com.elterel.unitedrentals.branchlocator.viewdata

import com.google.android.libraries.places.api.model.AutocompletePrediction

fun AutocompletePrediction.toPlaceSuggestion(): PlaceSuggestion {
    val pText = getPrimaryText(null).toString()
    val secText = getSecondaryText(null).toString()
    val isState = this.types.contains("administrative_area_level_1")
    return PlaceSuggestion(pText, secText, isState, this.placeId)
}
