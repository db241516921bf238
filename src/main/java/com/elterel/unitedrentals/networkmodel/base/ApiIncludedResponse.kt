/*
 * Adds a separate included list to the data response, also empty by default.
 */
package com.elterel.unitedrentals.networkmodel.base

open class ApiIncludedResponse : ApiDataResponse() {
    var included: List<IncludedType> = emptyList()
}
