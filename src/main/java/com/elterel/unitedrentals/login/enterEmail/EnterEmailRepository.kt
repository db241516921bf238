/*
 * Repository contract: both calls take an email and emit ModelViewData results.
 */
package com.elterel.unitedrentals.login.enterEmail

import io.reactivex.rxjava3.core.Observable

interface EnterEmailRepository {
    fun loadEmailData(email: String): Observable<ModelViewData>
    fun getVerificationCode(email: String): Observable<ModelViewData>
}
