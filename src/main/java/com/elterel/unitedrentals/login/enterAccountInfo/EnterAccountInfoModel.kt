/*
 * Wraps the repository's account creation in an Observable that runs it on the IO scheduler and
 * delivers the result on the UI scheduler.
 */
package com.elterel.unitedrentals.login.enterAccountInfo

import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.login.shared.AccountInformation
import com.elterel.unitedrentals.login.shared.LoginAccountRepository
import io.reactivex.rxjava3.core.Observable

open class EnterAccountInfoModel(
    private val repository: LoginAccountRepository,
    private val schedulersProvider: SchedulersProvider
) {

    open fun observeEnterAccountInfo(accountInfo: AccountInformation): Observable<EnterAccountInfoViewData> {
        // fromCallable defers createAccount until subscription and runs it once per subscriber; a
        // thrown exception, or a null result, arrives as onError.
        return Observable.fromCallable {
            repository.createAccount(accountInfo)
        }.subscribeOn(schedulersProvider.ioThread())
            .observeOn(schedulersProvider.uiThread())
    }
}
