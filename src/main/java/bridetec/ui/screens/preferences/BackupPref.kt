/*
 * Lets the user write the app database to a file of their choosing and read it back from one. Each
 * of two rows in the layout launches the system document picker, one to create a file and one to
 * open a file. When the returned Uri is not null, it starts a MakeBackupTask or a
 * RestoreBackupTask on the AsyncTask thread pool. Each task calls DatabaseBackup on a worker
 * thread and stores a timestamp in AppPreferences when the integer result is -1. It then maps that
 * result to a toast on the main thread.
 */
package bridetec.ui.screens.preferences

import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import app.base.BaseActivity
import app.common2.AppPreferences
import backup.database.DatabaseBackup
import com.bridetec.lite.R
import bridetec.ui.Xbb

class BackupPref : BaseActivity() {

    /**
     * The launchers are registered in property initializers, so registration happens while the
     * activity is being constructed and before it starts, as registerForActivityResult requires.
     * The callback receives null when the user dismisses the picker.
     */
    private val restoreFileLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri -> startRestoreTask(uri) }

    private val backupFileLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument()
    ) { uri -> startBackupTask(uri) }

    /**
     * A null uri starts nothing. Otherwise the task runs on the thread pool executor, so it does
     * not queue behind other AsyncTasks on the default serial executor.
     */
    private fun startBackupTask(uri: Uri?) {
        if (uri != null) {
            MakeBackupTask(uri).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    private fun onMakeBackupClick(v: View) {
        // The string is the file name suggested in the system save dialog. The user may change it,
        // and the chosen location arrives in backupFileLauncher's callback.
        backupFileLauncher.launch("bridetecBackup.xbb")
    }

    private fun onRestoreBackupClick(v: View) {
        // The wildcard MIME type lets any file be picked, so whether the file is usable is decided
        // only by the result code from importBackup.
        restoreFileLauncher.launch(arrayOf("*/*"))
    }

    private fun startRestoreTask(uri: Uri?) {
        if (uri != null) {
            RestoreBackupTask(uri).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before the findViewById calls below. The !! makes onCreate
        // throw if either row is missing from the layout.
        setContentView(R.layout.preferences_activity_backup)

        val title = getString(R.string.preferences_activity_title)
        val subTitle = getString(R.string.preferences_activity_backup_title)
        setupToolbarWithSubtitle(title, subTitle)

        findViewById<LinearLayout>(R.id.preferences_activity_backup_linearlayout_makeDBBackup)!!.setOnClickListener { v -> onMakeBackupClick(v) }
        findViewById<LinearLayout>(R.id.preferences_activity_backup_linearlayout_restoreDBFromBackup)!!.setOnClickListener { v -> onRestoreBackupClick(v) }
    }

    /**
     * This is an inner class so it can use the activity's applicationContext and getString. It
     * touches no views.
     */
    private inner class MakeBackupTask constructor(private val uri: Uri) : AsyncTask<Void, Void, Int>() {
        private var running = false
        private var finished = false

        private val badFolderResult = -2
        private val noFolderResult = -3
        private val errorMessage = ""

        /**
         * This runs on the worker thread through doInBackground. Any exception from exportBackup
         * is passed to Xbb's onError and turned into code 2, which showResult treats as silent.
         */
        private fun runInBackground(vararg params: Void?): Int {
            val result: Int = try {
                DatabaseBackup.exportBackup(applicationContext, uri)
            } catch (exception: Exception) {
                Xbb.getInstance().onError(exception)
                2
            }

            // -1 means the backup was written successfully
            if (result == -1) {
                // The timestamp is written from the worker thread and only after an export that
                // returned -1, so any other result keeps the previous date.
                AppPreferences.setLastBackupDate(applicationContext, System.currentTimeMillis())
            }

            return result
        }

        /**
         * This is called from onPostExecute on the main thread, which is why toasts can be shown
         * here. A code not listed, such as 4, falls through the when with no message.
         */
        private fun showResult(result: Int) {
            running = false
            finished = true

            // codes 0..3 show no message
            when {
                result == -1 -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_dbBackupMakes), Toast.LENGTH_LONG).show()
                result == 0 -> {}
                result == 1 -> {}
                result == 2 -> {}
                result == 3 -> {}
                result == badFolderResult -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_badFolder), Toast.LENGTH_LONG).show()
                result == noFolderResult -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_noFolder), Toast.LENGTH_LONG).show()
            }
        }

        override fun doInBackground(vararg params: Void?): Int {
            return runInBackground(*params)
        }

        override fun onPostExecute(result: Int) {
            showResult(result)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            running = true
        }

    }

    /**
     * This task follows the same flow as MakeBackupTask but calls importBackup and gives most
     * result codes a toast of their own.
     */
    private inner class RestoreBackupTask constructor(private val fileUri: Uri) : AsyncTask<Void, Void, Int>() {
        private var running = false
        private var finished = false

        private val badFolderResult = -2
        private val noFolderResult = -3

        private fun runInBackground(vararg params: Void?): Int {
            val result: Int = try {
                DatabaseBackup.importBackup(applicationContext, fileUri)
            } catch (exception: Exception) {
                Xbb.getInstance().onError(exception)
                // An exception here maps to 2, so it shows the same toast as a result of 2
                // returned by importBackup.
                2
            }

            // -1 means the backup was restored successfully
            if (result == -1) {
                // As on the export path, the restore date is saved only when importBackup returns
                // -1.
                AppPreferences.setLastRestoreBackupDate(applicationContext, System.currentTimeMillis())
            }

            return result
        }

        private fun showResult(result: Int) {
            running = false
            finished = true

            // Every code from -3 to 7 has a branch, and any value outside that range falls through
            // without a message.
            when {
                result == badFolderResult -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_badFolder), Toast.LENGTH_LONG).show()
                result == noFolderResult -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_noFolder), Toast.LENGTH_LONG).show()
                result == -1 -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_dbRestoreSuccesful), Toast.LENGTH_LONG).show()
                result == 6 -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_dbRestoreUnSuccesful) + " 6", Toast.LENGTH_LONG).show()
                result == 0 -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_dbRestoreUnSuccesful) + " 6", Toast.LENGTH_LONG).show()
                result == 1 -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_dbRestoreUnSuccesful) + " 6", Toast.LENGTH_LONG).show()
                result == 2 -> Toast.makeText(applicationContext, getString(R.string.preferences_activity_backup_toast_noBackupFiles), Toast.LENGTH_LONG).show()
                result == 3 -> Toast.makeText(applicationContext, R.string.preferences_activity_backup_toast_noEmptyMemory, Toast.LENGTH_LONG).show()
                result == 4 -> Toast.makeText(applicationContext, R.string.preferences_activity_backup_toast_badBackupFile, Toast.LENGTH_LONG).show()
                result == 5 -> Toast.makeText(applicationContext, R.string.preferences_activity_backup_toast_badVersion, Toast.LENGTH_LONG).show()
                result == 7 -> Toast.makeText(applicationContext, R.string.preferences_activity_backup_toast_discrepancyBtwBackupFileAndCreatedApp, Toast.LENGTH_LONG).show()
            }
        }

        override fun doInBackground(vararg params: Void?): Int {
            return runInBackground(*params)
        }

        override fun onPostExecute(result: Int) {
            showResult(result)
        }

        @Deprecated("Deprecated in Java")
        override fun onPreExecute() {
            running = true
        }

    }
}
