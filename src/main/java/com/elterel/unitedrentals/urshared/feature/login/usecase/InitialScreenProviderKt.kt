/*
 * Predicates on account count, default account and status that InitialScreenProvider checks in
 * order.
 */
@file:JvmName("InitialScreenProviderKt")

package com.elterel.unitedrentals.urshared.feature.login.usecase

import com.elterel.unitedrentals.urshared.profile.entity.ProfileStatus
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile

fun UserProfile.hasNoAccounts() = accounts.isEmpty()

fun UserProfile.hasOneAccount() = accounts.size == 1

fun UserProfile.hasMultipleAccounts() = accounts.size > 1

fun UserProfile.hasDefaultAccount() = defaultAccountId != null

/**
 * && binds tighter than ||, so employees always match; anyone else needs no default account and at
 * least two accounts.
 */
fun UserProfile.shouldDisplaySelectAccount() = isEmployee || !hasDefaultAccount() && hasMultipleAccounts()

/**
 * A non-employee with zero accounts fails both earlier rules and matches here.
 */
fun UserProfile.shouldDisplayDashboardNoAccounts() = (hasNoAccounts() || defaultAccountId == null) && !isEmployee

fun UserProfile.shouldDisplayDashboard() = hasOneAccount() || hasMultipleAccounts() && hasDefaultAccount()

fun UserProfile.shouldDisplayDisabledProfile() = profileStatus == ProfileStatus.Disabled && !isEmployee
