/*
 * Checks that FileHelperImpl reads back exactly the bytes written under a name, and that opening a
 * name never written throws FileNotFoundException.
 */
package com.dranotix.presencesdk.datastore.file

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
class FileHelperImplTest {
    private val fileHelper = FileHelperImpl(RuntimeEnvironment.getApplication())

    @Test
    fun writtenFileReadsBackFromTheCache() {
        // use closes the stream, so the bytes are written before the read.
        fileHelper.getFileOutputStream("events.json").use { it.write("cached".toByteArray()) }

        assertEquals("cached", fileHelper.getFileInputStream("events.json").use { String(it.readBytes()) })
    }

    @Test(expected = FileNotFoundException::class)
    fun readingANameNeverWrittenThrows() {
        fileHelper.getFileInputStream("missing.json")
    }
}
