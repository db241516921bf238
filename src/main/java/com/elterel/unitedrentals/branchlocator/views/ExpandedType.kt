package com.elterel.unitedrentals.branchlocator.views

/**
 * Designates the expanded type.
 */
enum class ExpandedType {
    /**
     * Expanded
     */
    EXPANDED,

    /**
     * Half-expanded
     */
    HALF_EXPANDED,

    /**
     * Collapsed
     */
    COLLAPSED
}
