/*
 * Gives read access to a bundled SQLite file of training plans for sale. ensureDatabase copies the
 * asset into the app's database path when no openable file is there, XORing every byte against the
 * repeating StorageConstants.encodedTableR key, then opens and closes it once. Each query method
 * opens the file into the shared database field, reads rows into TrainingPlan objects and calls
 * close(), which releases that field and the helper. Opening goes straight through
 * SQLiteDatabase.openDatabase on the path for the name trainingPlansForSell, not through the
 * helper's getters, so ensureDatabase has to run before a query can find any rows.
 */
package app.db2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.common2.AppLog;
import app.plans.TrainingPlan;
import app.storage2.StorageConstants;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import bridetec.ui.Xbb;

/**
 * Class which operating with training plan object.
 */
public class TrainingPlanDatabase extends SQLiteOpenHelper {

    /**
     * Last handle opened by openWritableDatabase or openReadableDatabase; both query methods
     * overwrite it and close() releases it.
     */
    private SQLiteDatabase database;
    private final Context context;


    public TrainingPlanDatabase(Context context) {
        // The name trainingPlansForSell and version 1 go to SQLiteOpenHelper; the same name
        // locates both the asset and the file in the database path.
        super(context, "trainingPlansForSell", null, 1);
        this.context = context;
        // Only opens and closes a file that already exists; on a fresh install nothing is there
        // until ensureDatabase copies it.
        prepareDatabase();
    }


    /**
     * Method to check, does exist database file already or not?
     * @return - true, if the database file exists and can be opened, else false.
     */
    private boolean databaseExists() {
        // Stays null unless the file is present and SQLite can open it read-only, so a missing
        // file and an unopenable one both give false.
        SQLiteDatabase checkDatabase = null;
        try {
            String databasePath = context.getDatabasePath("trainingPlansForSell").getPath();
            if (context.getDatabasePath("trainingPlansForSell").exists()) {
                checkDatabase = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
            }
        } catch (SQLiteException ex) {
            // A failed open is reported and falls through with checkDatabase still null, which
            // makes the result false.
            Xbb.getInstance().onError(ex);
        }
        if (checkDatabase != null) {
            checkDatabase.close();
        }
        return checkDatabase == null ? false : true;
    }


    /**
     * Opens and closes the database if it already exists.
     */
    private void prepareDatabase() {
        // Returns early when no openable file exists, so construction does not try to open a
        // missing file.
        if (!databaseExists()) {
            return;
        }
        // openReadableDatabase opens read-write; this pair checks that the file can be opened that
        // way and then releases it.
        openReadableDatabase();
        close();
    }


    /**
     * Copies the database from the assets folder to the database path,
     * decoding each byte with the key from StorageConstants.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open("trainingPlansForSell");

        // Path of the target database file
        String outFileName = context.getDatabasePath("trainingPlansForSell").getPath();

        // Open the target file as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // The key position runs across the whole stream rather than restarting per read: after a
        // first 1024-byte read, the first byte of the second read uses key entry 1024 modulo the
        // table length.
        int index=0;
        while ((length = myInput.read(buffer)) > 0) {

            for (int i=0; i<buffer.length; ++i) {
                buffer[i] = (byte) (buffer[i] ^ StorageConstants.encodedTableR[index % StorageConstants.encodedTableR.length]);
                ++index;
            }

            // Only the first length bytes of each read are written, so a short final read does not
            // pad the output file.
            myOutput.write(buffer, 0, length);
        }

        // An IOException from open, read or write propagates to ensureDatabase, which turns it
        // into an Error.
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    @Override
    public synchronized void close() {
        // database is null until prepareDatabase or a query opens it; super.close() then closes
        // any connection the helper itself holds.
        if (database != null) {
            database.close();
        }
        super.close();
    }


    /**
     * Copies the asset only when no openable file exists, so an existing file is kept unchanged; a
     * failed copy is reported and rethrown as an Error, which callers are not forced to catch.
     */
    public void ensureDatabase() {
        if (!databaseExists()) {
            try {
                copyDatabaseFromAssets();
            } catch (IOException ex) {
                Xbb.getInstance().onError(ex);
                throw new Error("Error copying database");
            }
        }
        prepareDatabase();
    }

    /**
     * Loads the sold training plan with the given number.
     *
     * @param trainingPlan - number of the sold training plan
     * @return the training plan, or null if none was found or the query failed.
     */
    public TrainingPlan getTrainingPlan(int trainingPlan) {
        // Stays null when the cursor has no row; if several rows come back, the loop keeps the
        // last one read.
        TrainingPlan item = null;

        try {

            // openWritableDatabase opens the file read-only, which is enough for this SELECT.
            openWritableDatabase();
            // The int parameter is appended to the SQL as a literal. COUNT(DISTINCT
            // trainingPlansTrainingNumber) counts the distinct training numbers joined to the plan
            // and becomes the last TrainingPlan argument; for example, plan 5 joined to trainings
            // 1, 2 and 2 gives 2.
            StringBuilder strQueryBuidler = new StringBuilder("SELECT trainingPlansTrainingPlanName,soldTrainingPlansCost,soldTrainingPlansGender,soldTrainingPlansDescriptionText,soldTrainingPlansTrainingPlanNumber,soldTrainingPlansTypeName,COUNT(DISTINCT trainingPlansTrainingNumber) as trainingPlansTrainingNumber FROM soldTrainingPlans JOIN soldTrainingPlansType ON _soldTrainingPlansTypeId=soldTrainingPlansType JOIN trainingPlans ON trainingPlansTrainingPlanNumber=soldTrainingPlansTrainingPlanNumber WHERE soldTrainingPlansTrainingPlanNumber="
                    + trainingPlan);

            String strQuery = strQueryBuidler.toString();
            Cursor cu = database.rawQuery(strQuery, null);
            int countCu = cu.getCount();
            AppLog.trace("need 1 row in cursor, cu.getCount(): " + countCu);

            // Column indexes are looked up once by name before the loop, since they are the same
            // for every row.
            if (cu.moveToFirst()) {
                int trainingPlanName = cu.getColumnIndex("trainingPlansTrainingPlanName");
                int costColumnIndex = cu.getColumnIndex("soldTrainingPlansCost");
                int genderColumnIndex = cu.getColumnIndex("soldTrainingPlansGender");
                int descriptionColumnIndex = cu.getColumnIndex("soldTrainingPlansDescriptionText");
                int trainingPlansColumnIndex = cu.getColumnIndex("soldTrainingPlansTrainingPlanNumber");
                int trainingTypeNameColumnIndex = cu.getColumnIndex("soldTrainingPlansTypeName");
                int trainingNumbersColumnIndex = cu.getColumnIndex("trainingPlansTrainingNumber");
                do {

                    item = new TrainingPlan(cu.getString(trainingPlanName), cu.getString(trainingTypeNameColumnIndex),
                            cu.getInt(genderColumnIndex), cu.getInt(costColumnIndex), cu.getInt(trainingPlansColumnIndex),
                            cu.getString(descriptionColumnIndex), cu.getInt(trainingNumbersColumnIndex));
                    
                } while (cu.moveToNext());
            }
            cu.close();
            close();
        } catch (SQLiteException ex) {
            // A query failure is reported and the method returns null instead of a partial plan.
            Xbb.getInstance().onError(ex);
            return null;
        }
        return item;
    }


    /**
     * Gets all sold training plans from the database.
     *
     * @return list of sold training plans, empty if the query failed.
     */
    public ArrayList getSoldTrainingPlans() {
        // Returned in every case, so a failed query gives an empty list rather than null.
        final ArrayList<TrainingPlan> trainingPlansList = new ArrayList<TrainingPlan>();
        try {
            TrainingPlan trainingPlanItem;
            openWritableDatabase();
            // DISTINCT collapses rows that repeat the same selected columns when a plan joins
            // several trainingPlans rows; no training count is selected, so the six-argument
            // TrainingPlan constructor is used below.
            String strQuery = "SELECT DISTINCT trainingPlansTrainingPlanName,soldTrainingPlansCost,soldTrainingPlansGender,soldTrainingPlansDescriptionText,soldTrainingPlansTrainingPlanNumber,soldTrainingPlansTypeName FROM soldTrainingPlans JOIN soldTrainingPlansType ON _soldTrainingPlansTypeId=soldTrainingPlansType JOIN trainingPlans ON trainingPlansTrainingPlanNumber=soldTrainingPlansTrainingPlanNumber";
            Cursor cu = database.rawQuery(strQuery, null);
            int resultCounts = cu.getCount();
            AppLog.trace("cu.getCount(): " + resultCounts);

            if (cu.moveToFirst()) {
                int trainingPlanName = cu.getColumnIndex("trainingPlansTrainingPlanName");
                int costColumnIndex = cu.getColumnIndex("soldTrainingPlansCost");
                int genderColumnIndex = cu.getColumnIndex("soldTrainingPlansGender");
                int descriptionColumnIndex = cu.getColumnIndex("soldTrainingPlansDescriptionText");
                int trainingPlansColumnIndex = cu.getColumnIndex("soldTrainingPlansTrainingPlanNumber");
                int trainingtypeNameColumnIndex = cu.getColumnIndex("soldTrainingPlansTypeName");
                do {
                    trainingPlanItem = new TrainingPlan(cu.getString(trainingPlanName), cu.getString(trainingtypeNameColumnIndex),
                            cu.getInt(genderColumnIndex), cu.getInt(costColumnIndex), cu.getInt(trainingPlansColumnIndex),
                            cu.getString(descriptionColumnIndex));

                    trainingPlansList.add(trainingPlanItem);
                } while (cu.moveToNext());
            }
            cu.close();

            close();
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }
        return trainingPlansList;
    }


    /**
     * Opens the file read-only and stores the handle in database, replacing any earlier one; it is
     * synchronized on this helper, like close().
     */
    public synchronized SQLiteDatabase openWritableDatabase() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath("trainingPlansForSell").getPath(), null, SQLiteDatabase.OPEN_READONLY);

        return database;
    }


    /**
     * Opens the file read-write; prepareDatabase uses it to check that the file opens.
     */
    public synchronized void openReadableDatabase() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath("trainingPlansForSell").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }


    /**
     * No tables are created here; the tables queried above arrive with the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }


}
