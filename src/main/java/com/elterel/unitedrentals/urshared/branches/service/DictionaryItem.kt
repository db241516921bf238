/*
 * A code paired with its description; equality compares both fields.
 */
package com.elterel.unitedrentals.urshared.branches.service

data class DictionaryItem(val code: String, val description: String)
