/*
 * Stores, rewrites and reads DailyReport rows in the daily_reports table through a Room database
 * that the constructor receives. The constructor builds one insertion adapter and two shared
 * update statements, and the write methods reuse them, each inside its own transaction. The read
 * methods bind an optional date pattern, run a SELECT and map each cursor row to a DailyReport
 * with the same column-by-column conversion. The observable read also watches the table, so any
 * later committed write to daily_reports makes its LiveData run the query again on the database's
 * query executor.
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

import br.com.bravefen.model.db.entity.DailyReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class DailyReportDao_Impl implements DailyReportDao {
  /**
   * Database that every statement, query and transaction in this class runs against; the
   * observable query also uses its invalidation tracker and query executor.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT OR REPLACE writer that insert() uses; its bind() copies one DailyReport into
   * the ten placeholders.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDailyReport;

  /**
   * Shared statement that clear() acquires before its transaction and releases afterwards, so it
   * can be reused across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Shared statement that setAllSync() acquires and releases the same way that clear() does.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetAllSync;

  public DailyReportDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDailyReport = new EntityInsertionAdapter<DailyReport>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique key replace the stored row instead of
        // failing the insert, so inserting a report again overwrites it.
        return "INSERT OR REPLACE INTO `daily_reports`(`date`,`calory`,`distance`,`duration`,`sleep`,`sleepLight`,`sleepDeep`,`awake`,`step`,`remoteSync`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder indexes are 1-based and follow the column list in createQuery, so the two must
      // change together.
      @Override
      public void bind(SupportSQLiteStatement stmt, DailyReport value) {
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        stmt.bindLong(2, value.getCalory());
        stmt.bindLong(3, value.getDistance());
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getSleep());
        stmt.bindLong(6, value.getSleepLight());
        stmt.bindLong(7, value.getSleepDeep());
        stmt.bindLong(8, value.getAwake());
        stmt.bindLong(9, value.getStep());
        // remoteSync is a nullable Boolean stored as a nullable integer: true becomes 1, false
        // becomes 0 and null stays SQL NULL, so "not yet known" stays distinct from false.
        final Integer _tmp;
        if (value.getRemoteSync() == null) {
          _tmp = null;
        } else {
          _tmp = value.getRemoteSync() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM daily_reports";
        return _query;
      }
    };
    this.__preparedStmtOfSetAllSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE daily_reports SET remoteSync = 1";
        return _query;
      }
    };
  }

  /**
   * Wrapping the single insert in a transaction commits it as one unit; without
   * setTransactionSuccessful, endTransaction rolls the insert back.
   */
  @Override
  public void insert(DailyReport item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDailyReport.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    // The statement is acquired before the transaction begins and released only after
    // endTransaction, so it is not handed back for reuse while the delete is still open.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause every row is deleted, and the committed change invalidates any
      // LiveData from getReportByDateObservable.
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
      // Sets remoteSync to 1 on every row, including rows where it was NULL, so all rows then read
      // back as true.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllSync.release(_stmt);
    }
  }

  /**
   * sDate is used as a LIKE pattern, not an exact date: "%" matches any run of characters and "_"
   * matches one character, so a value ending in "%" returns every date with that prefix.
   */
  @Override
  public LiveData<List<DailyReport>> getReportByDateObservable(final String sDate) {
    final String _sql = "SELECT * FROM daily_reports WHERE date LIKE ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes "date LIKE NULL" evaluate to NULL for every row, so a null sDate gives an
    // empty list rather than an error.
    if (sDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sDate);
    }
    // The query object stays bound for the whole life of the LiveData, because each invalidation
    // runs compute() again with the same bound argument.
    return new ComputableLiveData<List<DailyReport>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<DailyReport> compute() {
        // The observer is created and registered only on the first compute, so later re-runs do
        // not add duplicates. It is registered weakly, so the tracker keeps it only while this
        // object keeps _observer.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("daily_reports") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // A committed change to daily_reports marks the LiveData stale, which schedules
              // another compute() on the query executor and emits the new list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow fails at once with IllegalArgumentException if the table lacks a
          // column, instead of reading a wrong index later.
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfCalory = _cursor.getColumnIndexOrThrow("calory");
          final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfSleep = _cursor.getColumnIndexOrThrow("sleep");
          final int _cursorIndexOfSleepLight = _cursor.getColumnIndexOrThrow("sleepLight");
          final int _cursorIndexOfSleepDeep = _cursor.getColumnIndexOrThrow("sleepDeep");
          final int _cursorIndexOfAwake = _cursor.getColumnIndexOrThrow("awake");
          final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
          final int _cursorIndexOfRemoteSync = _cursor.getColumnIndexOrThrow("remoteSync");
          // The list is pre-sized to the cursor's row count, and rows keep the query's descending
          // date order.
          final List<DailyReport> _result = new ArrayList<DailyReport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DailyReport _item;
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final int _tmpCalory;
            _tmpCalory = _cursor.getInt(_cursorIndexOfCalory);
            final int _tmpDistance;
            _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpSleep;
            _tmpSleep = _cursor.getInt(_cursorIndexOfSleep);
            final int _tmpSleepLight;
            _tmpSleepLight = _cursor.getInt(_cursorIndexOfSleepLight);
            final int _tmpSleepDeep;
            _tmpSleepDeep = _cursor.getInt(_cursorIndexOfSleepDeep);
            final int _tmpAwake;
            _tmpAwake = _cursor.getInt(_cursorIndexOfAwake);
            final int _tmpStep;
            _tmpStep = _cursor.getInt(_cursorIndexOfStep);
            final Boolean _tmpRemoteSync;
            final Integer _tmp;
            // Reading through isNull first keeps a NULL column as a null Boolean; any non-zero
            // value becomes true, so 1 maps to true and 0 to false.
            if (_cursor.isNull(_cursorIndexOfRemoteSync)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfRemoteSync);
            }
            if (_tmp == null) {
              _tmpRemoteSync = null;
            } else {
              _tmpRemoteSync = _tmp != 0;
            }
            _item = new DailyReport(_tmpDate,_tmpCalory,_tmpDistance,_tmpDuration,_tmpSleep,_tmpSleepLight,_tmpSleepDeep,_tmpAwake,_tmpStep,_tmpRemoteSync);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on each compute, even when mapping throws, but the statement is
          // not released here because the next invalidation reuses it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query object is returned only when this LiveData source is garbage-collected,
        // since earlier release would break later recomputes.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Same query and row mapping as the observable version, but it runs once on the calling thread
   * and returns a plain list.
   */
  @Override
  public List<DailyReport> getReportByDate(final String sDate) {
    final String _sql = "SELECT * FROM daily_reports WHERE date LIKE ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sDate);
    }
    // Runs at once and blocks until the cursor is ready; no tracker observer is added, so later
    // writes do not refresh the returned list.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfCalory = _cursor.getColumnIndexOrThrow("calory");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSleep = _cursor.getColumnIndexOrThrow("sleep");
      final int _cursorIndexOfSleepLight = _cursor.getColumnIndexOrThrow("sleepLight");
      final int _cursorIndexOfSleepDeep = _cursor.getColumnIndexOrThrow("sleepDeep");
      final int _cursorIndexOfAwake = _cursor.getColumnIndexOrThrow("awake");
      final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
      final int _cursorIndexOfRemoteSync = _cursor.getColumnIndexOrThrow("remoteSync");
      final List<DailyReport> _result = new ArrayList<DailyReport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DailyReport _item;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final int _tmpCalory;
        _tmpCalory = _cursor.getInt(_cursorIndexOfCalory);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpSleep;
        _tmpSleep = _cursor.getInt(_cursorIndexOfSleep);
        final int _tmpSleepLight;
        _tmpSleepLight = _cursor.getInt(_cursorIndexOfSleepLight);
        final int _tmpSleepDeep;
        _tmpSleepDeep = _cursor.getInt(_cursorIndexOfSleepDeep);
        final int _tmpAwake;
        _tmpAwake = _cursor.getInt(_cursorIndexOfAwake);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        final Boolean _tmpRemoteSync;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfRemoteSync)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRemoteSync);
        }
        if (_tmp == null) {
          _tmpRemoteSync = null;
        } else {
          _tmpRemoteSync = _tmp != 0;
        }
        _item = new DailyReport(_tmpDate,_tmpCalory,_tmpDistance,_tmpDuration,_tmpSleep,_tmpSleepLight,_tmpSleepDeep,_tmpAwake,_tmpStep,_tmpRemoteSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both happen even if a
      // row fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DailyReport> getAll() {
    final String _sql = "SELECT * FROM daily_reports WHERE date ORDER BY date DESC";
    // The second argument gives the number of bind arguments, and this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfCalory = _cursor.getColumnIndexOrThrow("calory");
      final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfSleep = _cursor.getColumnIndexOrThrow("sleep");
      final int _cursorIndexOfSleepLight = _cursor.getColumnIndexOrThrow("sleepLight");
      final int _cursorIndexOfSleepDeep = _cursor.getColumnIndexOrThrow("sleepDeep");
      final int _cursorIndexOfAwake = _cursor.getColumnIndexOrThrow("awake");
      final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
      final int _cursorIndexOfRemoteSync = _cursor.getColumnIndexOrThrow("remoteSync");
      // Rows are mapped exactly as in getReportByDate, so a schema change must be applied to all
      // three mapping loops.
      final List<DailyReport> _result = new ArrayList<DailyReport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DailyReport _item;
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        final int _tmpCalory;
        _tmpCalory = _cursor.getInt(_cursorIndexOfCalory);
        final int _tmpDistance;
        _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        final int _tmpSleep;
        _tmpSleep = _cursor.getInt(_cursorIndexOfSleep);
        final int _tmpSleepLight;
        _tmpSleepLight = _cursor.getInt(_cursorIndexOfSleepLight);
        final int _tmpSleepDeep;
        _tmpSleepDeep = _cursor.getInt(_cursorIndexOfSleepDeep);
        final int _tmpAwake;
        _tmpAwake = _cursor.getInt(_cursorIndexOfAwake);
        final int _tmpStep;
        _tmpStep = _cursor.getInt(_cursorIndexOfStep);
        final Boolean _tmpRemoteSync;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfRemoteSync)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfRemoteSync);
        }
        if (_tmp == null) {
          _tmpRemoteSync = null;
        } else {
          _tmpRemoteSync = _tmp != 0;
        }
        _item = new DailyReport(_tmpDate,_tmpCalory,_tmpDistance,_tmpDuration,_tmpSleep,_tmpSleepLight,_tmpSleepDeep,_tmpAwake,_tmpStep,_tmpRemoteSync);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing in finally returns the pooled query object even when the query or mapping
      // throws.
      _statement.release();
    }
  }
}
