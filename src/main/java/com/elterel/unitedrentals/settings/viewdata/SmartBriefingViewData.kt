/*
 * View data with no state that keeps the default, visible navigation.
 */
package com.elterel.unitedrentals.settings.viewdata

class SmartBriefingViewData : SettingsTabViewData
