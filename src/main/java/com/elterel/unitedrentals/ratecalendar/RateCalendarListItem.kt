package com.elterel.unitedrentals.ratecalendar

import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.elterel.unitedrentals.core.base.ListItem
import org.threeten.bp.LocalDate

/**
 * One calendar day with two price pills: this date's and the before date's. Each ...Before field
 * mirrors its plain counterpart for the second pill.
 */
class RateCalendarListItem(
    val itemType: LeniencyType = LeniencyType.NORMAL,

    // Leniency type for the before date cell
    val itemTypeBefore: LeniencyType = LeniencyType.NORMAL,

    val price: Double? = null,

    // Price for the before date cell
    val priceBefore: Double? = null,

    var isBeforeVisible: Boolean = true,
    var priceUnavailable: Boolean = false,

    // Whether to animate the price pill from its current position to the original date's position
    var animMovePrice: Boolean = false,
    // Whether to fade in the price pill
    var animFadeInPrice: Boolean = false,
    // Whether to fade out the price pill
    var animFadeOutPrice: Boolean = false,

    val leniencyDay: LocalDate,
    var isSelected: Boolean = false,

    // Indicates whether the item is first leniency with the same price and it is visible on the calendar
    var showAsFirstVisible: Boolean = false,
    // Indicates whether the item needs to show its price on the calendar because it is the last leniency
    var showPriceOnLastLeniency: Boolean = false,
    // The same logic but for the before date
    var showPriceOnLastLeniencyBefore: Boolean = false,

    // Indicates whether the item's price needs to be hidden
    var hidePrice: Boolean = false,
    // The same logic but for the before date
    var hidePriceBefore: Boolean = false,

    // Whether the subtitle is hidden
    var hideSubtitle: Boolean = false,

    // Indicates if a day is the first day of month
    val isFirstDayOfMonth: Boolean = leniencyDay.dayOfMonth == 1,

    // Distance by which the price pill is moved horizontally
    var translationXDistance: Float = 0f,

    // Indicates whether the data is offline data
    var isOfflineData: Boolean = true,

    // Indicates whether the shimmer is visible
    var isShimmerVisible: Boolean = true,

    // Indicates whether the day before is set to visible
    val isBeforeVisibleState: MutableState<Boolean> = mutableStateOf(false),

    // Currency ISO name
    val currency: String = "USD",

    // Placeholder day shown while rates are unavailable
    val isMock: Boolean = false,

    // Placeholder day shown while rates load
    val isLoading: Boolean = false
) : ListItem {

    /**
     * Null on either side counts as not lower, so a missing price never wins.
     */
    private fun hasLowerPriceThen(item: RateCalendarListItem): Boolean {
        return if (price != null && item.price != null) {
            price!! < item.price!!
        } else {
            false
        }
    }

    private fun hasLowerPriceThenBefore(item: RateCalendarListItem): Boolean {
        return if (priceBefore != null && item.priceBefore != null) {
            priceBefore!! < item.priceBefore!!
        } else {
            false
        }
    }

    fun getShimmerVisibility(): Int {
        // Shimmer shows only while the price is still null and shimmer is enabled. INVISIBLE keeps
        // the cell's layout space.
        return if (price != null || !isShimmerVisible) View.INVISIBLE else View.VISIBLE
    }

    fun getPillVisibility(): Int {
        // An unavailable price hides the pill even when a value is present, and it hides the
        // before pill too.
        return if (price != null && !priceUnavailable) View.VISIBLE else View.INVISIBLE
    }

    fun getPillBeforeVisibility(): Int {
        return if (priceBefore != null && !priceUnavailable) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Pill transitionX depends on whether the price must be placed in the before date cell or in the selected date cell
     */
    fun getPillTransX(): Float {
        // Returns translationXDistance exactly when isBeforeVisible and animMovePrice differ,
        // otherwise 0f. With a distance of 40f and the before cell visible, this is 40f at rest
        // and 0f while moving.
        return if (isBeforeVisible) {
            if (animMovePrice) {
                0f
            } else {
                translationXDistance
            }
        } else {
            if (animMovePrice) {
                translationXDistance
            } else {
                0f
            }
        }
    }

    /**
     * Pill before transitionX depends on whether the price must be placed in the before date cell or in the selected date cell
     */
    fun getPillBeforeTransX(): Float {
        // Returns -translationXDistance exactly when isBeforeVisible and animMovePrice are equal,
        // otherwise 0f.
        return if (isBeforeVisible) {
            if (animMovePrice) {
                -translationXDistance
            } else {
                0f
            }
        } else {
            if (animMovePrice) {
                0f
            } else {
                -translationXDistance
            }
        }
    }

    /**
     * True when the prices match and this item is selected, or this item is shown as first visible
     * and the given item is not an END_LENIENCY day, or the given item is a START_LENIENCY day.
     */
    fun selectedOrFirstVisibleWithSamePrice(item: RateCalendarListItem): Boolean {
        // && binds tighter than ||, so every branch needs equal prices, and two null prices count
        // as equal.
        return price == item.price && isSelected ||
            price == item.price && showAsFirstVisible && item.itemType != LeniencyType.END_LENIENCY ||
            price == item.price && item.itemType == LeniencyType.START_LENIENCY
    }

    /**
     * The same logic for the before date
     */
    fun selectedOrFirstVisibleWithSamePriceBefore(item: RateCalendarListItem): Boolean {
        // isSelected and showAsFirstVisible are shared with the main cell, while prices and types
        // come from the before fields.
        return priceBefore == item.priceBefore && isSelected ||
            priceBefore == item.priceBefore && item.itemTypeBefore != LeniencyType.END_LENIENCY && showAsFirstVisible ||
            priceBefore == item.priceBefore && item.itemTypeBefore == LeniencyType.START_LENIENCY
    }

    fun resetPriceAndSubtitleVisibility() {
        showAsFirstVisible = false
        showPriceOnLastLeniency = false

        hidePrice = false
        hideSubtitle = false

        showPriceOnLastLeniencyBefore = false
        hidePriceBefore = false
    }

    /**
     * Shows the price on the last leniency day when there is no similar item
     * and its price is lower than the selected item's price.
     */
    fun lastLeniencyVisibility(similarItem: RateCalendarListItem?, selectedItem: RateCalendarListItem) {
        // Recomputed on each call, so a similar item or a higher price clears the flag.
        showPriceOnLastLeniency = similarItem == null && hasLowerPriceThen(selectedItem)
        hidePrice = false
    }

    fun lastLeniencyVisibilityBefore(similarItem: RateCalendarListItem?, selectedItem: RateCalendarListItem) {
        showPriceOnLastLeniencyBefore = similarItem == null && hasLowerPriceThenBefore(selectedItem)
        hidePriceBefore = false
    }

    /**
     * Marks the item as first visible; returns true if it was not marked before
     */
    fun setShowAsFirstVisible(): Boolean {
        // The return value tells the caller whether this call was the first to mark the item.
        return if (!showAsFirstVisible) {
            showAsFirstVisible = true
            true
        } else {
            false
        }
    }

    /**
     * Hides the price pill when a similar item exists.
     * It works the same way for the before day.
     */
    fun hidePriceIfNeeded(
        similarItem: RateCalendarListItem?
    ) {
        // hidePrice is never cleared here, so a null item keeps the earlier value.
        if (similarItem != null) {
            hidePrice = true
        }
    }

    fun hidePriceIfNeededBefore(
        similarItem: RateCalendarListItem?
    ) {
        if (similarItem != null) {
            hidePriceBefore = true
        }
    }

    /**
     * Hides prices equal to the selected item's prices and the subtitle, unless this item is selected
     */
    fun hidePriceAndSubtitleIfNeeded(
        selectedItem: RateCalendarListItem
    ) {
        // Null prices compare equal, so an unpriced item is hidden when the selected one is also
        // unpriced.
        hidePriceBefore = !isSelected && priceBefore == selectedItem.priceBefore
        hidePrice = !isSelected && price == selectedItem.price

        hideSubtitle = !isSelected

        // This clears first-visible marking, so setShowAsFirstVisible must run after this call to
        // keep it.
        showAsFirstVisible = false
    }
}
