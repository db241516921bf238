/*
 * Four constants naming a character filter; no filtering logic lives here.
 */
package com.elterel.unitedrentals.util

enum class FilterInputCharacters {
    NONE,
    DIGIT,
    DIGIT_DASH,
    ALPHANUMERIC
}
