package app.core

import android.content.Context
import android.net.Uri
import app.common2.StreamUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import bridetec.ui.Xbb

/**
 * Копирует файлы и потоки между file://, content:// и локальными путями.
 */
class FileCopier(private val context: Context) {
    /**
     * Копирует содержимое Uri (content:// или file://) в файл outPath/fileName
     * и возвращает путь к нему, либо null, если скопировать не удалось.
     */
    fun copyUriToFile(fullFilePath: Uri, outPath: String, fileName: String): String? {
        val resolver = context.contentResolver
        var input: InputStream? = null
        // Any other scheme leaves input null, so null is returned before a directory or file is
        // created.
        if (fullFilePath.scheme == "content" || fullFilePath.scheme == "file") {
            input = resolver.openInputStream(fullFilePath)
        }
        if (input == null) return null
        File(outPath).mkdirs()
        val fullFinalPath = "$outPath${File.separator}$fileName"
        val finalFile = File(fullFinalPath)
        if (finalFile.exists()) finalFile.delete()
        val out = try { FileOutputStream(finalFile) } catch (e: IOException) { closeQuietly(input); throw e }
        val buffer = ByteArray(1024)
        var length = -1
        try {
            // read returns -1 at end of stream. Only the `length` bytes from each read are
            // written, so the last short chunk is copied exactly.
            while (input.read(buffer).also { length = it } != -1) {
                out.write(buffer, 0, length)
            }
            out.close()
            input.close()
        } catch (e: IOException) {
            e.printStackTrace()
            Xbb.getInstance().onError(e)
            // A read or write failure is reported and yields null instead of a path.
            return null
        } finally {
            closeQuietly(out)
            closeQuietly(input)
        }
        return fullFinalPath
    }

    /**
     * Копия файла на устройстве в заданный Uri. Это может быть локальный
     * путь (file://), а может быть и ContentProvider.
     */
    fun copyFileToUri(copyToFile: Uri, copyFromFile: File) {
        val resolver = context.contentResolver
        // Destinations with other schemes are ignored without copying or reporting anything.
        if (copyToFile.scheme != "content" && copyToFile.scheme != "file") {
            return
        }
        val output = resolver.openOutputStream(copyToFile)
        if (output == null) return
        val input = FileInputStream(copyFromFile)
        val buffer = ByteArray(1024)
        var length = -1
        try {
            while (input.read(buffer).also { length = it } != -1) {
                output.write(buffer, 0, length)
            }
            output.close()
            input.close()
        } catch (e: IOException) {
            e.printStackTrace()
            Xbb.getInstance().onError(e)
            return
        } finally {
            closeQuietly(output)
            closeQuietly(input)
        }
    }

    /**
     * Копирует Uri в Uri в фоновом потоке; результат получаем в главном потоке:
     * Uri, в который всё скопировали, или ошибку.
     */
    fun copyUriAsync(uri: Uri?, uri1: Uri?): Observable<Uri> {
        return Observable.create<Uri> { subscriber ->
            val resolver = context.contentResolver
            // Both Uris must be non-null; the !! operators throw here if either is missing.
            val input = resolver.openInputStream(uri!!)
            val output = resolver.openOutputStream(uri1!!)
            StreamUtils.copy(input!!, output!!)
            // The destination Uri, not the source, is the emitted value.
            subscriber.onNext(uri1)
            subscriber.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun closeQuietly(c: java.io.Closeable) {
        try {
            c.close()
        } catch (e: IOException) {
        }
    }
}
