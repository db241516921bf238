package com.elterel.unitedrentals.urshared.onsitecontacts.entity

/**
 * Why the contact was flagged as a possible duplicate.
 */
enum class DuplicateReason {
    /**
     * Held in a Set on ContactDuplicate, so each reason appears at most once.
     */
    FIRST_NAME,
    LAST_NAME,
    EMAIL
}
