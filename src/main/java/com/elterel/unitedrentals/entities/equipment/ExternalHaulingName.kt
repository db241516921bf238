/*
 * Wraps a hauler name; null or empty input collapses to the shared empty instance.
 */
package com.elterel.unitedrentals.entities.equipment

data class ExternalHaulingName(val name: String) {

    companion object {

        val empty: ExternalHaulingName = ExternalHaulingName("")

        /**
         * Null and "" both yield empty; whitespace-only text is kept as given.
         */
        fun createFromString(rawText: String?): ExternalHaulingName {
            return if (rawText.isNullOrEmpty()) {
                empty
            } else {
                ExternalHaulingName(rawText)
            }
        }
    }

}
