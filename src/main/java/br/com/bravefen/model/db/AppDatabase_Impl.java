/*
 * Defines the concrete database behind AppDatabase. It tells the SQLite open helper how to create,
 * drop and check sixteen tables, reports changes to those tables, empties their rows on request,
 * and hands out one lazily built DAO of each kind. createOpenHelper connects a RoomOpenHelper
 * delegate to the helper factory from the DatabaseConfiguration, so table creation, open callbacks
 * and schema checks all run during the helper's lifecycle. The table names are repeated in
 * createAllTables, dropAllTables, validateMigration, createInvalidationTracker and clearAllTables.
 * A table added to only some of these lists ends up uncreated, unchecked, untracked or not
 * cleared. All DAO getters use this object both as their lock and as the database handed to each
 * DAO.
 */
package br.com.bravefen.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import br.com.bravefen.model.db.dao.DailyReportDao;
import br.com.bravefen.model.db.dao.DailyReportDao_Impl;
import br.com.bravefen.model.db.dao.ExerciseDao;
import br.com.bravefen.model.db.dao.ExerciseDao_Impl;
import br.com.bravefen.model.db.dao.HeartDao;
import br.com.bravefen.model.db.dao.HeartDao_Impl;
import br.com.bravefen.model.db.dao.MonthDao;
import br.com.bravefen.model.db.dao.MonthDao_Impl;
import br.com.bravefen.model.db.dao.ReminderDao;
import br.com.bravefen.model.db.dao.ReminderDao_Impl;
import br.com.bravefen.model.db.dao.UserDao;
import br.com.bravefen.model.db.dao.UserDao_Impl;
import br.com.bravefen.model.db.dao.WatchFaceDao;
import br.com.bravefen.model.db.dao.WatchFaceDao_Impl;
import br.com.bravefen.model.db.dao.WeekDao;
import br.com.bravefen.model.db.dao.WeekDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Fills in the AppDatabase hooks: opening and creating the schema, change tracking, wiping rows,
 * and the eight DAO accessors, whose backing fields stay null until first requested.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is written at most once, inside its getter's synchronized block. Being volatile
   * lets the getter's unlocked null check see a DAO that another thread has fully constructed.
   */
  private volatile UserDao _userDao;

  private volatile DailyReportDao _dailyReportDao;

  private volatile WeekDao _weekDao;

  private volatile MonthDao _monthDao;

  private volatile HeartDao _heartDao;

  private volatile ReminderDao _reminderDao;

  private volatile WatchFaceDao _watchFaceDao;

  private volatile ExerciseDao _exerciseDao;

  /**
   * Builds the helper that opens the configured database file. The RoomOpenHelper callback runs
   * createAllTables and onCreate on a new file, runs validateMigration after migrations on an
   * upgrade, and runs onOpen once a connection is ready.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 45 is the schema version given to the delegate. The two strings after the delegate are
    // identity values that RoomOpenHelper checks against the one stored in room_master_table, so
    // they must match the value inserted by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(45) {
      // Creates every table on a new database. IF NOT EXISTS means a repeated run leaves existing
      // tables and their rows alone. The types, NOT NULL flags and primary keys here must describe
      // the same schema that validateMigration expects.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // users is keyed by id, and only id and email are required. Every profile and session
        // column, such as accessToken and client, may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER NOT NULL, `email` TEXT NOT NULL, `provider` TEXT, `uid` TEXT, `name` TEXT, `nickname` TEXT, `image_url` TEXT, `social_image_url` TEXT, `weight` TEXT, `height` TEXT, `birthday` TEXT, `gender` TEXT, `accessToken` TEXT, `client` TEXT, PRIMARY KEY(`id`))");
        // daily_reports uses the date text as its key, so there is one row per distinct date
        // string. remoteSync has no NOT NULL here, unlike the remoteSync column of heart_rate.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_reports` (`date` TEXT NOT NULL, `calory` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `sleep` INTEGER NOT NULL, `sleepLight` INTEGER NOT NULL, `sleepDeep` INTEGER NOT NULL, `awake` INTEGER NOT NULL, `step` INTEGER NOT NULL, `remoteSync` INTEGER, PRIMARY KEY(`date`))");
        // The ten week and month tables share one shape: an integer date key and a single required
        // integer value. A second row for the same date therefore collides on the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calory_week` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `distance_week` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `duration_week` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_week` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `step_week` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `calory_month` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `distance_month` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `duration_month` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sleep_month` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `step_month` (`date` INTEGER NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`date`))");
        // heart_rate stores one bpm per registered_at string. Two readings with an identical
        // timestamp string collide on the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `heart_rate` (`registered_at` TEXT NOT NULL, `bpm` INTEGER NOT NULL, `remoteSync` INTEGER NOT NULL, PRIMARY KEY(`registered_at`))");
        // reminders is keyed by the composite (hour, min, cycle), not by id. Two reminders with
        // the same hour, minute and cycle collide even if their ids differ, and two rows may share
        // an id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminders` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `min` INTEGER NOT NULL, `shock` INTEGER NOT NULL, `cycle` INTEGER NOT NULL, `status` INTEGER NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`hour`, `min`, `cycle`))");
        // watchfaces is keyed by id. url_thumb is its only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `watchfaces` (`added` INTEGER NOT NULL, `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `url_thumb` TEXT, PRIMARY KEY(`id`))");
        // exercises is keyed by dt_start, so two exercises with the same start value collide. id
        // is a nullable INTEGER that plays no part in the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exercises` (`dateTitle` TEXT NOT NULL, `sync` INTEGER NOT NULL, `id` INTEGER, `dt_start` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `calory` INTEGER NOT NULL, `step` INTEGER NOT NULL, `distance` INTEGER NOT NULL, `bpm` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`dt_start`))");
        // room_master_table holds the stored identity string. dropAllTables never drops it and
        // clearAllTables never empties it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row with the fixed id, so running this again leaves a
        // single identity row instead of failing on the primary key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0db3107198e301959b3caa12cea875e\")");
      }

      // Drops the same sixteen tables that createAllTables makes, but leaves room_master_table in
      // place. IF EXISTS lets it run on a file where some of the tables are already gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `daily_reports`");
        _db.execSQL("DROP TABLE IF EXISTS `calory_week`");
        _db.execSQL("DROP TABLE IF EXISTS `distance_week`");
        _db.execSQL("DROP TABLE IF EXISTS `duration_week`");
        _db.execSQL("DROP TABLE IF EXISTS `sleep_week`");
        _db.execSQL("DROP TABLE IF EXISTS `step_week`");
        _db.execSQL("DROP TABLE IF EXISTS `calory_month`");
        _db.execSQL("DROP TABLE IF EXISTS `distance_month`");
        _db.execSQL("DROP TABLE IF EXISTS `duration_month`");
        _db.execSQL("DROP TABLE IF EXISTS `sleep_month`");
        _db.execSQL("DROP TABLE IF EXISTS `step_month`");
        _db.execSQL("DROP TABLE IF EXISTS `heart_rate`");
        _db.execSQL("DROP TABLE IF EXISTS `reminders`");
        _db.execSQL("DROP TABLE IF EXISTS `watchfaces`");
        _db.execSQL("DROP TABLE IF EXISTS `exercises`");
      }

      // Runs after the tables exist and passes the new database to each registered callback in
      // list order. With a null callback list it does nothing.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The order of steps matters. mDatabase is stored first, then the invalidation tracker is
      // set up on this connection, and only then are the callbacks notified. This way a callback
      // that queries or observes tables finds both the database and the tracker ready.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Builds the expected description of each table and compares it with what TableInfo.read
      // finds in the file, in the same table order as createAllTables. The first mismatch throws
      // IllegalStateException with both layouts in its message, and the remaining tables go
      // unchecked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count. Each Column takes a name, a type, a not-null
        // flag and a primary-key position, where 0 means the column is not part of the key and 1
        // upward gives its place in the key.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(14);
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", true, 0));
        _columnsUsers.put("provider", new TableInfo.Column("provider", "TEXT", false, 0));
        _columnsUsers.put("uid", new TableInfo.Column("uid", "TEXT", false, 0));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUsers.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsUsers.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsUsers.put("social_image_url", new TableInfo.Column("social_image_url", "TEXT", false, 0));
        _columnsUsers.put("weight", new TableInfo.Column("weight", "TEXT", false, 0));
        _columnsUsers.put("height", new TableInfo.Column("height", "TEXT", false, 0));
        _columnsUsers.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsUsers.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUsers.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0));
        _columnsUsers.put("client", new TableInfo.Column("client", "TEXT", false, 0));
        // The empty sets mean the expected users layout declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // A difference in any column's type, nullability or key position makes these two
        // descriptions unequal and triggers the exception below.
        if (! _infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(br.com.bravefen.model.db.entity.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsDailyReports = new HashMap<String, TableInfo.Column>(10);
        // Here date is TEXT with key position 1, whereas every week and month table below uses an
        // INTEGER date.
        _columnsDailyReports.put("date", new TableInfo.Column("date", "TEXT", true, 1));
        _columnsDailyReports.put("calory", new TableInfo.Column("calory", "INTEGER", true, 0));
        _columnsDailyReports.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
        _columnsDailyReports.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsDailyReports.put("sleep", new TableInfo.Column("sleep", "INTEGER", true, 0));
        _columnsDailyReports.put("sleepLight", new TableInfo.Column("sleepLight", "INTEGER", true, 0));
        _columnsDailyReports.put("sleepDeep", new TableInfo.Column("sleepDeep", "INTEGER", true, 0));
        _columnsDailyReports.put("awake", new TableInfo.Column("awake", "INTEGER", true, 0));
        _columnsDailyReports.put("step", new TableInfo.Column("step", "INTEGER", true, 0));
        // remoteSync is marked not-null false, matching the column declared without NOT NULL in
        // daily_reports.
        _columnsDailyReports.put("remoteSync", new TableInfo.Column("remoteSync", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyReports = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyReports = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyReports = new TableInfo("daily_reports", _columnsDailyReports, _foreignKeysDailyReports, _indicesDailyReports);
        final TableInfo _existingDailyReports = TableInfo.read(_db, "daily_reports");
        if (! _infoDailyReports.equals(_existingDailyReports)) {
          throw new IllegalStateException("Migration didn't properly handle daily_reports(br.com.bravefen.model.db.entity.DailyReport).\n"
                  + " Expected:\n" + _infoDailyReports + "\n"
                  + " Found:\n" + _existingDailyReports);
        }
        // Each of the five week tables is checked against the same two-column layout: date as the
        // sole key column and value required but outside the key.
        final HashMap<String, TableInfo.Column> _columnsCaloryWeek = new HashMap<String, TableInfo.Column>(2);
        _columnsCaloryWeek.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsCaloryWeek.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaloryWeek = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaloryWeek = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaloryWeek = new TableInfo("calory_week", _columnsCaloryWeek, _foreignKeysCaloryWeek, _indicesCaloryWeek);
        final TableInfo _existingCaloryWeek = TableInfo.read(_db, "calory_week");
        if (! _infoCaloryWeek.equals(_existingCaloryWeek)) {
          throw new IllegalStateException("Migration didn't properly handle calory_week(br.com.bravefen.model.db.entity.CaloryWeekReport).\n"
                  + " Expected:\n" + _infoCaloryWeek + "\n"
                  + " Found:\n" + _existingCaloryWeek);
        }
        final HashMap<String, TableInfo.Column> _columnsDistanceWeek = new HashMap<String, TableInfo.Column>(2);
        _columnsDistanceWeek.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsDistanceWeek.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDistanceWeek = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDistanceWeek = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDistanceWeek = new TableInfo("distance_week", _columnsDistanceWeek, _foreignKeysDistanceWeek, _indicesDistanceWeek);
        final TableInfo _existingDistanceWeek = TableInfo.read(_db, "distance_week");
        if (! _infoDistanceWeek.equals(_existingDistanceWeek)) {
          throw new IllegalStateException("Migration didn't properly handle distance_week(br.com.bravefen.model.db.entity.DistanceWeekReport).\n"
                  + " Expected:\n" + _infoDistanceWeek + "\n"
                  + " Found:\n" + _existingDistanceWeek);
        }
        final HashMap<String, TableInfo.Column> _columnsDurationWeek = new HashMap<String, TableInfo.Column>(2);
        _columnsDurationWeek.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsDurationWeek.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDurationWeek = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDurationWeek = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDurationWeek = new TableInfo("duration_week", _columnsDurationWeek, _foreignKeysDurationWeek, _indicesDurationWeek);
        final TableInfo _existingDurationWeek = TableInfo.read(_db, "duration_week");
        if (! _infoDurationWeek.equals(_existingDurationWeek)) {
          throw new IllegalStateException("Migration didn't properly handle duration_week(br.com.bravefen.model.db.entity.DurationWeekReport).\n"
                  + " Expected:\n" + _infoDurationWeek + "\n"
                  + " Found:\n" + _existingDurationWeek);
        }
        final HashMap<String, TableInfo.Column> _columnsSleepWeek = new HashMap<String, TableInfo.Column>(2);
        _columnsSleepWeek.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsSleepWeek.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSleepWeek = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSleepWeek = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSleepWeek = new TableInfo("sleep_week", _columnsSleepWeek, _foreignKeysSleepWeek, _indicesSleepWeek);
        final TableInfo _existingSleepWeek = TableInfo.read(_db, "sleep_week");
        if (! _infoSleepWeek.equals(_existingSleepWeek)) {
          throw new IllegalStateException("Migration didn't properly handle sleep_week(br.com.bravefen.model.db.entity.SleepWeekReport).\n"
                  + " Expected:\n" + _infoSleepWeek + "\n"
                  + " Found:\n" + _existingSleepWeek);
        }
        final HashMap<String, TableInfo.Column> _columnsStepWeek = new HashMap<String, TableInfo.Column>(2);
        _columnsStepWeek.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsStepWeek.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStepWeek = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStepWeek = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStepWeek = new TableInfo("step_week", _columnsStepWeek, _foreignKeysStepWeek, _indicesStepWeek);
        final TableInfo _existingStepWeek = TableInfo.read(_db, "step_week");
        if (! _infoStepWeek.equals(_existingStepWeek)) {
          throw new IllegalStateException("Migration didn't properly handle step_week(br.com.bravefen.model.db.entity.StepWeekReport).\n"
                  + " Expected:\n" + _infoStepWeek + "\n"
                  + " Found:\n" + _existingStepWeek);
        }
        // The five month tables are checked with exactly the same layout as the week tables,
        // differing only in table name and entity in the message.
        final HashMap<String, TableInfo.Column> _columnsCaloryMonth = new HashMap<String, TableInfo.Column>(2);
        _columnsCaloryMonth.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsCaloryMonth.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaloryMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaloryMonth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaloryMonth = new TableInfo("calory_month", _columnsCaloryMonth, _foreignKeysCaloryMonth, _indicesCaloryMonth);
        final TableInfo _existingCaloryMonth = TableInfo.read(_db, "calory_month");
        if (! _infoCaloryMonth.equals(_existingCaloryMonth)) {
          throw new IllegalStateException("Migration didn't properly handle calory_month(br.com.bravefen.model.db.entity.CaloryMonthReport).\n"
                  + " Expected:\n" + _infoCaloryMonth + "\n"
                  + " Found:\n" + _existingCaloryMonth);
        }
        final HashMap<String, TableInfo.Column> _columnsDistanceMonth = new HashMap<String, TableInfo.Column>(2);
        _columnsDistanceMonth.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsDistanceMonth.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDistanceMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDistanceMonth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDistanceMonth = new TableInfo("distance_month", _columnsDistanceMonth, _foreignKeysDistanceMonth, _indicesDistanceMonth);
        final TableInfo _existingDistanceMonth = TableInfo.read(_db, "distance_month");
        if (! _infoDistanceMonth.equals(_existingDistanceMonth)) {
          throw new IllegalStateException("Migration didn't properly handle distance_month(br.com.bravefen.model.db.entity.DistanceMonthReport).\n"
                  + " Expected:\n" + _infoDistanceMonth + "\n"
                  + " Found:\n" + _existingDistanceMonth);
        }
        final HashMap<String, TableInfo.Column> _columnsDurationMonth = new HashMap<String, TableInfo.Column>(2);
        _columnsDurationMonth.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsDurationMonth.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDurationMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDurationMonth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDurationMonth = new TableInfo("duration_month", _columnsDurationMonth, _foreignKeysDurationMonth, _indicesDurationMonth);
        final TableInfo _existingDurationMonth = TableInfo.read(_db, "duration_month");
        if (! _infoDurationMonth.equals(_existingDurationMonth)) {
          throw new IllegalStateException("Migration didn't properly handle duration_month(br.com.bravefen.model.db.entity.DurationMonthReport).\n"
                  + " Expected:\n" + _infoDurationMonth + "\n"
                  + " Found:\n" + _existingDurationMonth);
        }
        final HashMap<String, TableInfo.Column> _columnsSleepMonth = new HashMap<String, TableInfo.Column>(2);
        _columnsSleepMonth.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsSleepMonth.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSleepMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSleepMonth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSleepMonth = new TableInfo("sleep_month", _columnsSleepMonth, _foreignKeysSleepMonth, _indicesSleepMonth);
        final TableInfo _existingSleepMonth = TableInfo.read(_db, "sleep_month");
        if (! _infoSleepMonth.equals(_existingSleepMonth)) {
          throw new IllegalStateException("Migration didn't properly handle sleep_month(br.com.bravefen.model.db.entity.SleepMonthReport).\n"
                  + " Expected:\n" + _infoSleepMonth + "\n"
                  + " Found:\n" + _existingSleepMonth);
        }
        final HashMap<String, TableInfo.Column> _columnsStepMonth = new HashMap<String, TableInfo.Column>(2);
        _columnsStepMonth.put("date", new TableInfo.Column("date", "INTEGER", true, 1));
        _columnsStepMonth.put("value", new TableInfo.Column("value", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStepMonth = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStepMonth = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStepMonth = new TableInfo("step_month", _columnsStepMonth, _foreignKeysStepMonth, _indicesStepMonth);
        final TableInfo _existingStepMonth = TableInfo.read(_db, "step_month");
        if (! _infoStepMonth.equals(_existingStepMonth)) {
          throw new IllegalStateException("Migration didn't properly handle step_month(br.com.bravefen.model.db.entity.StepMonthReport).\n"
                  + " Expected:\n" + _infoStepMonth + "\n"
                  + " Found:\n" + _existingStepMonth);
        }
        final HashMap<String, TableInfo.Column> _columnsHeartRate = new HashMap<String, TableInfo.Column>(3);
        _columnsHeartRate.put("registered_at", new TableInfo.Column("registered_at", "TEXT", true, 1));
        _columnsHeartRate.put("bpm", new TableInfo.Column("bpm", "INTEGER", true, 0));
        // In heart_rate, remoteSync is expected to be NOT NULL, so a migration that copied the
        // nullable daily_reports definition would fail here.
        _columnsHeartRate.put("remoteSync", new TableInfo.Column("remoteSync", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHeartRate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHeartRate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHeartRate = new TableInfo("heart_rate", _columnsHeartRate, _foreignKeysHeartRate, _indicesHeartRate);
        final TableInfo _existingHeartRate = TableInfo.read(_db, "heart_rate");
        if (! _infoHeartRate.equals(_existingHeartRate)) {
          throw new IllegalStateException("Migration didn't properly handle heart_rate(br.com.bravefen.model.db.entity.HeartRate).\n"
                  + " Expected:\n" + _infoHeartRate + "\n"
                  + " Found:\n" + _existingHeartRate);
        }
        final HashMap<String, TableInfo.Column> _columnsReminders = new HashMap<String, TableInfo.Column>(8);
        _columnsReminders.put("id", new TableInfo.Column("id", "INTEGER", true, 0));
        _columnsReminders.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        // hour, min and cycle carry key positions 1, 2 and 3, matching PRIMARY KEY(`hour`, `min`,
        // `cycle`). Swapping the positions of min and cycle would fail the check even though every
        // column still exists.
        _columnsReminders.put("hour", new TableInfo.Column("hour", "INTEGER", true, 1));
        _columnsReminders.put("min", new TableInfo.Column("min", "INTEGER", true, 2));
        _columnsReminders.put("shock", new TableInfo.Column("shock", "INTEGER", true, 0));
        _columnsReminders.put("cycle", new TableInfo.Column("cycle", "INTEGER", true, 3));
        _columnsReminders.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsReminders.put("content", new TableInfo.Column("content", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminders = new TableInfo("reminders", _columnsReminders, _foreignKeysReminders, _indicesReminders);
        final TableInfo _existingReminders = TableInfo.read(_db, "reminders");
        if (! _infoReminders.equals(_existingReminders)) {
          throw new IllegalStateException("Migration didn't properly handle reminders(br.com.bravefen.model.db.entity.Reminder).\n"
                  + " Expected:\n" + _infoReminders + "\n"
                  + " Found:\n" + _existingReminders);
        }
        final HashMap<String, TableInfo.Column> _columnsWatchfaces = new HashMap<String, TableInfo.Column>(5);
        _columnsWatchfaces.put("added", new TableInfo.Column("added", "INTEGER", true, 0));
        _columnsWatchfaces.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsWatchfaces.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsWatchfaces.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsWatchfaces.put("url_thumb", new TableInfo.Column("url_thumb", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWatchfaces = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWatchfaces = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWatchfaces = new TableInfo("watchfaces", _columnsWatchfaces, _foreignKeysWatchfaces, _indicesWatchfaces);
        final TableInfo _existingWatchfaces = TableInfo.read(_db, "watchfaces");
        if (! _infoWatchfaces.equals(_existingWatchfaces)) {
          throw new IllegalStateException("Migration didn't properly handle watchfaces(br.com.bravefen.model.db.entity.WatchFace).\n"
                  + " Expected:\n" + _infoWatchfaces + "\n"
                  + " Found:\n" + _existingWatchfaces);
        }
        final HashMap<String, TableInfo.Column> _columnsExercises = new HashMap<String, TableInfo.Column>(10);
        _columnsExercises.put("dateTitle", new TableInfo.Column("dateTitle", "TEXT", true, 0));
        _columnsExercises.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0));
        // id is expected to be nullable, matching the exercises column declared as plain INTEGER
        // without NOT NULL.
        _columnsExercises.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
        // dt_start is the only exercises column with a nonzero key position, so it alone forms the
        // primary key.
        _columnsExercises.put("dt_start", new TableInfo.Column("dt_start", "INTEGER", true, 1));
        _columnsExercises.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsExercises.put("calory", new TableInfo.Column("calory", "INTEGER", true, 0));
        _columnsExercises.put("step", new TableInfo.Column("step", "INTEGER", true, 0));
        _columnsExercises.put("distance", new TableInfo.Column("distance", "INTEGER", true, 0));
        _columnsExercises.put("bpm", new TableInfo.Column("bpm", "INTEGER", true, 0));
        _columnsExercises.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExercises = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExercises = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExercises = new TableInfo("exercises", _columnsExercises, _foreignKeysExercises, _indicesExercises);
        final TableInfo _existingExercises = TableInfo.read(_db, "exercises");
        if (! _infoExercises.equals(_existingExercises)) {
          throw new IllegalStateException("Migration didn't properly handle exercises(br.com.bravefen.model.db.entity.Exercise).\n"
                  + " Expected:\n" + _infoExercises + "\n"
                  + " Found:\n" + _existingExercises);
        }
      }
    }, "d0db3107198e301959b3caa12cea875e", "c331acd531169b62da3274093baaa9cb");
    // The builder carries the context and file name from the configuration. Attaching
    // _openCallback is what makes the helper call the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete helper implementation comes from the factory supplied in the configuration, not
    // from this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Registers the sixteen table names whose changes the tracker reports to observers. A table left
   * out of this list can change without notifying anyone watching it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "users","daily_reports","calory_week","distance_week","duration_week","sleep_week","step_week","calory_month","distance_month","duration_month","sleep_month","step_month","heart_rate","reminders","watchfaces","exercises");
  }

  /**
   * Deletes every row from the sixteen tables in one transaction, then checkpoints the write-ahead
   * log and compacts the file when no transaction is still open.
   */
  @Override
  public void clearAllTables() {
    // The base class check runs first, so a disallowed call fails before the database is touched.
    super.assertNotMainThread();
    // Fetching the writable database may open the file, which would trigger the open callbacks
    // above if this is the first access.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All sixteen deletes share this transaction. If any statement throws, success is never
      // marked and none of the deletions are kept.
      super.beginTransaction();
      // Only rows are deleted. The tables and room_master_table remain, so the schema and its
      // stored identity survive.
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `daily_reports`");
      _db.execSQL("DELETE FROM `calory_week`");
      _db.execSQL("DELETE FROM `distance_week`");
      _db.execSQL("DELETE FROM `duration_week`");
      _db.execSQL("DELETE FROM `sleep_week`");
      _db.execSQL("DELETE FROM `step_week`");
      _db.execSQL("DELETE FROM `calory_month`");
      _db.execSQL("DELETE FROM `distance_month`");
      _db.execSQL("DELETE FROM `duration_month`");
      _db.execSQL("DELETE FROM `sleep_month`");
      _db.execSQL("DELETE FROM `step_month`");
      _db.execSQL("DELETE FROM `heart_rate`");
      _db.execSQL("DELETE FROM `reminders`");
      _db.execSQL("DELETE FROM `watchfaces`");
      _db.execSQL("DELETE FROM `exercises`");
      // Success is marked only after the last delete. Calling endTransaction without this mark
      // rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction opened above is always closed.
      super.endTransaction();
      // A FULL checkpoint copies the logged changes back into the main database file. The returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction, so it is skipped when an outer
      // transaction is still open, for example when this method was called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single UserDao_Impl bound to this database, creating it on the first call through
   * double-checked locking on the volatile field.
   */
  @Override
  public UserDao userDao() {
    // This is the fast path with no locking: once the field is set, every later call returns it
    // without synchronizing.
    if (_userDao != null) {
      return _userDao;
    } else {
      // The lock is this database object, which all eight getters share. Two threads creating
      // different DAOs at the same moment therefore wait on each other.
      synchronized(this) {
        // The field is checked again under the lock because another thread may have created the
        // DAO between the first check and acquiring the lock. Without this check, two instances
        // could be built and one would be lost.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        // The field is read and returned while the lock is still held, so the caller gets the
        // instance stored by whichever thread created it.
        return _userDao;
      }
    }
  }

  /**
   * DailyReportDao_Impl is created once, on first request, using the same lock-and-recheck steps
   * as userDao.
   */
  @Override
  public DailyReportDao dailyReportDao() {
    if (_dailyReportDao != null) {
      return _dailyReportDao;
    } else {
      synchronized(this) {
        if(_dailyReportDao == null) {
          _dailyReportDao = new DailyReportDao_Impl(this);
        }
        return _dailyReportDao;
      }
    }
  }

  /**
   * WeekDao_Impl is built on first use and shared by every later caller. Concurrent first calls
   * still produce a single instance because of the recheck under the lock.
   */
  @Override
  public WeekDao weekDao() {
    if (_weekDao != null) {
      return _weekDao;
    } else {
      synchronized(this) {
        if(_weekDao == null) {
          _weekDao = new WeekDao_Impl(this);
        }
        return _weekDao;
      }
    }
  }

  /**
   * MonthDao_Impl is built lazily with the same double-checked pattern. It receives this database
   * as its constructor argument.
   */
  @Override
  public MonthDao monthDao() {
    if (_monthDao != null) {
      return _monthDao;
    } else {
      synchronized(this) {
        if(_monthDao == null) {
          _monthDao = new MonthDao_Impl(this);
        }
        return _monthDao;
      }
    }
  }

  /**
   * HeartDao_Impl is cached in the volatile _heartDao field after its first construction under the
   * shared lock.
   */
  @Override
  public HeartDao heartDao() {
    if (_heartDao != null) {
      return _heartDao;
    } else {
      synchronized(this) {
        if(_heartDao == null) {
          _heartDao = new HeartDao_Impl(this);
        }
        return _heartDao;
      }
    }
  }

  /**
   * ReminderDao_Impl is created on demand. After the first call the getter returns the cached
   * instance without synchronizing.
   */
  @Override
  public ReminderDao reminderDao() {
    if (_reminderDao != null) {
      return _reminderDao;
    } else {
      synchronized(this) {
        if(_reminderDao == null) {
          _reminderDao = new ReminderDao_Impl(this);
        }
        return _reminderDao;
      }
    }
  }

  /**
   * WatchFaceDao_Impl follows the same single-instance rule: at most one is ever stored in
   * _watchFaceDao.
   */
  @Override
  public WatchFaceDao watchFaceDao() {
    if (_watchFaceDao != null) {
      return _watchFaceDao;
    } else {
      synchronized(this) {
        if(_watchFaceDao == null) {
          _watchFaceDao = new WatchFaceDao_Impl(this);
        }
        return _watchFaceDao;
      }
    }
  }

  /**
   * ExerciseDao_Impl is created on the first call under the shared lock, and every call after that
   * returns the same object.
   */
  @Override
  public ExerciseDao exerciseDao() {
    if (_exerciseDao != null) {
      return _exerciseDao;
    } else {
      synchronized(this) {
        if(_exerciseDao == null) {
          _exerciseDao = new ExerciseDao_Impl(this);
        }
        return _exerciseDao;
      }
    }
  }
}
