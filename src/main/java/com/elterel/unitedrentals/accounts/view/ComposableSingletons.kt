/*
 * Holds Compose lambdas as fields of one internal object, so each lambda is created once and can
 * be passed by reference as a slot. The small lambdas draw search placeholders, icons, field
 * labels and button captions in theme colors. The larger ones draw the country, city, zipcode and
 * header selection UI with fixed sample arguments and callbacks that do nothing. Each Surface
 * lambda wraps its matching content lambda in the theme's surface color.
 */
package com.elterel.unitedrentals.accounts.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.ui.employeeaccountselector.filter.CountryFilterItem
import com.elterel.unitedrentals.util.ui.theme.getThemeColor

internal object ComposableSingletons {
    /**
     * Uses the outline theme color, the same color as the city and zip code labels.
     */
    val searchPlaceholder: @Composable () -> Unit = {
        UrText(
            stringResource(R.string.employee_account_selector_state_search_placeholder),
            color = getThemeColor().outline,
        )
    }
    /**
     * A null content description marks the icon as decorative for accessibility services.
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, null)
    }
    val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, null)
    }
    val cityLabel: @Composable () -> Unit = {
        UrText(
            stringResource(R.string.city),
            color = getThemeColor().outline,
        )
    }
    val citySearchIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, null, tint = getThemeColor().outline)
    }
    /**
     * Has a RowScope receiver, so it fits a slot lambda that provides one. The caption uses
     * onPrimary, the color meant for content drawn on the primary color.
     */
    val cityButtonText: @Composable RowScope.() -> Unit = {
        UrText(
            stringResource(R.string.employee_account_selector_city_button_title),
            color = getThemeColor().onPrimary,
        )
    }
    val zipCodeLabel: @Composable () -> Unit = {
        UrText(
            stringResource(R.string.zip_code),
            color = getThemeColor().outline,
        )
    }
    val zipCodeSearchIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, null, tint = getThemeColor().outline)
    }
    val zipCodeButtonText: @Composable RowScope.() -> Unit = {
        UrText(
            stringResource(R.string.employee_account_selector_zipcode_button_title),
            color = getThemeColor().onPrimary,
        )
    }
    /**
     * The lambda reads countrySelectionContent only when it runs, after the object is initialized,
     * so referring to a field declared below it works.
     */
    val countrySelectionSurface: @Composable () -> Unit = {
        Surface(
            color = getThemeColor().surface,
            content = countrySelectionContent,
        )
    }
    /**
     * Passes one United States item and an empty list, and the click and close handlers do
     * nothing.
     */
    val countrySelectionContent: @Composable () -> Unit = {
        CountrySelectionContent(
            CountryFilterItem("US", "United States", Country.UnitedStates),
            onCountryClick = { /* no-op */ },
            onClose = { /* no-op */ },
            emptyList(),
        )
    }
    val citySelectionSurface: @Composable () -> Unit = {
        Surface(
            color = getThemeColor().surface,
            content = citySelectionContent,
        )
    }
    /**
     * Passes an empty string as the first argument, and the click and close handlers do nothing.
     */
    val citySelectionContent: @Composable () -> Unit = {
        CitySelectionContent(
            "",
            onCityClick = { /* no-op */ },
            onClose = { /* no-op */ },
        )
    }
    /**
     * isAvailable always returns true, so the check passes for any input.
     */
    val zipcodeSelectionContent: @Composable () -> Unit = {
        ZipcodeSelectionContent(
            "",
            onZipcodeClick = { },
            onClose = { },
            isAvailable = { true },
        )
    }
    val zipcodeSelectionSurface: @Composable () -> Unit = {
        Surface(
            color = getThemeColor().surface,
            content = zipcodeSelectionContent,
        )
    }
    /**
     * Passes a long title and a Cancel label, and the trailing lambda does nothing.
     */
    val headerContent: @Composable () -> Unit = {
        EmployeeAccountSelectorSelectionHeader(
            "Select a country very long title very long title",
            "Cancel",
        ) {}
    }
    val headerSurface: @Composable () -> Unit = {
        Surface(
            color = getThemeColor().surface,
            content = headerContent,
        )
    }
}
