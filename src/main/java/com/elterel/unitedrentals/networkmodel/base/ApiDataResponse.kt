/*
 * Open base response holding a list of typed items, empty by default.
 */
package com.elterel.unitedrentals.networkmodel.base

open class ApiDataResponse {
    var data: List<IncludedType> = emptyList()
}
