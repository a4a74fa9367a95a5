/*
 * Pairs a firmware version string with its updated_at time, both kept as text.
 */
package br.com.bravefen.model.remote.data

class FirmwareVersion (val version: String, val updated_at: String)
