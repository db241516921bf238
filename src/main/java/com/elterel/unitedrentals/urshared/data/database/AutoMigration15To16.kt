package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.AutoMigrationSpec

/**
 * Spec for the automatic 15 → 16 migration; needs no extra steps.
 */
class AutoMigration15To16 : AutoMigrationSpec
