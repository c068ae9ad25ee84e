package app.database2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.common2.AppLog;

import app.database.PfcMeasureTable;
import app.database.WaterTable;
import app.storage.UserAntroTable;
import app.storage.UserAntroValuesTable;
import app.storage.UserWaterTable;
import app.storage.UtensilTable;
import bridetec.ui.Xbb;

/**
 * Owns the schema of the main database. A fresh install gets the latest schema from onCreate, and
 * an existing file is brought forward by the version blocks in onUpgrade, so every column or table
 * added by an upgrade step must also appear in onCreate.
 */
public class MainDataBaseHelper extends SQLiteOpenHelper {
	private final String databaseName;

	private final String databasePath;

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLog.info("MainDataBaseHelper", "DB:onCreate(SQLiteDatabase db)");
		// Tables declared with a plain INTEGER PRIMARY KEY may reuse the id of a deleted last row.
		// Tables declared with AUTOINCREMENT never hand out an id twice.
		db.execSQL("CREATE TABLE trainingUnits(_trainingUnitsID INTEGER PRIMARY KEY,trainingUnitsLongName TEXT,trainingUnitsShortName TEXT,trainingUnitsLanguageNumber INTEGER);");
		db.execSQL("CREATE TABLE trainingMeasures(_trainingMeasuresID INTEGER PRIMARY KEY,trainingMeasuresMeasureName TEXT,trainingMeasuresUnitID INTEGER,trainingMeasuresLanguageNumber INTEGER);");
		db.execSQL("CREATE TABLE muscleGroups(_muscleGroupsID INTEGER PRIMARY KEY,muscleGroupsMuscleGroupName TEXT,muscleGroupsLanguageNumber INTEGER);");
		db.execSQL("CREATE TABLE trainingExercises(_trainingExercisesID INTEGER PRIMARY KEY,trainingExercisesExerciseNumber INTEGER,trainingExercisesExerciseName TEXT,trainingExercisesMuscleGroupID INTEGER,trainingExercisesBiomech TEXT DEFAULT '',trainingExercisesLanguageNumber INTEGER);");
		db.execSQL("CREATE TABLE trainingSummaryExercises(_trainingSummaryExercisesID INTEGER PRIMARY KEY,trainingSummaryExercisesExerciseID INTEGER,trainingSummaryExercisesMeasureid INTEGER);");
		db.execSQL("CREATE TABLE trainingPlans(_trainingPlansID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"trainingPlansTrainingGlobalID INTEGER DEFAULT 0,"+
				"trainingPlansTrainingPlanNumber INTEGER,"+
				"trainingPlansTrainingPlanName TEXT,"+
				"trainingPlansTrainingNumber INTEGER,"+
				"trainingPlansTrainingName TEXT,"+

				"trainingPlansFirstTrainingDateYear INTEGER,"+
				"trainingPlansFirstTrainingDateMonth INTEGER,"+
				"trainingPlansFirstTrainingDateMonthDay INTEGER,"+
				"trainingPlansFirstTrainingDateTimeHour INTEGER,"+
				"trainingPlansFirstTrainingDateTimeMin INTEGER,"+

				"trainingPlansNextTrainingDateRepeatValue INTEGER,"+

				"trainingPlansLastTrainingDateYear INTEGER DEFAULT 0,"+
				"trainingPlansLastTrainingDateMonth INTEGER DEFAULT 0,"+
				"trainingPlansLastTrainingDateMonthDay INTEGER DEFAULT 0,"+
				"trainingPlansLastTrainingDateTimeHour INTEGER DEFAULT 0,"+
				"trainingPlansLastTrainingDateTimeMin INTEGER DEFAULT 0,"+

				"trainingPlansSummaryExerciseID INTEGER,"+
				"trainingPlansApproachNumber INTEGER,"+
				"trainingPlansValue REAL,"+
				"trainingPlansExercisePosition INTEGER DEFAULT 0"+
				");");
		db.execSQL("CREATE TABLE completeTrainingPlans(_completeTrainingPlansID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"completeTrainingPlansNumber INTEGER,"+
				"completeTrainingPlansPlanNumber INTEGER,"+
				"completeTrainingPlansPlanName TEXT,"+
				"completeTrainingPlansTrainingNumber INTEGER,"+
				"completeTrainingPlansTrainingName TEXT,"+

				"completeLastTrainingPlansDateYear INTEGER,"+
				"completeLastTrainingPlansDateMonth INTEGER,"+
				"completeLastTrainingPlansDateMonthDay INTEGER,"+
				"completeLastTrainingPlansDateTimeHour INTEGER,"+
				"completeLastTrainingPlansDateTimeMin INTEGER,"+
				"completeLastTrainingPlansTrainingTime REAL DEFAULT -1,"+
				"completeTrainingPlansSummaryExerciseID INTEGER,"+
				"completeTrainingPlansApproachNumber INTEGER,"+
				"completeTrainingPlansValue REAL,"+
				"completeTrainingPlansExtraValue REAL DEFAULT 0,"+
				"completeTrainingPlansApproachFinished INTEGER DEFAULT 0,"+
				"completeTrainingPlansTrainingFinished INTEGER DEFAULT 0,"+
				"completeTrainingPlansExercisePosition INTEGER DEFAULT 0"+
				");");
		db.execSQL("CREATE TABLE comments(_commentsID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"trainingPlanID INTEGER,"+
				"trainingID INTEGER,"+
				"exerciseID INTEGER,"+

				"commentsDateYear INTEGER,"+
				"commentsDateMonth INTEGER,"+
				"commentsDateMonthDay INTEGER,"+
				"commentsDateTimeHour INTEGER,"+
				"commentsDateTimeMin INTEGER,"+
				"commentsComment TEXT"+
				");");
		db.execSQL("CREATE TABLE cydebex(_cydebexID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"cydebexVes REAL DEFAULT 0,"+
				"cydebexRost REAL DEFAULT 0,"+
				"cydebexSheya REAL DEFAULT 0,"+
				"cydebexGrudVdoh REAL DEFAULT 0,"+
				"cydebexGrudVidoh REAL DEFAULT 0,"+
				"cydebexGrudNormal REAL DEFAULT 0,"+
				"cydebexTaliya REAL DEFAULT 0,"+
				"cydebexPlecho REAL DEFAULT 0,"+
				"cydebexPlechoRight REAL DEFAULT 0,"+
				"cydebexPredpleche REAL DEFAULT 0,"+
				"cydebexPredplecheRight REAL DEFAULT 0,"+
				"cydebexBedro REAL DEFAULT 0,"+
				"cydebexBedroRight REAL DEFAULT 0,"+
				"cydebexGolen REAL DEFAULT 0,"+
				"cydebexGolenRight REAL DEFAULT 0,"+
				"cydebexYear INTEGER,"+
				"cydebexMonth INTEGER,"+
				"cydebexMonthDay INTEGER,"+
				"cydebexHour INTEGER,"+
				"cydebexMin INTEGER"+
				");");
		// This already includes foodEatingId, extraField, uid and productUid, which older files
		// receive through separate ALTER steps in onUpgrade.
		db.execSQL("create table food(_id integer primary key autoincrement, "
				+ "foodEatingId INTEGER DEFAULT -1,"
				+ "dateYear integer, "
				+ "dateMonth integer, "
				+ "dateMonthDay integer, "
				+ "weekDay integer, "
				+ "pfcMeasureID integer, "
				+ "eatingNum integer, "
				+ "eatingProductNum integer, "
				+ "eatingName text, "
				+ "eatingTimeHour integer, "
				+ "eatingTimeMin integer, "
				+ "productName text, "
				+ "productProtein real, "
				+ "productFat real, "
				+ "productCarbs real, "
				+ "productKCal real, " +
				"extraField TEXT,"+
				"uid TEXT DEFAULT '',"+
				"productUid TEXT DEFAULT '',"+
				"productWeight real"+
				");");
		db.execSQL("create table IF NOT EXISTS pfcMeasure(_id integer primary key autoincrement, "
				+ "measureID integer, "
				+ "name text, "
				+ "protein real, "
				+ "fat real, "
				+ "carbs real, "
				+ "kCall real,"
				+ "pfcMeasureWater INTEGER DEFAULT 0,"
				+ "pfcMeasureCreateDate INTEGER DEFAULT 0," +
				"pfcMeasureActivateDate INTEGER DEFAULT 0,"+
				"pfcMeasureGroupId TEXT DEFAULT '',"+
				"pfcMeasureUid TEXT DEFAULT ''"+
				");");
		db.execSQL("CREATE TABLE IF NOT EXISTS restingTimeTable(_restingTimeTableID INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"restingTimeTableNTP INTEGER,"+
				"restingTimeTableNT INTEGER,"+
				"restingTimeTableEN INTEGER,"+
				"restingTimeTableAN INTEGER DEFAULT -1,"+
				"restingTimeTableTime REAL DEFAULT -1"+
				");");
		String createPhotoTableCommand = "CREATE TABLE IF NOT EXISTS photoTable(_photoTableId INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"photoTablePhotoType INTEGER,"+
				"photoTableTabletypeId INTEGER,"+
				"photoTablePhotoPath TEXT,"+
				"photoTableThumbPath TEXT"+
				")";
		db.execSQL(createPhotoTableCommand);
		String createAlarmTableCommand = "CREATE TABLE IF NOT EXISTS alarmTable(_alarmTableId INTEGER PRIMARY KEY AUTOINCREMENT," +
				"alarmTableType INTEGER," +
				"alarmTableIdentifyId INTEGER," +
				"alarmTableAlarmTime INTEGER DEFAULT 0," +
				"alarmTableTimeDifference INTEGER DEFAULT 0," +
				"alarmTableAlarmRepeat INTEGER DEFAULT -1"
				+ ")";
		db.execSQL(createAlarmTableCommand);
		String createTmpTpTableCommand = "CREATE TABLE IF NOT EXISTS tmpTPTable(_tmpTPTableID INTEGER PRIMARY KEY AUTOINCREMENT," +
				"tmpTPTableNumber INTEGER ," +
				"tmpTPTableType INTEGER ," +
				"tmpTPTableCost INTEGER ," +
				"tmpTPTableTPNumber INTEGER ," +
				"tmpTPTableTPName TEXT ," +
				"tmpTPTableTNumber INTEGER ," +
				"tmpTPTableTName TEXT ," +
				"tmpTPTableRepeatValue INTEGER ," +
				"tmpTPTableEPosition INTEGER ," +
				"tmpTPTableENumber INTEGER ," +
				"tmpTPTableEName TEXT ," +
				"tmpTPTableEMuscleGroup TEXT ," +
				"tmpTPTableEBio TEXT ," +
				"tmpTPTableEMeasure TEXT ," +
				"tmpTPTableEMeasureUnit TEXT ," +
				"tmpTPTableMeasureValue REAL ," +
				"tmpTPTableRestTimerValue INTEGER ," +
				"tmpTPTableApproach INTEGER "+ ")";
		db.execSQL(createTmpTpTableCommand);
		String createCardioTrainingTable = "CREATE TABLE IF NOT EXISTS cardioExerciseHistory(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT ," +
				"coef REAL ," +
				"time INTEGER ," +
				"date INTEGER ," +
				"bId TEXT "+ ")";
		db.execSQL(createCardioTrainingTable);
		String createCardioExerciseTable = "CREATE TABLE IF NOT EXISTS cardioExercise(" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"name TEXT ," +
				"coef REAL ," +
				"bId TEXT DEFAULT '' " + ")";
		db.execSQL(createCardioExerciseTable);

		// These helpers are called again in the legacy upgrade block, and UserWaterTable in the
		// version 16 block, so both paths end with the same set of tables.
		WaterTable.createTable(db);
		UserAntroTable.createTable(db);
		UserAntroValuesTable.createTable(db);
		UtensilTable.createTable(db);


		db.execSQL(createCardioTrainingTable);
		db.execSQL(createCardioExerciseTable);
		new UserWaterTable().createTable(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions are logged before the superclass handles the downgrade, because
		// SQLiteOpenHelper's default implementation throws and the database is not opened.
		AppLog.write(getClass().getSimpleName() + ", onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) : " + db.getPath() + ", " + oldVersion + ", " + newVersion);
		super.onDowngrade(db, oldVersion, newVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper runs this inside one transaction and stores newVersion only if the
		// method returns normally. Because each step catches its own failure, the method still
		// returns and the new version is recorded even when a step failed.
		AppLog.info("MainDataBaseHelper","DB:onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) : " + db.getPath() + ", " + oldVersion + ", " + newVersion);
		if(oldVersion<newVersion){

			// version is the first version still to be applied. For example, oldVersion 15 gives
			// version 16, so the blocks for 16 through 20 run in turn, each advancing version for
			// the next.
			int version=oldVersion+1;
			// Catch-all block for files older than 13. Every statement in it tolerates a file that
			// already has part of the change: ALTERs sit in their own try, and tables are created
			// with IF NOT EXISTS.
			if(version<13){
				try{
					// SQLite rejects ADD COLUMN for a column that already exists, so each ALTER
					// has its own try and one duplicate does not stop the remaining steps.
					db.execSQL("ALTER TABLE trainingPlans ADD COLUMN trainingPlansExercisePosition INTEGER DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE completeTrainingPlans ADD COLUMN completeTrainingPlansExercisePosition INTEGER DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				String createRestingTimeTable = "CREATE TABLE IF NOT EXISTS restingTimeTable(" +
						"_restingTimeTableID INTEGER PRIMARY KEY AUTOINCREMENT,"+
						"restingTimeTableNTP INTEGER,"+
						"restingTimeTableNT INTEGER,"+
						"restingTimeTableEN INTEGER,"+
						"restingTimeTableAN INTEGER DEFAULT -1,"+
						"restingTimeTableTime REAL DEFAULT -1"+
						");";
				db.execSQL(createRestingTimeTable);
				String createPhotoTable = "CREATE TABLE IF NOT EXISTS photoTable("+
						"_photoTableId INTEGER PRIMARY KEY AUTOINCREMENT,"+
						"photoTablePhotoType INTEGER,"+
						"photoTableTabletypeId INTEGER,"+
						"photoTablePhotoPath TEXT,"+
						"photoTableThumbPath TEXT"+
						")";
				db.execSQL(createPhotoTable);
				String createAlarmTable = "CREATE TABLE IF NOT EXISTS alarmTable(" +
						"_alarmTableId INTEGER PRIMARY KEY AUTOINCREMENT," +
						"alarmTableType INTEGER," +
						"alarmTableIdentifyId INTEGER," +
						"alarmTableAlarmTime INTEGER DEFAULT 0," +
						"alarmTableTimeDifference INTEGER DEFAULT 0," +
						"alarmTableAlarmRepeat INTEGER DEFAULT -1"
						+ ")";
				db.execSQL(createAlarmTable);
				try{
					db.execSQL("ALTER TABLE food ADD COLUMN foodEatingId INTEGER DEFAULT -1");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE trainingPlans ADD COLUMN trainingPlansTrainingGlobalID INTEGER DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				String createTmpTPTable = "CREATE TABLE IF NOT EXISTS tmpTPTable(" +
						"_tmpTPTableID INTEGER PRIMARY KEY AUTOINCREMENT,"+
						"tmpTPTableNumber INTEGER ,"+
						"tmpTPTableType INTEGER ,"+
						"tmpTPTableCost INTEGER ,"+
						"tmpTPTableTPNumber INTEGER ,"+
						"tmpTPTableTPName TEXT ,"+
						"tmpTPTableTNumber INTEGER ,"+
						"tmpTPTableTName TEXT ,"+
						"tmpTPTableRepeatValue INTEGER ,"+
						"tmpTPTableEPosition INTEGER ,"+
						"tmpTPTableENumber INTEGER ,"+
						"tmpTPTableEName TEXT ,"+
						"tmpTPTableEMuscleGroup TEXT ,"+
						"tmpTPTableEBio TEXT ,"+
						"tmpTPTableEMeasure TEXT ,"+
						"tmpTPTableEMeasureUnit TEXT ,"+
						"tmpTPTableMeasureValue REAL ,"+
						"tmpTPTableRestTimerValue INTEGER ,"+
						"tmpTPTableApproach INTEGER "+
						")";
				db.execSQL(createTmpTPTable);

				try{
					db.execSQL("ALTER TABLE cydebex ADD COLUMN cydebexPlechoRight REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE cydebex ADD COLUMN cydebexPredplecheRight REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE cydebex ADD COLUMN cydebexBedroRight REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE cydebex ADD COLUMN cydebexGolenRight REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				// Rebuild the exercise tables by copying them into fresh tables
				try {
					// Temp tables are created without IF NOT EXISTS, so a leftover table with
					// either name makes the create throw and the whole rebuild below is skipped.
					String TRAINING_EXERCISES_TABLE_TEMP = "TRAINING_EXERCISES_TABLE_TEMP";
					String TRAINING_SUMMARY_EXERCISES_TABLE_TEMP = "TRAINING_SUMMARY_EXERCISES_TABLE_TEMP";
					db.execSQL("CREATE TABLE "+TRAINING_EXERCISES_TABLE_TEMP+"("+
							"_trainingExercisesID INTEGER PRIMARY KEY,"+
							"trainingExercisesExerciseNumber INTEGER,"+
							"trainingExercisesExerciseName TEXT,"+
							"trainingExercisesMuscleGroupID INTEGER,"+
							"trainingExercisesBiomech TEXT DEFAULT '',"+
							"trainingExercisesLanguageNumber INTEGER"+
							");");

					db.execSQL("CREATE TABLE "+TRAINING_SUMMARY_EXERCISES_TABLE_TEMP+"("+
							"_trainingSummaryExercisesID INTEGER PRIMARY KEY,"+
							"trainingSummaryExercisesExerciseID INTEGER,"+
							"trainingSummaryExercisesMeasureid INTEGER"+
							");");

					// The ids are copied explicitly so existing rows keep their ids, and rows that
					// refer to them by id still match. The SELECT names trainingExercisesBiomech,
					// so a source table without that column fails here, and the table is left as
					// it was.
					db.execSQL("INSERT INTO "+ TRAINING_EXERCISES_TABLE_TEMP + " (_trainingExercisesID," +
							"trainingExercisesExerciseNumber," +
							"trainingExercisesExerciseName," +
							"trainingExercisesMuscleGroupID," +
							"trainingExercisesBiomech," +
							"trainingExercisesLanguageNumber" +
							") SELECT " +
							"_trainingExercisesID,"+
							"trainingExercisesExerciseNumber,"+
							"trainingExercisesExerciseName,"+
							"trainingExercisesMuscleGroupID,"+
							"trainingExercisesBiomech,"+
							"trainingExercisesLanguageNumber"+

							" FROM trainingExercises");
					// The copy, drop and rename steps for both tables share one try. A failure at
					// any step skips every later step, including the summary-exercise rebuild.
					db.execSQL("DROP TABLE trainingExercises");
					db.execSQL("ALTER TABLE " + TRAINING_EXERCISES_TABLE_TEMP + " RENAME TO trainingExercises");




					db.execSQL("INSERT INTO "+TRAINING_SUMMARY_EXERCISES_TABLE_TEMP +" (_trainingSummaryExercisesID," +
							"trainingSummaryExercisesExerciseID," +
							"trainingSummaryExercisesMeasureid" +
							") " +
							"SELECT "+
							"_trainingSummaryExercisesID," +
							"trainingSummaryExercisesExerciseID," +
							"trainingSummaryExercisesMeasureid" +
							" FROM trainingSummaryExercises");
					db.execSQL("DROP TABLE trainingSummaryExercises");
					db.execSQL("ALTER TABLE " + TRAINING_SUMMARY_EXERCISES_TABLE_TEMP + " RENAME TO trainingSummaryExercises");

				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE completeTrainingPlans ADD COLUMN completeTrainingPlansExtraValue REAL DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				// These calls sit outside any try, so an exception here leaves onUpgrade and none
				// of the later version blocks run.
				WaterTable.createTable(db);
				try{
					db.execSQL("ALTER TABLE pfcMeasure ADD COLUMN pfcMeasureWater INTEGER DEFAULT 0");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
					e.printStackTrace();
				}
				UserAntroTable.createTable(db);
				UserAntroValuesTable.createTable(db);
				UtensilTable.createTable(db);
				// The legacy block advances version by one only, regardless of how far below 13 it
				// started.
				version++;
			}

			// Each success log sits after its execSQL inside the try, so it is written only when
			// that ALTER did not throw.
			if(version==13){
				try{
					db.execSQL("ALTER TABLE pfcMeasure ADD COLUMN pfcMeasureCreateDate INTEGER DEFAULT 0");
					AppLog.info("MainDataBaseHelper", "update#1:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE pfcMeasure ADD COLUMN pfcMeasureActivateDate INTEGER DEFAULT 0");
					AppLog.info("MainDataBaseHelper", "update#2:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE pfcMeasure ADD COLUMN pfcMeasureGroupId TEXT DEFAULT ''");
					AppLog.info("MainDataBaseHelper", "update#3:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}

			if(version==14){
				try{
					db.execSQL("ALTER TABLE food ADD COLUMN extraField TEXT");
					AppLog.info("MainDataBaseHelper", "update:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}

			if(version==15){
				try{
					// Both creates share one try, so if the first throws, the second is not
					// attempted. Their definitions match the ones in onCreate.
					db.execSQL("CREATE TABLE IF NOT EXISTS cardioExerciseHistory(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT ,coef REAL ,time INTEGER ,date INTEGER ,bId TEXT )");
					db.execSQL("CREATE TABLE IF NOT EXISTS cardioExercise(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT ,coef REAL ,bId TEXT DEFAULT '' )");
					AppLog.info("MainDataBaseHelper", "update:" + version + " success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}
			if(version==16){
				AppLog.info("MainDataBaseHelper", "start update:" + version);
				try{
					new UserWaterTable().createTable(db);
					AppLog.info("MainDataBaseHelper", "create UserWaterTable success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}
			// Versions 17 and 18 change nothing here and only advance the counter so later blocks
			// are reached.
			if(version==17){
				version++;
			}
			if(version==18){
				version++;
			}
			if(version==19){
				AppLog.info("MainDataBaseHelper", "start update:" + version);
				try{
					db.execSQL("ALTER TABLE food ADD COLUMN uid TEXT DEFAULT ''");
					AppLog.info("MainDataBaseHelper", "add uid into food success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				try{
					db.execSQL("ALTER TABLE food ADD COLUMN productUid TEXT DEFAULT ''");
					AppLog.info("MainDataBaseHelper", "add productUid into food success");
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
				version++;
			}
			// This block does not advance version, so a block added below it would not run unless
			// a version++ is placed here.
			if(version==20){
				AppLog.info("MainDataBaseHelper", "start update:" + version);
				try{
					new PfcMeasureTable().upgradeSchema(version, db);
				}catch (Exception e) {
					Xbb.getInstance().onError(e);
				}
			}
		}
	}
}
