/*
 * Opens directions to a branch by passing the latitude, longitude and address from
 * CallAndNavigateData to the navigateToDirection Context extension.
 */
package com.elterel.unitedrentals.branchlocator.views

import android.content.Context
import com.elterel.unitedrentals.equipment.detail.viewdata.CallAndNavigateData
import com.elterel.unitedrentals.util.extensions.navigateToDirection

suspend fun navigateToBranch(context: Context, data: CallAndNavigateData){
    context.navigateToDirection(data.latitude, data.longitude, data.address)
}
