package br.com.bravefen.helpers

import java.io.File
import java.io.IOException

class MD5 {

    companion object {
        /**
         * The whole file is read into memory, so it suits firmware-sized files, not streams.
         */
        @Throws(IOException::class)
        fun readFile(filePath: String): ByteArray {
            // A missing or unreadable file throws IOException rather than returning an empty
            // array.
            return File(filePath).readBytes()
        }
    }
}
