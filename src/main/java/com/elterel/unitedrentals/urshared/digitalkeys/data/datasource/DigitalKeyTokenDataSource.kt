/*
 * Declares a suspending source that fetches the SDK token string on demand.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.data.datasource

interface DigitalKeyTokenDataSource {
    suspend fun getSdkToken(): String
}
