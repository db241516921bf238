/*
 * Maps each dashboard section to a text key, exposed to Java under the class name
 * DashboardComponentKt.
 */
@file:JvmName("DashboardComponentKt")

package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

/**
 * With no else branch, a new enum entry breaks compilation until it gets a key here; some keys
 * differ from the entry name, such as ALERTS to equipment_alerts.
 */
fun DashboardComponent.titleKey(): String = when (this) {
    DashboardComponent.FILTERS -> "filters"
    DashboardComponent.EQUIPMENT_TILES -> "equipment_status_cards"
    DashboardComponent.JOBSITES -> "jobsites"
    DashboardComponent.ALERTS -> "equipment_alerts"
    DashboardComponent.INVOICES -> "unpaid_invoices"
    DashboardComponent.UPCOMING_EQUIPMENT -> "upcoming_equipment"
    DashboardComponent.SEE_ALL_RESERVATIONS -> "all_reservations"
    DashboardComponent.AI_ASSISTANT -> "ai_assistant"
    DashboardComponent.YOUR_BRANCHES -> "your_branches"
    DashboardComponent.SERVICE_REQUESTS -> "service_requests"
    DashboardComponent.PICKUP_REQUESTS -> "pickup_requests"
    DashboardComponent.CONTRACTS -> "contracts"
    DashboardComponent.SMART_BRIEFING -> "smart_briefing"
}
