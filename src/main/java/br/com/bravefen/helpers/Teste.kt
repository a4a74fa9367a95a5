/*
 * Holds an optional Facebook login result, null until assigned, and an empty method.
 */
package br.com.bravefen.helpers

import com.facebook.login.LoginResult

class Teste {
    internal var loginResult: LoginResult? = null

    fun tes() {
    }
}
