package com.elterel.unitedrentals.urshared.ui.base.view.provider

/**
 * Contract that helps render UI component based on a viewDataType
 *
 * @param Params Type of the input parameters
 * @param ViewData Type of the provided view data
 */
interface ViewDataProvider<Params, ViewData> {
    /**
     * This is a suspending call, so implementations may do I/O.
     */
    suspend fun provide(params: Params): ViewData
}
