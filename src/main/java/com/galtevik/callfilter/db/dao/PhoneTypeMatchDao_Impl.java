/*
 * Serves PhoneTypeMatchDao with SQL on the phonetypematch_entity table, where each row ties a
 * phone string to a phonetype and a recordTime. The constructor prepares an insert adapter, a
 * delete-by-id adapter and a shared delete-all statement once. Insert, delete and deleteAll each
 * wrap their statement in a transaction that commits only on success. The four readers bind their
 * arguments into a pooled RoomSQLiteQuery, run it, and copy rows column by column into new
 * entities. findAll and findPage return lists, while findObject and findObjectLimit return one
 * entity or null, and each reader closes its cursor and releases its query in finally.
 */
package com.galtevik.callfilter.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galtevik.callfilter.db.entity.PhoneTypeMacthEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhoneTypeMatchDao_Impl implements PhoneTypeMatchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PhoneTypeMacthEntity> __insertionAdapterOfPhoneTypeMacthEntity;

  private final EntityDeletionOrUpdateAdapter<PhoneTypeMacthEntity> __deletionAdapterOfPhoneTypeMacthEntity;

  // A single compiled DELETE, borrowed and given back on each deleteAll call so it is compiled
  // only once.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PhoneTypeMatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoneTypeMacthEntity = new EntityInsertionAdapter<PhoneTypeMacthEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound exactly as the entity holds it, with no 0-to-NULL mapping, so an entity
        // left at id 0 is written with id 0. OR ABORT makes any constraint clash throw.
        return "INSERT OR ABORT INTO `phonetypematch_entity` (`id`,`phonetype`,`phone`,`recordTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneTypeMacthEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getPhonetype() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhonetype());
        }
        // A null phone is stored as NULL. findObject can never return such a row, because
        // phone=NULL is never true in SQL.
        if (value.getPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhone());
        }
        if (value.getRecordTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecordTime());
        }
      }
    };
    this.__deletionAdapterOfPhoneTypeMacthEntity = new EntityDeletionOrUpdateAdapter<PhoneTypeMacthEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `phonetypematch_entity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneTypeMacthEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM phonetypematch_entity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PhoneTypeMacthEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A throwing insert skips setTransactionSuccessful, so endTransaction rolls it back and the
      // exception goes on to the caller.
      __insertionAdapterOfPhoneTypeMacthEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PhoneTypeMacthEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is bound. An id with no matching row deletes nothing and raises no error.
      __deletionAdapterOfPhoneTypeMacthEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs in finally after endTransaction, so the statement is handed back even when the delete
      // fails.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PhoneTypeMacthEntity> findAll() {
    // Rows come highest id first. With no rows, the result is an empty list, not null.
    final String _sql = "SELECT * from phonetypematch_entity ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhonetype = CursorUtil.getColumnIndexOrThrow(_cursor, "phonetype");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final List<PhoneTypeMacthEntity> _result = new ArrayList<PhoneTypeMacthEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhoneTypeMacthEntity _item;
        _item = new PhoneTypeMacthEntity();
        final int _tmpId;
        // The id column is read with getInt, so the entity holds it as an int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPhonetype;
        _tmpPhonetype = _cursor.getString(_cursorIndexOfPhonetype);
        _item.setPhonetype(_tmpPhonetype);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpRecordTime;
        _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
        _item.setRecordTime(_tmpRecordTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PhoneTypeMacthEntity> findPage(final int index, final int size) {
    final String _sql = "SELECT * from phonetypematch_entity ORDER BY id DESC limit ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Position 1 is the offset and position 2 the row count, matching the order of the two ?s in
    // "limit ?,?".
    int _argIndex = 1;
    // An index of 0 starts at the newest row; a negative size makes SQLite return every row after
    // the offset.
    _statement.bindLong(_argIndex, index);
    _argIndex = 2;
    // With 6 rows, index 5 and size 3 give only the row with the lowest id. An index at or past
    // the row count gives an empty list.
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhonetype = CursorUtil.getColumnIndexOrThrow(_cursor, "phonetype");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      // getCount sizes the list up front, so it does not grow while the loop adds rows.
      final List<PhoneTypeMacthEntity> _result = new ArrayList<PhoneTypeMacthEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhoneTypeMacthEntity _item;
        _item = new PhoneTypeMacthEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPhonetype;
        _tmpPhonetype = _cursor.getString(_cursorIndexOfPhonetype);
        _item.setPhonetype(_tmpPhonetype);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpRecordTime;
        _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
        _item.setRecordTime(_tmpRecordTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PhoneTypeMacthEntity findObject(final String number) {
    final String _sql = "SELECT * from phonetypematch_entity where phone=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number is bound as NULL. Since phone=NULL matches no row, findObject(null) returns
    // null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhonetype = CursorUtil.getColumnIndexOrThrow(_cursor, "phonetype");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final PhoneTypeMacthEntity _result;
      // Only the first row is read. If several rows share the phone, the query has no ORDER BY, so
      // which of them comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new PhoneTypeMacthEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPhonetype;
        _tmpPhonetype = _cursor.getString(_cursorIndexOfPhonetype);
        _result.setPhonetype(_tmpPhonetype);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpRecordTime;
        _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
        _result.setRecordTime(_tmpRecordTime);
      } else {
        // Null here means no row matched, not that a row held nulls.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PhoneTypeMacthEntity findObjectLimit(final int size) {
    final String _sql = "SELECT * from phonetypematch_entity limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Whatever size is, at most one row is mapped. A size of 0 returns no row and so null, and a
    // negative size lifts the limit, but still only the first row is used.
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhonetype = CursorUtil.getColumnIndexOrThrow(_cursor, "phonetype");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final PhoneTypeMacthEntity _result;
      // Without ORDER BY, which row is first is up to SQLite, so callers should not rely on a
      // particular row coming back.
      if(_cursor.moveToFirst()) {
        _result = new PhoneTypeMacthEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPhonetype;
        _tmpPhonetype = _cursor.getString(_cursorIndexOfPhonetype);
        _result.setPhonetype(_tmpPhonetype);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _result.setPhone(_tmpPhone);
        final String _tmpRecordTime;
        _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
        _result.setRecordTime(_tmpRecordTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
