/*
 * Contract for verifying an email's code, emitting the outcome as EnterCodeViewData.
 */
package com.elterel.unitedrentals.login.enterCode

import io.reactivex.rxjava3.core.Observable

interface EnterCodeRepository {

    fun verifyCode(email: String, code: String): Observable<EnterCodeViewData>
}
