/*
 * Typed wrapper around a branch id string, compared by value.
 */
package com.elterel.unitedrentals.urshared.branches.entity

data class BranchId(val value: String)
