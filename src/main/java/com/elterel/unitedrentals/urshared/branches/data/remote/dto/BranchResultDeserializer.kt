package com.elterel.unitedrentals.urshared.branches.data.remote.dto

import com.elterel.unitedrentals.urshared.transactions.data.network.serializer.GenericResultDeserializer

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.ListSerializer

// Branch result list whose elements may be null in the payload
internal object BranchResultDeserializer : GenericResultDeserializer<BranchResultDto>(
    serializer = ListSerializer(
        BranchResultDto.serializer().nullable
    )
)
