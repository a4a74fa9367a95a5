/*
 * Holds an array of full message strings; as a plain class it compares by reference.
 */
package br.com.bravefen.model.remote.data

class Errors(
    val full_messages: Array<String>
)
