/*
 * Five button size steps, declared in order from ExtraSmall to ExtraLarge.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

enum class ButtonSize {
    ExtraSmall,
    Small,
    Medium,
    Large,
    ExtraLarge
}
