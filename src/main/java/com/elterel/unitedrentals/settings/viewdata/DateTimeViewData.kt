/*
 * A settings tab value with no fields, so every instance carries identical content.
 */
package com.elterel.unitedrentals.settings.viewdata

class DateTimeViewData : SettingsTabViewData
