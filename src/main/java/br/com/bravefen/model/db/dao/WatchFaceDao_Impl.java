/*
 * Mirrors watch faces in the watchfaces table, with an added flag marking which ones are on the
 * watch. insert replaces clashing rows, removeWatchface and clear delete, and updateFromWatch sets
 * added to 1 for a list of ids. Reads return a single face, a full list, or one of two LiveData
 * lists built by observe that re-query after any write to the table. toWatchFaces turns rows into
 * objects for both one-shot and observed reads.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.bravefen.model.db.entity.WatchFace;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class WatchFaceDao_Impl implements WatchFaceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWatchFace;

  private final SharedSQLiteStatement __preparedStmtOfRemoveWatchface;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public WatchFaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWatchFace = new EntityInsertionAdapter<WatchFace>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a face that clashes on a unique key overwrites the stored row,
        // added flag included.
        return "INSERT OR REPLACE INTO `watchfaces`(`added`,`id`,`name`,`url`,`url_thumb`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WatchFace value) {
        final int _tmp;
        // added is stored as 1 or 0; toWatchFaces reads any nonzero value back as true.
        _tmp = value.getAdded() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
        // name, url and url_thumb are nullable and bind SQL NULL when missing; the id is a
        // primitive.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getUrl_thumb() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl_thumb());
        }
      }
    };
    this.__preparedStmtOfRemoveWatchface = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from watchfaces WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM watchfaces";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<WatchFace> watchFaces) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failing row rolls back the others.
      __insertionAdapterOfWatchFace.insert(watchFaces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeWatchface(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveWatchface.acquire();
    __db.beginTransaction();
    try {
      // The id is bound inside the transaction, and the statement is released after it ends even
      // if the delete throws.
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveWatchface.release(_stmt);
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
  public void updateFromWatch(List<String> ids) {
    // One placeholder per id, so each id is bound as a parameter: "... IN (?,?,?)".
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The placeholder count depends on the list size, so the statement is compiled fresh on every
    // call instead of being shared. It only sets added to 1: faces missing from the list keep
    // their current flag, and ids with no row are ignored.
    _stringBuilder.append("UPDATE watchfaces SET added = 1 WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in list order from index 1: for the list 3, 7 the value 3 goes to slot 1 and 7
    // to slot 2. A null element binds NULL, which matches no row.
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction, which covers only the update itself.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public WatchFace getWatchFaceById(int id) {
    // LIMIT 1 keeps at most one row.
    final String _sql = "SELECT * FROM watchfaces WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    final List<WatchFace> _list = readWatchFaces(_statement);
    // No row gives null, as Room does for a single entity result.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<WatchFace> getAll() {
    final String _sql = "SELECT * FROM watchfaces ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readWatchFaces(_statement);
  }

  @Override
  public LiveData<List<WatchFace>> getAllObservable() {
    // Every face in ascending id order, re-sent whenever the table changes.
    return observe("SELECT * FROM watchfaces ORDER BY id ASC");
  }

  @Override
  public LiveData<List<WatchFace>> getAddedToWatchObservable() {
    // Only faces with added at 1, so this list changes after updateFromWatch, insert,
    // removeWatchface or clear.
    return observe("SELECT * FROM watchfaces WHERE added = 1 ORDER BY id ASC");
  }

  /**
   * Both observable reads share this: the observer watches the watchfaces table, so any write
   * there makes each LiveData re-query on the query executor.
   */
  private LiveData<List<WatchFace>> observe(final String _sql) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<WatchFace>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<WatchFace> compute() {
        // Created on the first compute only; the tracker holds it weakly, and this field keeps it
        // alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("watchfaces") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The query is reused for every recompute, so only the cursor is closed here.
        final Cursor _cursor = __db.query(_statement);
        try {
          return toWatchFaces(_cursor);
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
   * The query is released after one use, unlike the observed query, which is run again on each
   * recompute.
   */
  private List<WatchFace> readWatchFaces(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      return toWatchFaces(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private static List<WatchFace> toWatchFaces(Cursor _cursor) {
    // Column positions are found by name once; a missing column throws before any row is read.
    final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("added");
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
    final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
    final int _cursorIndexOfUrlThumb = _cursor.getColumnIndexOrThrow("url_thumb");
    final List<WatchFace> _result = new ArrayList<WatchFace>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final WatchFace _item;
      _item = new WatchFace(_cursor.getInt(_cursorIndexOfId),
          _cursor.getString(_cursorIndexOfName),
          _cursor.getString(_cursorIndexOfUrl),
          _cursor.getString(_cursorIndexOfUrlThumb));
      // added is not a constructor field, so it is set after construction.
      _item.setAdded(_cursor.getInt(_cursorIndexOfAdded) != 0);
      _result.add(_item);
    }
    return _result;
  }
}
