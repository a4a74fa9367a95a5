/*
 * Describes one firmware version with two firmware entries, each paired with its own filename and
 * MD5 string, plus an update timestamp.
 */
package br.com.bravefen.model.remote.data

class FirmwareInfo(
        val id: Int,
        val version: String,
        val firmware1: String,
        val firmware2: String,
        val firmware1_filename: String,
        val firmware2_filename: String,
        val md5_1: String,
        val md5_2: String,
        val updated_at: String
)
