package com.elterel.unitedrentals.networkmodel.profile

/**
 * data is required; included defaults to an empty list.
 */
class ProfileResponse constructor(
        val data: ProfileData,
        val included: List<AccountResponse> = emptyList()
)
