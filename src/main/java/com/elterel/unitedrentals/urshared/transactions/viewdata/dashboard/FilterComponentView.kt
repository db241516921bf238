/*
 * Turns a list of filter pills into one horizontal row view, placing each pill's chip between
 * 16-unit spacers at both ends. build is the only public entry and calls filterChip once per pill,
 * keeping the pills' order. A clear-button pill becomes a chip with a localized clear label that
 * runs the caller's callback. Ordered-by, purchase-order and jobsite pills get localized labels
 * and a deep link built for the dashboard. Any other pill keeps its own name and gets no link.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedElevation
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.FilterChipViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipColors
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.filterChipShape
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SharedViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.SpacerViewData
import com.elterel.unitedrentals.urshared.app.utils.deeplink.feature.TransactionDeepLink
import com.elterel.unitedrentals.urshared.transactions.entity.FilterType
import com.elterel.unitedrentals.urshared.ui.filter.model.FilterPill

/**
 * Transactions-specific FilterComponentView that builds filter chips
 * with leading and trailing spacers.
 *
 * @param textProvider The text provider for resolving localized labels
 */
class FilterComponentView(
    textProvider: SharedTextProvider,
) : BaseLocalizedViewData(textProvider) {
    /**
     * Builds the filter chips component.
     *
     * @param pills List of filter pills to display
     * @param onClearFilters Callback for clearing all filters (used by clear button)
     * @return RowViewData holding the chips between a leading and a trailing spacer
     */
    fun build(
        pills: List<FilterPill>,
        onClearFilters: (() -> Unit)? = null,
    ): SharedViewData {
        // An empty list yields no chips, so the row then holds only the two spacers; several
        // clear-button pills would give several chips sharing one id.
        val filterChildren = pills.map { filterChip(it, onClearFilters) }

        // The edge inset comes from these spacers because horizontal padding is 0, so three pills
        // give a row of five items spaced 8 apart.
        val children =
            listOf(SpacerViewData("leading_space", null, 16),)
                .plus(filterChildren)
                .plus(SpacerViewData("trailing_space", null, 16),)

        return RowViewData(
            id = "filters_row",
            spacing = 8,
            items = children,
            paddingVertical = 8,
            paddingHorizontal = 0,
            fillMaxWidth = true,
        )
    }

    private fun filterChip(
        pill: FilterPill,
        onClearFilters: (() -> Unit)?,
    ): FilterChipViewData {
        // This check runs before the type switch, so a clear-button pill's type and selection
        // state are ignored; its chip has no url or elevation, and its action may be null.
        if (pill.isClearButton) {
            val text = localized("x_clear_filters")
            val shape = filterChipShape()
            val colors = filterChipColors()
            return FilterChipViewData(
                id = "filter_clear_dashboard",
                text = text,
                colors = colors,
                isSelected = false,
                shape = shape,
                action = onClearFilters,
            )
        }

        val (text, navigationUrl) =
            when (pill.type) {
                FilterType.ORDERED_BY ->
                    Pair(
                        localized("ordered_by"),
                        TransactionDeepLink.orderedByFilter("DASHBOARD"),
                    )

                FilterType.PURCHASE_ORDER ->
                    Pair(
                        localized("purchase_order"),
                        TransactionDeepLink.purchaseOrderFilter("DASHBOARD"),
                    )

                FilterType.JOBSITE ->
                    Pair(
                        localized("jobsite"),
                        TransactionDeepLink.jobsiteFilter("DASHBOARD"),
                    )

                else -> Pair(pill.name, null)
            }

        // Uses the lowercased enum name when a type exists, for example JOBSITE gives
        // "filter_jobsite"; with a null type it falls back to "filter_" plus the pill name.
        val viewTestIdentifier = "filter_${pill.type?.name?.lowercase() ?: pill.name}"
        val shape = filterChipShape()
        val colors = filterChipColors()

        // Unlike the clear chip, these chips navigate by url instead of running an action, and
        // they carry a small elevation.
        return FilterChipViewData(
            id = viewTestIdentifier,
            text = text,
            url = navigationUrl,
            colors = colors,
            isSelected = pill.isSelected,
            elevation = SharedElevation.small,
            shape = shape,
        )
    }
}
