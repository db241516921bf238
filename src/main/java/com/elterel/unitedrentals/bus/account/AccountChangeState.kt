package com.elterel.unitedrentals.bus.account

import com.elterel.unitedrentals.main.presenters.MainDownloadArgs

/**
 * Account change state.
 */
sealed class AccountChangeState {

    /**
     * Loading.
     */
    object Loading : AccountChangeState()

    /**
     * Account change data.
     *
     * @param consumed flag indicating event was consumed.
     * @param downloadArgs the download args, if present.
     */
    data class AccountChangeData(
        val consumed: Boolean,
        val downloadArgs: MainDownloadArgs? = null
    ) : AccountChangeState()

    /**
     * No linked account.
     *
     * @param consumed flag indicating event was consumed.
     */
    data class NoLinkedAccount(
        val consumed: Boolean
    ) : AccountChangeState()


    /**
     * Account change exception.
     *
     * @param error the error.
     */
    data class AccountChangeException(val error: Throwable) : AccountChangeState()
}
