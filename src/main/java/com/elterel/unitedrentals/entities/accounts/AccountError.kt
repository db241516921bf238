/*
 * A sealed throwable hierarchy in which NoAccountError is a singleton case.
 */
package com.elterel.unitedrentals.entities.accounts

sealed class AccountError : Throwable() {
    object NoAccountError : AccountError()
}
