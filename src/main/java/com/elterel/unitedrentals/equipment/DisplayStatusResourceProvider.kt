/*
 * Wraps a Context so status formatting can fetch strings and Resources through one object, reading
 * context.resources afresh on each call. The class and all its methods are open, so subclasses can
 * replace any lookup.
 */
package com.elterel.unitedrentals.equipment

import android.content.Context
import android.content.res.Resources

import com.elterel.unitedrentals.R

/**
 * Class abstraction for retrieving Android resources in DisplayStatusResourceProvider.
 */
open class DisplayStatusResourceProvider(
    private val context: Context
) {
    open fun getDisplayLabel(displayLabel: Int): String {
        return context.resources.getString(displayLabel)
    }

    /**
     * Supplies the time string as the format argument of R.string.at_time.
     */
    open fun getFormattedAtTime(time: String): String {
        return context.resources.getString(R.string.at_time, time)
    }

    open fun getGpsLastReported(): String {
        return context.resources.getString(R.string.gps_last_reported)
    }

    open fun getGpsNotCapable(): String {
        return context.resources.getString(R.string.gps_not_available)
    }
    open fun getShowingJobsiteLocation(): String {
        return context.resources.getString(R.string.gps_not_available_additional)
    }

    open fun getGpsNotAvailableAtAll(): String {
        return context.resources.getString(R.string.gps_no_location_data)
    }

    open fun getString(displayLabel: Int): String {
        return context.resources.getString(displayLabel)
    }

    /**
     * Hands out the live Resources for callers that format text themselves, such as the en-route
     * note.
     */
    open fun getresources(): Resources {
        return context.resources
    }
}
