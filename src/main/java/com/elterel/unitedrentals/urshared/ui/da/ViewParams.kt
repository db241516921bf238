/*
 * Marker type for extra parameters a Content state may carry.
 */
package com.elterel.unitedrentals.urshared.ui.da

interface ViewParams
