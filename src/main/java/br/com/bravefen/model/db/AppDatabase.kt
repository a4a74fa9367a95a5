/*
 * Declares the Room database that groups sixteen entity tables and hands out one DAO for each
 * area: the user, daily reports, weekly and monthly summaries, heart rate, reminders, watch faces
 * and exercises. Room generates the concrete subclass, so callers reach the tables only through
 * these abstract DAO accessors on an instance built with Room's builder. Any Date field in these
 * entities is stored through Converters as epoch milliseconds.
 */
package br.com.bravefen.model.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import br.com.bravefen.model.db.dao.DailyReportDao
import br.com.bravefen.model.db.dao.ExerciseDao
import br.com.bravefen.model.db.dao.HeartDao
import br.com.bravefen.model.db.dao.MonthDao
import br.com.bravefen.model.db.dao.ReminderDao
import br.com.bravefen.model.db.dao.UserDao
import br.com.bravefen.model.db.dao.WatchFaceDao
import br.com.bravefen.model.db.dao.WeekDao
import br.com.bravefen.model.db.entity.CaloryMonthReport
import br.com.bravefen.model.db.entity.CaloryWeekReport
import br.com.bravefen.model.db.entity.DailyReport
import br.com.bravefen.model.db.entity.DistanceMonthReport
import br.com.bravefen.model.db.entity.DistanceWeekReport
import br.com.bravefen.model.db.entity.DurationMonthReport
import br.com.bravefen.model.db.entity.DurationWeekReport
import br.com.bravefen.model.db.entity.Exercise
import br.com.bravefen.model.db.entity.HeartRate
import br.com.bravefen.model.db.entity.Reminder
import br.com.bravefen.model.db.entity.SleepMonthReport
import br.com.bravefen.model.db.entity.SleepWeekReport
import br.com.bravefen.model.db.entity.StepMonthReport
import br.com.bravefen.model.db.entity.StepWeekReport
import br.com.bravefen.model.db.entity.User
import br.com.bravefen.model.db.entity.WatchFace

/**
 * Room checks the schema against this version when it opens the database, so any change to an
 * entity's columns needs the number raised. With exportSchema false, no schema JSON is written.
 */
@Database(
        entities = [
            User::class,
            DailyReport::class,
            CaloryWeekReport::class,
            DistanceWeekReport::class,
            DurationWeekReport::class,
            SleepWeekReport::class,
            StepWeekReport::class,
            CaloryMonthReport::class,
            DistanceMonthReport::class,
            DurationMonthReport::class,
            SleepMonthReport::class,
            StepMonthReport::class,
            HeartRate::class,
            Reminder::class,
            WatchFace::class,
            Exercise::class
        ],
        version = 45,
        exportSchema = false
)
/**
 * Registers the Date and Long converters for every entity and DAO in this database.
 */
@TypeConverters(Converters::class)
abstract  class AppDatabase: RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun dailyReportDao(): DailyReportDao
    /**
     * WeekDao and MonthDao each cover five tables of the same shape, one per metric.
     */
    abstract fun weekDao(): WeekDao
    abstract fun monthDao(): MonthDao
    abstract fun heartDao(): HeartDao
    abstract fun reminderDao(): ReminderDao
    abstract fun watchFaceDao(): WatchFaceDao
    abstract fun exerciseDao(): ExerciseDao
}
