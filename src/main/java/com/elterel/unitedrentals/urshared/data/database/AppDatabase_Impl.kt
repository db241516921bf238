/*
 * Holds the on-device SQLite schema behind AppDatabase and hands out its data access objects. The
 * open delegate creates fourteen tables and the Room master table on a fresh install, drops the
 * same fourteen for a rebuild, and after migrations compares each table's live shape with a
 * column-by-column description, failing on the first mismatch. Twenty auto-migration steps bring
 * older files forward. An invalidation tracker over the same fourteen table names lets observers
 * hear about row changes. Each DAO implementation is built lazily, at most once per database
 * instance, and is given this database as its constructor argument.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Column
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.TableInfo.Index
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.elterel.unitedrentals.urshared.app.data.datasource.local.UserSessionStateDao
import com.elterel.unitedrentals.urshared.app.data.datasource.local.UserSessionStateDao_Impl
import com.elterel.unitedrentals.urshared.branches.data.local.dao.BranchDao
import com.elterel.unitedrentals.urshared.branches.data.local.dao.BranchDao_Impl
import com.elterel.unitedrentals.urshared.branches.data.local.dao.GeocodedBranchDao
import com.elterel.unitedrentals.urshared.branches.data.local.dao.GeocodedBranchDao_Impl
import com.elterel.unitedrentals.urshared.environment.data.datasource.local.EnvironmentDao
import com.elterel.unitedrentals.urshared.environment.data.datasource.local.EnvironmentDao_Impl
import com.elterel.unitedrentals.urshared.ocr.data.datasource.OcrScannedItemDao
import com.elterel.unitedrentals.urshared.ocr.data.datasource.OcrScannedItemDao_Impl
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountDao_Impl
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteAccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteAccountDao_Impl
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteSyncStateDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteSyncStateDao_Impl
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.LastUsedAccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.LastUsedAccountDao_Impl
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.PendingTermsAcceptanceDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.PendingTermsAcceptanceDao_Impl
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.UsedProfileDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.UsedProfileDao_Impl
import com.elterel.unitedrentals.urshared.reasoncodes.data.local.ReasonCodeDao
import com.elterel.unitedrentals.urshared.reasoncodes.data.local.ReasonCodeDao_Impl
import com.elterel.unitedrentals.urshared.transactions.data.local.dao.DashboardConfigurationDao
import com.elterel.unitedrentals.urshared.transactions.data.local.dao.DashboardConfigurationDao_Impl

import kotlin.reflect.KClass

/**
 * Concrete AppDatabase that Room instantiates. The table list appears four times, in
 * createAllTables, dropAllTables, the invalidation tracker and clearAllTables, and the column
 * shapes appear twice, in the CREATE statements and in onValidateSchema. A schema change must
 * update every copy together, or opening the database fails validation or leaves a table untracked
 * or uncleared.
 */
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to getEnvironmentDao still
   * construct a single EnvironmentDao_Impl. Every DAO field below follows the same pattern, and
   * nothing is built until its getter is first called.
   */
  private val _environmentDao: Lazy<EnvironmentDao> = lazy {
    EnvironmentDao_Impl(this)
  }

  private val _accountDao: Lazy<AccountDao> = lazy {
    AccountDao_Impl(this)
  }

  private val _usedProfileDao: Lazy<UsedProfileDao> = lazy {
    UsedProfileDao_Impl(this)
  }

  /**
   * Exposed through getBranchesDao, whose name differs from the field and type names. Callers must
   * use that getter name.
   */
  private val _branchDao: Lazy<BranchDao> = lazy {
    BranchDao_Impl(this)
  }

  private val _geocodedBranchDao: Lazy<GeocodedBranchDao> = lazy {
    GeocodedBranchDao_Impl(this)
  }

  private val _lastUsedAccountDao: Lazy<LastUsedAccountDao> = lazy {
    LastUsedAccountDao_Impl(this)
  }

  private val _favouriteAccountDao: Lazy<FavouriteAccountDao> = lazy {
    FavouriteAccountDao_Impl(this)
  }

  private val _favouriteSyncStateDao: Lazy<FavouriteSyncStateDao> = lazy {
    FavouriteSyncStateDao_Impl(this)
  }

  private val _reasonCodeDao: Lazy<ReasonCodeDao> = lazy {
    ReasonCodeDao_Impl(this)
  }

  private val _ocrScannedItemDao: Lazy<OcrScannedItemDao> = lazy {
    OcrScannedItemDao_Impl(this)
  }

  private val _userSessionStateDao: Lazy<UserSessionStateDao> = lazy {
    UserSessionStateDao_Impl(this)
  }

  private val _pendingTermsAcceptanceDao: Lazy<PendingTermsAcceptanceDao> = lazy {
    PendingTermsAcceptanceDao_Impl(this)
  }

  private val _dashboardConfigurationDao: Lazy<DashboardConfigurationDao> = lazy {
    DashboardConfigurationDao_Impl(this)
  }

  /**
   * Room calls this once while opening the database and drives creation, migration checks and open
   * hooks through the returned delegate. The delegate's methods are invoked by the library, never
   * by app code.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The constructor takes the schema version followed by two identity hashes. Room compares the
    // stored hash in room_master_table with this one on open, so the hash string and the CREATE
    // statements below must change together.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(22,
        "333329d64fc444dd967a68008216e15d", "67000016b6f201d7a1f7135a355dd166") {
      // Runs only when the database file has no schema yet. Every statement uses IF NOT EXISTS, so
      // a repeated call leaves existing tables and rows untouched. Column order, types, NOT NULL
      // and DEFAULT clauses here must match what onValidateSchema expects for the same table.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Backticks quote every identifier, so names such as `state`, `date` and `type` are
        // accepted even where they collide with SQL keywords.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Environment` (`id` INTEGER NOT NULL, `environmentType` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`lastUsed` INTEGER, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`))")
        // SQLite has no boolean type. The DEFAULT true clause is stored against an INTEGER column,
        // and validation expects the default text "true" exactly as written here.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UsedProfile` (`id` TEXT NOT NULL, `email` TEXT NOT NULL, `lastName` TEXT NOT NULL, `firstName` TEXT NOT NULL, `personalPhone` TEXT, `workPhone` TEXT, `isEmployee` INTEGER NOT NULL, `defaultAccount` TEXT, `isDefault` INTEGER NOT NULL, `termsOfUseFlag` INTEGER NOT NULL DEFAULT true, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AccountPermissions` (`accountId` TEXT NOT NULL, `userId` TEXT NOT NULL, `isCustomerAdmin` INTEGER NOT NULL, `permissions` TEXT NOT NULL, PRIMARY KEY(`accountId`, `userId`))")
        // The lower-case table name `branch` is matched case-sensitively by the validation read,
        // tracker and clear lists further down. lastUpdated defaults to 0 and isForBranchLocator
        // to true, so rows written without those values still satisfy NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `branch` (`branchId` TEXT NOT NULL, `name` TEXT NOT NULL, `address1` TEXT, `address2` TEXT, `city` TEXT, `state` TEXT, `zip` TEXT, `country` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `businessType` TEXT NOT NULL, `businessTypeCode` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `timeOffset` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `deliveryStatusAvailable` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `weekdayHours` TEXT, `saturdayHours` TEXT, `sundayHours` TEXT, `managerName` TEXT, `managerEmail` TEXT, `isForBranchLocator` INTEGER NOT NULL DEFAULT true, `lastUpdated` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`branchId`))")
        // The branchId column is already the primary key, yet this separate unique index is still
        // part of the expected schema. Validation looks for index_branch_branchId by name, so
        // removing only this statement would make the next open fail.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_branch_branchId` ON `branch` (`branchId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GeocodedBranch` (`branchId` TEXT NOT NULL, `timeZone` TEXT NOT NULL, PRIMARY KEY(`branchId`))")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GeocodedBranch_branchId` ON `GeocodedBranch` (`branchId`)")
        // The key is composite, (id, profileId), so the same account id can appear once per
        // profile. FavouriteAccount below uses the same column set and key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LastUsedAccount` (`profileId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`, `profileId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FavouriteAccount` (`profileId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`, `profileId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FavouriteSyncState` (`profileId` TEXT NOT NULL, `isDirty` INTEGER NOT NULL, PRIMARY KEY(`profileId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ReasonCodes` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT NOT NULL, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The three-column key keeps one row per equipment, account and profile combination.
        // accountId and profileId default to a quoted empty literal, so inserts that omit them
        // still satisfy NOT NULL and are keyed under that value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ScannedItem` (`equipmentId` TEXT NOT NULL, `date` INTEGER NOT NULL, `accountId` TEXT NOT NULL DEFAULT '', `profileId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`equipmentId`, `accountId`, `profileId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserSessionState` (`id` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PendingTermsAcceptance` (`email` TEXT NOT NULL, `acceptedTermsOfUse` INTEGER NOT NULL, PRIMARY KEY(`email`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DashboardConfiguration` (`profileId` TEXT NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`profileId`))")
        // Room's bookkeeping table is created last, after every app table exists. It holds a
        // single row with the schema identity hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps exactly one row under the fixed id, overwriting any earlier hash
        // instead of failing on the duplicate key.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '333329d64fc444dd967a68008216e15d')")
      }

      // Removes exactly the fourteen app tables created above, without reading them, and uses IF
      // EXISTS so a partly built file does not raise an error. room_master_table is left in place.
      // A table added to createAllTables but not here would survive a rebuild with stale rows.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `Environment`")
        connection.execSQL("DROP TABLE IF EXISTS `Account`")
        connection.execSQL("DROP TABLE IF EXISTS `UsedProfile`")
        connection.execSQL("DROP TABLE IF EXISTS `AccountPermissions`")
        connection.execSQL("DROP TABLE IF EXISTS `branch`")
        connection.execSQL("DROP TABLE IF EXISTS `GeocodedBranch`")
        connection.execSQL("DROP TABLE IF EXISTS `LastUsedAccount`")
        connection.execSQL("DROP TABLE IF EXISTS `FavouriteAccount`")
        connection.execSQL("DROP TABLE IF EXISTS `FavouriteSyncState`")
        connection.execSQL("DROP TABLE IF EXISTS `ReasonCodes`")
        connection.execSQL("DROP TABLE IF EXISTS `ScannedItem`")
        connection.execSQL("DROP TABLE IF EXISTS `UserSessionState`")
        connection.execSQL("DROP TABLE IF EXISTS `PendingTermsAcceptance`")
        connection.execSQL("DROP TABLE IF EXISTS `DashboardConfiguration`")
      }

      // Registers the tracker's bookkeeping on every newly opened connection. Without this step,
      // queries observed through the tracker would not be told when the listed tables change.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. Migrations therefore operate on tables without FTS
      // synchronisation triggers attached.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing extra runs after the tables are first created. Seed rows, if any are needed, would
      // go here.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // No work is needed after migrations finish. Schema checking happens separately in
      // onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected description of each table in turn, reads the real one from the
      // connection and returns a failure naming the first table that differs, with both
      // descriptions in the message. Tables after the first mismatch are not checked.
      // ValidationResult(true, null) is reached only when all fourteen match.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // Column arguments are name, declared type, not-null flag, primary-key position (0 for a
        // non-key column, 1-based within the key otherwise), default value text and origin marker.
        val _columnsEnvironment: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Here id is key position 1 because it is the sole primary key column, while
        // environmentType is 0 because it is not part of the key.
        _columnsEnvironment.put("id", Column("id", "INTEGER", true, 1, null, 1))
        _columnsEnvironment.put("environmentType", Column("environmentType", "INTEGER", true, 0,
            null, 1))
        // No table in this schema declares foreign keys, so every foreign-key set stays empty. The
        // live table must also have none for equality to hold.
        val _foreignKeysEnvironment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesEnvironment: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoEnvironment: TableInfo = TableInfo("Environment", _columnsEnvironment,
            _foreignKeysEnvironment, _indicesEnvironment)
        // read queries the live schema through the connection for this table name. The result
        // includes columns, foreign keys and indices, ready to compare with the expected
        // description.
        val _existingEnvironment: TableInfo = read(connection, "Environment")
        // An equality check on TableInfo covers name, columns and foreign keys, and covers indices
        // as well when both sides list them. A mismatch in nullability, type, key position or
        // default text fails here.
        if (!_infoEnvironment.equals(_existingEnvironment)) {
          // The message names the table, then the entity class in parentheses, then the Expected
          // and Found descriptions. trimMargin strips each line up to its leading pipe, so the
          // text starts at the table name.
          return ValidationResult(false,
              """
              |Environment(com.elterel.unitedrentals.urshared.environment.data.datasource.local.EnvironmentEntity).
              | Expected:
              |""".trimMargin() + _infoEnvironment + """
              |
              | Found:
              |""".trimMargin() + _existingEnvironment)
        }
        val _columnsAccount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // lastUsed and creditCardAuthorized are the only nullable columns of Account, matching the
        // two columns without NOT NULL in the CREATE statement.
        _columnsAccount.put("lastUsed", Column("lastUsed", "INTEGER", false, 0, null, 1))
        _columnsAccount.put("id", Column("id", "TEXT", true, 1, null, 1))
        _columnsAccount.put("name", Column("name", "TEXT", true, 0, null, 1))
        _columnsAccount.put("email", Column("email", "TEXT", true, 0, null, 1))
        _columnsAccount.put("address1", Column("address1", "TEXT", true, 0, null, 1))
        _columnsAccount.put("address2", Column("address2", "TEXT", true, 0, null, 1))
        _columnsAccount.put("city", Column("city", "TEXT", true, 0, null, 1))
        _columnsAccount.put("state", Column("state", "TEXT", true, 0, null, 1))
        _columnsAccount.put("zip", Column("zip", "TEXT", true, 0, null, 1))
        _columnsAccount.put("country", Column("country", "TEXT", true, 0, null, 1))
        _columnsAccount.put("status", Column("status", "INTEGER", true, 0, null, 1))
        _columnsAccount.put("isDefault", Column("isDefault", "INTEGER", true, 0, null, 1))
        _columnsAccount.put("creditCardAuthorized", Column("creditCardAuthorized", "INTEGER", false,
            0, null, 1))
        val _foreignKeysAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAccount: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAccount: TableInfo = TableInfo("Account", _columnsAccount, _foreignKeysAccount,
            _indicesAccount)
        val _existingAccount: TableInfo = read(connection, "Account")
        if (!_infoAccount.equals(_existingAccount)) {
          return ValidationResult(false,
              """
              |Account(com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountEntity).
              | Expected:
              |""".trimMargin() + _infoAccount + """
              |
              | Found:
              |""".trimMargin() + _existingAccount)
        }
        // The expected default for termsOfUseFlag below is the text "true", the same text written
        // in the CREATE statement's DEFAULT clause. Changing either one alone breaks validation.
        val _columnsUsedProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUsedProfile.put("id", Column("id", "TEXT", true, 1, null, 1))
        _columnsUsedProfile.put("email", Column("email", "TEXT", true, 0, null, 1))
        _columnsUsedProfile.put("lastName", Column("lastName", "TEXT", true, 0, null, 1))
        _columnsUsedProfile.put("firstName", Column("firstName", "TEXT", true, 0, null, 1))
        _columnsUsedProfile.put("personalPhone", Column("personalPhone", "TEXT", false, 0, null, 1))
        _columnsUsedProfile.put("workPhone", Column("workPhone", "TEXT", false, 0, null, 1))
        _columnsUsedProfile.put("isEmployee", Column("isEmployee", "INTEGER", true, 0, null, 1))
        _columnsUsedProfile.put("defaultAccount", Column("defaultAccount", "TEXT", false, 0, null,
            1))
        _columnsUsedProfile.put("isDefault", Column("isDefault", "INTEGER", true, 0, null, 1))
        _columnsUsedProfile.put("termsOfUseFlag", Column("termsOfUseFlag", "INTEGER", true, 0,
            "true", 1))
        val _foreignKeysUsedProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsedProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsedProfile: TableInfo = TableInfo("UsedProfile", _columnsUsedProfile,
            _foreignKeysUsedProfile, _indicesUsedProfile)
        val _existingUsedProfile: TableInfo = read(connection, "UsedProfile")
        if (!_infoUsedProfile.equals(_existingUsedProfile)) {
          return ValidationResult(false,
              """
              |UsedProfile(com.elterel.unitedrentals.urshared.profile.data.datasource.local.UsedProfileEntity).
              | Expected:
              |""".trimMargin() + _infoUsedProfile + """
              |
              | Found:
              |""".trimMargin() + _existingUsedProfile)
        }
        // This table has a two-column key, so positions count up from 1 in key order: accountId is
        // 1 and userId is 2, matching PRIMARY KEY(`accountId`, `userId`).
        val _columnsAccountPermissions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAccountPermissions.put("accountId", Column("accountId", "TEXT", true, 1, null, 1))
        _columnsAccountPermissions.put("userId", Column("userId", "TEXT", true, 2, null, 1))
        _columnsAccountPermissions.put("isCustomerAdmin", Column("isCustomerAdmin", "INTEGER", true,
            0, null, 1))
        _columnsAccountPermissions.put("permissions", Column("permissions", "TEXT", true, 0, null,
            1))
        val _foreignKeysAccountPermissions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAccountPermissions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAccountPermissions: TableInfo = TableInfo("AccountPermissions",
            _columnsAccountPermissions, _foreignKeysAccountPermissions, _indicesAccountPermissions)
        val _existingAccountPermissions: TableInfo = read(connection, "AccountPermissions")
        if (!_infoAccountPermissions.equals(_existingAccountPermissions)) {
          return ValidationResult(false,
              """
              |AccountPermissions(com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountPermissionsEntity).
              | Expected:
              |""".trimMargin() + _infoAccountPermissions + """
              |
              | Found:
              |""".trimMargin() + _existingAccountPermissions)
        }
        // Nullable entries (false) here match exactly the columns created without NOT NULL: the
        // address parts, coordinates, opening hours and manager fields.
        val _columnsBranch: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBranch.put("branchId", Column("branchId", "TEXT", true, 1, null, 1))
        _columnsBranch.put("name", Column("name", "TEXT", true, 0, null, 1))
        _columnsBranch.put("address1", Column("address1", "TEXT", false, 0, null, 1))
        _columnsBranch.put("address2", Column("address2", "TEXT", false, 0, null, 1))
        _columnsBranch.put("city", Column("city", "TEXT", false, 0, null, 1))
        _columnsBranch.put("state", Column("state", "TEXT", false, 0, null, 1))
        _columnsBranch.put("zip", Column("zip", "TEXT", false, 0, null, 1))
        _columnsBranch.put("country", Column("country", "TEXT", true, 0, null, 1))
        _columnsBranch.put("latitude", Column("latitude", "REAL", false, 0, null, 1))
        _columnsBranch.put("longitude", Column("longitude", "REAL", false, 0, null, 1))
        _columnsBranch.put("businessType", Column("businessType", "TEXT", true, 0, null, 1))
        _columnsBranch.put("businessTypeCode", Column("businessTypeCode", "TEXT", true, 0, null, 1))
        _columnsBranch.put("phoneNumber", Column("phoneNumber", "TEXT", true, 0, null, 1))
        _columnsBranch.put("timeOffset", Column("timeOffset", "TEXT", true, 0, null, 1))
        _columnsBranch.put("timeZoneId", Column("timeZoneId", "TEXT", true, 0, null, 1))
        _columnsBranch.put("deliveryStatusAvailable", Column("deliveryStatusAvailable", "INTEGER",
            true, 0, null, 1))
        _columnsBranch.put("currencyCode", Column("currencyCode", "TEXT", true, 0, null, 1))
        _columnsBranch.put("countryCode", Column("countryCode", "TEXT", true, 0, null, 1))
        _columnsBranch.put("weekdayHours", Column("weekdayHours", "TEXT", false, 0, null, 1))
        _columnsBranch.put("saturdayHours", Column("saturdayHours", "TEXT", false, 0, null, 1))
        _columnsBranch.put("sundayHours", Column("sundayHours", "TEXT", false, 0, null, 1))
        _columnsBranch.put("managerName", Column("managerName", "TEXT", false, 0, null, 1))
        _columnsBranch.put("managerEmail", Column("managerEmail", "TEXT", false, 0, null, 1))
        // Only two branch columns carry defaults. The expected default text is "true" for this one
        // and "0" for lastUpdated, the same text as in the CREATE statement.
        _columnsBranch.put("isForBranchLocator", Column("isForBranchLocator", "INTEGER", true, 0,
            "true", 1))
        _columnsBranch.put("lastUpdated", Column("lastUpdated", "INTEGER", true, 0, "0", 1))
        val _foreignKeysBranch: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBranch: MutableSet<TableInfo.Index> = mutableSetOf()
        // The expected unique index lists branchId in ascending order. The index name must equal
        // the one in the CREATE INDEX statement, because the live read reports indices by name.
        _indicesBranch.add(Index("index_branch_branchId", true, listOf("branchId"), listOf("ASC")))
        val _infoBranch: TableInfo = TableInfo("branch", _columnsBranch, _foreignKeysBranch,
            _indicesBranch)
        val _existingBranch: TableInfo = read(connection, "branch")
        if (!_infoBranch.equals(_existingBranch)) {
          return ValidationResult(false,
              """
              |branch(com.elterel.unitedrentals.urshared.branches.data.local.entity.BranchEntity).
              | Expected:
              |""".trimMargin() + _infoBranch + """
              |
              | Found:
              |""".trimMargin() + _existingBranch)
        }
        // GeocodedBranch mirrors branch's layout for its key: branchId is both primary key
        // position 1 and the column of a named unique index.
        val _columnsGeocodedBranch: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGeocodedBranch.put("branchId", Column("branchId", "TEXT", true, 1, null, 1))
        _columnsGeocodedBranch.put("timeZone", Column("timeZone", "TEXT", true, 0, null, 1))
        val _foreignKeysGeocodedBranch: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGeocodedBranch: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesGeocodedBranch.add(Index("index_GeocodedBranch_branchId", true, listOf("branchId"),
            listOf("ASC")))
        val _infoGeocodedBranch: TableInfo = TableInfo("GeocodedBranch", _columnsGeocodedBranch,
            _foreignKeysGeocodedBranch, _indicesGeocodedBranch)
        val _existingGeocodedBranch: TableInfo = read(connection, "GeocodedBranch")
        if (!_infoGeocodedBranch.equals(_existingGeocodedBranch)) {
          return ValidationResult(false,
              """
              |GeocodedBranch(com.elterel.unitedrentals.urshared.branches.data.local.entity.GeocodedBranchEntity).
              | Expected:
              |""".trimMargin() + _infoGeocodedBranch + """
              |
              | Found:
              |""".trimMargin() + _existingGeocodedBranch)
        }
        // Key positions follow PRIMARY KEY(`id`, `profileId`), not the order the columns are
        // listed in. profileId is listed first but takes position 2, and id takes position 1.
        val _columnsLastUsedAccount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLastUsedAccount.put("profileId", Column("profileId", "TEXT", true, 2, null, 1))
        _columnsLastUsedAccount.put("timestamp", Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsLastUsedAccount.put("id", Column("id", "TEXT", true, 1, null, 1))
        _columnsLastUsedAccount.put("name", Column("name", "TEXT", true, 0, null, 1))
        _columnsLastUsedAccount.put("email", Column("email", "TEXT", true, 0, null, 1))
        _columnsLastUsedAccount.put("address1", Column("address1", "TEXT", true, 0, null, 1))
        _columnsLastUsedAccount.put("address2", Column("address2", "TEXT", true, 0, null, 1))
        _columnsLastUsedAccount.put("city", Column("city", "TEXT", true, 0, null, 1))
        _columnsLastUsedAccount.put("state", Column("state", "TEXT", true, 0, null, 1))
        _columnsLastUsedAccount.put("zip", Column("zip", "TEXT", true, 0, null, 1))
        _columnsLastUsedAccount.put("country", Column("country", "TEXT", true, 0, null, 1))
        _columnsLastUsedAccount.put("status", Column("status", "INTEGER", true, 0, null, 1))
        _columnsLastUsedAccount.put("isDefault", Column("isDefault", "INTEGER", true, 0, null, 1))
        _columnsLastUsedAccount.put("creditCardAuthorized", Column("creditCardAuthorized",
            "INTEGER", false, 0, null, 1))
        val _foreignKeysLastUsedAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLastUsedAccount: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLastUsedAccount: TableInfo = TableInfo("LastUsedAccount",
            _columnsLastUsedAccount, _foreignKeysLastUsedAccount, _indicesLastUsedAccount)
        val _existingLastUsedAccount: TableInfo = read(connection, "LastUsedAccount")
        if (!_infoLastUsedAccount.equals(_existingLastUsedAccount)) {
          return ValidationResult(false,
              """
              |LastUsedAccount(com.elterel.unitedrentals.urshared.profile.data.datasource.local.LastUsedAccountEntity).
              | Expected:
              |""".trimMargin() + _infoLastUsedAccount + """
              |
              | Found:
              |""".trimMargin() + _existingLastUsedAccount)
        }
        // FavouriteAccount's expected shape is identical to LastUsedAccount's apart from the table
        // name, including the id-then-profileId key order.
        val _columnsFavouriteAccount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFavouriteAccount.put("profileId", Column("profileId", "TEXT", true, 2, null, 1))
        _columnsFavouriteAccount.put("timestamp", Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsFavouriteAccount.put("id", Column("id", "TEXT", true, 1, null, 1))
        _columnsFavouriteAccount.put("name", Column("name", "TEXT", true, 0, null, 1))
        _columnsFavouriteAccount.put("email", Column("email", "TEXT", true, 0, null, 1))
        _columnsFavouriteAccount.put("address1", Column("address1", "TEXT", true, 0, null, 1))
        _columnsFavouriteAccount.put("address2", Column("address2", "TEXT", true, 0, null, 1))
        _columnsFavouriteAccount.put("city", Column("city", "TEXT", true, 0, null, 1))
        _columnsFavouriteAccount.put("state", Column("state", "TEXT", true, 0, null, 1))
        _columnsFavouriteAccount.put("zip", Column("zip", "TEXT", true, 0, null, 1))
        _columnsFavouriteAccount.put("country", Column("country", "TEXT", true, 0, null, 1))
        _columnsFavouriteAccount.put("status", Column("status", "INTEGER", true, 0, null, 1))
        _columnsFavouriteAccount.put("isDefault", Column("isDefault", "INTEGER", true, 0, null, 1))
        _columnsFavouriteAccount.put("creditCardAuthorized", Column("creditCardAuthorized",
            "INTEGER", false, 0, null, 1))
        val _foreignKeysFavouriteAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavouriteAccount: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavouriteAccount: TableInfo = TableInfo("FavouriteAccount",
            _columnsFavouriteAccount, _foreignKeysFavouriteAccount, _indicesFavouriteAccount)
        val _existingFavouriteAccount: TableInfo = read(connection, "FavouriteAccount")
        if (!_infoFavouriteAccount.equals(_existingFavouriteAccount)) {
          return ValidationResult(false,
              """
              |FavouriteAccount(com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteAccountEntity).
              | Expected:
              |""".trimMargin() + _infoFavouriteAccount + """
              |
              | Found:
              |""".trimMargin() + _existingFavouriteAccount)
        }
        // One row per profile. The isDirty column is an INTEGER that must be non-null.
        val _columnsFavouriteSyncState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFavouriteSyncState.put("profileId", Column("profileId", "TEXT", true, 1, null, 1))
        _columnsFavouriteSyncState.put("isDirty", Column("isDirty", "INTEGER", true, 0, null, 1))
        val _foreignKeysFavouriteSyncState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFavouriteSyncState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFavouriteSyncState: TableInfo = TableInfo("FavouriteSyncState",
            _columnsFavouriteSyncState, _foreignKeysFavouriteSyncState, _indicesFavouriteSyncState)
        val _existingFavouriteSyncState: TableInfo = read(connection, "FavouriteSyncState")
        if (!_infoFavouriteSyncState.equals(_existingFavouriteSyncState)) {
          return ValidationResult(false,
              """
              |FavouriteSyncState(com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteSyncStateEntity).
              | Expected:
              |""".trimMargin() + _infoFavouriteSyncState + """
              |
              | Found:
              |""".trimMargin() + _existingFavouriteSyncState)
        }
        val _columnsReasonCodes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReasonCodes.put("id", Column("id", "TEXT", true, 1, null, 1))
        _columnsReasonCodes.put("code", Column("code", "TEXT", true, 0, null, 1))
        _columnsReasonCodes.put("description", Column("description", "TEXT", true, 0, null, 1))
        _columnsReasonCodes.put("type", Column("type", "TEXT", true, 0, null, 1))
        // This column name uses an underscore, last_updated, unlike branch's lastUpdated.
        // Validation matches names exactly.
        _columnsReasonCodes.put("last_updated", Column("last_updated", "INTEGER", true, 0, null, 1))
        val _foreignKeysReasonCodes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReasonCodes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReasonCodes: TableInfo = TableInfo("ReasonCodes", _columnsReasonCodes,
            _foreignKeysReasonCodes, _indicesReasonCodes)
        val _existingReasonCodes: TableInfo = read(connection, "ReasonCodes")
        if (!_infoReasonCodes.equals(_existingReasonCodes)) {
          return ValidationResult(false,
              """
              |ReasonCodes(com.elterel.unitedrentals.urshared.reasoncodes.data.local.entity.ReasonCodeEntity).
              | Expected:
              |""".trimMargin() + _infoReasonCodes + """
              |
              | Found:
              |""".trimMargin() + _existingReasonCodes)
        }
        // The ScannedItem key positions run equipmentId 1, accountId 2 and profileId 3, following
        // the PRIMARY KEY clause order.
        val _columnsScannedItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsScannedItem.put("equipmentId", Column("equipmentId", "TEXT", true, 1, null, 1))
        _columnsScannedItem.put("date", Column("date", "INTEGER", true, 0, null, 1))
        // The expected default is the two-character quoted literal exactly as it appears in the
        // DEFAULT clause, including the quotes. The not-null flag stays true even though the
        // column has a default.
        _columnsScannedItem.put("accountId", Column("accountId", "TEXT", true, 2, "''", 1))
        _columnsScannedItem.put("profileId", Column("profileId", "TEXT", true, 3, "''", 1))
        val _foreignKeysScannedItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesScannedItem: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoScannedItem: TableInfo = TableInfo("ScannedItem", _columnsScannedItem,
            _foreignKeysScannedItem, _indicesScannedItem)
        val _existingScannedItem: TableInfo = read(connection, "ScannedItem")
        if (!_infoScannedItem.equals(_existingScannedItem)) {
          return ValidationResult(false,
              """
              |ScannedItem(com.elterel.unitedrentals.urshared.ocr.data.datasource.OcrScannedItemEntity).
              | Expected:
              |""".trimMargin() + _infoScannedItem + """
              |
              | Found:
              |""".trimMargin() + _existingScannedItem)
        }
        // UserSessionState uses an INTEGER primary key on id, like Environment. Both are key
        // position 1 with a non-null state-style INTEGER column beside it.
        val _columnsUserSessionState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUserSessionState.put("id", Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserSessionState.put("state", Column("state", "INTEGER", true, 0, null, 1))
        val _foreignKeysUserSessionState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserSessionState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserSessionState: TableInfo = TableInfo("UserSessionState",
            _columnsUserSessionState, _foreignKeysUserSessionState, _indicesUserSessionState)
        val _existingUserSessionState: TableInfo = read(connection, "UserSessionState")
        if (!_infoUserSessionState.equals(_existingUserSessionState)) {
          return ValidationResult(false,
              """
              |UserSessionState(com.elterel.unitedrentals.urshared.app.data.datasource.local.UserSessionStateEntity).
              | Expected:
              |""".trimMargin() + _infoUserSessionState + """
              |
              | Found:
              |""".trimMargin() + _existingUserSessionState)
        }
        // This table is keyed by email rather than an id, so a second insert for the same email
        // conflicts with the first.
        val _columnsPendingTermsAcceptance: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPendingTermsAcceptance.put("email", Column("email", "TEXT", true, 1, null, 1))
        _columnsPendingTermsAcceptance.put("acceptedTermsOfUse", Column("acceptedTermsOfUse",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysPendingTermsAcceptance: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPendingTermsAcceptance: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPendingTermsAcceptance: TableInfo = TableInfo("PendingTermsAcceptance",
            _columnsPendingTermsAcceptance, _foreignKeysPendingTermsAcceptance,
            _indicesPendingTermsAcceptance)
        val _existingPendingTermsAcceptance: TableInfo = read(connection, "PendingTermsAcceptance")
        if (!_infoPendingTermsAcceptance.equals(_existingPendingTermsAcceptance)) {
          return ValidationResult(false,
              """
              |PendingTermsAcceptance(com.elterel.unitedrentals.urshared.profile.data.datasource.local.PendingTermsAcceptanceEntity).
              | Expected:
              |""".trimMargin() + _infoPendingTermsAcceptance + """
              |
              | Found:
              |""".trimMargin() + _existingPendingTermsAcceptance)
        }
        // One configuration row per profile, with config stored as non-null TEXT.
        val _columnsDashboardConfiguration: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDashboardConfiguration.put("profileId", Column("profileId", "TEXT", true, 1, null,
            1))
        _columnsDashboardConfiguration.put("config", Column("config", "TEXT", true, 0, null, 1))
        val _foreignKeysDashboardConfiguration: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDashboardConfiguration: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDashboardConfiguration: TableInfo = TableInfo("DashboardConfiguration",
            _columnsDashboardConfiguration, _foreignKeysDashboardConfiguration,
            _indicesDashboardConfiguration)
        val _existingDashboardConfiguration: TableInfo = read(connection, "DashboardConfiguration")
        if (!_infoDashboardConfiguration.equals(_existingDashboardConfiguration)) {
          return ValidationResult(false,
              """
              |DashboardConfiguration(com.elterel.unitedrentals.urshared.transactions.data.local.entity.DashboardConfigurationEntity).
              | Expected:
              |""".trimMargin() + _infoDashboardConfiguration + """
              |
              | Found:
              |""".trimMargin() + _existingDashboardConfiguration)
        }
        // Reached only after every table comparison above succeeded, so the schema fully matches
        // and no message is needed.
        return ValidationResult(true, null)
      }
    }
    // The object literal captures this database's context, which lets onOpen call
    // internalInitInvalidationTracker on the enclosing instance.
    return _openDelegate
  }

  /**
   * Lists the tables whose writes should notify observers. The name list must match the created
   * tables, or changes to a missing table are never reported.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because the schema has no FTS tables whose shadow tables would need mapping to a
    // parent table.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because no database views are defined. Otherwise each view would map to the set of
    // tables it reads.
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // The names are passed as varargs, spelled and cased exactly as in the CREATE statements,
    // including the lower-case branch.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Environment", "Account",
        "UsedProfile", "AccountPermissions", "branch", "GeocodedBranch", "LastUsedAccount",
        "FavouriteAccount", "FavouriteSyncState", "ReasonCodes", "ScannedItem", "UserSessionState",
        "PendingTermsAcceptance", "DashboardConfiguration")
  }

  /**
   * Deletes the rows of every listed table and keeps the tables themselves. Unlike dropAllTables,
   * the schema and the master table row stay intact.
   */
  public override fun clearAllTables() {
    // The first argument is false because no table declares a foreign key, so the clear does not
    // need foreign-key handling. A table added to the schema but not to this list would keep its
    // rows after a clear.
    super.performClear(false, "Environment", "Account", "UsedProfile", "AccountPermissions",
        "branch", "GeocodedBranch", "LastUsedAccount", "FavouriteAccount", "FavouriteSyncState",
        "ReasonCodes", "ScannedItem", "UserSessionState", "PendingTermsAcceptance",
        "DashboardConfiguration")
  }

  /**
   * Maps each DAO interface to the type converters its implementation declares, so Room can check
   * at build time of the database that those converters were supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each entry asks the DAO implementation's companion for its converter list. The map is keyed
    // by the interface, not the implementation class.
    _typeConvertersMap.put(EnvironmentDao::class, EnvironmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AccountDao::class, AccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UsedProfileDao::class, UsedProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(BranchDao::class, BranchDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GeocodedBranchDao::class, GeocodedBranchDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LastUsedAccountDao::class, LastUsedAccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavouriteAccountDao::class, FavouriteAccountDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FavouriteSyncStateDao::class,
        FavouriteSyncStateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReasonCodeDao::class, ReasonCodeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OcrScannedItemDao::class, OcrScannedItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserSessionStateDao::class, UserSessionStateDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PendingTermsAcceptanceDao::class,
        PendingTermsAcceptanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DashboardConfigurationDao::class,
        DashboardConfigurationDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, since none of the auto-migration steps below takes a spec object. The
   * autoMigrationSpecs map passed to createAutoMigrations is therefore not read.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Supplies the schema steps Room chains to move an older file forward, each step going from one
   * version to the next. For example, a file at version 3 runs 3_4, then 4_5, and so on in list
   * order.
   */
  public override fun createAutoMigrations(autoMigrationSpecs:
      Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // The steps are added in ascending version order, and each name gives its start and end
    // version.
    _autoMigrations.add(AppDatabase_AutoMigration_1_2_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_2_3_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_3_4_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_4_5_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_5_6_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_6_7_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_7_8_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_8_9_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_9_10_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_10_11_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_11_12_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_12_13_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_13_14_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_14_15_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_15_16_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_16_17_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_17_18_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_18_19_Impl())
    _autoMigrations.add(AppDatabase_AutoMigration_19_20_Impl())
    // Last step in the list, ending at version 21.
    _autoMigrations.add(AppDatabase_AutoMigration_20_21_Impl())
    return _autoMigrations
  }

  /**
   * Each getter returns the lazily created DAO, so repeated calls on one database instance return
   * the same object.
   */
  public override fun getEnvironmentDao(): EnvironmentDao = _environmentDao.value

  public override fun getAccountDao(): AccountDao = _accountDao.value

  public override fun getUsedProfileDao(): UsedProfileDao = _usedProfileDao.value

  /**
   * Returns the instance held in the _branchDao field. Callers reach BranchDao only through this
   * differently named getter.
   */
  public override fun getBranchesDao(): BranchDao = _branchDao.value

  public override fun getGeocodedBranchDao(): GeocodedBranchDao = _geocodedBranchDao.value

  public override fun getLastUsedAccountDao(): LastUsedAccountDao = _lastUsedAccountDao.value

  public override fun getFavouriteAccountDao(): FavouriteAccountDao = _favouriteAccountDao.value

  public override fun getFavouriteSyncStateDao(): FavouriteSyncStateDao = _favouriteSyncStateDao.value

  public override fun getReasonCodeDao(): ReasonCodeDao = _reasonCodeDao.value

  public override fun getOcrScannedItemDao(): OcrScannedItemDao = _ocrScannedItemDao.value

  public override fun getUserSessionStateDao(): UserSessionStateDao = _userSessionStateDao.value

  /**
   * Same lazy pattern as the getters above, with the declaration split across two lines.
   */
  public override
      fun getPendingTermsAcceptanceDao(): PendingTermsAcceptanceDao = _pendingTermsAcceptanceDao.value

  /**
   * Final DAO getter. It returns the single DashboardConfigurationDao_Impl built on first use for
   * this database instance.
   */
  public override
      fun getDashboardConfigurationDao(): DashboardConfigurationDao = _dashboardConfigurationDao.value
}
