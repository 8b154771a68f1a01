/*
 * Declares how the SDK opens named cache files for reading or writing, and where its cache
 * directory lives.
 */
package com.dranotix.presencesdk.datastore.file

import java.io.FileInputStream
import java.io.FileOutputStream

interface FileHelper {
    fun getFileInputStream(fileName: String): FileInputStream
    fun getFileOutputStream(fileName: String): FileOutputStream
    fun getPDSKCachePath(): String
}
