/*
 * Looks up an email through CheckEmailDataSource and returns the mapped user whose email matches
 * it ignoring case, or null when none does.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.repository

import com.elterel.unitedrentals.urshared.ui.addusertoaccount.data.CheckEmailDataSource
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.entity.FoundUserInfo
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.mapper.CheckEmailMapper

class CheckUserEmailRepository(
    private val dataSource: CheckEmailDataSource,
    private val mapper: CheckEmailMapper,
) {

    suspend fun checkEmail(email: String): FoundUserInfo? {
        val response = dataSource.load(CheckEmailDataSource.Params(email))
        // find returns the first match, so if several results match, the earliest one wins.
        return mapper.map(response).find {
            it.email.equals(email, ignoreCase = true)
        }
    }
}
