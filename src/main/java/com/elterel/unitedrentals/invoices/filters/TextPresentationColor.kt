/*
 * Names the two color roles that filter text can be drawn with.
 */
package com.elterel.unitedrentals.invoices.filters

enum class TextPresentationColor {
    PRIMARY,
    ON_SECONDARY
}
