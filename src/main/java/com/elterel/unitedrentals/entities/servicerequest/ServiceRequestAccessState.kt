/*
 * Models service-request access as either a denial or a grant that carries allowed account ids,
 * branch ids and an open-to-all flag; two grants are compared field by field.
 */
package com.elterel.unitedrentals.entities.servicerequest

sealed class ServiceRequestAccessState {
    class AccountAccessGranted(
        val accountsIds: List<String>,
        val branchesIds: List<String>,
        val isAvailableForAll: Boolean,
    ) : ServiceRequestAccessState() {
        fun isTheSameAs(other: AccountAccessGranted?): Boolean {
            return if (other == null) {
                false
            } else {
                other.isAvailableForAll == isAvailableForAll &&
                    other.accountsIds.isEqual(accountsIds) &&
                    other.branchesIds.isEqual(branchesIds)
            }
        }
    }

    object AccessDenied : ServiceRequestAccessState()
}

/**
 * The comparison is order-sensitive: lists with the same elements in a different order are
 * unequal, e.g. [a, b] against [b, a].
 */
inline fun <reified T> List<T>.isEqual(other: List<T>): Boolean {
    return if (this.size != other.size) {
        false
    } else {
        this.toTypedArray() contentEquals other.toTypedArray()
    }
}
