/*
 * Persists branch records in the SQLite table branch through a Room database, mapping each
 * BranchEntity field to one column of the same name. Writes of whole entities go through one
 * shared insert adapter, whose INSERT OR REPLACE statement binds the entity's 25 fields in a fixed
 * order. Reads prepare a SELECT, look up column positions by name, and rebuild entities row by
 * row. Every method runs its SQL inside performSuspending on the held RoomDatabase, flagged either
 * as a read-only query or as a write inside a transaction. Each prepared statement is closed in a
 * finally block. Booleans are stored as 1/0 integers and nullable fields as SQL NULL.
 */
package com.elterel.unitedrentals.urshared.branches.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.elterel.unitedrentals.urshared.branches.data.local.entity.BranchEntity
import kotlin.reflect.KClass

/**
 * Implements BranchDao on top of the given RoomDatabase. Besides that database it holds only the
 * insert adapter, so every method works from its arguments and the table contents alone.
 */
public class BranchDao_Impl(
    private val __db: RoomDatabase,
) : BranchDao {
  /**
   * Built once per instance and reused by insertBranch and both insertBranches overloads.
   * createQuery supplies the SQL and bind fills its placeholders for one entity. Under OR REPLACE,
   * SQLite removes an existing row that clashes with the new one on a unique or primary-key
   * constraint and then inserts the new row, so storing a branch that is already present
   * overwrites it instead of failing.
   */
  private val __insertAdapterOfBranchEntity: EntityInsertAdapter<BranchEntity> =
      object : EntityInsertAdapter<BranchEntity>() {
        // The column list, the count of ? placeholders and the index numbers used in bind must all
        // line up: column k is filled by the bind call with index k. Adding, removing or
        // reordering a column means changing all three together, or values land in the wrong
        // columns.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `branch` (`branchId`,`name`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`latitude`,`longitude`,`businessType`,`businessTypeCode`,`phoneNumber`,`timeOffset`,`timeZoneId`,`deliveryStatusAvailable`,`currencyCode`,`countryCode`,`weekdayHours`,`saturdayHours`,`sundayHours`,`managerName`,`managerEmail`,`isForBranchLocator`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Placeholder indexes start at 1. Fields that are non-null in the entity are bound
        // directly, and nullable ones are checked first. Each of the 25 placeholders receives
        // exactly one bind call per entity.
        protected override fun bind(statement: SQLiteStatement, entity: BranchEntity) {
          statement.bindText(1, entity.branchId)
          statement.bindText(2, entity.name)
          // Reading the property into a local once lets the compiler smart-cast it to String in
          // the else branch, which bindText needs. A null field becomes SQL NULL, which the read
          // methods map back to null.
          val _tmpAddress1: String? = entity.address1
          if (_tmpAddress1 == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmpAddress1)
          }
          val _tmpAddress2: String? = entity.address2
          if (_tmpAddress2 == null) {
            statement.bindNull(4)
          } else {
            statement.bindText(4, _tmpAddress2)
          }
          val _tmpCity: String? = entity.city
          if (_tmpCity == null) {
            statement.bindNull(5)
          } else {
            statement.bindText(5, _tmpCity)
          }
          val _tmpState: String? = entity.state
          if (_tmpState == null) {
            statement.bindNull(6)
          } else {
            statement.bindText(6, _tmpState)
          }
          val _tmpZip: String? = entity.zip
          if (_tmpZip == null) {
            statement.bindNull(7)
          } else {
            statement.bindText(7, _tmpZip)
          }
          // country is bound without a null check, so the entity requires it to be present, unlike
          // address1 to zip before it.
          statement.bindText(8, entity.country)
          // Coordinates are stored as REAL values through bindDouble. A missing coordinate stays
          // NULL rather than becoming 0.0, so a branch without a position can be told apart from
          // one at latitude 0.
          val _tmpLatitude: Double? = entity.latitude
          if (_tmpLatitude == null) {
            statement.bindNull(9)
          } else {
            statement.bindDouble(9, _tmpLatitude)
          }
          val _tmpLongitude: Double? = entity.longitude
          if (_tmpLongitude == null) {
            statement.bindNull(10)
          } else {
            statement.bindDouble(10, _tmpLongitude)
          }
          // businessType through timeZoneId are non-null fields, so each is bound directly with
          // bindText.
          statement.bindText(11, entity.businessType)
          statement.bindText(12, entity.businessTypeCode)
          statement.bindText(13, entity.phoneNumber)
          statement.bindText(14, entity.timeOffset)
          statement.bindText(15, entity.timeZoneId)
          // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
          // false becomes 0. The read methods treat any non-zero value as true.
          val _tmp: Int = if (entity.deliveryStatusAvailable) 1 else 0
          statement.bindLong(16, _tmp.toLong())
          statement.bindText(17, entity.currencyCode)
          statement.bindText(18, entity.countryCode)
          // The three hour fields and the two manager fields that follow are optional. They use
          // the same null-to-NULL pattern as the address fields.
          val _tmpWeekdayHours: String? = entity.weekdayHours
          if (_tmpWeekdayHours == null) {
            statement.bindNull(19)
          } else {
            statement.bindText(19, _tmpWeekdayHours)
          }
          val _tmpSaturdayHours: String? = entity.saturdayHours
          if (_tmpSaturdayHours == null) {
            statement.bindNull(20)
          } else {
            statement.bindText(20, _tmpSaturdayHours)
          }
          val _tmpSundayHours: String? = entity.sundayHours
          if (_tmpSundayHours == null) {
            statement.bindNull(21)
          } else {
            statement.bindText(21, _tmpSundayHours)
          }
          val _tmpManagerName: String? = entity.managerName
          if (_tmpManagerName == null) {
            statement.bindNull(22)
          } else {
            statement.bindText(22, _tmpManagerName)
          }
          val _tmpManagerEmail: String? = entity.managerEmail
          if (_tmpManagerEmail == null) {
            statement.bindNull(23)
          } else {
            statement.bindText(23, _tmpManagerEmail)
          }
          // isForBranchLocator uses the same 1/0 encoding as deliveryStatusAvailable.
          val _tmp_1: Int = if (entity.isForBranchLocator) 1 else 0
          statement.bindLong(24, _tmp_1.toLong())
          // lastUpdated is a non-null Long bound as a 64-bit integer. getOldestLastUpdated reads
          // the minimum of this column and updateAllTimestamps overwrites it.
          statement.bindLong(25, entity.lastUpdated)
        }
      }

  /**
   * This is a write, so the block runs with read-only off and inside a transaction. The adapter
   * prepares its INSERT OR REPLACE on the given connection and binds and executes it for this
   * single entity.
   */
  public override suspend fun insertBranch(branch: BranchEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfBranchEntity.insert(_connection, branch)
    }
  }

  /**
   * Every entity in the list is written by the adapter within the one transaction opened by
   * performSuspending, rather than one transaction per row. An empty list leaves the table
   * unchanged.
   */
  public override suspend fun insertBranches(branches: List<BranchEntity>) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfBranchEntity.insert(_connection, branches)
    }
  }

  /**
   * Same as the List overload, except the entities arrive as an array through vararg. Calling it
   * with no arguments inserts nothing.
   */
  public override suspend fun insertBranches(vararg branches: BranchEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfBranchEntity.insert(_connection, branches)
    }
  }

  /**
   * This is a read, so it runs read-only and without a transaction. Returns the first row whose
   * branchId equals id, or null when no row matches.
   */
  public override suspend fun getBranchById(id: String): BranchEntity? {
    val _sql: String = "SELECT * FROM branch WHERE branchId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // id is bound as text to the single placeholder in the WHERE clause.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Column positions are looked up by name once, before any row is read, so the order in
        // which SELECT * returns the columns does not matter. getColumnIndexOrThrow throws if a
        // named column is absent from the result, for example when the table schema no longer has
        // it.
        val _columnIndexOfBranchId: Int = getColumnIndexOrThrow(_stmt, "branchId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAddress1: Int = getColumnIndexOrThrow(_stmt, "address1")
        val _columnIndexOfAddress2: Int = getColumnIndexOrThrow(_stmt, "address2")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfZip: Int = getColumnIndexOrThrow(_stmt, "zip")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfBusinessType: Int = getColumnIndexOrThrow(_stmt, "businessType")
        val _columnIndexOfBusinessTypeCode: Int = getColumnIndexOrThrow(_stmt, "businessTypeCode")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfTimeOffset: Int = getColumnIndexOrThrow(_stmt, "timeOffset")
        val _columnIndexOfTimeZoneId: Int = getColumnIndexOrThrow(_stmt, "timeZoneId")
        val _columnIndexOfDeliveryStatusAvailable: Int = getColumnIndexOrThrow(_stmt,
            "deliveryStatusAvailable")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
        val _columnIndexOfWeekdayHours: Int = getColumnIndexOrThrow(_stmt, "weekdayHours")
        val _columnIndexOfSaturdayHours: Int = getColumnIndexOrThrow(_stmt, "saturdayHours")
        val _columnIndexOfSundayHours: Int = getColumnIndexOrThrow(_stmt, "sundayHours")
        val _columnIndexOfManagerName: Int = getColumnIndexOrThrow(_stmt, "managerName")
        val _columnIndexOfManagerEmail: Int = getColumnIndexOrThrow(_stmt, "managerEmail")
        val _columnIndexOfIsForBranchLocator: Int = getColumnIndexOrThrow(_stmt,
            "isForBranchLocator")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        // step() returns true only when a row is available. Only that first row is converted; any
        // further matching rows are not read.
        val _result: BranchEntity?
        if (_stmt.step()) {
          // branchId and name are non-null in the entity, so they are read with getText without an
          // isNull check.
          val _tmpBranchId: String
          _tmpBranchId = _stmt.getText(_columnIndexOfBranchId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAddress1: String?
          if (_stmt.isNull(_columnIndexOfAddress1)) {
            _tmpAddress1 = null
          } else {
            _tmpAddress1 = _stmt.getText(_columnIndexOfAddress1)
          }
          val _tmpAddress2: String?
          if (_stmt.isNull(_columnIndexOfAddress2)) {
            _tmpAddress2 = null
          } else {
            _tmpAddress2 = _stmt.getText(_columnIndexOfAddress2)
          }
          val _tmpCity: String?
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity)
          }
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          val _tmpZip: String?
          if (_stmt.isNull(_columnIndexOfZip)) {
            _tmpZip = null
          } else {
            _tmpZip = _stmt.getText(_columnIndexOfZip)
          }
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          // Coordinates are read back as Double, with NULL mapped to null, mirroring how bind
          // stored them.
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpBusinessType: String
          _tmpBusinessType = _stmt.getText(_columnIndexOfBusinessType)
          val _tmpBusinessTypeCode: String
          _tmpBusinessTypeCode = _stmt.getText(_columnIndexOfBusinessTypeCode)
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpTimeOffset: String
          _tmpTimeOffset = _stmt.getText(_columnIndexOfTimeOffset)
          val _tmpTimeZoneId: String
          _tmpTimeZoneId = _stmt.getText(_columnIndexOfTimeZoneId)
          val _tmpDeliveryStatusAvailable: Boolean
          val _tmp: Int
          // The stored integer is turned back into a Boolean by comparing it with zero. For
          // example, 1 gives true, 0 gives false, and any other non-zero value also gives true.
          _tmp = _stmt.getLong(_columnIndexOfDeliveryStatusAvailable).toInt()
          _tmpDeliveryStatusAvailable = _tmp != 0
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          val _tmpWeekdayHours: String?
          if (_stmt.isNull(_columnIndexOfWeekdayHours)) {
            _tmpWeekdayHours = null
          } else {
            _tmpWeekdayHours = _stmt.getText(_columnIndexOfWeekdayHours)
          }
          val _tmpSaturdayHours: String?
          if (_stmt.isNull(_columnIndexOfSaturdayHours)) {
            _tmpSaturdayHours = null
          } else {
            _tmpSaturdayHours = _stmt.getText(_columnIndexOfSaturdayHours)
          }
          val _tmpSundayHours: String?
          if (_stmt.isNull(_columnIndexOfSundayHours)) {
            _tmpSundayHours = null
          } else {
            _tmpSundayHours = _stmt.getText(_columnIndexOfSundayHours)
          }
          val _tmpManagerName: String?
          if (_stmt.isNull(_columnIndexOfManagerName)) {
            _tmpManagerName = null
          } else {
            _tmpManagerName = _stmt.getText(_columnIndexOfManagerName)
          }
          val _tmpManagerEmail: String?
          if (_stmt.isNull(_columnIndexOfManagerEmail)) {
            _tmpManagerEmail = null
          } else {
            _tmpManagerEmail = _stmt.getText(_columnIndexOfManagerEmail)
          }
          val _tmpIsForBranchLocator: Boolean
          val _tmp_1: Int
          // isForBranchLocator is decoded the same way: non-zero means true.
          _tmp_1 = _stmt.getLong(_columnIndexOfIsForBranchLocator).toInt()
          _tmpIsForBranchLocator = _tmp_1 != 0
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          // The entity is built with named arguments, so the order of the column reads above does
          // not have to match the constructor order.
          _result = BranchEntity(
            branchId = _tmpBranchId,
            name = _tmpName,
            address1 = _tmpAddress1,
            address2 = _tmpAddress2,
            city = _tmpCity,
            state = _tmpState,
            zip = _tmpZip,
            country = _tmpCountry,
            latitude = _tmpLatitude,
            longitude = _tmpLongitude,
            businessType = _tmpBusinessType,
            businessTypeCode = _tmpBusinessTypeCode,
            phoneNumber = _tmpPhoneNumber,
            timeOffset = _tmpTimeOffset,
            timeZoneId = _tmpTimeZoneId,
            deliveryStatusAvailable = _tmpDeliveryStatusAvailable,
            currencyCode = _tmpCurrencyCode,
            countryCode = _tmpCountryCode,
            weekdayHours = _tmpWeekdayHours,
            saturdayHours = _tmpSaturdayHours,
            sundayHours = _tmpSundayHours,
            managerName = _tmpManagerName,
            managerEmail = _tmpManagerEmail,
            isForBranchLocator = _tmpIsForBranchLocator,
            lastUpdated = _tmpLastUpdated,
          )
        } else {
          // No row matched id, so the caller receives null rather than an exception.
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, a column lookup or
        // a read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Read-only query with no WHERE or ORDER BY. Every row is returned, in whatever order SQLite
   * produces, and an empty table yields an empty list.
   */
  public override suspend fun getAllBranches(): List<BranchEntity> {
    val _sql: String = "SELECT * FROM branch"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved once and reused for every row in the loop below.
        val _columnIndexOfBranchId: Int = getColumnIndexOrThrow(_stmt, "branchId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAddress1: Int = getColumnIndexOrThrow(_stmt, "address1")
        val _columnIndexOfAddress2: Int = getColumnIndexOrThrow(_stmt, "address2")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfZip: Int = getColumnIndexOrThrow(_stmt, "zip")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfBusinessType: Int = getColumnIndexOrThrow(_stmt, "businessType")
        val _columnIndexOfBusinessTypeCode: Int = getColumnIndexOrThrow(_stmt, "businessTypeCode")
        val _columnIndexOfPhoneNumber: Int = getColumnIndexOrThrow(_stmt, "phoneNumber")
        val _columnIndexOfTimeOffset: Int = getColumnIndexOrThrow(_stmt, "timeOffset")
        val _columnIndexOfTimeZoneId: Int = getColumnIndexOrThrow(_stmt, "timeZoneId")
        val _columnIndexOfDeliveryStatusAvailable: Int = getColumnIndexOrThrow(_stmt,
            "deliveryStatusAvailable")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
        val _columnIndexOfWeekdayHours: Int = getColumnIndexOrThrow(_stmt, "weekdayHours")
        val _columnIndexOfSaturdayHours: Int = getColumnIndexOrThrow(_stmt, "saturdayHours")
        val _columnIndexOfSundayHours: Int = getColumnIndexOrThrow(_stmt, "sundayHours")
        val _columnIndexOfManagerName: Int = getColumnIndexOrThrow(_stmt, "managerName")
        val _columnIndexOfManagerEmail: Int = getColumnIndexOrThrow(_stmt, "managerEmail")
        val _columnIndexOfIsForBranchLocator: Int = getColumnIndexOrThrow(_stmt,
            "isForBranchLocator")
        val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmt, "lastUpdated")
        // The result starts empty and grows by one entity per row stepped, so its size equals the
        // table's row count.
        val _result: MutableList<BranchEntity> = mutableListOf()
        // step() advances one row per call and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: BranchEntity
          val _tmpBranchId: String
          _tmpBranchId = _stmt.getText(_columnIndexOfBranchId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpAddress1: String?
          if (_stmt.isNull(_columnIndexOfAddress1)) {
            _tmpAddress1 = null
          } else {
            _tmpAddress1 = _stmt.getText(_columnIndexOfAddress1)
          }
          val _tmpAddress2: String?
          if (_stmt.isNull(_columnIndexOfAddress2)) {
            _tmpAddress2 = null
          } else {
            _tmpAddress2 = _stmt.getText(_columnIndexOfAddress2)
          }
          val _tmpCity: String?
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity)
          }
          val _tmpState: String?
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState)
          }
          val _tmpZip: String?
          if (_stmt.isNull(_columnIndexOfZip)) {
            _tmpZip = null
          } else {
            _tmpZip = _stmt.getText(_columnIndexOfZip)
          }
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpBusinessType: String
          _tmpBusinessType = _stmt.getText(_columnIndexOfBusinessType)
          val _tmpBusinessTypeCode: String
          _tmpBusinessTypeCode = _stmt.getText(_columnIndexOfBusinessTypeCode)
          val _tmpPhoneNumber: String
          _tmpPhoneNumber = _stmt.getText(_columnIndexOfPhoneNumber)
          val _tmpTimeOffset: String
          _tmpTimeOffset = _stmt.getText(_columnIndexOfTimeOffset)
          val _tmpTimeZoneId: String
          _tmpTimeZoneId = _stmt.getText(_columnIndexOfTimeZoneId)
          val _tmpDeliveryStatusAvailable: Boolean
          val _tmp: Int
          // The boolean columns are decoded as in getBranchById: any non-zero stored value becomes
          // true.
          _tmp = _stmt.getLong(_columnIndexOfDeliveryStatusAvailable).toInt()
          _tmpDeliveryStatusAvailable = _tmp != 0
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          val _tmpWeekdayHours: String?
          if (_stmt.isNull(_columnIndexOfWeekdayHours)) {
            _tmpWeekdayHours = null
          } else {
            _tmpWeekdayHours = _stmt.getText(_columnIndexOfWeekdayHours)
          }
          val _tmpSaturdayHours: String?
          if (_stmt.isNull(_columnIndexOfSaturdayHours)) {
            _tmpSaturdayHours = null
          } else {
            _tmpSaturdayHours = _stmt.getText(_columnIndexOfSaturdayHours)
          }
          val _tmpSundayHours: String?
          if (_stmt.isNull(_columnIndexOfSundayHours)) {
            _tmpSundayHours = null
          } else {
            _tmpSundayHours = _stmt.getText(_columnIndexOfSundayHours)
          }
          val _tmpManagerName: String?
          if (_stmt.isNull(_columnIndexOfManagerName)) {
            _tmpManagerName = null
          } else {
            _tmpManagerName = _stmt.getText(_columnIndexOfManagerName)
          }
          val _tmpManagerEmail: String?
          if (_stmt.isNull(_columnIndexOfManagerEmail)) {
            _tmpManagerEmail = null
          } else {
            _tmpManagerEmail = _stmt.getText(_columnIndexOfManagerEmail)
          }
          val _tmpIsForBranchLocator: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsForBranchLocator).toInt()
          _tmpIsForBranchLocator = _tmp_1 != 0
          val _tmpLastUpdated: Long
          _tmpLastUpdated = _stmt.getLong(_columnIndexOfLastUpdated)
          _item = BranchEntity(
            branchId = _tmpBranchId,
            name = _tmpName,
            address1 = _tmpAddress1,
            address2 = _tmpAddress2,
            city = _tmpCity,
            state = _tmpState,
            zip = _tmpZip,
            country = _tmpCountry,
            latitude = _tmpLatitude,
            longitude = _tmpLongitude,
            businessType = _tmpBusinessType,
            businessTypeCode = _tmpBusinessTypeCode,
            phoneNumber = _tmpPhoneNumber,
            timeOffset = _tmpTimeOffset,
            timeZoneId = _tmpTimeZoneId,
            deliveryStatusAvailable = _tmpDeliveryStatusAvailable,
            currencyCode = _tmpCurrencyCode,
            countryCode = _tmpCountryCode,
            weekdayHours = _tmpWeekdayHours,
            saturdayHours = _tmpSaturdayHours,
            sundayHours = _tmpSundayHours,
            managerName = _tmpManagerName,
            managerEmail = _tmpManagerEmail,
            isForBranchLocator = _tmpIsForBranchLocator,
            lastUpdated = _tmpLastUpdated,
          )
          // Each row's entity is appended in the order the rows are stepped.
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed after the loop finishes or when a row fails to convert.
        _stmt.close()
      }
    }
  }

  /**
   * Read-only query returning the number of rows in branch.
   */
  public override suspend fun countBranches(): Int {
    val _sql: String = "SELECT COUNT(*) FROM branch"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) produces one row even on an empty table, holding 0 in that case. Column 0 is
        // read as a Long and converted to Int.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          // The fallback of 0 applies only if step() yields no row.
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Read-only query for the smallest lastUpdated value. With rows stored at 100 and 250, the
   * result is 100.
   */
  public override suspend fun getOldestLastUpdated(): Long? {
    val _sql: String = "SELECT MIN(lastUpdated) FROM branch"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          // This null covers the case where step() returns no row at all.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Write run inside a transaction. With no WHERE clause, the single step() removes every row in
   * branch.
   */
  public override suspend fun deleteAllBranches() {
    val _sql: String = "DELETE FROM branch"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is assembled before the database is touched, with one ? per id. For example, three ids
   * give "DELETE FROM branch WHERE branchId IN (?,?,?)".
   */
  public override suspend fun deleteBranches(ids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM branch WHERE branchId IN (")
    val _inputSize: Int = ids.size
    // The placeholder count comes from ids.size, so the loop below must bind exactly that many
    // values, which it does by iterating the same list.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Ids are bound in list order starting at index 1, so the k-th id fills the k-th
        // placeholder. A repeated id is bound twice and matches the same rows.
        var _argIndex: Int = 1
        for (_item: String in ids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step() executes the whole DELETE. Ids that match no row are simply ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Write run inside a transaction. The UPDATE has no WHERE clause, so every row gets the same
   * lastUpdated value. After this call, getOldestLastUpdated returns timestamp unless the table is
   * empty.
   */
  public override suspend fun updateAllTimestamps(timestamp: Long) {
    val _sql: String = "UPDATE branch SET lastUpdated = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The timestamp is bound unchanged to the single placeholder, in whatever unit the caller
        // uses.
        _stmt.bindLong(_argIndex, timestamp)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports the type-converter classes this DAO relies on. The list is empty because every column
   * is bound and read directly as text, double or integer, with booleans encoded as 1/0 inline.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
