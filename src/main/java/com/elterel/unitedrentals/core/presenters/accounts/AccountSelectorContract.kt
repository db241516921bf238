/*
 * Only declares an empty nested Model marker interface, with no members.
 */
package com.elterel.unitedrentals.core.presenters.accounts

interface AccountSelectorContract {
    interface Model
}
