package com.elterel.unitedrentals.urshared.data.network.returningonly

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.featureflags.entity.FeatureFlag
import com.elterel.unitedrentals.urshared.featureflags.service.FeatureFlagService
import kotlinx.serialization.KSerializer

/**
 * Produces the extra query parameter `returningOnly=foo,bar,baz` listing the
 * fields of the DTO's `result` type, resolved via [ReturningOnlyFieldsExtractor].
 *
 * Consults the [FeatureFlag.RETURNING_ONLY] kill-switch: returns emptySet()
 * when off, and also when no fields could be resolved.
 */
class ReturningOnlyParamProvider(
    private val featureFlagService: Lazy<FeatureFlagService>,
) {

    suspend fun <T : DalDto> forDto(serializer: KSerializer<T>): Set<Pair<String, String>> {
        // The flag is checked first, so the descriptor is not walked while the feature is off;
        // reading .value resolves the lazy service on first use.
        if (!featureFlagService.value.isEnabled(FeatureFlag.RETURNING_ONLY)) return emptySet()
        val fields = ReturningOnlyFieldsExtractor.fromResultDescriptor(serializer.descriptor)
            .takeIf { it.isNotEmpty() }
            ?: return emptySet()
        // Always a single pair, e.g. ("returningOnly", "id,name").
        return setOf("returningOnly" to fields)
    }
}
