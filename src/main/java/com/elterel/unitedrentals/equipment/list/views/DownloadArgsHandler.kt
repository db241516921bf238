package com.elterel.unitedrentals.equipment.list.views

import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.main.presenters.MainDownloadArgs

/**
 * Handler that starts a download for the given args.
 */
class DownloadArgsHandler(
    private val mainActivity: MainActivity
) {
    /**
     * Returns whatever mainActivity.download returns and passes args through unchanged.
     */
    suspend operator fun invoke(args: MainDownloadArgs) = mainActivity.download(args)
}
