/*
 * Builds download arguments that ask for EAM data but not equipment, then passes them to the
 * activity's download call.
 */
package com.elterel.unitedrentals.settings.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs

internal suspend fun MainActivity.downloadEamData() {
    val args = MainDownloadArgs.Builder()
        .withEamData()
        .withoutEquipment()
        .build()
    download(args)
}
