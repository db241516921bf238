/*
 * Defines how a user persona DTO is fetched by ID, with the database and collection names that
 * implementations share.
 */
package com.elterel.unitedrentals.urshared.persona.data.datasource

import com.elterel.unitedrentals.urshared.persona.data.dto.UserPersonaDto

interface UserPersonaDataSource {
    suspend fun getUserPersona(id: String): UserPersonaDto?
    
    companion object {
        internal const val DATABASE_ID = "ur-mobile-db"
        internal const val COLLECTION_USER_PERSONAS = "user_personas"
    }
}
