package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.elterel.unitedrentals.urshared.environment.entity.EnvironmentType

/**
 * Repairs `Environment.environmentType` values stored as an enum name instead of a number.
 *
 * A numeric value is written back unchanged; an enum name is replaced by the ordinal of the
 * matching `EnvironmentType`. Unknown names leave the table untouched.
 */
object EnvironmentTypeRecoveryMigration : Migration(19, 20) {
    override fun migrate(connection: SQLiteConnection) {
        // Only the first row is read, and the value found there is then written to every row.
        val raw: String? = connection.prepare("SELECT environmentType FROM Environment LIMIT 1").use { statement ->
            if (statement.step()) statement.getText(0) else null
        }
        // An empty table or NULL value means there is nothing to repair.
        val code = raw
            ?: return

        // Example: "3" stays 3; a name at index 2 of entries becomes 2.
        val targetCode: Int = code.toIntOrNull()
            ?: EnvironmentType.entries.indexOfFirst { it.name == code }.takeIf { it >= 0 }
            ?: return

        // There is no WHERE clause, so every row gets the same code.
        connection.execSQL("UPDATE Environment SET environmentType = $targetCode")
    }
}
