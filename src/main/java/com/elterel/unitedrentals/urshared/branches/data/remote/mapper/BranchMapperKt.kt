/*
 * Top-level helpers for branch mapping: a lazy value that blocks on a suspend block, and
 * Australian state-code normalisation.
 */
@file:JvmName("BranchMapperKt")

package com.elterel.unitedrentals.urshared.branches.data.remote.mapper

import kotlinx.coroutines.runBlocking

fun <T> lazyAsync(block: suspend () -> T): Lazy<T> = lazy {
    runBlocking {
        block()
    }
}

/**
 * Country matching ignores case but state matching does not, so AU "NS" becomes "NSW" while "ns"
 * stays "ns".
 */
fun mapStateCode(countryCode: String, state: String): String =
    when (countryCode.uppercase()) {
        "AU" -> when (state) {
            "NS" -> "NSW"
            "QL" -> "QLD"
            "TA" -> "TAS"
            "VI" -> "VIC"
            "AC" -> "ACT"
            else -> state
        }

        else -> state
    }
