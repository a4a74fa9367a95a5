/*
 * Chooses at launch between the main screen and a sign-in form, driven by UserModel's LiveData.
 * onCreate subscribes to the stored-user stream before asking UserModel for the current user. A
 * non-null user starts MainActivity and finishes this activity; a null one builds the form.
 * showForm wires the inputs to UserModel.auth and subscribes the views to its error, message,
 * dialog and loading streams.
 */
package br.com.bravefen.ui.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import br.com.bravefen.R
import br.com.bravefen.model.UserModel
import br.com.bravefen.model.db.entity.User
import br.com.bravefen.ui.MainActivity

import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Launcher: a user stored in `users` goes straight to MainActivity; otherwise the sign-in form
 * (email, password, a button) calls UserModel.auth and shows its errors.
 */
class InitialActivity : AppCompatActivity() {

    private lateinit var user: UserModel

    /**
     * Wraps the base context with ViewPump so views inflated by this activity pass through its
     * interceptors.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = UserModel()
        // getCurrentUser posts null when nobody is stored; a successful auth posts the stored user.
        user.observable.user.observe(this, Observer { signedIn: User? ->
            if (signedIn != null) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else if (findViewById<Button>(R.id.signInButton) == null) {
                showForm()
            }
        })
        user.getCurrentUser()
    }

    private fun showForm() {
        setContentView(R.layout.activity_initial)
        val email = findViewById<EditText>(R.id.emailEditText)
        val password = findViewById<EditText>(R.id.passwordEditText)
        val button = findViewById<Button>(R.id.signInButton)
        val messageText = findViewById<TextView>(R.id.messageTextView)
        button.setOnClickListener {
            // Clears the previous attempt's errors and message first, so only the new result's
            // feedback is shown.
            email.error = null
            password.error = null
            messageText.text = ""
            // Only the email is trimmed; spaces in the password are kept.
            user.auth(email.text.toString().trim(), password.text.toString())
        }
        user.formError.email.observe(this, Observer { email.error = it })
        user.formError.password.observe(this, Observer { password.error = it })
        user.message.observe(this, Observer { messageText.text = it })
        user.observable.dialogMessage.observe(this, Observer { messageText.text = it })
        // A null loading value counts as not loading, so the button is disabled only while loading
        // is true.
        user.loading.observe(this, Observer { button.isEnabled = it != true })
    }
}
