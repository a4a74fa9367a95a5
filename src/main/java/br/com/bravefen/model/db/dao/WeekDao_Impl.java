/*
 * Stores and reads five series of weekly figures (calories, distance, duration, sleep and steps),
 * each in its own table of date and integer value rows, through one RoomDatabase. Writes go
 * through per-table insertion adapters and cached DELETE statements. Each write call runs in its
 * own transaction, which rolls back if the call throws. Reads return LiveData that runs the
 * table's newest-seven query on the database's query executor and runs it again whenever the
 * invalidation tracker reports a change to that table, so a later insert or clear pushes a fresh
 * list to observers. Dates are stored and read as nullable Long timestamps, converted by the one
 * shared Converters instance.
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
import br.com.bravefen.model.db.entity.CaloryWeekReport;
import br.com.bravefen.model.db.entity.DistanceWeekReport;
import br.com.bravefen.model.db.entity.DurationWeekReport;
import br.com.bravefen.model.db.entity.SleepWeekReport;
import br.com.bravefen.model.db.entity.StepWeekReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public final class WeekDao_Impl implements WeekDao {
    /**
     * Shared by every adapter, statement and query below; its beginTransaction/endTransaction
     * pairs make each public write method all-or-nothing.
     */
    private final RoomDatabase db;

    /**
     * One insertion adapter per table; when given a list, it reuses one compiled INSERT for every
     * row and fills it through the adapter's bind method.
     */
    private final EntityInsertionAdapter insertionAdapterOfCaloryWeekReport;

    private final EntityInsertionAdapter insertionAdapterOfDistanceWeekReport;

    private final EntityInsertionAdapter insertionAdapterOfDurationWeekReport;

    private final EntityInsertionAdapter insertionAdapterOfSleepWeekReport;

    private final EntityInsertionAdapter insertionAdapterOfStepWeekReport;

    /**
     * Cached DELETE statements, one per table; a caller must acquire one before use and release it
     * afterwards so the cached copy can be handed out again.
     */
    private final SharedSQLiteStatement preparedStmtOfClearCalories;

    private final SharedSQLiteStatement preparedStmtOfClearDistances;

    private final SharedSQLiteStatement preparedStmtOfClearDurations;

    private final SharedSQLiteStatement preparedStmtOfClearSleeps;

    private final SharedSQLiteStatement preparedStmtOfClearSteps;

    /**
     * The same instance is used when binding dates for inserts and when mapping date columns back
     * in the observable queries.
     */
    private final Converters converters = new Converters();

    public WeekDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapterOfCaloryWeekReport = new EntityInsertionAdapter<CaloryWeekReport>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that if this row clashes with an existing row on a unique or
                // primary key, the old row is deleted and this one takes its place, so inserting a
                // report again replaces it instead of raising a constraint error.
                return "INSERT OR REPLACE INTO `calory_week`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CaloryWeekReport value) {
                final Long _tmp;
                // The converter can yield null (checked next), so the date placeholder, index 1 in
                // the column list above, gets SQL NULL; passing a null Long to bindLong would fail
                // on unboxing.
                _tmp = converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp);
                }
                // Placeholder 2 matches `value` in the column list; the order of names in
                // createQuery and the indices used here must change together.
                stmt.bindLong(2, value.getValue());
            }
        };
        this.insertionAdapterOfDistanceWeekReport = new EntityInsertionAdapter<DistanceWeekReport>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `distance_week`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DistanceWeekReport value) {
                final Long _tmp;
                // As in every adapter here, the timestamp is checked before binding because
                // bindLong takes a primitive long.
                _tmp = converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, _tmp);
                }
                stmt.bindLong(2, value.getValue());
            }
        };
        this.insertionAdapterOfDurationWeekReport = new EntityInsertionAdapter<DurationWeekReport>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `duration_week`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DurationWeekReport value) {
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
        this.insertionAdapterOfSleepWeekReport = new EntityInsertionAdapter<SleepWeekReport>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `sleep_week`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SleepWeekReport value) {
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
        this.insertionAdapterOfStepWeekReport = new EntityInsertionAdapter<StepWeekReport>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `step_week`(`date`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StepWeekReport value) {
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
        // With no WHERE clause this empties calory_week completely; the other four clear
        // statements do the same for their own tables.
        this.preparedStmtOfClearCalories = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM calory_week";
                return query;
            }
        };
        this.preparedStmtOfClearDistances = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM distance_week";
                return query;
            }
        };
        this.preparedStmtOfClearDurations = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM duration_week";
                return query;
            }
        };
        this.preparedStmtOfClearSleeps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM sleep_week";
                return query;
            }
        };
        this.preparedStmtOfClearSteps = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM step_week";
                return query;
            }
        };
    }

    @Override
    public void insertCalories(List<CaloryWeekReport> data) {
        // The whole list goes in one transaction. If any row fails, setTransactionSuccessful is
        // skipped and endTransaction rolls back the rows already written, so the table never holds
        // part of a list. An empty list commits an empty transaction and changes nothing.
        db.beginTransaction();
        try {
            insertionAdapterOfCaloryWeekReport.insert(data);
            db.setTransactionSuccessful();
        } finally {
            // Runs even when insert throws; without it the transaction would stay open on this
            // connection.
            db.endTransaction();
        }
    }

    @Override
    public void insertDistances(List<DistanceWeekReport> data) {
        db.beginTransaction();
        try {
            // Once endTransaction commits, the invalidation tracker sees the change to
            // distance_week and distancesObservable recomputes.
            insertionAdapterOfDistanceWeekReport.insert(data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertDurations(List<DurationWeekReport> data) {
        db.beginTransaction();
        try {
            // Same all-or-nothing rule as insertCalories, applied to duration_week.
            insertionAdapterOfDurationWeekReport.insert(data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertSleeps(List<SleepWeekReport> data) {
        db.beginTransaction();
        try {
            insertionAdapterOfSleepWeekReport.insert(data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertSteps(List<StepWeekReport> data) {
        db.beginTransaction();
        try {
            // Inserting steps notifies only step_week observers; the other four observables are
            // not recomputed.
            insertionAdapterOfStepWeekReport.insert(data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void clearCalories() {
        // The statement is acquired before the transaction starts and released in finally after it
        // ends, so the cached copy is returned even when the delete throws; a second caller that
        // asks while this one is in use gets a separate statement.
        final SupportSQLiteStatement _stmt = preparedStmtOfClearCalories.acquire();
        db.beginTransaction();
        try {
            // The returned count of deleted rows is discarded; clearing an already empty table is
            // not an error.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Returning the statement lets the next clearCalories reuse the compiled DELETE
            // instead of compiling a new one.
            preparedStmtOfClearCalories.release(_stmt);
        }
    }

    @Override
    public void clearDistances() {
        final SupportSQLiteStatement _stmt = preparedStmtOfClearDistances.acquire();
        db.beginTransaction();
        try {
            // An emptied distance_week makes distancesObservable emit an empty list on its next
            // computation.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            preparedStmtOfClearDistances.release(_stmt);
        }
    }

    @Override
    public void clearDurations() {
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
        final SupportSQLiteStatement _stmt = preparedStmtOfClearSteps.acquire();
        db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // As with the other tables, a cleared step_week causes stepsObservable to post an
            // empty list.
            preparedStmtOfClearSteps.release(_stmt);
        }
    }

    @Override
    public LiveData<List<CaloryWeekReport>> caloriesObservable() {
        // Newest first, at most seven rows: with ten daily rows this returns the latest seven
        // dates, and with three rows it returns all three. SQLite orders NULL as smallest, so rows
        // with a NULL date come last under DESC and are the first to be cut by the limit.
        final String _sql = "SELECT * FROM calory_week ORDER BY date DESC LIMIT 7";
        // Zero bind arguments because the query has no placeholders; the pooled query object is
        // held for the LiveData's whole life and is returned to the pool only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // compute runs on the database's query executor, off the main thread, when the LiveData
        // first becomes active and again after each invalidate while it has active observers.
        return new ComputableLiveData<List<CaloryWeekReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<CaloryWeekReport> compute() {
                // The observer is created on the first compute, so nothing is registered until
                // someone observes; the null check keeps it to one registration per LiveData.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("calory_week") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any write to calory_week marks this LiveData stale; it then queries
                            // again and posts the new list.
                            invalidate();
                        }
                    };
                    // A weak registration lets the LiveData be garbage-collected once nothing
                    // references it; the _observer field is the strong reference that keeps the
                    // observer alive exactly as long as this object.
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    // Indices are looked up by name on each run, so a missing column throws
                    // IllegalArgumentException instead of reading the wrong field.
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
                    // Sized to the row count, which is 0 to 7 because of the LIMIT.
                    final List<CaloryWeekReport> _result = new ArrayList<CaloryWeekReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CaloryWeekReport _item;
                        final Long _tmp;
                        // Checked first because getLong returns a primitive and cannot give null;
                        // this way a NULL date reaches the converter as null.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        // Receives null for a NULL date column, mirroring the null handling on the
                        // insert side.
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        // Rows are appended in cursor order, so index 0 holds the newest date.
                        _item = new CaloryWeekReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally so an exception while mapping a row still frees the
                    // cursor.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query object when this wrapper is garbage-collected; each
                // call to caloriesObservable acquires its own, so repeated calls each hold one
                // until collected.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<DistanceWeekReport>> distancesObservable() {
        // Same newest-seven rule as caloriesObservable, applied to distance_week.
        final String _sql = "SELECT * FROM distance_week ORDER BY date DESC LIMIT 7";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<DistanceWeekReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<DistanceWeekReport> compute() {
                if (_observer == null) {
                    // The table named here must match the one in the SELECT, or inserts and clears
                    // on distance_week would never trigger a recompute.
                    _observer = new InvalidationTracker.Observer("distance_week") {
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
                    final List<DistanceWeekReport> _result = new ArrayList<DistanceWeekReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DistanceWeekReport _item;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        // Each row becomes a new report object holding no reference to the cursor,
                        // which is closed right after the loop.
                        _item = new DistanceWeekReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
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
    public LiveData<List<DurationWeekReport>> durationsObservable() {
        // An empty duration_week yields an empty list, not null, as the LiveData value.
        final String _sql = "SELECT * FROM duration_week ORDER BY date DESC LIMIT 7";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<DurationWeekReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<DurationWeekReport> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("duration_week") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    // Registered during the first compute. Writes made before then are still
                    // reflected because that first compute reads the table directly.
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
                    final List<DurationWeekReport> _result = new ArrayList<DurationWeekReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DurationWeekReport _item;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        _item = new DurationWeekReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Like the other finalize overrides, this is the only place the pooled query is
                // released.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<SleepWeekReport>> sleepsObservable() {
        // A sleep row stored with a NULL date sorts last, so it appears here only while fewer than
        // seven sleep rows have dates.
        final String _sql = "SELECT * FROM sleep_week ORDER BY date DESC LIMIT 7";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<SleepWeekReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<SleepWeekReport> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("sleep_week") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    // Weak registration again; the tracker keeps no strong hold on this LiveData.
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
                    final List<SleepWeekReport> _result = new ArrayList<SleepWeekReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final SleepWeekReport _item;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        _item = new SleepWeekReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    return _result;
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
    public LiveData<List<StepWeekReport>> stepsObservable() {
        final String _sql = "SELECT * FROM step_week WHERE date ORDER BY date DESC LIMIT 7";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<StepWeekReport>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<StepWeekReport> compute() {
                if (_observer == null) {
                    // step_week here and the table in the SELECT must name the same table for
                    // invalidation to reach this LiveData.
                    _observer = new InvalidationTracker.Observer("step_week") {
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
                    final List<StepWeekReport> _result = new ArrayList<StepWeekReport>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final StepWeekReport _item;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        final Date _tmpDate;
                        _tmpDate = converters.fromTimestamp(_tmp);
                        final int _tmpValue;
                        _tmpValue = _cursor.getInt(_cursorIndexOfValue);
                        _item = new StepWeekReport(_tmpDate,_tmpValue);
                        _result.add(_item);
                    }
                    // The returned list becomes the LiveData value, and observers receive it on
                    // the main thread.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases this LiveData's pooled steps query once the wrapper is collected.
                _statement.release();
            }
        }.getLiveData();
    }
}
