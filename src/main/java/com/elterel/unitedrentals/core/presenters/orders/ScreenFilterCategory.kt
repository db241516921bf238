/*
 * Names the two screens whose filters are kept apart: dashboard and equipment.
 */
package com.elterel.unitedrentals.core.presenters.orders

enum class ScreenFilterCategory {
    DASHBOARD,
    EQUIPMENT
}
