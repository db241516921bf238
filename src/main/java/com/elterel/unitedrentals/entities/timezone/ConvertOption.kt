/*
 * Closed set of conversion options, of which None is the only one.
 */
package com.elterel.unitedrentals.entities.timezone

sealed class ConvertOption {
    data object None : ConvertOption()
}
