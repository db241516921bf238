/*
 * Saves a phone number by wrapping it in the data source's Params and passing that to its load
 * call.
 */
package com.elterel.unitedrentals.urshared.profile.repository

import com.elterel.unitedrentals.urshared.profile.data.datasource.UpdatePhoneDataSource

class PhoneRepository(private val dataSource: UpdatePhoneDataSource) {
    suspend fun save(phone: String) {
        dataSource.load(UpdatePhoneDataSource.Params(phone))
    }
}
