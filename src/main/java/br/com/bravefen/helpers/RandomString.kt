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
            // Zero gives an empty string; a negative length throws here.
            val result = StringBuilder(length)
            for (i in 0 until length) {
                // Each character is one of the 62 symbols, all equally likely.
                result.append(SYMBOLS[random.nextInt(SYMBOLS.length)])
            }
            return result.toString()
        }
    }
}
