/*
 * Runs the app's models, wired through App's AppComponent, against an ApiStandIn started fresh in
 * setUp and closed after each test. Most tests first call signedIn, which signs up and signs in so
 * a current user row sits in Room. A test then calls one model method and uses await, which pumps
 * the main looper, until a LiveData, a DAO query or the server-side account shows the result. seen
 * records every value a LiveData emits, so a test can check a sequence or the last value. The
 * photo tests also run an S3StandIn inside a try-with-resources, so it closes at the end of the
 * test.
 */
package br.com.bravefen.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.lifecycle.LiveData;

import br.com.bravefen.App;
import br.com.bravefen.R;
import br.com.bravefen.model.db.AppDatabase;
import br.com.bravefen.model.db.entity.DailyReport;
import br.com.bravefen.model.db.entity.Exercise;
import br.com.bravefen.model.db.entity.HeartRate;
import br.com.bravefen.model.db.entity.User;
import br.com.bravefen.model.db.entity.WatchFace;

import api.ApiStandIn;
import s3.S3StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's models, built by App's own AppComponent (Retrofit, Room, preferences), against the API stand-in
 * (and the S3 stand-in for the profile photo).
 */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    private ApiStandIn api;
    private App app;
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        app = App.instance;
        // With the default executor, postValue from background threads goes through a main-thread
        // handler, which only runs when await idles the main looper.
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor()); // as AppRun does
        api = ApiStandIn.start();
        // The server side formats its dates with the app's own format strings, so the app can
        // parse what comes back.
        api.dateTimeFormat = app.getString(R.string.date_time_nozone_format);
        api.dateFormat = app.getString(R.string.date_only_portuguese_format);
        api.dateTimeZoneFormat = app.getString(R.string.date_time_zone_format);
        api.useAsProxy();
        // Reached through a UserModel, the database that the DAO assertions below query.
        db = new UserModel().getDb();
    }

    @After
    public void tearDown() {
        // Each test's setUp starts a new ApiStandIn, so nothing from the server side carries over.
        api.close();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of idling plus a 10 ms sleep, roughly ten seconds, give background
        // threads time to post their results.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle and assertion, so a condition that never holds fails the test instead of
        // ending the loop quietly.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static <T> List<T> seen(LiveData<T> data) {
        List<T> values = new ArrayList<>();
        // observeForever hands over the current value, if one is set, and then each later one. The
        // list therefore grows with every emission.
        data.observeForever(values::add);
        return values;
    }

    private UserModel signedIn(String email) throws Exception {
        UserModel user = new UserModel();
        // The birth date is given as day/month/year, and the password and its confirmation match.
        user.signUp("Ana Souza", "Feminino", "165", "60", "10/02/1990", email, "segredo1", "segredo1", true, "", "");
        // Waiting for the account on the server and for loading to drop to false shows the sign-up
        // request has finished before the test signs in.
        await(() -> api.account(email) != null && Boolean.FALSE.equals(user.getLoading().getValue()));
        user.auth(email, "segredo1");
        // Sign-in counts as done once a current user row is stored.
        await(() -> !db.userDao().getCurrentUser().isEmpty());
        return user;
    }

    @Test
    public void accountSignUpSignInRecoverUpdateEditSupportLogout() throws Exception {
        UserModel user = signedIn("ana@example.com");
        User stored = db.userDao().getCurrentUser().get(0);
        assertEquals("ana@example.com", stored.getUid());
        assertNotNull(stored.getAccessToken());
        assertNotNull(stored.getClient());
        // "10/02/1990" is read as the 10th of February.
        assertEquals("1990-02-10", stored.getBirthDayString("yyyy-MM-dd"));

        // The observer is attached before the call, so both emissions are captured.
        List<String> recovery = seen(user.getObservable().getPasswordRecoveryMessage());
        user.recoverPassword("ana@example.com");
        // The recovery emits a message naming the address and then null.
        await(() -> recovery.size() == 2);
        assertTrue(recovery.get(0).contains("ana@example.com"));
        assertNull(recovery.get(1));
        assertEquals(Collections.singletonList("ana@example.com"), api.passwordRecoveries);

        // The new password goes first and twice, then the old one. The later sign-in with
        // "novasenha" depends on this order.
        user.updatePassword("novasenha", "novasenha", "segredo1");
        await(() -> app.getString(R.string.password_update_sucess).equals(user.getMessage().getValue()));

        // Weight comes before height here: "61" and then "166", which is the value checked below.
        user.update("", "Ana S. Lima", "10/02/1990", "Feminino", "61", "166");
        await(() -> Boolean.TRUE.equals(user.getObservable().getEditUser().getValue()));
        assertEquals("Ana S. Lima", api.account("ana@example.com").name);
        assertEquals("Ana S. Lima", db.userDao().getCurrentUser().get(0).getName());
        assertEquals("166", db.userDao().getCurrentUser().get(0).getHeight());

        user.sendSupport("Ana", "ana@example.com", "11 99999-0000", "Pulseira", "Não sincroniza", "{}");
        await(() -> Boolean.TRUE.equals(user.getObservable().getSupport().getValue()));
        assertEquals("Pulseira", api.supportMessages.get(0).get("subject").getAsString());

        user.logout();
        // logout clears the current user row at once, before any looper work.
        assertTrue(db.userDao().getCurrentUser().isEmpty());
        // Signing in with the new password shows the password change reached the server.
        user.auth("ana@example.com", "novasenha");
        await(() -> !db.userDao().getCurrentUser().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingStored() throws Exception {
        // The account is created first, so the later refusal can only be caused by the password.
        signedIn("bia@example.com");
        UserModel user = new UserModel();
        // Removes the row that signedIn stored, so the final check sees what this failed attempt
        // stored.
        user.logout();
        user.auth("bia@example.com", "errada99");
        await(() -> user.getMessage().getValue() != null);
        assertEquals("Invalid login credentials. Please try again.", user.getMessage().getValue());
        assertTrue(db.userDao().getCurrentUser().isEmpty());
    }

    @Test
    public void invalidEmailIsAFormErrorAndSendsNothing() {
        UserModel user = new UserModel();
        user.auth("ana.example.com", "segredo1");
        assertEquals(app.getString(R.string.invalid), user.getFormError().getEmail().getValue());
        // Loading was never set, not even to true, so no request was started.
        assertNull(user.getLoading().getValue());
    }

    @Test
    public void decimalHeightOrWeightIsAFormErrorAtSignUp() {
        UserModel user = new UserModel();
        // A height with a decimal point is refused.
        user.signUp("Ana Souza", "Feminino", "165.5", "60", "10/02/1990", "ana@example.com", "segredo1", "segredo1", true, "", "");
        assertEquals(app.getString(R.string.height_limit_error), user.getFormError().getHeight().getValue());
        // A weight with a decimal comma is refused as well.
        user.signUp("Ana Souza", "Feminino", "165", "60,5", "10/02/1990", "ana@example.com", "segredo1", "segredo1", true, "", "");
        assertEquals(app.getString(R.string.weight_limit_error), user.getFormError().getWeight().getValue());
    }

    @Test
    public void activitiesSyncedThenDailyWeeklyMonthlyReportsAndAchievements() throws Exception {
        signedIn("caio@example.com");
        ActivitiesModel activities = new ActivitiesModel();
        // One local day with 7400 steps and 310 in the calorie field checked below.
        activities.syncLocalActivitiesToServer(new DailyReport("x", 310, 5200, 45, 0, 0, 0, 0, 7400, true));
        await(() -> !api.account("caio@example.com").activities.isEmpty());

        activities.reportDaily();
        await(() -> activities.getObservable().getDailyRemote().getValue() != null);
        assertEquals(7400, activities.getObservable().getDailyRemote().getValue().getStep());
        // The companion's static daily report holds the same server value.
        assertEquals(7400, ActivitiesModel.Companion.getDailyReport().getStep());

        // The observer is attached before the request, so every emission is recorded.
        List<List<br.com.bravefen.model.db.entity.StepWeekReport>> week = seen(activities.getObservable().getWeekSteps());
        activities.reportWeekly();
        await(() -> !week.isEmpty() && week.get(week.size() - 1).size() == 7);
        // Of the seven days, the highest value is the synced day's 7400.
        assertEquals(7400, week.get(week.size() - 1).stream().mapToInt(r -> r.getValue()).max().getAsInt());

        List<List<br.com.bravefen.model.db.entity.CaloryMonthReport>> month = seen(activities.getObservable().getMonthCalories());
        activities.reportMonthly();
        await(() -> !month.isEmpty() && month.get(month.size() - 1).size() == 12);
        // Across the twelve monthly entries only the synced day's 310 counts, so the sum is 310.
        assertEquals(310, month.get(month.size() - 1).stream().mapToInt(r -> r.getValue()).sum());

        activities.loadAchievements();
        await(() -> activities.getObservable().getAchievements().getValue() != null);
        // The count matches what the server returns for this account.
        assertEquals(3, activities.getObservable().getAchievements().getValue().size());
    }

    @Test
    public void exercisesSyncedAndLoadedHeartRatesSentAndMonthRead() throws Exception {
        signedIn("davi@example.com");
        // The date is parsed with the app's own format and a US locale, so the test does not
        // depend on the machine's locale.
        Date start = new SimpleDateFormat(app.getString(R.string.date_time_nozone_format), Locale.US).parse("2024-03-05T08:30:00");
        // The first argument is null. The row is stored unsynced, which the sync below must
        // change.
        db.exerciseDao().insert(Collections.singletonList(new Exercise(null, start, 1800, 250, 3000, 2400, 128, start)));
        ExercisesModel exercises = new ExercisesModel();
        exercises.syncLocalExercisesToServer();
        // The sync counts as done once no unsynced exercise row is left.
        await(() -> db.exerciseDao().getAllUnsynced().isEmpty());
        assertEquals(1, api.account("davi@example.com").exercises.size());

        // The local copy is cleared, so the loaded row can only come from the server.
        db.exerciseDao().clear();
        List<List<Exercise>> all = seen(db.exerciseDao().getAllExercises());
        exercises.loadExercises();
        await(() -> !all.isEmpty() && all.get(all.size() - 1).size() == 1);
        assertEquals(start, all.get(all.size() - 1).get(0).getDt_start());
        // Rows loaded from the server come back already marked as synced.
        assertTrue(all.get(all.size() - 1).get(0).getSync());

        Calendar now = Calendar.getInstance();
        // The heart rate's time uses the zone format, taken from now, so it falls in the month
        // requested below.
        String at = new SimpleDateFormat(app.getString(R.string.date_time_zone_format), Locale.getDefault()).format(now.getTime());
        HeartModel heart = new HeartModel();
        heart.sendHeartRatesToServer(Collections.singletonList(new HeartRate(at, 72, false)));
        await(() -> !api.account("davi@example.com").heartRates.isEmpty());

        // asked again while the first is in flight: the first, cancelled, shows no error
        List<String> messages = seen(heart.getMessage());
        // Calendar.MONTH counts from 0, so March (2) is requested as 3.
        heart.requestMonthRates(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        heart.requestMonthRates(now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
        await(() -> heart.getObservable().getMonthRates().getValue() != null);
        assertEquals(72, heart.getObservable().getMonthRates().getValue().get(0).getBpm());
        // The list of messages is the failure text, so any error shown is printed.
        assertTrue(messages.toString(), messages.isEmpty());
    }

    @Test
    public void rowsStoredWhileASyncIsInFlightStayUnsynced() throws Exception {
        signedIn("ines@example.com");
        Date start = new Date(1_700_000_000_000L);
        // One hour later than the first row (3,600,000 ms).
        Date later = new Date(start.getTime() + 3_600_000L);
        db.exerciseDao().insert(Collections.singletonList(new Exercise(null, start, 1800, 250, 3000, 2400, 128, start)));
        // The sync starts before the second exercise row exists.
        new ExercisesModel().syncLocalExercisesToServer();
        db.exerciseDao().insert(Collections.singletonList(new Exercise(null, later, 600, 80, 900, 700, 110, later)));
        HeartRate sent = new HeartRate("2024-03-05T08:00:00-0300", 72, false);
        db.heartDao().insert(sent);
        // The sent rate is stored first and then sent, and another one is stored after the
        // request.
        new HeartModel().sendHeartRatesToServer(Collections.singletonList(sent));
        db.heartDao().insert(new HeartRate("2024-03-05T08:05:00-0300", 80, false));
        // the answers are handled on the main looper, after both later rows are stored
        await(() -> db.exerciseDao().getAllUnsynced().size() == 1 && db.heartDao().getHeartRate("%08:00%").get(0).getRemoteSync());
        assertEquals(later, db.exerciseDao().getAllUnsynced().get(0).getDt_start());
        // The rate stored after the request stays unsynced.
        assertFalse(db.heartDao().getHeartRate("%08:05%").get(0).getRemoteSync());
    }

    @Test
    public void watchFacesFirmwareCheckInfoAndDownload() throws Exception {
        signedIn("eva@example.com");
        WatchRemoteModel remote = new WatchRemoteModel();
        // Model code 0 is the key used later with api.firmware(0). The stored current version is
        // "9".
        remote.getSharedPreferences().edit().putInt("WATCH_MODEL_CODE", 0)
                .putString(WatchRemoteModel.CURRENT_FIRMWARE_VERSION, "9").commit();

        remote.requestWatchFaces();
        // The server is expected to return two faces.
        await(() -> db.watchFaceDao().getAll().size() == 2);
        WatchFace face = db.watchFaceDao().getWatchFaceById(101);
        assertEquals("Classic", face.getName());
        // The thumbnail URL is the same as the main URL.
        assertEquals(face.getUrl(), face.getUrl_thumb());

        remote.selectCity(3304557L);
        assertEquals("Rio de Janeiro", remote.getSelectedCity().getNome_municipio());

        remote.checkUpdates();
        await(() -> remote.getObservable().getFirmwareFound().getValue() != null);
        // The firmware is found with "9" stored, and the info read next gives version "12".
        assertTrue(remote.getObservable().getFirmwareFound().getValue());
        assertTrue(remote.getSharedPreferences().getBoolean(WatchRemoteModel.NEED_UPDATE_FIRMWARE, false));

        remote.loadFirmwareInfo();
        await(() -> remote.getObservable().getFirmwareInfo().getValue() != null);
        assertEquals("12", remote.getObservable().getFirmwareInfo().getValue().getVersion());

        remote.downloadFirmware(remote.getObservable().getFirmwareInfo().getValue(), app);
        await(() -> remote.getObservable().getFirmwareReady().getValue() != null);
        // The downloaded file must have the same byte count as the server's first firmware file
        // for model code 0.
        assertEquals(api.firmware(0).file1.length, remote.getObservable().getFirmwareReady().getValue().getApolloFile().length());
    }

    /**
     * The bytes written as the picked photo, compared byte for byte after the upload.
     */
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 4, 'J', 'F', 'I', 'F', (byte) 0xFF, (byte) 0xD9};

    private Uri pickedPhoto() throws Exception {
        // A real file in the app's files directory, passed to the upload as a file URI.
        File picked = new File(app.getFilesDir(), "picked.jpg");
        Files.write(picked.toPath(), JPEG);
        return Uri.fromFile(picked);
    }

    @Test
    public void profilePhotoUploadedToS3ThenSentToApiAndStored() throws Exception {
        UserModel user = signedIn("gabi@example.com");
        String bucket = app.getString(R.string.amazon_bucket_name);
        try (S3StandIn s3 = S3StandIn.start()) {
            s3.useAsProxy();
            user.uploadUserImage(pickedPhoto(), app);
            await(() -> user.getObservable().getUserImage().getValue() != null);
            // The upload is expected to create exactly one key in the bucket.
            String key = s3.keys(bucket).get(0);
            assertTrue(key.startsWith("user_images/"));
            assertArrayEquals(JPEG, s3.object(bucket, key));
            String url = api.account("gabi@example.com").imageUrl;
            // The URL sent to the API ends in the S3 key, and the same URL shows in the LiveData
            // and in Room.
            assertTrue(url, url.endsWith("/" + key));
            assertEquals(url, user.getObservable().getUserImage().getValue());
            assertEquals(url, db.userDao().getCurrentUser().get(0).getImage_url());
        }
    }

    @Test
    public void profilePhotoRefusedByS3IsNeitherSentNorStored() throws Exception {
        UserModel user = signedIn("hugo@example.com");
        String before = db.userDao().getCurrentUser().get(0).getImage_url();
        try (S3StandIn s3 = S3StandIn.start()) {
            s3.useAsProxy();
            // The S3 side now refuses uploads, which the 403 log below confirms.
            s3.refusing = true;
            user.uploadUserImage(pickedPhoto(), app);
            // The upload's failed state shows only in the AWS log, so the test waits on the log.
            await(() -> ShadowLog.getLogsForTag("AWS").stream().anyMatch(l -> l.msg.contains("State: FAILED")));
            await(() -> Boolean.FALSE.equals(user.getLoading().getValue()));
            assertEquals(app.getString(R.string.unknown_server_error), user.getMessage().getValue());
            assertTrue(ShadowLog.getLogsForTag("Error AWS").get(0).msg.contains("Status Code: 403"));
            assertTrue(s3.keys(app.getString(R.string.amazon_bucket_name)).isEmpty());
            // The photo URL never reached the API, so the server still holds the empty string.
            assertEquals("", api.account("hugo@example.com").imageUrl);
            assertEquals(before, db.userDao().getCurrentUser().get(0).getImage_url());
            assertNull(user.getObservable().getUserImage().getValue());
        }
    }

    @Test
    public void watchModelClearsLoadingAndReportsAFailedPairing() {
        WatchModel watch = new WatchModel();
        // Loading goes back to false.
        watch.checkWatchConnection(); // no watch paired
        assertEquals(Boolean.FALSE, watch.getLoading().getValue());
        // A heart-rate reading must leave loading at false as well.
        new StartRealTimeHeartRateDataCallBack(new StartRealTimeHeartRateCallBack(watch))
                .onSuccess(532, new Object[]{72, System.currentTimeMillis() / 1000});
        assertEquals(Boolean.FALSE, watch.getLoading().getValue());
        boolean[] failed = {false};
        // The failure lambda must return Unit.INSTANCE because the callback takes a Kotlin
        // function that returns Unit.
        new PairWatchBindEndCallBack(new PairWatchCallBack(watch, null, () -> {
            failed[0] = true;
            return kotlin.Unit.INSTANCE;
        })).onFail(0);
        // onFail on the bind-end callback must reach the pairing's failure lambda.
        assertTrue(failed[0]);
    }

    @Test
    public void watchThresholdSportDataAndPictureArchive() throws Exception {
        WatchModel watch = new WatchModel();
        watch.setHeartRateHighToDialog(1);
        // Option 1 is expected to show 140.
        assertEquals(Integer.valueOf(140), watch.getObservable().getHeartRateHigh().getValue());

        // the sleep request fails after the sport data was read (and deleted from the watch)
        watch.setPendingInsertDailyReport(new DailyReport("05/03/2024", 310, 5200, 45, 0, 0, 0, 0, 7400, true));
        new SleepDataCallback(new LoadActivitiesCallback(watch)).onFail(0);
        // The pending report is still written to Room even though the sleep request failed.
        assertEquals(7400, db.dailyReportDao().getReportByDate("05/03/2024").get(0).getStep());

        // a picture archive listing its folder before the files
        File zip = new File(app.getCacheDir(), "pictures.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The directory entry comes before its file, and unZip must cope with that order.
            out.putNextEntry(new ZipEntry("res/"));
            out.putNextEntry(new ZipEntry("res/a.bin"));
            out.write(new byte[]{1, 2, 3});
        }
        Method unZip = WatchModel.class.getDeclaredMethod("unZip", String.class, String.class);
        // setAccessible lets the test call the method regardless of its access modifier.
        unZip.setAccessible(true);
        File dir = new File(app.getCacheDir(), "pictures");
        assertEquals(true, unZip.invoke(watch, zip.getPath(), dir.getPath()));
        // The extracted file keeps all three bytes.
        assertEquals(3, new File(dir, "res/a.bin").length());
    }
}
