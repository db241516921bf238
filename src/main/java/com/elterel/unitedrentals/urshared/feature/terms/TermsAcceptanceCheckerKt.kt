package com.elterel.unitedrentals.urshared.feature.terms

import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

/**
 * Pure, side-effect-free form of the terms-acceptance decision: acceptance is
 * required when the feature is enabled, no pending acceptance exists, the
 * profile hasn't accepted the terms and the user isn't an employee.
 */
fun isTermsAcceptanceRequired(
    profile: UserProfile,
    termsOfUseEnabled: Boolean,
    pendingAccepted: Boolean,
): Boolean = termsOfUseEnabled &&
    !pendingAccepted &&
    !profile.termsOfUseFlag &&
    !profile.isEmployee
