/*
 * Implements the place-and-number DAO on a Room database by running fixed SQL strings. The
 * constructor builds three reusable statement holders, for insert, delete by id and delete all.
 * Each write method runs its statement in a transaction that is marked successful only if the
 * statement returns normally. Each read takes a pooled query, binds its arguments and walks the
 * cursor, copying the id, place, phone and recordTime columns into new entities. It then closes
 * the cursor and releases the query in a finally block. Every method first asserts it is not
 * inside a suspending transaction.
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

import com.galtevik.callfilter.db.entity.PlaceAndNumberEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaceAndNumberDao_Impl implements PlaceAndNumberDao {
  // The database that every statement and query in this class runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PlaceAndNumberEntity> __insertionAdapterOfPlaceAndNumberEntity;

  private final EntityDeletionOrUpdateAdapter<PlaceAndNumberEntity> __deletionAdapterOfPlaceAndNumberEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlaceAndNumberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaceAndNumberEntity = new EntityInsertionAdapter<PlaceAndNumberEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id was never set
        // inserts NULL there and the table's key rules decide the value.
        return "INSERT OR ABORT INTO `placeandnumber_entity` (`id`,`place`,`phone`,`recordTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceAndNumberEntity value) {
        // The id is always bound as a long; a null text field goes through bindNull, because
        // bindString does not accept null.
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
    this.__deletionAdapterOfPlaceAndNumberEntity = new EntityDeletionOrUpdateAdapter<PlaceAndNumberEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the entity play no part, and an id
        // with no row deletes nothing.
        return "DELETE FROM `placeandnumber_entity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlaceAndNumberEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Compiled once and shared; deleteAll must acquire it before use and release it afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM placeandnumber_entity";
        return _query;
      }
    };
  }

  @Override
  public void insert(PlaceAndNumberEntity entity) {
    // If the adapter throws, setTransactionSuccessful is skipped, so endTransaction rolls the
    // insert back while the exception still propagates to the caller.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaceAndNumberEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PlaceAndNumberEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the delete; the affected-row count it returns is not used.
      __deletionAdapterOfPlaceAndNumberEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it goes back to the holder even when the delete throws.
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
  public List<PlaceAndNumberEntity> findAll() {
    final String _sql = "SELECT * from placeandnumber_entity ORDER BY id DESC";
    // Taken from Room's query pool with zero bind arguments; the finally block releases it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The flags ask for no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so a missing column throws
      // here rather than while rows are read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      // The row count serves only as a capacity hint. getString returns null for a NULL column, so
      // place, phone or recordTime may be null in the returned entities.
      final List<PlaceAndNumberEntity> _result = new ArrayList<PlaceAndNumberEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaceAndNumberEntity _item;
        _item = new PlaceAndNumberEntity();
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
  public List<PlaceAndNumberEntity> findPage(int offset, int size) {
    final String _sql = "SELECT * from placeandnumber_entity ORDER BY id DESC limit ?,?";
    // Argument 1 is the offset and argument 2 the row count, matching the "limit ?,?" order; for
    // example, offset 0 and size 10 give the ten highest ids.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 2;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final List<PlaceAndNumberEntity> _result = new ArrayList<PlaceAndNumberEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlaceAndNumberEntity _item;
        _item = new PlaceAndNumberEntity();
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
  public PlaceAndNumberEntity findObject(String phone) {
    final String _sql = "SELECT * from placeandnumber_entity where phone=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null phone binds SQL NULL, and phone=NULL is never true in SQL, so this case finds no row
    // and returns null.
    if (phone == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phone);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final PlaceAndNumberEntity _result;
      // Only the first row is read and any further matches are ignored; an empty cursor gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new PlaceAndNumberEntity();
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
  public PlaceAndNumberEntity findObjectLimit(int size) {
    final String _sql = "SELECT * from placeandnumber_entity limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The bound value caps the row count; with 0 the cursor is empty and the method returns null.
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      final PlaceAndNumberEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new PlaceAndNumberEntity();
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
