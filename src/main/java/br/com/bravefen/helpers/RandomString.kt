package br.com.bravefen.helpers

import java.security.SecureRandom

class RandomString {

    companion object {
        private const val SYMBOLS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val random = SecureRandom()

        /**
         * Letters and digits only, so the result is safe inside a file name.
         */
        fun generate(length: Int): String {
            val sb = StringBuilder(length)
            for (i in 0 until length) {
                sb.append(SYMBOLS[random.nextInt(SYMBOLS.length)])
            }
            return sb.toString()
        }
    }
}
