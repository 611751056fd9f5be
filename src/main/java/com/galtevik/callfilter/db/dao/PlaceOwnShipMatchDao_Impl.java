/*
 * Implements PlaceOwnShipMatchDao against placeownshipmatch_entity, whose rows hold id, place,
 * phone and recordTime. The constructor prepares two insert adapters that differ only in conflict
 * handling, a delete-by-id adapter and a reusable delete-all statement. Each write runs one of
 * these inside its own transaction. Each read binds its arguments into a pooled RoomSQLiteQuery,
 * maps cursor rows onto new entities by column name, and closes the cursor and releases the query
 * in finally. Every method first checks that it is not running inside a suspending Room
 * transaction.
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

import com.galtevik.callfilter.db.entity.PlaceOwnShipMatchEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
/**
 * Written by hand in the style of Room's generated code: the given SQL of PlaceOwnShipMatchDao uses
 * ? bind parameters, which Room's processor refuses.
 */
public final class PlaceOwnShipMatchDao_Impl implements PlaceOwnShipMatchDao {
  // The database every statement and transaction goes through; each adapter also receives it so it
  // can compile and reuse its statement there.
  private final RoomDatabase __db;

  // Backs insert with INSERT OR ABORT, so a duplicate id raises a constraint error.
  private final EntityInsertionAdapter<PlaceOwnShipMatchEntity> __insertionAdapterOfPlaceOwnShipMatchEntity;

  // Backs insertAll with INSERT OR REPLACE, so a row with an existing id overwrites the stored
  // one.
  private final EntityInsertionAdapter<PlaceOwnShipMatchEntity> __insertionAdapterOfPlaceOwnShipMatchEntity_1;

  // Backs delete; rows are matched on id alone.
  private final EntityDeletionOrUpdateAdapter<PlaceOwnShipMatchEntity> __deletionAdapterOfPlaceOwnShipMatchEntity;

  // Compiled once and shared by every deleteAll call through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlaceOwnShipMatchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaceOwnShipMatchEntity = new EntityInsertionAdapter<PlaceOwnShipMatchEntity>(__db) {
      @Override
      public String createQuery() {
        // The id column is listed and bound like the others, so the stored key is whatever the
        // entity carries rather than one SQLite picks. Inserting two entities that both have id 0
        // makes the second fail.
        return "INSERT OR ABORT INTO `placeownshipmatch_entity` (`id`,`place`,`phone`,`recordTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceOwnShipMatchEntity value) {
        // Bind indexes are 1-based and follow the column list. Nullable strings go through
        // bindNull because bindString rejects null.
        stmt.bindLong(1, value.getId());
        if (value.getPlace() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlace());
        }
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
    this.__insertionAdapterOfPlaceOwnShipMatchEntity_1 = new EntityInsertionAdapter<PlaceOwnShipMatchEntity>(__db) {
      @Override
      public String createQuery() {
        // Same columns and binding as the ABORT adapter; only the conflict clause differs.
        // Inserting id 7 twice leaves one row holding the second entity's values.
        return "INSERT OR REPLACE INTO `placeownshipmatch_entity` (`id`,`place`,`phone`,`recordTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceOwnShipMatchEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getPlace() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlace());
        }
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
    this.__deletionAdapterOfPlaceOwnShipMatchEntity = new EntityDeletionOrUpdateAdapter<PlaceOwnShipMatchEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is compared; the entity's place, phone and recordTime play no part.
        return "DELETE FROM `placeownshipmatch_entity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceOwnShipMatchEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite compares table names case-insensitively, so this mixed-case name still empties
        // placeownshipmatch_entity.
        final String _query = "DELETE FROM PlaceOwnShipMatch_Entity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PlaceOwnShipMatchEntity entity) {
    // The insert runs in its own transaction and is committed only if setTransactionSuccessful is
    // reached, so an aborted insert leaves nothing behind.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaceOwnShipMatchEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction in finally ends the transaction even when the insert throws, rolling it
      // back in that case.
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<PlaceOwnShipMatchEntity> entityList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per entity in list order, and an empty list for an empty input. All
      // rows share one transaction, so a failure partway through also undoes the rows written
      // before it.
      List<Long> _result = __insertionAdapterOfPlaceOwnShipMatchEntity_1.insertAndReturnIdsList(entityList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PlaceOwnShipMatchEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the delete for this entity; an id with no row simply deletes nothing and
      // raises no error.
      __deletionAdapterOfPlaceOwnShipMatchEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and given back in finally after it
    // ends, so the next deleteAll can reuse it even if this one fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PlaceOwnShipMatchEntity> findAll() {
    final String _sql = "SELECT * from placeownshipmatch_entity ORDER BY id DESC";
    // Zero bind arguments. The pooled query object must be released, which happens in finally
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once before the loop, so the column order of SELECT * does not
      // matter; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      // The cursor's row count presizes the list; an empty table gives an empty list, not null.
      final List<PlaceOwnShipMatchEntity> _result = new ArrayList<PlaceOwnShipMatchEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaceOwnShipMatchEntity _item;
        _item = new PlaceOwnShipMatchEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPlace;
        // getString returns null for a NULL column, so place, phone and recordTime can come back
        // null.
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _item.setPlace(_tmpPlace);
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
      // Both cleanups run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlaceOwnShipMatchEntity> findPage(final int index, final int size) {
    // SQLite reads LIMIT a,b as offset a and count b. So index is a row offset, not a page number:
    // index 20 with size 10 returns the 21st to 30th rows by descending id.
    final String _sql = "SELECT * from placeownshipmatch_entity ORDER BY id DESC limit ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind in the order of the ? marks, offset first and count second.
    _statement.bindLong(_argIndex, index);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final List<PlaceOwnShipMatchEntity> _result = new ArrayList<PlaceOwnShipMatchEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaceOwnShipMatchEntity _item;
        _item = new PlaceOwnShipMatchEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _item.setPlace(_tmpPlace);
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
  public PlaceOwnShipMatchEntity findObject(final String number) {
    // There is no ORDER BY, so when several rows share a phone, the one returned is whichever
    // SQLite yields first.
    final String _sql = "SELECT * from placeownshipmatch_entity where phone=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number is bound as NULL, and phone = NULL matches no row in SQL, so the method then
    // returns null.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final PlaceOwnShipMatchEntity _result;
      // Only the first row is mapped; with no match the result is null rather than an empty
      // entity.
      if(_cursor.moveToFirst()) {
        _result = new PlaceOwnShipMatchEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _result.setPlace(_tmpPlace);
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

  @Override
  public PlaceOwnShipMatchEntity findObjectLimit(final int size) {
    // At most the first row is returned even when size is above 1. Size 0 yields no rows and so
    // null, and a negative size means no limit in SQLite.
    final String _sql = "SELECT * from placeownshipmatch_entity limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final PlaceOwnShipMatchEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new PlaceOwnShipMatchEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpPlace;
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _result.setPlace(_tmpPlace);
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
