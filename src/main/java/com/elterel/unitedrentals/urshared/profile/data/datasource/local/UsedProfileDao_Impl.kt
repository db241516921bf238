package com.elterel.unitedrentals.urshared.profile.data.datasource.local

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress("ktlint:standard:filename", "ktlint:standard:max-line-length")
@Generated(value = ["androidx.room.RoomProcessor"])
public class UsedProfileDao_Impl(
    __db: RoomDatabase,
) : UsedProfileDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfUsedProfileEntity: EntityInsertAdapter<UsedProfileEntity>

  private val __insertAdapterOfAccountPermissionsEntity:
      EntityInsertAdapter<AccountPermissionsEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfUsedProfileEntity = object : EntityInsertAdapter<UsedProfileEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `UsedProfile` (`id`,`email`,`lastName`,`firstName`,`personalPhone`,`workPhone`,`isEmployee`,`defaultAccount`,`isDefault`,`termsOfUseFlag`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UsedProfileEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.email)
        statement.bindText(3, entity.lastName)
        statement.bindText(4, entity.firstName)
        val _tmpPersonalPhone: String? = entity.personalPhone
        if (_tmpPersonalPhone == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPersonalPhone)
        }
        val _tmpWorkPhone: String? = entity.workPhone
        if (_tmpWorkPhone == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpWorkPhone)
        }
        val _tmp: Int = if (entity.isEmployee) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmpDefaultAccount: String? = entity.defaultAccount
        if (_tmpDefaultAccount == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpDefaultAccount)
        }
        val _tmp_1: Int = if (entity.isDefault) 1 else 0
        statement.bindLong(9, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.termsOfUseFlag) 1 else 0
        statement.bindLong(10, _tmp_2.toLong())
      }
    }
    this.__insertAdapterOfAccountPermissionsEntity = object :
        EntityInsertAdapter<AccountPermissionsEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `AccountPermissions` (`accountId`,`userId`,`isCustomerAdmin`,`permissions`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AccountPermissionsEntity) {
        statement.bindText(1, entity.accountId)
        statement.bindText(2, entity.userId)
        val _tmp: Int = if (entity.isCustomerAdmin) 1 else 0
        statement.bindLong(3, _tmp.toLong())
        statement.bindText(4, entity.permissions)
      }
    }
  }

  public override suspend fun insert(profile: UsedProfileEntity): Unit = performSuspending(__db,
      false, true) { _connection: SQLiteConnection ->
    __insertAdapterOfUsedProfileEntity.insert(_connection, profile)
  }

  public override suspend fun insertWithPermissions(profile: UsedProfileEntity,
      accountPermissions: List<AccountPermissionsEntity>): Unit =
      performSuspending(__db, false, true) { _connection: SQLiteConnection ->
    __insertAdapterOfUsedProfileEntity.insert(_connection, profile)
    __insertAdapterOfAccountPermissionsEntity.insert(_connection, accountPermissions)
  }

  public override suspend fun updateDefaultProfile(profileId: String): Unit =
      performInTransactionSuspending(__db) {
    super@UsedProfileDao_Impl.updateDefaultProfile(profileId)
  }

  public override suspend fun removePermissionsAndInsertProfileWithPermissions(
      profile: UsedProfileEntity, accountPermissions: List<AccountPermissionsEntity>): Unit =
      performInTransactionSuspending(__db) {
    super@UsedProfileDao_Impl.removePermissionsAndInsertProfileWithPermissions(profile,
        accountPermissions)
  }

  public override suspend fun getDefault(): ProfileWithPermissions? {
    val _sql: String = "SELECT * FROM UsedProfile WHERE isDefault = 1 LIMIT 1"
    return performSuspending(__db, true, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfPersonalPhone: Int = getColumnIndexOrThrow(_stmt, "personalPhone")
        val _columnIndexOfWorkPhone: Int = getColumnIndexOrThrow(_stmt, "workPhone")
        val _columnIndexOfIsEmployee: Int = getColumnIndexOrThrow(_stmt, "isEmployee")
        val _columnIndexOfDefaultAccount: Int = getColumnIndexOrThrow(_stmt, "defaultAccount")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _collectionAccountPermissions: ArrayMap<String, MutableList<AccountPermissionsEntity>>
            = ArrayMap()
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfId)
          if (_key !in _collectionAccountPermissions) {
            _collectionAccountPermissions.put(_key, ArrayList())
          }
        }
        _stmt.reset()
        __fetchRelationshipAccountPermissionsAscomVmlUnitedrentalsUrsharedProfileDataDatasourceLocalAccountPermissionsEntity(_connection,
            _collectionAccountPermissions)
        val _result: ProfileWithPermissions?
        if (_stmt.step()) {
          val _item: UsedProfileEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpPersonalPhone: String?
          if (_stmt.isNull(_columnIndexOfPersonalPhone)) {
            _tmpPersonalPhone = null
          } else {
            _tmpPersonalPhone = _stmt.getText(_columnIndexOfPersonalPhone)
          }
          val _tmpWorkPhone: String?
          if (_stmt.isNull(_columnIndexOfWorkPhone)) {
            _tmpWorkPhone = null
          } else {
            _tmpWorkPhone = _stmt.getText(_columnIndexOfWorkPhone)
          }
          val _tmpIsEmployee: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEmployee).toInt()
          _tmpIsEmployee = _tmp != 0
          val _tmpDefaultAccount: String?
          if (_stmt.isNull(_columnIndexOfDefaultAccount)) {
            _tmpDefaultAccount = null
          } else {
            _tmpDefaultAccount = _stmt.getText(_columnIndexOfDefaultAccount)
          }
          val _tmpIsDefault: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp_1 != 0
          _item = UsedProfileEntity(_tmpId,_tmpEmail,_tmpLastName,_tmpFirstName,_tmpPersonalPhone,_tmpWorkPhone,_tmpIsEmployee,_tmpDefaultAccount,_tmpIsDefault,_stmt.getLong(getColumnIndexOrThrow(_stmt, "termsOfUseFlag")).toInt() != 0)
          val _tmpAccountPermissionsCollection: MutableList<AccountPermissionsEntity>
          val _key_1: String
          _key_1 = _stmt.getText(_columnIndexOfId)
          _tmpAccountPermissionsCollection =
              _collectionAccountPermissions.getValue(_key_1)
          _result = ProfileWithPermissions(_item,_tmpAccountPermissionsCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<ProfileWithPermissions> {
    val _sql: String = "SELECT * FROM UsedProfile"
    return performSuspending(__db, true, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfPersonalPhone: Int = getColumnIndexOrThrow(_stmt, "personalPhone")
        val _columnIndexOfWorkPhone: Int = getColumnIndexOrThrow(_stmt, "workPhone")
        val _columnIndexOfIsEmployee: Int = getColumnIndexOrThrow(_stmt, "isEmployee")
        val _columnIndexOfDefaultAccount: Int = getColumnIndexOrThrow(_stmt, "defaultAccount")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _collectionAccountPermissions: ArrayMap<String, MutableList<AccountPermissionsEntity>>
            = ArrayMap()
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfId)
          if (_key !in _collectionAccountPermissions) {
            _collectionAccountPermissions.put(_key, ArrayList())
          }
        }
        _stmt.reset()
        __fetchRelationshipAccountPermissionsAscomVmlUnitedrentalsUrsharedProfileDataDatasourceLocalAccountPermissionsEntity(_connection,
            _collectionAccountPermissions)
        val _result: MutableList<ProfileWithPermissions> = mutableListOf()
        while (_stmt.step()) {
          val _item: UsedProfileEntity
          val _item_1: ProfileWithPermissions
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpPersonalPhone: String?
          if (_stmt.isNull(_columnIndexOfPersonalPhone)) {
            _tmpPersonalPhone = null
          } else {
            _tmpPersonalPhone = _stmt.getText(_columnIndexOfPersonalPhone)
          }
          val _tmpWorkPhone: String?
          if (_stmt.isNull(_columnIndexOfWorkPhone)) {
            _tmpWorkPhone = null
          } else {
            _tmpWorkPhone = _stmt.getText(_columnIndexOfWorkPhone)
          }
          val _tmpIsEmployee: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEmployee).toInt()
          _tmpIsEmployee = _tmp != 0
          val _tmpDefaultAccount: String?
          if (_stmt.isNull(_columnIndexOfDefaultAccount)) {
            _tmpDefaultAccount = null
          } else {
            _tmpDefaultAccount = _stmt.getText(_columnIndexOfDefaultAccount)
          }
          val _tmpIsDefault: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp_1 != 0
          _item = UsedProfileEntity(_tmpId,_tmpEmail,_tmpLastName,_tmpFirstName,_tmpPersonalPhone,_tmpWorkPhone,_tmpIsEmployee,_tmpDefaultAccount,_tmpIsDefault,_stmt.getLong(getColumnIndexOrThrow(_stmt, "termsOfUseFlag")).toInt() != 0)
          val _tmpAccountPermissionsCollection: MutableList<AccountPermissionsEntity>
          val _key_1: String
          _key_1 = _stmt.getText(_columnIndexOfId)
          _tmpAccountPermissionsCollection =
              _collectionAccountPermissions.getValue(_key_1)
          _item_1 = ProfileWithPermissions(_item,_tmpAccountPermissionsCollection)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByUserIdOrEmail(profileIdOrEmail: String): ProfileWithPermissions?
      {
    val _sql: String = "SELECT * FROM UsedProfile WHERE id = ? OR email = ?"
    return performSuspending(__db, true, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileIdOrEmail)
        _argIndex = 2
        _stmt.bindText(_argIndex, profileIdOrEmail)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfPersonalPhone: Int = getColumnIndexOrThrow(_stmt, "personalPhone")
        val _columnIndexOfWorkPhone: Int = getColumnIndexOrThrow(_stmt, "workPhone")
        val _columnIndexOfIsEmployee: Int = getColumnIndexOrThrow(_stmt, "isEmployee")
        val _columnIndexOfDefaultAccount: Int = getColumnIndexOrThrow(_stmt, "defaultAccount")
        val _columnIndexOfIsDefault: Int = getColumnIndexOrThrow(_stmt, "isDefault")
        val _collectionAccountPermissions: ArrayMap<String, MutableList<AccountPermissionsEntity>>
            = ArrayMap()
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfId)
          if (_key !in _collectionAccountPermissions) {
            _collectionAccountPermissions.put(_key, ArrayList())
          }
        }
        _stmt.reset()
        __fetchRelationshipAccountPermissionsAscomVmlUnitedrentalsUrsharedProfileDataDatasourceLocalAccountPermissionsEntity(_connection,
            _collectionAccountPermissions)
        val _result: ProfileWithPermissions?
        if (_stmt.step()) {
          val _item: UsedProfileEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpLastName: String
          _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          val _tmpFirstName: String
          _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          val _tmpPersonalPhone: String?
          if (_stmt.isNull(_columnIndexOfPersonalPhone)) {
            _tmpPersonalPhone = null
          } else {
            _tmpPersonalPhone = _stmt.getText(_columnIndexOfPersonalPhone)
          }
          val _tmpWorkPhone: String?
          if (_stmt.isNull(_columnIndexOfWorkPhone)) {
            _tmpWorkPhone = null
          } else {
            _tmpWorkPhone = _stmt.getText(_columnIndexOfWorkPhone)
          }
          val _tmpIsEmployee: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEmployee).toInt()
          _tmpIsEmployee = _tmp != 0
          val _tmpDefaultAccount: String?
          if (_stmt.isNull(_columnIndexOfDefaultAccount)) {
            _tmpDefaultAccount = null
          } else {
            _tmpDefaultAccount = _stmt.getText(_columnIndexOfDefaultAccount)
          }
          val _tmpIsDefault: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsDefault).toInt()
          _tmpIsDefault = _tmp_1 != 0
          _item = UsedProfileEntity(_tmpId,_tmpEmail,_tmpLastName,_tmpFirstName,_tmpPersonalPhone,_tmpWorkPhone,_tmpIsEmployee,_tmpDefaultAccount,_tmpIsDefault,_stmt.getLong(getColumnIndexOrThrow(_stmt, "termsOfUseFlag")).toInt() != 0)
          val _tmpAccountPermissionsCollection: MutableList<AccountPermissionsEntity>
          val _key_1: String
          _key_1 = _stmt.getText(_columnIndexOfId)
          _tmpAccountPermissionsCollection =
              _collectionAccountPermissions.getValue(_key_1)
          _result = ProfileWithPermissions(_item,_tmpAccountPermissionsCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM UsedProfile"
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearDefaultProfile(): Unit {
    val _sql: String = "UPDATE UsedProfile SET isDefault = 0 WHERE isDefault = 1"
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setDefaultProfile(profileId: String): Unit {
    val _sql: String = "UPDATE UsedProfile SET isDefault = 1 WHERE id = ?"
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setDefaultAccountForProfile(profileId: String, accountId: String):
      Unit {
    val _sql: String = "UPDATE UsedProfile SET defaultAccount = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountId)
        _argIndex = 2
        _stmt.bindText(_argIndex, profileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setTermsOfUseFlagForProfile(profileId: String, termsOfUseFlag: Boolean):
      Unit {
    val _sql: String = "UPDATE UsedProfile SET termsOfUseFlag = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, if (termsOfUseFlag) 1L else 0L)
        _argIndex = 2
        _stmt.bindText(_argIndex, profileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAccountPermission(profileId: String): Unit {
    val _sql: String = "DELETE FROM AccountPermissions WHERE userId = ?"
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private
      fun __fetchRelationshipAccountPermissionsAscomVmlUnitedrentalsUrsharedProfileDataDatasourceLocalAccountPermissionsEntity(_connection: SQLiteConnection,
      _map: ArrayMap<String, MutableList<AccountPermissionsEntity>>) {
    val __mapKeySet: Set<String> = _map.keys
    if (__mapKeySet.isEmpty()) {
      return
    }
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipAccountPermissionsAscomVmlUnitedrentalsUrsharedProfileDataDatasourceLocalAccountPermissionsEntity(_connection,
            _tmpMap)
        Unit
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `accountId`,`userId`,`isCustomerAdmin`,`permissions` FROM `AccountPermissions` WHERE `userId` IN (")
    val _inputSize: Int = __mapKeySet.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "userId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfAccountId: Int = 0
      val _columnIndexOfUserId: Int = 1
      val _columnIndexOfIsCustomerAdmin: Int = 2
      val _columnIndexOfPermissions: Int = 3
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        val _tmpRelation: MutableList<AccountPermissionsEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: AccountPermissionsEntity
          val _tmpAccountId: String
          _tmpAccountId = _stmt.getText(_columnIndexOfAccountId)
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpIsCustomerAdmin: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCustomerAdmin).toInt()
          _tmpIsCustomerAdmin = _tmp != 0
          val _tmpPermissions: String
          _tmpPermissions = _stmt.getText(_columnIndexOfPermissions)
          _item_1 =
              AccountPermissionsEntity(_tmpAccountId,_tmpUserId,_tmpIsCustomerAdmin,_tmpPermissions)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
