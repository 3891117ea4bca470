/*
 * Small file helpers that pick an app-private storage directory, write a string to a path and read
 * a file back as one string.
 */
package com.cmcm.cmgame.adconfig

import android.content.Context
import android.os.Environment
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import video.yixia.tv.lab.io.IoUtil.closeQuietly

object FileUtils {

    fun getDataStoragePath(context: Context?): File? {
        var rootPath = context?.getExternalFilesDir(null)
        // Falls back to internal filesDir when the external files directory is unavailable or
        // storage is not mounted; the result is null when context is null.
        if (rootPath == null || (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED)) {
            rootPath = context?.filesDir
        }
        return rootPath
    }

    // 将数据写到本地
    fun write2File(filePath: String, content: String) {
        var writer: FileWriter? = null
        try {
            // FileWriter replaces any existing content; an IOException only closes the writer and
            // is not reported to the caller.
            writer = FileWriter(filePath)
            writer.write(content)
            writer.close()
        } catch (e: IOException) {
            try {
                writer?.close()
            } catch (e: Exception) {
            }
        }
    }

    fun readFromSdcard(filePath: String): String? {
        try {
            val fis = FileReader(filePath)
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(fis)
                var line = ""
                var lastLine = reader.readLine()
                while (lastLine != null) {
                    // Lines are joined with no separator, so line breaks are dropped; an empty
                    // file yields an empty string.
                    line += lastLine
                    lastLine = reader.readLine()
                }
                return line
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                closeQuietly(fis)
                closeQuietly(reader)
            }
        } catch (e: FileNotFoundException) {
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // A missing file or any read error ends here and yields null.
        return null
    }

}
