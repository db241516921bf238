/*
 * Names the two screens the search view can show.
 */
package com.elterel.unitedrentals.branchlocator.viewdata

enum class SearchViewScreen {
    SEARCH,
    LIST
}
