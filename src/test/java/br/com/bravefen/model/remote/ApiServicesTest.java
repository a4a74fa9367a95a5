/*
 * Runs the app's Retrofit services and Room database against a local ApiStandIn server under
 * Robolectric. For each test, setUp starts a new ApiStandIn, gives it the app's date patterns,
 * sends traffic through it, and then builds Retrofit through AppModule and gets the database from
 * a new UserModel. tearDown closes the server. The signUp and signIn helpers register an account
 * and log it in. signIn also stores the user with its token headers, and the authenticated calls
 * that follow need that stored user.
 */
package br.com.bravefen.model.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.bravefen.App;
import br.com.bravefen.R;
import br.com.bravefen.di.AppModule;
import br.com.bravefen.model.UserModel;
import br.com.bravefen.model.BaseModel;
import br.com.bravefen.model.db.AppDatabase;
import br.com.bravefen.model.db.entity.Exercise;
import br.com.bravefen.model.db.entity.User;
import br.com.bravefen.model.remote.api.ActivitiesService;
import br.com.bravefen.model.remote.api.AuthService;
import br.com.bravefen.model.remote.data.ReportDailyResponse;
import br.com.bravefen.model.remote.data.ReportWeeklyResponse;
import br.com.bravefen.model.remote.data.SendActivitiesRequest;
import br.com.bravefen.model.remote.data.SignInRequest;
import br.com.bravefen.model.remote.data.SignInResponse;
import br.com.bravefen.model.remote.data.SignUpRequest;
import br.com.bravefen.model.remote.data.SignUpResponse;
import br.com.bravefen.model.remote.data.UnregisteredUser;

import api.ApiStandIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's Retrofit services (AppModule.provideRetrofit, with UserLoggedInterception adding the stored user's
 * token headers) and Room database (App's AppComponent) against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServicesTest {
    /**
     * Every field is set again by setUp for each test, and api is closed by tearDown after each
     * test.
     */
    private ApiStandIn api;
    private App app;
    private AppDatabase db;
    private Retrofit retrofit;

    @Before
    public void setUp() throws Exception {
        app = App.instance;
        api = ApiStandIn.start();
        // ApiStandIn reads and writes dates with the same patterns the app uses, taken from the
        // app's own string resources, so dates sent by one side parse on the other.
        api.dateTimeFormat = app.getString(R.string.date_time_nozone_format);
        api.dateFormat = app.getString(R.string.date_only_portuguese_format);
        // useAsProxy runs before provideRetrofit, so the client built on the next line is created
        // only after ApiStandIn is set to receive the app's traffic.
        api.useAsProxy();
        retrofit = new AppModule(app).provideRetrofit();
        // signIn writes the session user into this database, and the tests read it back through
        // its DAOs.
        db = new UserModel().getDb();
    }

    @After
    public void tearDown() {
        api.close();
    }

    /**
     * Registers an account with fixed profile fields, passing the password twice. The test fails
     * unless the call succeeds and the response gives back the same email.
     */
    private void signUp(String email, String password) throws Exception {
        UnregisteredUser user = new UnregisteredUser("Ana Souza", 'f', "165", "60", "10/02/1990", email,
                password, password, "");
        Response<SignUpResponse> r = retrofit.create(AuthService.class).signUp(new SignUpRequest(user)).execute();
        assertTrue(r.isSuccessful());
        assertEquals(email, r.body().getData().getEmail());
    }

    /** As UserModel.auth keeps the session: the token headers copied onto the user stored in `users`. */
    private void signIn(String email, String password) throws Exception {
        Response<SignInResponse> r = retrofit.create(AuthService.class).signIn(new SignInRequest(email, password)).execute();
        assertTrue(r.isSuccessful());
        User user = r.body().getData();
        // The tokens come from the response headers, not the body. A missing header gives null,
        // and the stored user would then carry that null.
        user.setAccessToken(r.headers().get("access-token"));
        user.setClient(r.headers().get("client"));
        user.setUid(r.headers().get("uid"));
        // Before this insert no user is stored, which is why the first daily report call in the
        // main test is refused.
        db.userDao().insert(user);
    }

    @Test
    public void signUpSignInThenPostAndReadReports() throws Exception {
        ActivitiesService activities = retrofit.create(ActivitiesService.class);
        // No user has been stored yet, so this request carries no token headers and must get 401.
        assertEquals(401, activities.dailyReport().execute().code());

        signUp("ana@example.com", "segredo1");
        signIn("ana@example.com", "segredo1");
        User stored = db.userDao().getCurrentUser().get(0);
        // The uid header for this account equals its email.
        assertEquals("ana@example.com", stored.getUid());
        assertNotNull(stored.getAccessToken());
        assertNotNull(stored.getClient());

        // The timestamp uses the same no-zone pattern ApiStandIn was given, in the default locale,
        // so the activity counts for today.
        String now = new SimpleDateFormat(app.getString(R.string.date_time_nozone_format), Locale.getDefault()).format(new Date());
        ArrayList<SendActivitiesRequest.Activities> list = new ArrayList<>();
        // The values are strings. The first is read back as calory 310 and the fifth as step 7400.
        list.add(new SendActivitiesRequest.Activities("310", "5200", "45", "0", "7400", now));
        assertTrue(activities.sendActivities(new SendActivitiesRequest(list)).execute().isSuccessful());

        ReportDailyResponse.ActivitiesToday today = activities.dailyReport().execute().body().getActivities_today();
        assertEquals(7400, today.getStep());
        assertEquals(310, today.getCalory());

        ReportWeeklyResponse.ActivitiesWeek week = activities.weeklyReport().execute().body().getActivities_week();
        // The week has seven step entries and the newest day comes last: index 6 holds today's
        // 7400.
        assertEquals(7, week.getStep().size());
        assertEquals(7400, week.getStep().get(6).getValue());
    }

    @Test
    public void signInWithWrongPasswordIsRefused() throws Exception {
        signUp("bia@example.com", "segredo1");
        Response<SignInResponse> r = retrofit.create(AuthService.class)
                .signIn(new SignInRequest("bia@example.com", "errada99")).execute();
        assertEquals(401, r.code());
        // BaseModel is made as an empty anonymous subclass only to call getApiError. Here it
        // returns the server's message, not the "default" fallback.
        String message = new BaseModel() { }.getApiError(r, "default");
        assertEquals("Invalid login credentials. Please try again.", message);
        // A refused sign-in must leave no user stored.
        assertTrue(db.userDao().getCurrentUser().isEmpty());
    }

    @Test
    public void exercisesStoredUntilMarkedSynced() {
        // A fixed instant, so the dates read back from Room can be compared exactly.
        Date start = new Date(1_700_000_000_000L);
        // One row has a null id and the other has id 7 and starts 3,600,000 ms (one hour) later.
        // Both come back unsynced in insertion order, and the null id stays null.
        db.exerciseDao().insert(Arrays.asList(
                new Exercise(null, start, 1800, 250, 3000, 2400, 128, start),
                new Exercise(7, new Date(start.getTime() + 3_600_000L), 600, 80, 900, 700, 110, start)));
        List<Exercise> pending = db.exerciseDao().getAllUnsynced();
        assertEquals(2, pending.size());
        assertNull(pending.get(0).getId());
        assertEquals(start, pending.get(0).getDt_start());
        assertEquals(Integer.valueOf(7), pending.get(1).getId());
        // After setAllSync the unsynced query returns nothing.
        db.exerciseDao().setAllSync();
        assertTrue(db.exerciseDao().getAllUnsynced().isEmpty());
    }
}
