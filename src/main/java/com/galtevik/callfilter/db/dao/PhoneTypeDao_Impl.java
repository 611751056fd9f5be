/*
 * Reads and writes the phonetype_entity table, turning each row's id, phonetype and recordTime
 * columns into a PhoneTypeEntity and back. The constructor builds an insert adapter, a
 * delete-by-id adapter and a delete-all statement once, and every later call reuses them. Each
 * write runs in its own transaction, which is committed only if the statement finishes without
 * throwing. The read copies rows into a new list and closes its cursor before returning.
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

import com.galtevik.callfilter.db.entity.PhoneTypeEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhoneTypeDao_Impl implements PhoneTypeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PhoneTypeEntity> __insertionAdapterOfPhoneTypeEntity;

  private final EntityDeletionOrUpdateAdapter<PhoneTypeEntity> __deletionAdapterOfPhoneTypeEntity;

  // One compiled DELETE, taken with acquire and given back with release on each deleteAll call, so
  // the SQL is not compiled again on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PhoneTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoneTypeEntity = new EntityInsertionAdapter<PhoneTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so an entity still at id 0 is not written with
        // the literal key 0. An id of 7 is written as 7. OR ABORT makes a constraint clash throw.
        return "INSERT OR ABORT INTO `phonetype_entity` (`id`,`phonetype`,`recordTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneTypeEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getPhonetype() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhonetype());
        }
        if (value.getRecordTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecordTime());
        }
      }
    };
    this.__deletionAdapterOfPhoneTypeEntity = new EntityDeletionOrUpdateAdapter<PhoneTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `phonetype_entity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneTypeEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM phonetype_entity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PhoneTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
      // write back before the exception leaves the method.
      __insertionAdapterOfPhoneTypeEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PhoneTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the id is bound. An entity whose id matches no row deletes nothing and does not
      // throw.
      __deletionAdapterOfPhoneTypeEntity.handle(entity);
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
      // Releasing in finally, after endTransaction, hands the statement back even when the delete
      // throws, so the next deleteAll can use it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PhoneTypeEntity> findAll() {
    // Highest id comes first. An empty table gives an empty list, not null.
    final String _sql = "SELECT * from phonetype_entity ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPhonetype = CursorUtil.getColumnIndexOrThrow(_cursor, "phonetype");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final List<PhoneTypeEntity> _result = new ArrayList<PhoneTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhoneTypeEntity _item;
        _item = new PhoneTypeEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPhonetype;
        // getString gives null for a NULL column, so a phonetype stored as NULL reads back as
        // null.
        _tmpPhonetype = _cursor.getString(_cursorIndexOfPhonetype);
        _item.setPhonetype(_tmpPhonetype);
        final String _tmpRecordTime;
        _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
        _item.setRecordTime(_tmpRecordTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both steps sit in finally, so a failure while mapping a row still closes the cursor and
      // returns the query object to its pool.
      _statement.release();
    }
  }
}
