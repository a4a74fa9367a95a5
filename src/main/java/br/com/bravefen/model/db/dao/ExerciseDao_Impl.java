/*
 * Reads and writes the exercises table through a RoomDatabase: each fixed write runs in its own
 * transaction, one-shot reads return plain lists, and three reads return LiveData that re-query
 * whenever the exercises table is invalidated. Entity fields reach columns through bind on the way
 * in and come back through toExercises on the way out, with every Date passed through the one
 * Converters instance in both directions. The sync flag is a handoff: getAllUnsynced lists rows
 * still at 0 in start order, and setSync or setAllSync set them to 1.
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

import br.com.bravefen.model.db.Converters;
import br.com.bravefen.model.db.entity.Exercise;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ExerciseDao_Impl implements ExerciseDao {
  /**
   * Every statement and query runs against this database, which also supplies the query executor
   * and invalidation tracker used by the LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Exercise rows; INSERT OR REPLACE means a row that clashes on a unique key
   * replaces the stored one instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfExercise;

  /**
   * Each shared statement is borrowed with acquire and must be given back with release, which
   * every method below does in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetAllSync;

  private final SharedSQLiteStatement __preparedStmtOfSetSync;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  /**
   * Dates are stored as epoch milliseconds through the database's converters.
   */
  private final Converters __converters = new Converters();

  /**
   * Building the adapters only records their SQL; nothing touches the database until a method
   * runs.
   */
  public ExerciseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExercise = new EntityInsertionAdapter<Exercise>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `exercises`(`dateTitle`,`sync`,`id`,`dt_start`,`duration`,`calory`,`step`,`distance`,`bpm`,`created_at`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Exercise value) {
        if (value.getDateTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDateTitle());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0; toExercises reads any nonzero value back as true.
        _tmp = value.getSync() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // The id is nullable, so a missing id is written as SQL NULL rather than failing the bind.
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId());
        }
        // Both date columns go through bindDate, so insert, setSync and toExercises share one
        // encoding.
        bindDate(stmt, 4, value.getDt_start());
        stmt.bindLong(5, value.getDuration());
        stmt.bindLong(6, value.getCalory());
        stmt.bindLong(7, value.getStep());
        stmt.bindLong(8, value.getDistance());
        stmt.bindLong(9, value.getBpm());
        bindDate(stmt, 10, value.getCreated_at());
      }
    };
    this.__preparedStmtOfSetAllSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE exercises SET sync = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetSync = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE exercises SET sync = 1 WHERE dt_start = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM exercises";
        return _query;
      }
    };
  }

  /**
   * A null Date, or a null from the converter, binds SQL NULL; anything else binds the converter's
   * long.
   */
  private void bindDate(SupportSQLiteStatement stmt, int index, Date date) {
    final Long _tmp = __converters.dateToTimestamp(date);
    if (_tmp == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, _tmp);
    }
  }

  @Override
  public void insert(List<Exercise> exercises) {
    // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfExercise.insert(exercises);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setAllSync() {
    // The statement is acquired before the transaction and released after endTransaction, so it
    // returns for reuse even when the update throws.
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
  public void setSync(final Date date) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSync.acquire();
    // The date is encoded exactly as insert encodes dt_start, so equality can match; a null date
    // binds NULL, and dt_start = NULL matches no row, so nothing changes.
    bindDate(_stmt, 1, date);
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
  public void clear() {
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
  public List<Exercise> getAllUnsynced() {
    // Only rows still at sync 0 are returned, oldest start first, so a caller can process them in
    // the order they happened.
    final String _sql = "SELECT * FROM exercises WHERE sync = 0 ORDER BY dt_start";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      return toExercises(_cursor);
    } finally {
      // The cursor is closed and the one-shot query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Exercise>> getAllExercises() {
    final String _sql = "SELECT * FROM exercises ORDER BY dt_start DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, so the query never blocks the thread that
    // observes the LiveData.
    return new ComputableLiveData<List<Exercise>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Exercise> compute() {
        // The observer is made on the first compute only, so later recomputes do not register more
        // observers.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("exercises") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to exercises, including those made by this class, schedules another
              // compute and a fresh list.
              invalidate();
            }
          };
          // The tracker holds the observer weakly; the _observer field keeps it alive for as long
          // as this computable object lives.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same query is run on every recompute, so only the cursor is closed here.
        final Cursor _cursor = __db.query(_statement);
        try {
          return toExercises(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<Exercise> getExerciseByDate(final Date date) {
    final String _sql = "SELECT * FROM exercises WHERE dt_start = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Converted the same way as bindDate, so the lookup uses the encoding stored by insert.
    final Long _tmp = __converters.dateToTimestamp(date);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, _tmp);
    }
    return observeOne(_statement);
  }

  @Override
  public LiveData<Exercise> getPreviousExercise(final long currentExerciseTime) {
    // Picks the latest start strictly before the given value: with rows at 1000, 2000 and 3000,
    // passing 3000 gives the 2000 row and passing 1000 gives null. The raw long is compared with
    // stored values, so it must be in the converter's units.
    final String _sql = "SELECT * FROM exercises WHERE dt_start < ? ORDER BY dt_start DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, currentExerciseTime);
    return observeOne(_statement);
  }

  /**
   * The LiveData holds null while no row matches.
   */
  private LiveData<Exercise> observeOne(final RoomSQLiteQuery _statement) {
    // Serves both single-row reads with the same invalidation pattern as getAllExercises, but
    // keeps only the first row.
    return new ComputableLiveData<Exercise>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Exercise compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("exercises") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<Exercise> _list = toExercises(_cursor);
          // Both callers use LIMIT 1, so the list holds at most one row.
          return _list.isEmpty() ? null : _list.get(0);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  private List<Exercise> toExercises(Cursor _cursor) {
    // Columns are found by name once, before the loop; a missing column throws here rather than
    // yielding wrong fields.
    final int _cursorIndexOfDateTitle = _cursor.getColumnIndexOrThrow("dateTitle");
    final int _cursorIndexOfSync = _cursor.getColumnIndexOrThrow("sync");
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
    final int _cursorIndexOfDtStart = _cursor.getColumnIndexOrThrow("dt_start");
    final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
    final int _cursorIndexOfCalory = _cursor.getColumnIndexOrThrow("calory");
    final int _cursorIndexOfStep = _cursor.getColumnIndexOrThrow("step");
    final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
    final int _cursorIndexOfBpm = _cursor.getColumnIndexOrThrow("bpm");
    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
    // The list is sized to the row count up front.
    final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Integer _tmpId;
      // A NULL id stays null instead of becoming 0.
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getInt(_cursorIndexOfId);
      }
      // A NULL timestamp is passed to the converter as null rather than read as 0.
      final Date _tmpDtStart = __converters.fromTimestamp(_cursor.isNull(_cursorIndexOfDtStart) ? null : _cursor.getLong(_cursorIndexOfDtStart));
      final Date _tmpCreatedAt = __converters.fromTimestamp(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt));
      final Exercise _item = new Exercise(_tmpId, _tmpDtStart,
          _cursor.getInt(_cursorIndexOfDuration),
          _cursor.getInt(_cursorIndexOfCalory),
          _cursor.getInt(_cursorIndexOfStep),
          _cursor.getInt(_cursorIndexOfDistance),
          _cursor.getInt(_cursorIndexOfBpm),
          _tmpCreatedAt);
      // sync and dateTitle are not constructor fields, so they are set after construction.
      _item.setSync(_cursor.getInt(_cursorIndexOfSync) != 0);
      _item.setDateTitle(_cursor.getString(_cursorIndexOfDateTitle));
      _result.add(_item);
    }
    return _result;
  }
}
