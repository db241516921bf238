/*
 * Asks the main presenter to download EAM data while skipping equipment and leaving filters
 * uncleared, all built through one builder chain.
 */
package com.elterel.unitedrentals.eam.views

import com.elterel.unitedrentals.core.presenters.main.MainContract
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs

suspend fun downloadEamData(mainPresenter: MainContract.Presenter) {
    mainPresenter.download(
        MainDownloadArgs.Builder()
            .withoutEquipment()
            .withEamData()
            .withoutFiltersClear()
            .build()
    )
}
