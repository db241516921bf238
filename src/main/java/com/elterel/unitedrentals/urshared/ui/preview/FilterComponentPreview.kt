/*
 * Builds three preview screens of the filter pill component: one with no pill selected, one with
 * selections and a clear-filters pill, and one with no pills. Each preview passes a FilterPill
 * list to one shared FilterComponentView. It wraps the result in a BoxViewData with spacing 16 and
 * its own id, then renders it inside UrAppTheme. A local provider turns label keys into English
 * text.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.BoxViewData
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard.FilterComponentView
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

private val previewTextLabels = mapOf(
    "ordered_by" to "Ordered by",
    "purchase_order" to "Purchase order",
    "jobsite" to "Jobsite",
    "x_clear_filters" to "Clear filters",
)

private val previewTextProvider = object : SharedTextProvider {
    // A key that is not in the map is returned as it is, so a missing label shows up as its key.
    override fun getText(key: String): String = previewTextLabels[key] ?: key
    // The label is followed by the quantity in brackets; for example, key jobsite with quantity 2
    // gives "Jobsite (2)".
    override fun getTextPlural(key: String, quantity: Int): String = "${getText(key)} ($quantity)"
}

private val filterComponentPreviewView = FilterComponentView(previewTextProvider)

@Composable
fun FilterComponentNoneSelectedPreview() {
    // All three pills pass false as the third argument and leave out the fifth. The selection
    // preview below sets both.
    val pills = listOf(
        FilterPill("Ordered by", 0, false, FilterType.ORDERED_BY),
        FilterPill("Purchase order", 1, false, FilterType.PURCHASE_ORDER),
        FilterPill("Jobsite", 2, false, FilterType.JOBSITE),
    )
    val viewData = filterComponentPreviewView.build(pills)
    val boxData = BoxViewData(
        id = "filter_none_selected_container",
        componentViewData = viewData,
        spacing = 16,
    )
    UrAppTheme {
        RenderSharedViewData(boxData)
    }
}

@Composable
fun FilterComponentWithSelectionPreview() {
    // The first pill has no FilterType, passes true as a fifth argument and uses the same label as
    // x_clear_filters. Two of the typed pills pass true as the third argument.
    val pills = listOf(
        FilterPill("Clear filters", 0, false, null, true),
        FilterPill("Ordered by", 1, true, FilterType.ORDERED_BY),
        FilterPill("Jobsite", 2, true, FilterType.JOBSITE),
        FilterPill("Purchase order", 3, false, FilterType.PURCHASE_ORDER),
    )
    // Here build also gets an empty trailing lambda, which the other two previews leave out.
    val viewData = filterComponentPreviewView.build(pills) {}
    val boxData = BoxViewData(
        id = "filter_with_selection_container",
        componentViewData = viewData,
        spacing = 16,
    )
    UrAppTheme {
        RenderSharedViewData(boxData)
    }
}

@Composable
fun FilterComponentEmptyPreview() {
    // An empty pill list shows what the component builds when there are no filters at all.
    val viewData = filterComponentPreviewView.build(emptyList())
    val boxData = BoxViewData(
        id = "filter_empty_container",
        componentViewData = viewData,
        spacing = 16,
    )
    UrAppTheme {
        RenderSharedViewData(boxData)
    }
}
