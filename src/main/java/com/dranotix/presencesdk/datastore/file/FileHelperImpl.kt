/*
 * Puts every cache file in a presence_sdk_cache folder inside the app's private files directory,
 * and creates that folder before opening any stream.
 */
package com.dranotix.presencesdk.datastore.file

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class FileHelperImpl(val context: Context) : FileHelper {
    override fun getFileInputStream(fileName: String): FileInputStream {
        val path = getPDSKCachePath()
        // mkdirs just returns false when the folder already exists, so repeated calls do no harm;
        // the read still throws FileNotFoundException if the file is absent.
        File(path).mkdirs()
        return FileInputStream(File(path, fileName))
    }

    override fun getFileOutputStream(fileName: String): FileOutputStream {
        val path = getPDSKCachePath()
        File(path).mkdirs()
        // A FileOutputStream opened this way truncates any existing file instead of appending to
        // it.
        return FileOutputStream(File(path, fileName))
    }

    override fun getPDSKCachePath() : String {
        return String.format("%s/%s", context.filesDir, "presence_sdk_cache")
    }
}
