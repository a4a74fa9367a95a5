/*
 * Stores and reads heart rate readings in the heart_rate table through a Room database, mapping
 * each row to a HeartRate built from registered_at, bpm and remoteSync. Writes go through an
 * insertion adapter or one of three shared statements, and each runs inside a begin,
 * mark-successful, end transaction so a failure rolls back. Reads copy cursor rows into a list.
 * Two reads are one-shot on the caller's thread, and two return LiveData that requeries on the
 * query executor whenever the heart_rate table is invalidated.
 */
package br.com.bravefen.model.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.bravefen.model.db.entity.HeartRate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class HeartDao_Impl implements HeartDao {
  private final RoomDatabase __db;

  /**
   * Writes with INSERT OR REPLACE, so a row that conflicts on a unique constraint is replaced
   * instead of making the insert fail.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHeartRate;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Marks every row as synced, including rows already marked.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetAllSync;

  /**
   * Marks only rows whose registered_at equals the bound value.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetSync;

  public HeartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHeartRate = new EntityInsertionAdapter<HeartRate>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used in bind below: 1 is registered_at, 2
        // is bpm, 3 is remoteSync.
        return "INSERT OR REPLACE INTO `heart_rate`(`registered_at`,`bpm`,`remoteSync`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartRate value) {
        if (value.getRegistered_at() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegistered_at());
        }
        stmt.bindLong(2, value.getBpm());
        final int _tmp;
        // The boolean is stored as 1 or 0; the readers below turn any nonzero value back into
        // true.
        _tmp = value.getRemoteSync() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM heart_rate";
        return _query;
      }
    };
    this.__preparedStmtOfSetAllSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE heart_rate SET remoteSync = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE heart_rate SET remoteSync = 1 WHERE registered_at = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<HeartRate> values) {
    // The whole list is one transaction: if the third of five rows throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the first two.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHeartRate.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(HeartRate value) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHeartRate.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public void setAllSync() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllSync.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllSync.release(_stmt);
    }
  }

  @Override
  public void setSync(final String registeredAt) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSync.acquire();
    // A null registeredAt makes the WHERE clause compare with NULL, which matches no row, so
    // nothing is updated.
    if (registeredAt == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, registeredAt);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSync.release(_stmt);
    }
  }

  @Override
  public LiveData<List<HeartRate>> getLastHeartRateObservable() {
    // Returns at most 10 rows, newest first by registered_at sorted as stored values, so the order
    // follows time only if those values sort in time order.
    final String _sql = "SELECT * FROM heart_rate ORDER BY registered_at DESC LIMIT 10";
    // This statement is acquired once and reused by every recompute; it is released only in
    // finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<HeartRate>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<HeartRate> compute() {
        // The observer is created on the first compute and added as a weak observer, so the
        // tracker holds it only while this object keeps the _observer field alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("heart_rate") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to heart_rate, including the inserts, clear and sync updates above,
              // marks the data stale so compute runs again and emits a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on the query executor passed to the constructor, not on the thread that called the
        // method.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfRegisteredAt = _cursor.getColumnIndexOrThrow("registered_at");
          final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
          final int _cursorIndexOfRemoteSync = _cursor.getColumnIndexOrThrow("remoteSync");
          // Sized to the cursor's row count, here at most 10, so the list does not grow while rows
          // are added.
          final List<HeartRate> _result = new ArrayList<HeartRate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HeartRate _item;
            final String _tmpRegistered_at;
            _tmpRegistered_at = _cursor.getString(_cursorIndexOfRegisteredAt);
            final int _tmpBpm;
            _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
            final boolean _tmpRemoteSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRemoteSync);
            _tmpRemoteSync = _tmp != 0;
            _item = new HeartRate(_tmpRegistered_at,_tmpBpm,_tmpRemoteSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for the next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once this holder is garbage collected, since no recompute
        // can use it after that.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<HeartRate> getLastHeartRate() {
    final String _sql = "SELECT * FROM heart_rate ORDER BY registered_at DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRegisteredAt = _cursor.getColumnIndexOrThrow("registered_at");
      final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
      final int _cursorIndexOfRemoteSync = _cursor.getColumnIndexOrThrow("remoteSync");
      final List<HeartRate> _result = new ArrayList<HeartRate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeartRate _item;
        final String _tmpRegistered_at;
        _tmpRegistered_at = _cursor.getString(_cursorIndexOfRegisteredAt);
        final int _tmpBpm;
        _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
        final boolean _tmpRemoteSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRemoteSync);
        _tmpRemoteSync = _tmp != 0;
        _item = new HeartRate(_tmpRegistered_at,_tmpBpm,_tmpRemoteSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, so the statement goes back to the pool even when
      // mapping a row throws.
      _statement.release();
    }
  }

  @Override
  public List<HeartRate> getHeartRate(String datePart) {
    // datePart is used as a LIKE pattern as given; the caller adds any % wildcard, for example
    // "2020-01-05%" to match every reading of that day. Without a wildcard only exact matches
    // return.
    final String _sql = "SELECT * FROM heart_rate WHERE registered_at LIKE ? ORDER BY registered_at DESC";
    // One argument slot, filled with datePart below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null datePart binds NULL, and LIKE NULL matches no row, so the result is an empty list.
    if (datePart == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datePart);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRegisteredAt = _cursor.getColumnIndexOrThrow("registered_at");
      final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
      final int _cursorIndexOfRemoteSync = _cursor.getColumnIndexOrThrow("remoteSync");
      final List<HeartRate> _result = new ArrayList<HeartRate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeartRate _item;
        final String _tmpRegistered_at;
        _tmpRegistered_at = _cursor.getString(_cursorIndexOfRegisteredAt);
        final int _tmpBpm;
        _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
        final boolean _tmpRemoteSync;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRemoteSync);
        _tmpRemoteSync = _tmp != 0;
        _item = new HeartRate(_tmpRegistered_at,_tmpBpm,_tmpRemoteSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<HeartRate>> getNoSyncHeartRate() {
    // With no ORDER BY, the query does not fix the order of the returned rows.
    final String _sql = "SELECT * FROM heart_rate WHERE remoteSync = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<HeartRate>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<HeartRate> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("heart_rate") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfRegisteredAt = _cursor.getColumnIndexOrThrow("registered_at");
          final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
          final int _cursorIndexOfRemoteSync = _cursor.getColumnIndexOrThrow("remoteSync");
          final List<HeartRate> _result = new ArrayList<HeartRate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HeartRate _item;
            final String _tmpRegistered_at;
            _tmpRegistered_at = _cursor.getString(_cursorIndexOfRegisteredAt);
            final int _tmpBpm;
            _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
            final boolean _tmpRemoteSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRemoteSync);
            // A remoteSync of 0 reads back as false; the WHERE clause already limits rows to 0, so
            // every item here has remoteSync false.
            _tmpRemoteSync = _tmp != 0;
            _item = new HeartRate(_tmpRegistered_at,_tmpBpm,_tmpRemoteSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Same release as the other observable query: the statement lives as long as this holder.
        _statement.release();
      }
    }.getLiveData();
  }
}
