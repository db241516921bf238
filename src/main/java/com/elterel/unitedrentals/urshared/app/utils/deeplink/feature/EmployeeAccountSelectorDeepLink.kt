package com.elterel.unitedrentals.urshared.app.utils.deeplink.feature

/**
 * Singleton for creating and parsing Employee Account Selector deep links.
 *
 * URL pattern: unitedrentals://employee/toggle_favourite/{accountId}
 */
object EmployeeAccountSelectorDeepLink {

    /**
     * Lies outside EMPLOYEE_BASE, so prefix checks on employee links do not match it.
     */
    const val OPEN = "unitedrentals://open_employee_account_selector"

    private const val EMPLOYEE_BASE = "unitedrentals://employee"
    /**
     * Bare prefix; toggleFavourite and extractToggleFavouriteAccountId both add the "/" separator.
     */
    const val TOGGLE_FAVOURITE_PREFIX = "$EMPLOYEE_BASE/toggle_favourite"

    const val SORT_RECENTLY_USED = "$EMPLOYEE_BASE/sort_recently_used"
    const val SORT_BY_NAME = "$EMPLOYEE_BASE/sort_by_name"
    const val SHOW_SORT_MENU = "$EMPLOYEE_BASE/show_sort_menu"
    const val REFRESH = "$EMPLOYEE_BASE/refresh"
    const val FILTER_FAVOURITES = "$EMPLOYEE_BASE/filter_favourites"
    const val FILTER_RECENTLY_USED = "$EMPLOYEE_BASE/filter_recently_used"
    /**
     * CLEAR_ALL_FILTERS and CLEAR_FILTERS are distinct paths, clear_all and clear_filters.
     */
    const val CLEAR_ALL_FILTERS = "$EMPLOYEE_BASE/clear_all"

    const val SEARCH = "$EMPLOYEE_BASE/search"
    const val SELECT_ZIPCODE = "$EMPLOYEE_BASE/select_zipcode"
    const val CLEAR_ZIPCODE = "$EMPLOYEE_BASE/clear_zipcode"
    const val SELECT_COUNTRY = "$EMPLOYEE_BASE/select_country"
    const val CLEAR_COUNTRY = "$EMPLOYEE_BASE/clear_country"
    const val SELECT_STATE = "$EMPLOYEE_BASE/select_state"
    const val CLEAR_STATE = "$EMPLOYEE_BASE/clear_state"
    const val SELECT_CITY = "$EMPLOYEE_BASE/select_city"
    const val CLEAR_CITY = "$EMPLOYEE_BASE/clear_city"
    const val CLEAR_FILTERS = "$EMPLOYEE_BASE/clear_filters"

    /**
     * Creates a deep link to toggle favourite status for an account.
     * @param accountId The account ID to toggle favourite (must not be blank)
     * @return Deep link: unitedrentals://employee/toggle_favourite/{accountId}
     */
    fun toggleFavourite(accountId: String): String {
        // Blank IDs throw IllegalArgumentException before any link is built.
        require(accountId.isNotBlank()) { "Account ID cannot be blank" }
        return "$TOGGLE_FAVOURITE_PREFIX/$accountId"
    }

    /**
     * Extracts account ID from a toggle favourite deep link URL.
     * @param url Deep link URL in the format: unitedrentals://employee/toggle_favourite/{accountId}
     * @return Account ID if URL matches the expected pattern, null otherwise
     */
    fun extractToggleFavouriteAccountId(url: String): String? {
        // The trailing slash is required; the rest of the URL is returned verbatim, e.g.
        // ".../toggle_favourite/42" gives "42".
        return if (url.startsWith("$TOGGLE_FAVOURITE_PREFIX/")) {
            url.removePrefix("$TOGGLE_FAVOURITE_PREFIX/")
        } else {
            null
        }
    }
}
