/*
 * Reads one user persona from a named Firestore database, suspending until the document fetch
 * completes. Errors reach the caller, and a missing persona field becomes an empty string.
 */
package com.elterel.unitedrentals.urshared.persona.data.datasource

import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.elterel.unitedrentals.urshared.persona.data.dto.UserPersonaDto
import kotlinx.coroutines.tasks.await

internal class UserPersonaDataSourceImpl : UserPersonaDataSource {
    override suspend fun getUserPersona(id: String): UserPersonaDto? {
        return try {
            val database = Firebase.firestore(UserPersonaDataSource.DATABASE_ID)
            val document = database
                .collection(UserPersonaDataSource.COLLECTION_USER_PERSONAS)
                .document(id)
                .get()
                .await()
            
            // Without this check, a missing document would still yield a DTO with an empty persona
            // instead of null.
            if (!document.exists()) {
                return null
            }
            
            UserPersonaDto(
                id = document.id,
                persona = document.getString("persona") ?: ""
            )
        } catch (e: Exception) {
            // Any failure is rethrown, so callers can tell it from a missing document.
            throw e
        }
    }
}
