/*
 * Hands a UrPermissionManager to a photo selector view model as a PermissionManager; the cast
 * keeps the call from resolving back to this extension.
 */
package com.elterel.unitedrentals.requestservice.navigation

import com.elterel.unitedrentals.core.util.permission.PermissionManager
import com.elterel.unitedrentals.permission.UrPermissionManager
import com.elterel.unitedrentals.requestservice.viewmodels.PhotoSelectorViewModel

fun PhotoSelectorViewModel.attachPermissionManager(pm: UrPermissionManager) {
    this.attachPermissionManager(pm as PermissionManager)
}
