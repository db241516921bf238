/*
 * Wraps a URL string as a Parcelable so it can travel in Bundles and Intents.
 */
package com.elterel.unitedrentals.ors.viewdata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RentAnotherUrl(val value: String) : Parcelable
