/*
 * View data with no state that inherits the default, visible navigation.
 */
package com.elterel.unitedrentals.settings.viewdata

class TypographyViewData : SettingsTabViewData
