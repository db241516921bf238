package com.elterel.unitedrentals.urshared.analytics

interface ErrorAnalytics {
    fun network(parameters: Map<String, String>)

    /**
     * All four fields are logged as given, even when empty.
     */
    fun emptyCoordinates(id: String, name: String, address: String, type: String)

    /**
     * @param detail optional response detail, logged only when not blank
     */
    fun system(viewName: String?, code: String, path: String, detail: String?)
}
