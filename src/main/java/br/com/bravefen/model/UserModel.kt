/*
 * Handles the signed-in user's account work for the app's screens: e-mail and social sign-in,
 * sign-up, profile edits, profile-photo upload, password recovery and change, support messages and
 * time-of-day greeting texts. The form-facing entry points first run the matching Validations
 * checks, which write an error text into the ErrorObservables field and return false on bad input.
 * A request then sets loading, cancels the previous call of the same kind held in a field, and
 * enqueues a Retrofit call whose callback reports failures through message and results through the
 * LiveData in Observables. Database writes after sign-in run inside AsyncTask.execute and publish
 * with postValue. The injected fields are filled in init, so every method depends on that
 * injection having happened at construction.
 */
package br.com.bravefen.model

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.os.AsyncTask.execute
import android.util.Log
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import br.com.bravefen.App
import br.com.bravefen.R
import br.com.bravefen.model.db.AppDatabase
import br.com.bravefen.model.db.entity.User
import br.com.bravefen.model.remote.api.AuthService
import br.com.bravefen.model.remote.api.WatchService
import br.com.bravefen.model.remote.data.EditUserRequest
import br.com.bravefen.model.remote.data.ErrorClassicLoginResponse
import br.com.bravefen.model.remote.data.PasswordRecoveryRequest
import br.com.bravefen.model.remote.data.PasswordRecoveryResponse
import br.com.bravefen.model.remote.data.SendUserProfilePictureResponse
import br.com.bravefen.model.remote.data.SignInRequest
import br.com.bravefen.model.remote.data.SignInResponse
import br.com.bravefen.model.remote.data.SignUpRequest
import br.com.bravefen.model.remote.data.SignUpResponse
import br.com.bravefen.model.remote.data.SocialAuthUser
import br.com.bravefen.model.remote.data.SocialProfile
import br.com.bravefen.model.remote.data.SupportRequest
import br.com.bravefen.model.remote.data.SupportResponse
import br.com.bravefen.model.remote.data.UnregisteredUser
import br.com.bravefen.model.remote.data.UpdatePasswordResponse
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.google.android.gms.common.util.IOUtils
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.Security
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.Interval
import org.joda.time.format.DateTimeFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Extends BaseModel, whose loading and message LiveData and getApiError helper are used by the
 * callbacks below to report progress and turn a Throwable or failed Response into display text,
 * falling back to unknown_server_error.
 */
class UserModel : BaseModel() {

    /**
     * Set by the injection in init; reading a lateinit field before it is set throws
     * UninitializedPropertyAccessException.
     */
    @set:Inject
    lateinit var db: AppDatabase

    @set:Inject
    lateinit var application: Application

    @set:Inject
    lateinit var resources: Resources

    @set:Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Used to create an AuthService or WatchService on every request; the service instances are
     * not kept between calls.
     */
    @set:Inject
    lateinit var retrofit: Retrofit

    /**
     * Each pending-call field lets a new request cancel the previous one of the same kind, so a
     * late reply to an older request cannot overwrite the result of a newer one.
     */
    var signInCall: Call<SignInResponse>? = null
    /**
     * Shared by social sign-up and by applySocialLogin, so starting either one cancels a pending
     * call of the other.
     */
    var socialSignInCall: Call<User>? = null
    var signUpCall: Call<SignUpResponse>? = null
    var passwordRecoveryCall: Call<PasswordRecoveryResponse>? = null
    var supportCall: Call<SupportResponse>? = null
    /**
     * Cancelled by update and also when a photo upload starts.
     */
    var editUserCall: Call<SignUpResponse>? = null
    var updatePasswordCall: Call<UpdatePasswordResponse>? = null
    /**
     * Holds the request that tells the server the uploaded photo's URL; it is reassigned each time
     * an upload completes.
     */
    var updateProfilePicture: Call<SendUserProfilePictureResponse>? = null

    val facebookPermissions = listOf("public_profile", "email")
    /**
     * Inner-class instances, so Validations can write into formError and message of this same
     * model.
     */
    val observable = Observables()
    val formError = ErrorObservables()
    val validation = Validations()

    init {
        // Fills every @set:Inject field from the app-wide component; the property initializers
        // above run before this block, in declaration order.
        App.instance.appComponent.inject(this)
    }

    fun auth(email: String, password: String) {
        // Validation of the e-mail runs first and && short-circuits, so a bad e-mail leaves the
        // password check and its error untouched.
        if (validation.email(email) && validation.password(password)) {
            auth(SignInRequest(email, password))
        }
    }

    /**
     * Signs in with an already built request, without validating it. On success the auth values
     * come from the response headers, not the body: access-token, client and uid are copied into
     * the returned user before it is stored.
     */
    fun auth(signInRequest: SignInRequest) {
        loading.value = true
        // Cancel the earlier sign-in so its reply cannot land after this one.
        signInCall?.cancel()
        signInCall =
            retrofit.create(AuthService::class.java)
                .signIn(signInRequest)

        signInCall?.enqueue(object : Callback<SignInResponse> {
            override fun onFailure(call: Call<SignInResponse>?, t: Throwable?) {
                loading.value = false
                message.value = getApiError(
                    t,
                    application.resources.getString(R.string.unknown_server_error)
                )
            }

            override fun onResponse(
                call: Call<SignInResponse>?,
                response: Response<SignInResponse>?
            ) {
                loading.value = false

                if (response != null && response.isSuccessful) {
                    val data = response.body()

                    data?.let {
                        // The insert and read-back run on AsyncTask's background executor, which
                        // is why the result is published with postValue rather than setValue.
                        execute {
                            data.data?.accessToken = response.headers()["access-token"]
                            data.data?.client = response.headers()["client"]
                            data.data?.uid = response.headers()["uid"]

                            data.data?.let { user -> db.userDao().insert(user) }
                            // Posts the row read back from the database instead of the parsed
                            // body, so observers get the user as stored; index 0 expects the
                            // insert to have produced a current user.
                            observable.user.postValue(db.userDao().getCurrentUser()[0])
                        }
                    }
                }
                else if (response != null && response.code() == 412) {

                    // Status 412 is handled as a login error: the error body is parsed as
                    // ErrorClassicLoginResponse and its first entry is shown in a dialog instead
                    // of through message.
                    val gson = Gson()
                    // errorBody().string() consumes the body stream, so it can be read only once
                    // per response.
                    val errorJson = response.errorBody()?.string()

                    val errorClassicLoginResponse = gson.fromJson(errorJson, ErrorClassicLoginResponse::class.java)
                    observable.dialogMessage.postValue(errorClassicLoginResponse.errors[0])
                }
                else {
                    // Any other status goes to the generic error message.
                    message.value = getApiError(
                        response, application
                            .resources.getString(R.string.unknown_server_error)
                    )

                }
            }
        })
    }

    /**
     * Validates the form, builds an UnregisteredUser and hands it to signUp(request, type). An
     * empty signupType means e-mail sign-up; GOOGLE_SIGNUP or FACEBOOK_SIGNUP route to the social
     * endpoints.
     */
    fun signUp(
        name: String,
        gender: String,
        height: String,
        weight: String,
        birthDay: String,
        email: String,
        password: String,
        passwordConfirmation: String,
        termsAccepted: Boolean,
        signupType: String,
        token: String
    ) {
        // The chain stops at the first failing field, so only that field's error is set; for
        // example an empty name leaves gender through password unchecked. It runs before the terms
        // check, so field errors appear even when the terms are not accepted.
        val valid = validation.name(name) &&
                validation.gender(gender) &&
                validation.height(height) &&
                validation.weight(weight) &&
                validation.birthDay(birthDay) &&
                validation.email(email) &&
                validation.password(password) &&
                validation.passwordConfirmation(password, passwordConfirmation)

        // Without accepted terms only the terms message is shown; form_error is reported only when
        // the terms are accepted and a field failed.
        if (validation.terms(termsAccepted)) {
            if (valid) {

                // Gender is sent as its first character in lower case, so a label starting with
                // "M" becomes 'm'; validation.gender has already rejected an empty string, so
                // first() cannot throw here. image_url is whatever defineUserImage last set, or an
                // empty string.
                val user = UnregisteredUser(
                    name = name,
                    gender = gender.first().lowercaseChar(),
                    weight = weight,
                    height = height,
                    birthday = birthDay,
                    email = email,
                    password = password,
                    password_confirmation = passwordConfirmation,
                    image_url = observable.userImage.value ?: ""
                )
                val signUp = SignUpRequest(user)

                // The token is attached after construction; signUp(request, type) later passes it
                // on to applySocialLogin after a social sign-up.
                signUp.user.token = token

                signUp(signUp, signupType)
            } else {
                message.value = resources.getString(R.string.form_error)
            }
        }
    }

    /**
     * Sends only the image, name, birthday and gender code to the server, yet on success also
     * writes height and weight into the local row. Only name, gender and birthday are validated
     * here.
     */
    fun update(
        imageUrl: String,
        name: String,
        birthday: String,
        gender: String,
        weight: String,
        height: String
    ) {

        if (validation.name(name) &&
            validation.gender(gender) &&
            validation.birthDay(birthday)
        ) {

            loading.value = true
            editUserCall?.cancel()

            // Converts the displayed label to its code with getGenderSigla; the same code is sent
            // and stored locally.
            val genderSigla = getGenderSigla(gender)

            editUserCall = retrofit.create(AuthService::class.java)
                .editUser(
                    EditUserRequest(
                        EditUserRequest.EditUser(
                            image_url = imageUrl,
                            name = name,
                            birthday = birthday,
                            gender = genderSigla
                        )
                    )
                )

            editUserCall?.enqueue(object : Callback<SignUpResponse> {
                override fun onResponse(
                    call: Call<SignUpResponse>?,
                    response: Response<SignUpResponse>?
                ) {

                    loading.value = false

                    if (response != null && response.isSuccessful) {
                        // The local row is changed field by field and inserted again instead of
                        // using the response body; this runs in the Retrofit callback, not inside
                        // execute, and [0] expects a stored user.
                        val user = db.userDao().getCurrentUser()[0]
                        user.image_url = imageUrl
                        user.name = name
                        user.birthday = birthday
                        user.gender = genderSigla
                        user.height = height
                        user.weight = weight

                        db.userDao().insert(user)
                        // editUser becomes true here and false on every failure path below.
                        observable.editUser.value = true
                    } else {
                        message.value = getApiError(
                            response,
                            application.resources.getString(R.string.unknown_server_error)
                        )
                        observable.editUser.value = false
                    }
                }

                override fun onFailure(call: Call<SignUpResponse>?, t: Throwable?) {
                    loading.value = false
                    observable.editUser.value = false
                    message.value = getApiError(
                        t,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            })
        }
    }

    /**
     * Both calls are built on every invocation, but only one is enqueued: signUpCall when
     * signupType is empty, otherwise socialSignInCall.
     */
    fun signUp(signUpRequest: SignUpRequest, signupType: String) {

        loading.value = true

        // Both are cancelled because either could still be pending from an earlier attempt of
        // either kind.
        socialSignInCall?.cancel()
        signUpCall?.cancel()

        // Picks the social endpoint from signupType; values other than the two constants give
        // null.
        socialSignInCall = when (signupType) {
            GOOGLE_SIGNUP -> retrofit.create(AuthService::class.java)
                .googleSignUp(signUpRequest.user)
            FACEBOOK_SIGNUP -> retrofit.create(AuthService::class.java)
                .facebookSignUp(signUpRequest.user)
            else -> null
        }
        signUpCall = retrofit.create(AuthService::class.java)
            .signUp(signUpRequest)


        if (signupType.isEmpty()) {
            signUpCall?.enqueue(object : Callback<SignUpResponse> {
                override fun onResponse(
                    call: Call<SignUpResponse>?,
                    response: Response<SignUpResponse>?
                ) {
                    loading.value = false
                    if (response != null && response.isSuccessful) {
                        response.body()?.let {
                            execute {
                                // Posts the created user as the server returned it; unlike
                                // sign-in, nothing is written to the database here.
                                observable.user.postValue(it.data)
                            }
                        }
                    } else {
                        message.value = getApiError(
                            response,
                            application.resources.getString(R.string.unknown_server_error)
                        )
                    }
                }

                override fun onFailure(call: Call<SignUpResponse>?, t: Throwable?) {
                    loading.value = false
                    message.value = getApiError(
                        t,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            })
        } else {

            socialSignInCall?.enqueue(object : Callback<User> {
                override fun onResponse(call: Call<User>?, response: Response<User>?) {

                    loading.value = false

                    if (response != null && response.isSuccessful) {

                        // A successful social sign-up is followed by a social sign-in: the
                        // server's name, e-mail and image plus the request's token go to
                        // applySocialLogin, run on the background executor, which is why that
                        // method sets loading with postValue.
                        response.body()?.let { user ->
                            execute {
                                applySocialLogin(
                                    user.name ?: "",
                                    user.email,
                                    signUpRequest.user.token ?: "",
                                    signupType,
                                    user.image_url ?: ""
                                )
                            }
                        }

                    } else {
                        message.value = getApiError(
                            response,
                            application.resources.getString(R.string.unknown_server_error)
                        )
                    }
                }

                override fun onFailure(call: Call<User>?, t: Throwable?) {
                    loading.value = false
                    message.value = getApiError(
                        t,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            })
        }
    }

    /**
     * Posts the first stored user, or null when the table is empty; the empty case is detected by
     * catching IndexOutOfBoundsException from [0].
     */
    fun getCurrentUser() {
        execute {
            try {
                observable.user.postValue(db.userDao().getCurrentUser()[0])
            } catch (e: IndexOutOfBoundsException) {
                observable.user.postValue(null)
            }
        }
    }

    fun findUserById(id: Int) {
        execute {
            try {
                // Same pattern as getCurrentUser, filtered by id; an id with no row posts null.
                observable.user.postValue(db.userDao().findUserById(id)[0])
            } catch (e: IndexOutOfBoundsException) {
                observable.user.postValue(null)
            }
        }
    }

    fun logout() {
        // Empties every table in the database, not only the user table, before clearing the user
        // observable.
        db.clearAllTables()
        observable.user.value = null
    }

    //upload user image
    fun uploadUserImage(uri: Uri, context: Context) {
        // Copies the picked content into cacheDir/tempImg.jpg so the uploader gets a File; the
        // same name is reused, so each pick overwrites the previous copy. When the descriptor is
        // null nothing is uploaded and loading is not touched.
        val pfd = context.contentResolver.openFileDescriptor(uri, "r", null)

        if (pfd != null) {
            // Copy the picked image into a temporary cache file
            val inputStream = FileInputStream(pfd.fileDescriptor)

            val newFile = File(context.cacheDir, "tempImg.jpg")
            val outputStream = FileOutputStream(newFile)

            IOUtils.copyStream(inputStream, outputStream)
            inputStream.close()
            outputStream.close()
            pfd.close()
            // The streams are closed before the upload starts, so the whole image is on disk when
            // it is read.
            uploadUserImage(newFile, context)
        }
    }

    /**
     * Uploads the file to S3 under a random key and, once the transfer completes, tells the server
     * the resulting URL, then updates the local row and userImage. Progress and errors arrive
     * through the TransferListener.
     */
    private fun uploadUserImage(file: File, context: Context) {

        loading.value = true
        editUserCall?.cancel()

        // A new UUID per upload gives each image its own key, e.g. user_images/ followed by the
        // 36-character UUID text.
        val imageID = "user_images/${UUID.randomUUID()}"

        val transferListener = object : TransferListener {
            override fun onStateChanged(id: Int, state: TransferState) {
                Log.d("AWS", "Mudou o estado: id:" + id + "\nState: " + state + "\nImage ID " + imageID)

                // Matches TransferState.COMPLETED by name; states such as IN_PROGRESS only reach
                // the log line above.
                if (state.name.contains("COMPLETED")) {

                    // The URL uses the same imageID as the upload key, so it points at the object
                    // just stored.
                    val userImageUrl = "https://bucket.example/" + imageID

                    updateProfilePicture = retrofit.create(AuthService::class.java).sendUserPhoto(userImageUrl)

                    updateProfilePicture?.enqueue(object : Callback<SendUserProfilePictureResponse> {
                        override fun onResponse(call: Call<SendUserProfilePictureResponse>?, response: Response<SendUserProfilePictureResponse>?) {

                            loading.value = false

                            if (response != null && response.isSuccessful) {

                                // The local photo is changed only when a user row exists;
                                // userImage is set either way, so the screen shows the new
                                // picture.
                                val userDB = db.userDao().getCurrentUser()
                                if (userDB.isNotEmpty()) {
                                    val user = userDB[0]
                                    db.userDao().updatePhoto(user.id, userImageUrl)
                                }
                                defineUserImage(userImageUrl)

                            } else {
                                message.value = getApiError( response, application.resources.getString(R.string.unknown_server_error) )
                            }
                        }
                        override fun onFailure(call: Call<SendUserProfilePictureResponse>?, t: Throwable?) {
                            loading.value = false
                            observable.editUser.value = false
                            message.value = getApiError(t, application.resources.getString(R.string.unknown_server_error) )
                        }
                    })
                }
            }

            override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                Log.d("AWS", "Subindo: " + bytesCurrent + "bytesTotal: " + bytesTotal)

            }

            override fun onError(id: Int, ex: Exception) {
                Log.e("Error AWS", "$ex")
                loading.value = false
                // A failed transfer clears loading and shows the error built from the exception.
                message.value = getApiError(ex, application.resources.getString(R.string.unknown_server_error))
            }
        }


        try {

            // Credentials and bucket name are read from string resources.
            val amazonKey = application.getString(R.string.amazon_key)
            val amazonSecret = application.getString(R.string.amazon_secret)
            val bucketName = application.getString(R.string.amazon_bucket_name)

            val s3: AmazonS3Client = AmazonS3Client(
                BasicAWSCredentials(amazonKey, amazonSecret),
                Region.getRegion(Regions.SA_EAST_1)
            )

            // Sets the JVM DNS cache lifetime to 60 seconds; the property is process-wide, not
            // limited to S3.
            Security.setProperty("networkaddress.cache.ttl", "60")

            // Initialises the network-loss handler that TransferUtility uses to pause and resume
            // transfers; the returned instance is not kept.
            TransferNetworkLossHandler.getInstance(context)
            val transferUtility = TransferUtility.builder()
                .s3Client(s3)
                .context(context)
                .build()

            // Starts the transfer of the file under imageID and returns an observer, to which the
            // listener above is attached.
            val observer: TransferObserver = transferUtility.upload(bucketName, imageID, file)

            observer.setTransferListener(transferListener)
        } catch (e: Exception) {
            // Any exception while building the client or starting the upload clears loading, marks
            // editUser false and shows the generic error.
            e.printStackTrace()
            loading.value = false
            observable.editUser.value = false
            message.setValue(application.resources.getString(R.string.unknown_server_error))
        }
    }

    //Recuperar password
    fun recoverPassword(email: String) {
        if (validation.email(email)) {
            // Only the e-mail is validated before the request is built.
            recoverPassword(PasswordRecoveryRequest(email, ""))
        }
    }

    private fun recoverPassword(passwordRecoveryRequest: PasswordRecoveryRequest) {
        loading.value = true
        passwordRecoveryCall?.cancel()
        passwordRecoveryCall =
            retrofit.create(AuthService::class.java).passwordRecovery(passwordRecoveryRequest)

        passwordRecoveryCall?.enqueue(object : Callback<PasswordRecoveryResponse> {
            override fun onFailure(call: Call<PasswordRecoveryResponse>?, t: Throwable?) {
                loading.value = false
                message.value = getApiError(
                    t,
                    application.resources.getString(R.string.unknown_server_error)
                )
            }

            override fun onResponse(
                call: Call<PasswordRecoveryResponse>?,
                response: Response<PasswordRecoveryResponse>?
            ) {
                loading.value = false

                if (response != null && response.isSuccessful) {

                    // The message is set and then reset to null at once. setValue notifies active
                    // observers synchronously, so they receive the message once, and an observer
                    // attached later receives null rather than an old message.
                    response.body()?.let {
                        observable.passwordRecoveryMessage.value = it.message
                        observable.passwordRecoveryMessage.value = null
                    }
                } else {
                    message.value = getApiError(
                        response,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            }
        })
    }

    fun defineUserImage(url: String) {
        // This value is what the form sign-up sends as image_url; it is also set after a photo
        // upload succeeds.
        observable.userImage.value = url
    }

    /**
     * A null name greets with a fixed visitor label; otherwise only the text before the first
     * space is used, so "First Last" gives "First". HOUR_OF_DAY runs from 0 to 23: 0-11 uses
     * good_day, 12-17 good_afternoon and 18-23 good_night, so at 14 the afternoon text is
     * returned.
     */
    fun getGreetingsText(userName: String?): CharSequence? {
        if (userName == null) {
            return String.format(resources.getString(R.string.good_day), "Visitante")
        }
        val firstNameUser = userName.split(" ")[0]

        val appDateTime = Calendar.getInstance()
        val hour: Int = appDateTime.get(Calendar.HOUR_OF_DAY)

        return when {
            hour in 0..11 -> String.format(resources.getString(R.string.good_day), firstNameUser)
            hour in 12..17 -> String.format(
                resources.getString(R.string.good_afternoon),
                firstNameUser
            )
            hour in 18..23 -> String.format(
                resources.getString(R.string.good_night),
                firstNameUser
            )
            else -> String.format(resources.getString(R.string.good_day), firstNameUser)
        }
    }

    /**
     * Only the new password and its confirmation are validated; currentPassword is sent as given.
     * On success the success text is shown and observable.user is replaced with the body's data,
     * which may be null.
     */
    fun updatePassword(password: String, passwordConfirmation: String, currentPassword: String) {

        if (validation.password(password) && validation.passwordConfirmation(
                password,
                passwordConfirmation
            )
        ) {
            loading.value = true

            updatePasswordCall?.cancel()

            updatePasswordCall =
                retrofit.create(AuthService::class.java).updatePassword(
                    password,
                    passwordConfirmation,
                    currentPassword
                )

            updatePasswordCall?.enqueue(object : Callback<UpdatePasswordResponse> {
                override fun onResponse(
                    call: Call<UpdatePasswordResponse>?,
                    response: Response<UpdatePasswordResponse>?
                ) {
                    loading.value = false

                    if (response != null && response.isSuccessful) {
                        message.value =
                            application.resources.getString(R.string.password_update_sucess)

                        observable.user.value = response.body()?.data
                    } else {
                        message.value = getApiError(
                            response,
                            application.resources.getString(R.string.unknown_server_error)
                        )
                    }
                }

                override fun onFailure(call: Call<UpdatePasswordResponse>?, t: Throwable?) {
                    loading.value = false

                    message.value = getApiError(
                        t,
                        application.resources.getString(R.string.unknown_server_error)
                    )
                }
            })
        }
    }

    //Social Login
    fun applySocialLogin(
        name: String,
        email: String,
        token: String,
        signupType: String,
        socialImageUrl:String
    ) {
        // May be called from the background executor after a social sign-up, so loading is set
        // with postValue here.
        loading.postValue(true)

        val user = SocialAuthUser(name, email, token)

        socialSignInCall?.cancel()

        // Reuses the field that social sign-up also uses; the cancel above stops any pending call
        // stored there.
        socialSignInCall = when (signupType) {
            GOOGLE_SIGNUP -> retrofit.create(AuthService::class.java).googleSignIn(user)
            FACEBOOK_SIGNUP -> retrofit.create(AuthService::class.java).facebookSignIn(user)
            else -> null
        }

        socialSignInCall?.enqueue(object : Callback<User> {
            override fun onFailure(call: Call<User>?, t: Throwable?) {
                loading.value = false
                message.value = getApiError(
                    t,
                    application.resources.getString(R.string.unknown_server_error)
                )
            }

            override fun onResponse(call: Call<User>?, response: Response<User>?) {

                loading.postValue(false)

                // 203 must be tested before isSuccessful, because 203 is a 2xx code and would
                // otherwise be taken as a normal sign-in; it shows user_register_another_method
                // instead.
                if (response != null && response.code() == 203) {
                    message.postValue(resources.getString(R.string.user_register_another_method))

                } else if (response != null && response.isSuccessful) {

                    val data = response.body()

                    data?.let {

                        // A missing or empty weight or height is stored as "0", so the local row
                        // always holds a value for both.
                        if(it.weight.isNullOrEmpty()){
                            it.weight = "0"
                        }
                        if(it.height.isNullOrEmpty()){
                            it.height = "0"
                        }

                        execute {
                            data.accessToken = response.headers()["access-token"]
                            data.client = response.headers()["client"]
                            data.uid = response.headers()["uid"]
                            data.social_image_url = socialImageUrl

                            // clear() before insert leaves this user as the only stored row, so
                            // getCurrentUser()[0] reads exactly this one back.
                            db.userDao().clear()
                            db.userDao().insert(data)
                            observable.user.postValue(db.userDao().getCurrentUser()[0])
                        }
                    }
                } else if (response != null && response.code() == 401) {

                    // On 401 the observers receive a User that is not saved, carrying the e-mail
                    // passed in and otherwise empty, null or fixed values; nothing is written to
                    // the database.
                    observable.user.postValue(
                        User(
                            0,
                            email,
                            "",
                            null,
                            "",
                            "",
                            "",
                            "",
                            "",
                            "",
                            "m",
                            null,
                            null,
                            null

                        )
                    )
                } else {
                    message.postValue(
                        getApiError(
                            response,
                            application.resources.getString(R.string.unknown_server_error)
                        )
                    )
                }
            }
        })

    }

    /**
     * Maps a displayed gender label to the entry at the same index in list_gender_sigla, e.g. the
     * second label returns the second code. Both arrays must list genders in the same order; a
     * label not found in list_gender returns "o".
     */
    fun getGenderSigla(gender: String): String {
        val genderTrans = resources.getStringArray(R.array.list_gender)
        val gendersSigla = resources.getStringArray(R.array.list_gender_sigla)

        var count = 0
        genderTrans.forEach {
            if (gender == it) {
                return gendersSigla[count]
            }
            count++
        }
        return "o"
    }

    /**
     * Same hour ranges as getGreetingsText, but picks a home message that takes no name argument.
     */
    fun getHomeMessageText(): CharSequence? {

        val appDateTime = Calendar.getInstance()
        val hour: Int = appDateTime.get(Calendar.HOUR_OF_DAY)

        return when {
            hour in 0..11 -> String.format(resources.getString(R.string.good_day_home_message))
            hour in 12..17 -> String.format(resources.getString(R.string.good_afternoon_home_message))
            hour in 18..23 -> String.format(resources.getString(R.string.good_night_home_message))
            else -> String.format(resources.getString(R.string.good_day))
        }
    }

    fun sendSupport(name: String, email: String, phone: String, subject: String, body: String, metaData: String) {
        // Name, e-mail, phone, subject and body are checked in that order, stopping at the first
        // failure; metaData is not checked.
        if (validation.name(name) && validation.email(email) && validation.phone(phone) && validation.subject(subject) && validation.body(body)) {

            // Joins the contact details and the text with <br/> breaks, e.g. name N, e-mail E,
            // phone P and body B give N<br/>E<br/>P<br/>B.
            val htmlBody = name + "<br/>" +
                    email + "<br/>" +
                    phone + "<br/>" +
                    body

            loading.value = true
            supportCall?.cancel()

            // Sent through WatchService rather than AuthService; metaData is passed on unchanged.
            supportCall = retrofit.create(WatchService::class.java).sendSupport(SupportRequest(subject, htmlBody, metaData))
            supportCall?.enqueue(object : Callback<SupportResponse> {
                override fun onResponse(call: Call<SupportResponse>?, response: Response<SupportResponse>?) {

                    loading.value = false

                    if (response != null && response.isSuccessful) {
                        observable.support.value = true
                    } else {
                        message.value = getApiError(
                            response, application.resources.getString(R.string.unknown_server_error))
                    }
                }

                override fun onFailure(call: Call<SupportResponse>?, t: Throwable?) {
                    loading.value = false

                    message.value =
                        getApiError(
                            t,
                            application.resources.getString(R.string.unknown_server_error)
                        )
                }
            })
        }
    }

    /**
     * LiveData outputs of this model; user is set by sign-in, sign-up, the lookups, password
     * change and logout.
     */
    inner class Observables {
        /**
         * User Observables
         * Provides [User]
         */
        val user = MutableLiveData<User>()
        /**
         * Provides a [String] normally user image url
         */
        val userImage = MutableLiveData<String>()
        /**
         * Provides [String] when user asks for a password recovery
         */
        val passwordRecoveryMessage = MutableLiveData<String>()
        /**
         * Provides [String] when should show a dialog
         */
        val dialogMessage = MutableLiveData<String>()
        /**
         * Provides [SocialProfile]
         */
        val socialProfile = MutableLiveData<SocialProfile>()

        /**
         * True after update succeeds; false after a failed update or a failed photo upload.
         */
        val editUser = MutableLiveData<Boolean>()

        /**
         * Set to true only when the support request succeeds; failures go to message.
         */
        val support = MutableLiveData<Boolean>()
    }

    /**
     * Each check returns false at the first problem and writes its error text into the matching
     * formError LiveData; a passing check does not clear an error text left by an earlier call.
     */
    inner class Validations {
        /**
         * Validate if user sent password
         */
        fun password(password: String): Boolean {

            if (password.isEmpty()) {
                formError.password.value = resources.getString(R.string.required_field)
                return false
            }

            // Minimum length is 6 characters, so "12345" fails and "123456" passes.
            if (password.length < 6) {
                formError.password.value = resources.getString(R.string.password_minimum)
                return false
            }

            return true
        }

        /**
         * Validate if user sent email
         */
        fun email(email: String): Boolean {

            if (email.isEmpty()) {
                formError.email.value = resources.getString(R.string.required_field)
                return false
            }

            // Uses Android's Patterns.EMAIL_ADDRESS regular expression, so an address without a
            // domain part fails.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                formError.email.value = resources.getString(R.string.invalid)
                return false
            }
            return true
        }

        /**
         * Validate if user sent name
         */
        fun name(name: String): Boolean {

            if (name.isEmpty()) {
                formError.name.value = resources.getString(R.string.required_field)
                return false
            }
            return true
        }

        fun phone(phone: String): Boolean {

            if (phone.isEmpty()) {
                formError.phone.value = resources.getString(R.string.required_field)
                return false
            }
            return true
        }

        /**
         * Validate if user inform a valid gender
         */
        fun gender(gender: String): Boolean {

            if (gender.isEmpty()) {
                formError.gender.value = resources.getString(R.string.required_field)
                return false
            }
            val genders = resources.getStringArray(R.array.list_gender)

            // The gender must equal one of the list_gender labels exactly, the same labels
            // getGenderSigla maps by index.
            if (!genders.contains(gender)) {
                formError.gender.value = resources.getString(R.string.invalid)
                return false
            }

            return true
        }

        /**
         * Validate if user inform a valid height(cm)
         */
        fun height(height: String): Boolean {

            // An empty height is accepted, since the field is optional. A value that is not a
            // whole number gets the range error. The accepted range is 100 to 300 cm inclusive.
            if (height.isNotEmpty()) {
                val numHeight = height.toIntOrNull()
                // For example "180" passes, "99" fails and "1.80" fails because toIntOrNull
                // returns null.
                if (numHeight == null || numHeight !in 100..300) {
                    formError.height.value = resources.getString(R.string.height_limit_error)
                    return false
                }
            }
            return true
        }

        /**
         * Validate if user inform a valid weight(kg)
         */
        fun weight(weight: String): Boolean {

            // An empty weight is accepted. The accepted range is 10 to 500 kg inclusive, and a
            // value that is not a whole number gets the range error.
            if (weight.isNotEmpty()) {
                val numWeight = weight.toIntOrNull()

                // For example "70" passes, while "5" and "70.5" both fail.
                if (numWeight == null || numWeight !in 10..500) {
                    formError.weight.value = resources.getString(R.string.weight_limit_error)
                    return false
                }
            }
            return true
        }

        /**
         * Validate if user inform a valid birthDay
         */
        fun birthDay(dateString: String): Boolean {

            // Birthday is optional: an empty string passes without parsing.
            if (dateString.isEmpty()) {
                return true
            }

            val dateFormat = resources.getString(R.string.date_only_portuguese_format)

            try {
                val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls
                // into the next month instead of throwing.
                val birth = sdf.parse(dateString)

                val inputFormat = SimpleDateFormat(dateFormat, Locale.getDefault())

                // The parsed date is formatted back with the same pattern and parsed again by
                // Joda, giving a DateTime for the interval check.
                val birthDateTime = DateTimeFormat.forPattern(dateFormat).parseDateTime(inputFormat.format(birth))

                //atual - 120 anos
                val appDateTime = Calendar.getInstance().time
                val start = DateTime(appDateTime).minusYears(120)
                val end = DateTime(appDateTime).minusYears(13)

                // Interval contains its start and excludes its end, so a birthday must lie between
                // 120 and 13 years before now; someone born 12 years ago fails with invalid_date.
                if (!Interval(start, end).contains(birthDateTime)) {
                    formError.birthDay.value = resources.getString(R.string.invalid_date)
                    return false
                }

            } catch (e: Exception) {
                // Text that does not match the pattern throws and gets the invalid message rather
                // than invalid_date.
                formError.birthDay.value = resources.getString(R.string.invalid)
                return false
            }
            return true
        }



        /**
         * Validate if user inform a valid passwordConfirmation
         */
        fun passwordConfirmation(password: String, passwordConfirmation: String): Boolean {

            if (passwordConfirmation.isEmpty()) {
                formError.passwordConfirmation.value = resources.getString(R.string.required_field)
                return false
            }
            // Exact, case-sensitive comparison after the empty check.
            if (password != passwordConfirmation) {
                formError.passwordConfirmation.value = resources.getString(R.string.password_no_match)
                return false
            }
            return true
        }

        /**
         * Unlike the other checks, this one reports through the general message, not through
         * formError.
         */
        fun terms(accepted: Boolean): Boolean {

            if (!accepted) {
                message.value = resources.getString(R.string.need_accept_terms)
            }

            return accepted
        }

        fun subject(subject: String): Boolean {
            if (subject.isEmpty()) {
                formError.subject.value = resources.getString(R.string.required_field)
                return false
            }
            return true
        }

        fun body(body: String): Boolean {
            if (body.isEmpty()) {
                formError.body.value = resources.getString(R.string.required_field)
                return false
            }
            return true
        }
    }

    /**
     * One LiveData per form field, written only by Validations.
     */
    inner class ErrorObservables {
        val name = MutableLiveData<String>()
        val gender = MutableLiveData<String>()
        val height = MutableLiveData<String>()
        val weight = MutableLiveData<String>()
        val birthDay = MutableLiveData<String>()
        val email = MutableLiveData<String>()
        val password = MutableLiveData<String>()
        val passwordConfirmation = MutableLiveData<String>()
        val phone = MutableLiveData<String>()
        val subject = MutableLiveData<String>()
        val body = MutableLiveData<String>()
    }

    companion object {
        /**
         * Compared with signupType in signUp and applySocialLogin; an empty signupType means
         * e-mail sign-up.
         */
        const val FACEBOOK_SIGNUP = "FACEBOOK_SIGNUP"
        const val GOOGLE_SIGNUP = "GOOGLE_SIGNUP"
    }
}
