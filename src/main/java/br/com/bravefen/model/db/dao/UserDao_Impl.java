/*
 * Keeps user rows in the users table: insert writes a whole User, updatePhoto changes one column,
 * clear empties the table, and two reads return lists built by readUsers. Each write runs in one
 * transaction with its shared statement released in a finally block, and each read closes its
 * cursor and releases its query whatever happens. Nullable text fields go through bindString, so a
 * null field is stored as SQL NULL and read back as null.
 */
package br.com.bravefen.model.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.bravefen.model.db.entity.User;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePhoto;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means a user that clashes on a unique key overwrites the stored row
    // instead of failing.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `users`(`id`,`email`,`provider`,`uid`,`name`,`nickname`,`image_url`,`social_image_url`,`weight`,`height`,`birthday`,`gender`,`accessToken`,`client`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // The id is a primitive, so it is always bound as a number; every other column goes
        // through the null-aware helper.
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getEmail());
        bindString(stmt, 3, value.getProvider());
        bindString(stmt, 4, value.getUid());
        bindString(stmt, 5, value.getName());
        bindString(stmt, 6, value.getNickname());
        bindString(stmt, 7, value.getImage_url());
        bindString(stmt, 8, value.getSocial_image_url());
        bindString(stmt, 9, value.getWeight());
        bindString(stmt, 10, value.getHeight());
        bindString(stmt, 11, value.getBirthday());
        bindString(stmt, 12, value.getGender());
        bindString(stmt, 13, value.getAccessToken());
        bindString(stmt, 14, value.getClient());
      }
    };
    this.__preparedStmtOfUpdatePhoto = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE users SET image_url = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  /**
   * Shared by the insert binding and updatePhoto, so both treat a null string the same way.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(User user) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePhoto(int userId, String photo) {
    // If no row has userId, the update changes nothing and raises no error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePhoto.acquire();
    __db.beginTransaction();
    try {
      // Bound in the order the placeholders appear: image_url first, then id.
      int _argIndex = 1;
      // A null photo sets image_url to NULL.
      bindString(_stmt, _argIndex, photo);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, userId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePhoto.release(_stmt);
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
  public List<User> findUserById(int id) {
    // Returns a list rather than one User, which is empty when no row has the id.
    final String _sql = "SELECT * FROM users WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return readUsers(_statement);
  }

  @Override
  public List<User> getCurrentUser() {
    // Takes the row with the lowest id, so the list holds at most one User, or none when the table
    // is empty.
    final String _sql = "SELECT * FROM users ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return readUsers(_statement);
  }

  private List<User> readUsers(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once; a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfSocialImageUrl = _cursor.getColumnIndexOrThrow("social_image_url");
      final int _cursorIndexOfWeight = _cursor.getColumnIndexOrThrow("weight");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      final int _cursorIndexOfAccessToken = _cursor.getColumnIndexOrThrow("accessToken");
      final int _cursorIndexOfClient = _cursor.getColumnIndexOrThrow("client");
      // The list is sized to the row count up front.
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        _item = new User(_cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfEmail),
            _cursor.getString(_cursorIndexOfProvider),
            _cursor.getString(_cursorIndexOfUid),
            _cursor.getString(_cursorIndexOfName),
            _cursor.getString(_cursorIndexOfNickname),
            _cursor.getString(_cursorIndexOfImageUrl),
            _cursor.getString(_cursorIndexOfSocialImageUrl),
            _cursor.getString(_cursorIndexOfWeight),
            _cursor.getString(_cursorIndexOfHeight),
            _cursor.getString(_cursorIndexOfBirthday),
            _cursor.getString(_cursorIndexOfGender),
            _cursor.getString(_cursorIndexOfAccessToken),
            _cursor.getString(_cursorIndexOfClient));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
