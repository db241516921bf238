/*
 * Wraps a plain function as a lifecycle Observer that passes on each value it receives.
 */
package com.elterel.unitedrentals.ors.views

import androidx.lifecycle.Observer

fun <T> toObserver(function: (T) -> Unit): Observer<T> {
    return Observer { function(it) }
}
