/*
 * Computes the MD5 digest of the bytes returned by MD5.readFile for a path, Base64-encodes it, and
 * reports whether that text exactly equals the expected hash string.
 */
package br.com.bravefen.helpers

import android.util.Base64

import java.security.MessageDigest

class CheckSum {

    companion object {
        @Throws(Exception::class)
        fun check(originalHash: String, filePath: String): Boolean {
            return md5(filePath).equals(originalHash)
        }

        @Throws(Exception::class)
        private fun md5(filePath: String): String {

            val digest = MessageDigest.getInstance("MD5")
            digest.reset()
            digest.update(MD5.readFile(filePath))
            // Base64.DEFAULT ends the output with a line break, so trim removes it before the
            // comparison with the expected hash.
            return Base64.encodeToString(digest.digest(), Base64.DEFAULT).trim()
        }
    }
}
