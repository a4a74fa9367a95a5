/*
 * Plain holder pairing two File references, apolloFile and pictureFile; it is not a Room entity.
 */
package br.com.bravefen.model.db.entity

import java.io.File

class Firmware(var apolloFile: File, var pictureFile: File)
