/*
 * Stores reminders in the reminders table: inserts replace clashing rows, deletions pick rows by
 * hour, min and cycle, and reads come back as plain lists, single entities or a LiveData list that
 * re-queries when the table changes. Every write runs in its own transaction, and every one-shot
 * read goes through readReminders, which closes its cursor and releases its query. toReminders is
 * the one row-to-object mapping, shared by one-shot and observed reads.
 */
package br.com.bravefen.model.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.bravefen.model.db.entity.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ReminderDao_Impl implements ReminderDao {
  private final RoomDatabase __db;

  /**
   * The id is bound as given, so rows are written with the caller's id, and INSERT OR REPLACE
   * replaces a stored row that clashes on a unique key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfReminder;

  /**
   * Only hour, min and cycle are bound, so every other field of the Reminder passed to delete is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReminder;

  /**
   * Uses the same condition as the deletion adapter but takes the three values directly, with no
   * Reminder object.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTime;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ReminderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReminder = new EntityInsertionAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `reminders`(`id`,`type`,`hour`,`min`,`shock`,`cycle`,`status`,`content`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getHour());
        stmt.bindLong(4, value.getMin());
        stmt.bindLong(5, value.getShock());
        stmt.bindLong(6, value.getCycle());
        final int _tmp;
        // Status is stored as 1 or 0; toReminders turns any nonzero value back into true.
        _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // content is the only field bound as nullable; the rest are primitives bound as numbers.
        if (value.getContent() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getContent());
        }
      }
    };
    this.__deletionAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // The primary key is (hour, min, cycle), so only those three fields pick the row.
        return "DELETE FROM `reminders` WHERE `hour` = ? AND `min` = ? AND `cycle` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        stmt.bindLong(1, value.getHour());
        stmt.bindLong(2, value.getMin());
        stmt.bindLong(3, value.getCycle());
      }
    };
    this.__preparedStmtOfDeleteByTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reminders WHERE hour = ? AND min = ? AND cycle = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM reminders";
        return _query;
      }
    };
  }

  @Override
  public void insert(Reminder reminder) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfReminder.insert(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<Reminder> reminders) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfReminder.insert(reminders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Reminder reminder) {
    __db.beginTransaction();
    try {
      // A Reminder with no matching row simply deletes nothing.
      __deletionAdapterOfReminder.handle(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTime(int hour, int min, int cycle) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTime.acquire();
    __db.beginTransaction();
    try {
      // Values are bound inside the transaction, and the statement is released after
      // endTransaction whether or not the delete succeeds.
      _stmt.bindLong(1, hour);
      _stmt.bindLong(2, min);
      _stmt.bindLong(3, cycle);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTime.release(_stmt);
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
  public int getLastReminderId() {
    // Returns the highest id: with ids 1, 4 and 9 the result is 9.
    final String _sql = "SELECT id FROM reminders ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // An empty table gives 0, as Room does for a primitive return type.
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Reminder getReminderById(int reminderId) {
    // LIMIT 1 keeps at most one row even if several share the id.
    final String _sql = "SELECT * FROM reminders WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, reminderId);
    final List<Reminder> _list = readReminders(_statement);
    // No row gives null, as Room does for a single entity result.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<Reminder> getReminderByHour(int hour, int min, int cycle) {
    // Returns every row that matches all three values, or an empty list when none does.
    final String _sql = "SELECT * FROM reminders WHERE hour = ? AND min = ? AND cycle = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, hour);
    _statement.bindLong(2, min);
    _statement.bindLong(3, cycle);
    return readReminders(_statement);
  }

  @Override
  public List<Reminder> getAllReminders() {
    // Ascending id order, the same as the observable version.
    final String _sql = "SELECT * FROM reminders ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readReminders(_statement);
  }

  @Override
  public LiveData<List<Reminder>> getAllRemindersObservable() {
    final String _sql = "SELECT * FROM reminders ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each compute on the query executor re-runs the query, and an observer on reminders triggers
    // a recompute after any write to the table.
    return new ComputableLiveData<List<Reminder>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Reminder> compute() {
        // The observer is created once, on the first compute, and kept alive by this field while
        // the tracker holds it weakly.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("reminders") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same query serves every recompute, so only the cursor is closed here.
        final Cursor _cursor = __db.query(_statement);
        try {
          return toReminders(_cursor);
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

  /**
   * The query is released after one use, so a statement passed here must not be run again.
   */
  private List<Reminder> readReminders(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      return toReminders(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<Reminder> toReminders(Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
    final int _cursorIndexOfHour = _cursor.getColumnIndexOrThrow("hour");
    final int _cursorIndexOfMin = _cursor.getColumnIndexOrThrow("min");
    final int _cursorIndexOfShock = _cursor.getColumnIndexOrThrow("shock");
    final int _cursorIndexOfCycle = _cursor.getColumnIndexOrThrow("cycle");
    final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
    final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
    final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Reminder _item;
      final boolean _tmpStatus;
      // Any nonzero stored status reads as true: a stored 2 gives true, 0 gives false.
      _tmpStatus = _cursor.getInt(_cursorIndexOfStatus) != 0;
      _item = new Reminder(_cursor.getInt(_cursorIndexOfId),
          _cursor.getInt(_cursorIndexOfType),
          _cursor.getInt(_cursorIndexOfHour),
          _cursor.getInt(_cursorIndexOfMin),
          _cursor.getInt(_cursorIndexOfShock),
          _cursor.getInt(_cursorIndexOfCycle),
          _tmpStatus,
          _cursor.getString(_cursorIndexOfContent));
      _result.add(_item);
    }
    return _result;
  }
}
