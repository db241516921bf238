/*
 * Pairs an id string with a persona string. isEmpty looks only at id, and the empty getter builds
 * a new blank instance on each access.
 */
package com.elterel.unitedrentals.urshared.persona.entity

data class UserPersona(
    val id: String,
    val persona: String,
) {
    companion object {
        val empty
            get() =
                UserPersona(
                    id = "",
                    persona = "",
                )
    }

    fun isEmpty(): Boolean {
        return this.id.isEmpty()
    }
}
