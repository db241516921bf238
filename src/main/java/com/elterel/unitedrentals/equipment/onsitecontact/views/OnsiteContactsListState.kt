/*
 * Four display states for the onsite contacts list: loading, error, empty and content.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.views

enum class OnsiteContactsListState {
    LOADING,
    ERROR,
    EMPTY,
    CONTENT
}
