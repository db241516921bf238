@file:JvmName("FilterCategoryKt")

package com.elterel.unitedrentals.core.presenters.orders

/**
 * Names of the [FilterCategory] values excluded for the dashboard.
 */
val DASHBOARD_EXCLUDED_FILTERS = listOf(FilterCategory.STATUS.name, FilterCategory.NAME.name)
