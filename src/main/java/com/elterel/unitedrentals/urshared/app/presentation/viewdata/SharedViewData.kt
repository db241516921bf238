package com.elterel.unitedrentals.urshared.app.presentation.viewdata

/**
 * Base class for shared view data
 * in shared code.
 */
open class SharedViewData()
