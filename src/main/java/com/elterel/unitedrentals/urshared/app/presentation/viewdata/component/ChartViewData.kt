package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Shared ViewData for chart components.
 *
 * This is a pure data class without framework references.
 */
@Serializable
@SerialName("ChartViewData")
public data class ChartViewData(
    override val id: String,
    override val weight: Float? = null,
    val title: String? = null,
    val chartType: ChartType,
    val entries: List<ChartEntry>,
    val centerText: String? = null,
    val centerSubText: String? = null,
    val showLegend: Boolean = true,
    @Transient
    override val shimmer: Boolean = false,
) : SharedViewData()
