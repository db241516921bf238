/*
 * Distinguishes what kind of place a suggestion row refers to.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

enum class SuggestionType {
    BRANCH,
    STATE,
    CITY
}
