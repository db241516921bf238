package com.elterel.unitedrentals.urshared.ui.invoices

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 发票列表行上可选的紧凑账龄标签（逾期天数严重程度）。
 * 无色点时 [dotColor] 为 null。
 * Optional compact aging label on invoice list rows (days-overdue severity).
 * [dotColor] is null when there is no severity dot.
 */
@SerialName("InvoiceAgingPill")
@Serializable
data class InvoiceAgingPill(
    val text: String,
    /** 仅在有账龄色点时存在。 */
    val dotColor: SharedThemeColor? = null,
)
