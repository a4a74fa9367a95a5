/*
 * Stores and reads monthly report rows in five tables: calory_month, distance_month,
 * duration_month, sleep_month and step_month. Each row has a date, kept as a nullable long through
 * Converters, and a numeric value. Every table gets the same three operations. A batch
 * insert-or-replace runs in one transaction. A clear deletes every row through a reusable prepared
 * statement. A query returns the twelve newest rows as LiveData, which recomputes whenever that
 * table is written. All work goes through the one RoomDatabase passed to the constructor, and the
 * single Converters instance maps dates both when writing and when reading.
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
import br.com.bravefen.model.db.entity.CaloryMonthReport;
import br.com.bravefen.model.db.entity.DistanceMonthReport;
import br.com.bravefen.model.db.entity.DurationMonthReport;
import br.com.bravefen.model.db.entity.SleepMonthReport;
import br.com.bravefen.model.db.entity.StepMonthReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public final class MonthDao_Impl implements MonthDao {
    /**
     * Every transaction, statement, cursor query and invalidation observer in this class runs
     * against this database.
     */
    private final RoomDatabase db;

    /**
     * Holds the INSERT OR REPLACE statement for calory_month so that each list handed to
     * insertCalories reuses it; the four adapters below do the same for their own tables.
     */
    private final EntityInsertionAdapter insertionAdapterOfCaloryMonthReport;

    private final EntityInsertionAdapter insertionAdapterOfDistanceMonthReport;

    private final EntityInsertionAdapter insertionAdapterOfDurationMonthReport;

    private final EntityInsertionAdapter insertionAdapterOfSleepMonthReport;

    private final EntityInsertionAdapter insertionAdapterOfStepMonthReport;

    /**
     * Lent out by acquire and returned by release in clearCalories, so repeated clears share one
     * DELETE statement instead of building a new one each time.
     */
    private final SharedSQLiteStatement preparedStmtOfClearCalories;

    private final SharedSQLiteStatement preparedStmtOfClearDistances;

    private final SharedSQLiteStatement preparedStmtOfClearDurations;

    private final SharedSQLiteStatement preparedStmtOfClearSleeps;

    private final SharedSQLiteStatement preparedStmtOfClearSteps;

    /**
     * Shared by every bind and every read, so a Date written through dateToTimestamp is turned
     * back by fromTimestamp with the same mapping.
     */
    private final Converters converters = new Converters();

    /**
     * Only supplies the SQL text and bind logic for each adapter and shared statement; no row is
     * written or read until one of the methods below is called.
     */
    public MonthDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterOfCaloryMonthReport = new EntityInsertionAdapter<CaloryMonthReport>(__db) {
            @Override
            public String createQuery() {
                // On a clash with a uniqueness constraint of calory_month, SQLite drops the old
                // row and inserts this one instead of failing; which columns are unique is set by
                // the entity.
                return "INSERT OR REPLACE INTO `calory_month`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CaloryMonthReport value) {
                // A null Date may come back from the converter as null, so the result is held as a
                // boxed Long rather than a primitive.
                final Long _tmp;
                _tmp = converters.dateToTimestamp(value.getDate());
                // Passing a null Long to bindLong would unbox it and throw NullPointerException,
                // so a null timestamp is bound as SQL NULL instead.
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp);
                }
                // Placeholders are 1-based and follow the column list of the INSERT, so index 1 is
                // date and index 2 is value.
                stmt.bindLong(2, value.getValue());
            }
        };
        // Same bind order as the calory adapter: the converted date (or NULL) goes to placeholder
        // 1 and the value to placeholder 2, against distance_month.
        this.insertionAdapterOfDistanceMonthReport = new EntityInsertionAdapter<DistanceMonthReport>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `distance_month`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DistanceMonthReport value) {
                final Long _tmp;
                _tmp = converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp);
                }
                stmt.bindLong(2, value.getValue());
            }
        };
        // Writes DurationMonthReport rows into duration_month, with a null converted date bound as
        // NULL and the value as a long.
        this.insertionAdapterOfDurationMonthReport = new EntityInsertionAdapter<DurationMonthReport>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `duration_month`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DurationMonthReport value) {
                final Long _tmp;
                _tmp = converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp);
                }
                stmt.bindLong(2, value.getValue());
            }
        };
        // Writes SleepMonthReport rows into sleep_month in the same date-then-value order as the
        // other adapters.
        this.insertionAdapterOfSleepMonthReport = new EntityInsertionAdapter<SleepMonthReport>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sleep_month`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SleepMonthReport value) {
                final Long _tmp;
                _tmp = converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp);
                }
                stmt.bindLong(2, value.getValue());
            }
        };
        // Writes StepMonthReport rows into step_month; a row that clashes with an existing one
        // replaces it.
        this.insertionAdapterOfStepMonthReport = new EntityInsertionAdapter<StepMonthReport>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `step_month`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StepMonthReport value) {
                final Long _tmp;
                _tmp = converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp);
                }
                stmt.bindLong(2, value.getValue());
            }
        };
        // A DELETE with no WHERE clause, so each run empties calory_month entirely.
        this.preparedStmtOfClearCalories = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM calory_month";
                return query;
            }
        };
        // Empties distance_month; shared through acquire and release by clearDistances.
        this.preparedStmtOfClearDistances = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM distance_month";
                return query;
            }
        };
        // Empties duration_month; shared through acquire and release by clearDurations.
        this.preparedStmtOfClearDurations = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM duration_month";
                return query;
            }
        };
        // Empties sleep_month; shared through acquire and release by clearSleeps.
        this.preparedStmtOfClearSleeps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM sleep_month";
                return query;
            }
        };
        // Empties step_month; shared through acquire and release by clearSteps.
        this.preparedStmtOfClearSteps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM step_month";
                return query;
            }
        };
    }

    @Override
    public void insertCalories(List<CaloryMonthReport> data) {
        // Wrapping the batch in one transaction makes the list all-or-nothing. If row three of
        // five throws, setTransactionSuccessful is skipped and endTransaction rolls back rows one
        // and two. An empty list commits with no change.
        db.beginTransaction();
        try {
            insertionAdapterOfCaloryMonthReport.insert(data);
            // Must stay the last call inside try, after insert returns, so that a thrown insert
            // leaves the transaction unmarked and endTransaction rolls it back.
            db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the transaction opened above is always closed and
            // the database is not left inside it.
            db.endTransaction();
        }
    }

    @Override
    public void insertDistances(List<DistanceMonthReport> data) {
        // Same all-or-nothing batch as insertCalories, against distance_month.
        db.beginTransaction();
        try {
            insertionAdapterOfDistanceMonthReport.insert(data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertDurations(List<DurationMonthReport> data) {
        // Same all-or-nothing batch as insertCalories, against duration_month.
        db.beginTransaction();
        try {
            insertionAdapterOfDurationMonthReport.insert(data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertSleeps(List<SleepMonthReport> data) {
        // Same all-or-nothing batch as insertCalories, against sleep_month.
        db.beginTransaction();
        try {
            insertionAdapterOfSleepMonthReport.insert(data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertSteps(List<StepMonthReport> data) {
        // Same all-or-nothing batch as insertCalories, against step_month.
        db.beginTransaction();
        try {
            insertionAdapterOfStepMonthReport.insert(data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void clearCalories() {
        // The statement is acquired before the transaction begins and released only in finally, so
        // it is returned for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfClearCalories.acquire();
        db.beginTransaction();
        try {
            // The count of deleted rows that executeUpdateDelete returns is not used; an already
            // empty table simply deletes nothing and commits.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Released after endTransaction, so the shared statement goes back only once its
            // transaction has closed.
            preparedStmtOfClearCalories.release(_stmt);
        }
    }

    @Override
    public void clearDistances() {
        // Same acquire, delete, commit and release sequence as clearCalories, emptying
        // distance_month.
        final SupportSQLiteStatement _stmt = preparedStmtOfClearDistances.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtOfClearDistances.release(_stmt);
        }
    }

    @Override
    public void clearDurations() {
        // Same acquire, delete, commit and release sequence as clearCalories, emptying
        // duration_month.
        final SupportSQLiteStatement _stmt = preparedStmtOfClearDurations.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtOfClearDurations.release(_stmt);
        }
    }

    @Override
    public void clearSleeps() {
        // Same acquire, delete, commit and release sequence as clearCalories, emptying
        // sleep_month.
        final SupportSQLiteStatement _stmt = preparedStmtOfClearSleeps.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtOfClearSleeps.release(_stmt);
        }
    }

    @Override
    public void clearSteps() {
        // Same acquire, delete, commit and release sequence as clearCalories, emptying step_month.
        final SupportSQLiteStatement _stmt = preparedStmtOfClearSteps.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtOfClearSteps.release(_stmt);
        }
    }

    @Override
    public LiveData<List<CaloryMonthReport>> caloriesObservable() {
        // Takes at most the twelve rows with the latest date, newest first. With fourteen months
        // stored, the two oldest are left out. SQLite sorts NULL below every value, so rows with a
        // null date come last under DESC.
        final String _sql = "SELECT * FROM calory_month ORDER BY date DESC LIMIT 12";
        // The query has no placeholders, hence zero arguments. The pooled query object lives as
        // long as the LiveData below and is handed back in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ComputableLiveData runs compute on the database's query executor rather than the
        // caller's thread and posts each result to the returned LiveData.
        return new ComputableLiveData<List<CaloryMonthReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<CaloryMonthReport> compute() {
                // The observer is created and registered only on the first compute, so later
                // recomputes do not register it again.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("calory_month") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any committed write to calory_month, such as insertCalories or
                            // clearCalories, lands here and makes ComputableLiveData run compute
                            // again and publish a fresh list.
                            invalidate();
                        }
                    };
                    // The tracker holds this observer weakly; the _observer field is the strong
                    // reference that keeps it registered while this LiveData exists.
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the column is
                    // absent, so a schema without date or value fails here instead of reading a
                    // wrong index.
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
                    // Pre-sized to the row count, which the LIMIT caps at twelve.
                    final List<CaloryMonthReport> _result = new ArrayList<CaloryMonthReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CaloryMonthReport _item;
                        final Long _tmp;
                        // Cursor.getLong returns 0 for a NULL column, so NULL is checked first and
                        // passed to the converter as null rather than as timestamp 0.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        // The value column is read as an int, whatever width it was bound with on
                        // insert.
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        _item = new CaloryMonthReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so the cursor is released even when a column lookup or row
                    // mapping throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Hands the pooled query back once this ComputableLiveData is garbage-collected,
                // since the same query object is reused by every compute until then.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<DistanceMonthReport>> distancesObservable() {
        // Latest twelve distance_month rows, newest first, with null dates sorted last.
        final String _sql = "SELECT * FROM distance_month ORDER BY date DESC LIMIT 12";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<DistanceMonthReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<DistanceMonthReport> compute() {
                if (_observer == null) {
                    // Registered once on the first compute; a write to distance_month triggers a
                    // fresh query.
                    _observer = new InvalidationTracker.Observer("distance_month") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
                    final List<DistanceMonthReport> _result = new ArrayList<DistanceMonthReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DistanceMonthReport _item;
                        final Long _tmp;
                        // A NULL date is read as a null Long, because getLong alone would yield 0.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        _item = new DistanceMonthReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed whether the mapping loop completes or throws.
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
    public LiveData<List<DurationMonthReport>> durationsObservable() {
        // Latest twelve duration_month rows, newest first, with null dates sorted last.
        final String _sql = "SELECT * FROM duration_month ORDER BY date DESC LIMIT 12";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<DurationMonthReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<DurationMonthReport> compute() {
                if (_observer == null) {
                    // Registered once on the first compute; a write to duration_month triggers a
                    // fresh query.
                    _observer = new InvalidationTracker.Observer("duration_month") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
                    final List<DurationMonthReport> _result = new ArrayList<DurationMonthReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DurationMonthReport _item;
                        final Long _tmp;
                        // A NULL date is read as a null Long, because getLong alone would yield 0.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        _item = new DurationMonthReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed whether the mapping loop completes or throws.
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
    public LiveData<List<SleepMonthReport>> sleepsObservable() {
        // Latest twelve sleep_month rows, newest first, with null dates sorted last.
        final String _sql = "SELECT * FROM sleep_month ORDER BY date DESC LIMIT 12";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<SleepMonthReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SleepMonthReport> compute() {
                if (_observer == null) {
                    // Registered once on the first compute; a write to sleep_month triggers a
                    // fresh query.
                    _observer = new InvalidationTracker.Observer("sleep_month") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
                    final List<SleepMonthReport> _result = new ArrayList<SleepMonthReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SleepMonthReport _item;
                        final Long _tmp;
                        // A NULL date is read as a null Long, because getLong alone would yield 0.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        _item = new SleepMonthReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed whether the mapping loop completes or throws.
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
    public LiveData<List<StepMonthReport>> stepsObservable() {
        // Latest twelve step_month rows, newest first, with null dates sorted last.
        final String _sql = "SELECT * FROM step_month ORDER BY date DESC LIMIT 12";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<StepMonthReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<StepMonthReport> compute() {
                if (_observer == null) {
                    // Registered once on the first compute; a write to step_month triggers a fresh
                    // query.
                    _observer = new InvalidationTracker.Observer("step_month") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
                    final List<StepMonthReport> _result = new ArrayList<StepMonthReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final StepMonthReport _item;
                        final Long _tmp;
                        // A NULL date is read as a null Long, because getLong alone would yield 0.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        _item = new StepMonthReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed whether the mapping loop completes or throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled step_month query once this LiveData's computer is
                // garbage-collected.
                _statement.release();
            }
        }.getLiveData();
    }
}
