/*
 * Holds the cart item count as Compose state shared across the app, along with the badge text
 * derived from it and a horizontal pixel offset for the top bar badge. updateCartItemsCount keeps
 * the three in step: it stores the count, derives the text, sets the offset from the text length,
 * then publishes the text.
 */
package com.elterel.unitedrentals.ors

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

private const val ONE_CHARACTER_BADGE_OFFSET_PX = -8
private const val TWO_CHARACTERS_BADGE_OFFSET_PX = -10
private const val THREE_CHARACTERS_BADGE_OFFSET_PX = -12
private const val FOUR_CHARACTERS_BADGE_OFFSET_PX = -16
private const val NO_BADGE_OFFSET = 0
private const val MAX_BADGE_NUMBER = 1000

object OrsCartItems {
    private val _cartItemsCount = mutableIntStateOf(0)
    val cartItemsCount: MutableIntState = _cartItemsCount
    /**
     * Built from the initial count of 0, so it starts as an empty string while the offset starts
     * at 0.
     */
    val cartItemsCountString: MutableState<String> = mutableStateOf(cartItemsCount.intValue.getBadgeText())
    val topBarCartItemsBadgeOffset: MutableIntState = mutableIntStateOf(NO_BADGE_OFFSET)

    fun updateCartItemsCount(count: Int) {
        _cartItemsCount.intValue = count
        val stringValue = _cartItemsCount.intValue.getBadgeText()
        // Example: 42 gives "42", length 2, offset -10; 1000 gives "999+", length 4, offset -16; 0
        // gives "", which falls to no offset.
        stringValue.setCartBadgeOffset()
        cartItemsCountString.value = stringValue
    }

    // Shifts the badge left as its text gets longer.
    private fun String.setCartBadgeOffset() {
        topBarCartItemsBadgeOffset.intValue = when (this.length) {
            1 -> ONE_CHARACTER_BADGE_OFFSET_PX
            2 -> TWO_CHARACTERS_BADGE_OFFSET_PX
            3 -> THREE_CHARACTERS_BADGE_OFFSET_PX
            4 -> FOUR_CHARACTERS_BADGE_OFFSET_PX
            else -> NO_BADGE_OFFSET
        }
    }

    fun clearCount() {
        updateCartItemsCount(0)
    }

    /**
     * Goes through the same update path as a count of 0, so the text and offset are cleared too.
     */
    fun reset() {
        clearCount()
    }

    /**
     * 0 yields empty text so no badge shows, 1 to 999 yield their digits, and 1000 or more yield
     * "999+".
     */
    private fun Int.getBadgeText(): String {
        return if (this == 0)
            ""
        else if (this < MAX_BADGE_NUMBER)
            this.toString()
        else
            "999+"
    }
}
