/*
 * Reads and writes the placeownship_entity table, which stores an id, a place string and a
 * recordTime for each row. The constructor sets up an insert adapter, a delete-by-id adapter and a
 * reusable delete-all statement once from the given database. Insert, delete and deleteAll each
 * run in their own transaction, committed only if the statement does not throw. findAll copies
 * every row into a new list, highest id first, and closes the cursor before returning.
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

import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaceOwnShipDao_Impl implements PlaceOwnShipDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlaceOwnShipEntity> __insertionAdapterOfPlaceOwnShipEntity;

  private final EntityDeletionOrUpdateAdapter<PlaceOwnShipEntity> __deletionAdapterOfPlaceOwnShipEntity;

  // One compiled DELETE, borrowed and handed back on each deleteAll call so it is compiled only
  // once.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlaceOwnShipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaceOwnShipEntity = new EntityInsertionAdapter<PlaceOwnShipEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as held, with no 0-to-NULL mapping, so an entity at id 0 is written with
        // id 0. OR ABORT makes any constraint clash throw.
        return "INSERT OR ABORT INTO `placeownship_entity` (`id`,`place`,`recordTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceOwnShipEntity value) {
        stmt.bindLong(1, value.getId());
        // bindString cannot take null, so a null place goes through bindNull and is stored as
        // NULL.
        if (value.getPlace() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlace());
        }
        if (value.getRecordTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecordTime());
        }
      }
    };
    this.__deletionAdapterOfPlaceOwnShipEntity = new EntityDeletionOrUpdateAdapter<PlaceOwnShipEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `placeownship_entity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceOwnShipEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM placeownship_entity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PlaceOwnShipEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When the insert throws, setTransactionSuccessful never runs, so endTransaction rolls it
      // back before the exception propagates.
      __insertionAdapterOfPlaceOwnShipEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PlaceOwnShipEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row is matched on id alone. An id with no row deletes nothing and does not throw.
      __deletionAdapterOfPlaceOwnShipEntity.handle(entity);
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
      // Released in finally, after the transaction ends, so a failed delete still gives the
      // statement back for the next call.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PlaceOwnShipEntity> findAll() {
    // Highest id comes first. An empty table gives an empty list.
    final String _sql = "SELECT * from placeownship_entity ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final List<PlaceOwnShipEntity> _result = new ArrayList<PlaceOwnShipEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaceOwnShipEntity _item;
        _item = new PlaceOwnShipEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpPlace;
        // A NULL place column reads back as null through getString.
        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
        _item.setPlace(_tmpPlace);
        final String _tmpRecordTime;
        _tmpRecordTime = _cursor.getString(_cursorIndexOfRecordTime);
        _item.setRecordTime(_tmpRecordTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both steps run in finally, so a failure while mapping still frees the cursor and returns
      // the query object to its pool.
      _statement.release();
    }
  }
}
