/*
 * Filters contact list items by free-text search over first name, last name, phone and email,
 * ignoring case, spaces and hyphens. A single-token query matches either name order, while
 * multiple tokens must all appear.
 */
@file:JvmName("OnsiteContactListViewModelKt")

package com.elterel.unitedrentals.equipment.onsitecontact.viewmodels

import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactListItem

private fun prepareForSearch(value: String) = value.replace(" ", "").replace("-", "").lowercase()

fun List<OnsiteContactListItem>.filterByQuery(query: String) = if (query.isEmpty()) {
    this
} else {
    // For example, " Jo-hn  555" becomes ["john", "555"]; a query made only of spaces gives an
    // empty list, and the list comes back unfiltered.
    val preparedQuery = splitForSearch(query)
    if (preparedQuery.isEmpty()) {
        this
    } else if (preparedQuery.size == 1) {
        // A single token is checked against both name orders with no separators, so "smithjohn"
        // and "johnsmith" both match John Smith.
        filter {
            val firstNameFirst =
                prepareForSearch("${it.contactPerson.firstName}${it.contactPerson.lastName}${it.contactPerson.phone}${it.contactPerson.email}")
            val lastNameFirst =
                prepareForSearch("${it.contactPerson.lastName}${it.contactPerson.firstName}${it.contactPerson.phone}${it.contactPerson.email}")
            firstNameFirst.contains(preparedQuery.first()) || lastNameFirst.contains(preparedQuery.first())
        }
    } else {
        // Each token must appear somewhere; spaces are stripped again, so a token may also span
        // the end of one field and the start of the next.
        filter { listItem ->
            val value =
                prepareForSearch("${listItem.contactPerson.firstName} ${listItem.contactPerson.lastName} ${listItem.contactPerson.phone} ${listItem.contactPerson.email}")
            preparedQuery.all { keyword -> value.contains(keyword) }
        }
    }
}

private fun splitForSearch(value: String) =
    value.replace("-", "").lowercase().split(" ").filter { it.isNotBlank() }
