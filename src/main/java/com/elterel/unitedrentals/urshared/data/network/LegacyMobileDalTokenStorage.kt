/*
 * Marker type for the legacy token storage that adds nothing to TokenStorage.
 */
package com.elterel.unitedrentals.urshared.data.network

interface LegacyMobileDalTokenStorage : TokenStorage
