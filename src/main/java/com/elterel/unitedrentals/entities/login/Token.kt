package com.elterel.unitedrentals.entities.login

/** A token value as fetched; [INVALID] stands for a fetch that failed and carries an empty value. */
data class Token(val value: String) {
    companion object {
        val INVALID = Token("")
    }
}
