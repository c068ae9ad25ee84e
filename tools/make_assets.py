#!/usr/bin/env python3
"""Writes the databases the app bundles in src/main/assets, in their plainest working form: the tables
and columns the code reads, with a few rows so that the product search and the shop have something to
show. Run from anywhere: python3 tools/make_assets.py

- xbbproducts: the products database, read by app.database2.ProductDatabaseHelper. createDataBase()
  copies the asset "xbbproducts" (no extension, not zipped) to the databases directory on first start.
  Nutrients are per 100 g. The English list is the table eng (app language 0); rus (language 1), the
  user's products, dishes, favourites, usage counts and systemtbl start empty.
- trainingPlansForSell: the shop's plans, read by app.db2.TrainingPlanDatabase (getSoldTrainingPlans,
  getTrainingPlan) and bridetec.ui.screens.shop.DetailedTrainingPlan, which ATTACHes it to the main
  database and copies a bought plan's rows. Its training tables have the main database's columns
  (MainDataBaseHelper.onCreate). TrainingPlanDatabase.copyDatabaseFromAssets XORs byte i of the asset
  with StorageConstants.encodedTableR[i % length], so the file is stored XORed with that key. The key
  is the project's own, chosen for this asset; it is read here from StorageConstants.java so the two
  cannot drift apart.

The exercises the app starts with are not an asset: exercises.ExerciseDatabaseHelper writes them into
the main database. The shop's units, measures and muscle groups use the same names, so a bought plan's
exercises are matched to the user's.
"""
import os
import re
import sqlite3
import tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ASSETS = os.path.join(ROOT, "src", "main", "assets")
STORAGE_CONSTANTS = os.path.join(ROOT, "src", "main", "java", "app", "storage2", "StorageConstants.java")

# name, protein, fat, carbs, kcal (per 100 g)
PRODUCTS = [
    ("Apple", 0.3, 0.2, 13.8, 52),
    ("Banana", 1.1, 0.3, 22.8, 89),
    ("Orange", 0.9, 0.1, 11.8, 47),
    ("Avocado", 2.0, 14.7, 8.5, 160),
    ("Tomato", 0.9, 0.2, 3.9, 18),
    ("Cucumber", 0.7, 0.1, 3.6, 15),
    ("Broccoli", 2.8, 0.4, 6.6, 34),
    ("Potato, boiled", 1.9, 0.1, 20.1, 87),
    ("White rice, boiled", 2.7, 0.3, 28.2, 130),
    ("Buckwheat, boiled", 3.4, 0.6, 19.9, 92),
    ("Pasta, boiled", 5.8, 0.9, 30.9, 158),
    ("Rolled oats", 13.2, 6.5, 67.7, 379),
    ("Lentils, boiled", 9.0, 0.4, 20.1, 116),
    ("Whole wheat bread", 13.0, 3.4, 41.3, 247),
    ("Chicken breast, cooked", 31.0, 3.6, 0.0, 165),
    ("Beef, lean, cooked", 26.1, 15.0, 0.0, 250),
    ("Salmon, baked", 22.1, 12.4, 0.0, 206),
    ("Tuna, canned in water", 25.5, 0.8, 0.0, 116),
    ("Egg, boiled", 12.6, 10.6, 1.1, 155),
    ("Milk, 2% fat", 3.3, 2.0, 4.8, 50),
    ("Plain yogurt", 3.5, 3.3, 4.7, 61),
    ("Cottage cheese, 4% fat", 11.1, 4.3, 3.4, 98),
    ("Cheddar cheese", 24.9, 33.1, 1.3, 403),
    ("Butter", 0.9, 81.1, 0.1, 717),
    ("Olive oil", 0.0, 100.0, 0.0, 884),
    ("Almonds", 21.2, 49.9, 21.6, 579),
    ("Peanut butter", 25.1, 50.4, 19.6, 588),
    ("Dark chocolate, 70%", 7.8, 42.6, 45.9, 598),
    ("Honey", 0.3, 0.0, 82.4, 304),
    ("Sugar", 0.0, 0.0, 100.0, 387),
]

PRODUCT_TABLE = ("(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, protein REAL DEFAULT 0, fat REAL DEFAULT 0,"
                 " carbs REAL DEFAULT 0, kcal REAL DEFAULT 0, barCode TEXT DEFAULT '', extra TEXT DEFAULT '',"
                 " backId TEXT DEFAULT '', date INTEGER DEFAULT 0)")

PRODUCTS_SCHEMA = [
    "CREATE TABLE rus" + PRODUCT_TABLE,
    "CREATE TABLE eng" + PRODUCT_TABLE,
    "CREATE TABLE user" + PRODUCT_TABLE,
    "CREATE TABLE myDishesTable(_id INTEGER PRIMARY KEY AUTOINCREMENT, dishId INTEGER, dishName TEXT,"
    " dishWeight REAL DEFAULT 0, dishExtra TEXT DEFAULT '', productName TEXT, protein REAL DEFAULT 0,"
    " fat REAL DEFAULT 0, carbs REAL DEFAULT 0, kcal REAL DEFAULT 0, productWeight REAL DEFAULT 0,"
    " productExtra TEXT DEFAULT '', backId TEXT DEFAULT '', date INTEGER DEFAULT 0)",
    "CREATE TABLE favoriteProduct(_id INTEGER PRIMARY KEY AUTOINCREMENT, productType INTEGER, productId INTEGER,"
    " date INTEGER DEFAULT 0)",
    "CREATE TABLE usingProduct(_id INTEGER PRIMARY KEY AUTOINCREMENT, productType INTEGER, productId INTEGER,"
    " useCount INTEGER DEFAULT 0, lastUse INTEGER DEFAULT 0)",
    "CREATE TABLE systemtbl(name TEXT PRIMARY KEY, value TEXT)",
]

# The training tables as MainDataBaseHelper.onCreate makes them, and the shop's two own tables.
PLANS_SCHEMA = [
    "CREATE TABLE trainingUnits(_trainingUnitsID INTEGER PRIMARY KEY, trainingUnitsLongName TEXT,"
    " trainingUnitsShortName TEXT, trainingUnitsLanguageNumber INTEGER)",
    "CREATE TABLE trainingMeasures(_trainingMeasuresID INTEGER PRIMARY KEY, trainingMeasuresMeasureName TEXT,"
    " trainingMeasuresUnitID INTEGER, trainingMeasuresLanguageNumber INTEGER)",
    "CREATE TABLE muscleGroups(_muscleGroupsID INTEGER PRIMARY KEY, muscleGroupsMuscleGroupName TEXT,"
    " muscleGroupsLanguageNumber INTEGER)",
    "CREATE TABLE trainingExercises(_trainingExercisesID INTEGER PRIMARY KEY, trainingExercisesExerciseNumber INTEGER,"
    " trainingExercisesExerciseName TEXT, trainingExercisesMuscleGroupID INTEGER,"
    " trainingExercisesBiomech TEXT DEFAULT '', trainingExercisesLanguageNumber INTEGER)",
    "CREATE TABLE trainingSummaryExercises(_trainingSummaryExercisesID INTEGER PRIMARY KEY,"
    " trainingSummaryExercisesExerciseID INTEGER, trainingSummaryExercisesMeasureid INTEGER)",
    "CREATE TABLE trainingPlans(_trainingPlansID INTEGER PRIMARY KEY AUTOINCREMENT,"
    " trainingPlansTrainingGlobalID INTEGER DEFAULT 0, trainingPlansTrainingPlanNumber INTEGER,"
    " trainingPlansTrainingPlanName TEXT, trainingPlansTrainingNumber INTEGER, trainingPlansTrainingName TEXT,"
    " trainingPlansFirstTrainingDateYear INTEGER, trainingPlansFirstTrainingDateMonth INTEGER,"
    " trainingPlansFirstTrainingDateMonthDay INTEGER, trainingPlansFirstTrainingDateTimeHour INTEGER,"
    " trainingPlansFirstTrainingDateTimeMin INTEGER, trainingPlansNextTrainingDateRepeatValue INTEGER,"
    " trainingPlansLastTrainingDateYear INTEGER DEFAULT 0, trainingPlansLastTrainingDateMonth INTEGER DEFAULT 0,"
    " trainingPlansLastTrainingDateMonthDay INTEGER DEFAULT 0, trainingPlansLastTrainingDateTimeHour INTEGER DEFAULT 0,"
    " trainingPlansLastTrainingDateTimeMin INTEGER DEFAULT 0, trainingPlansSummaryExerciseID INTEGER,"
    " trainingPlansApproachNumber INTEGER, trainingPlansValue REAL, trainingPlansExercisePosition INTEGER DEFAULT 0)",
    "CREATE TABLE restingTimeTable(_restingTimeTableID INTEGER PRIMARY KEY AUTOINCREMENT, restingTimeTableNTP INTEGER,"
    " restingTimeTableNT INTEGER, restingTimeTableEN INTEGER, restingTimeTableAN INTEGER DEFAULT -1,"
    " restingTimeTableTime REAL DEFAULT -1)",
    "CREATE TABLE soldTrainingPlansType(_soldTrainingPlansTypeId INTEGER PRIMARY KEY, soldTrainingPlansTypeName TEXT)",
    "CREATE TABLE soldTrainingPlans(_soldTrainingPlansId INTEGER PRIMARY KEY, soldTrainingPlansTrainingPlanNumber INTEGER,"
    " soldTrainingPlansType INTEGER, soldTrainingPlansGender INTEGER, soldTrainingPlansCost INTEGER,"
    " soldTrainingPlansDescriptionText TEXT)",
]

# Language number 2 is listed in every app language; the exercises are in English (language 0).
UNITS = [(1, "Kilograms", "kg", 2), (2, "Times", "times", 2)]
MEASURES = [(1, "Weight", 1, 2), (2, "Repetitions", 2, 2)]
MUSCLE_GROUPS = [(1, "Chest", 2), (2, "Back", 2), (3, "Legs", 2), (4, "Shoulders", 2), (5, "Arms", 2), (6, "Abs", 2)]
WEIGHT, REPS = 1, 2
# number, name, muscle group, measures
EXERCISES = [
    (1, "Bench press", 1, (WEIGHT, REPS)),
    (2, "Push-ups", 1, (REPS,)),
    (3, "Pull-ups", 2, (REPS,)),
    (4, "Deadlift", 2, (WEIGHT, REPS)),
    (5, "Squat", 3, (WEIGHT, REPS)),
    (6, "Lunges", 3, (WEIGHT, REPS)),
    (7, "Romanian deadlift", 3, (WEIGHT, REPS)),
    (8, "Overhead press", 4, (WEIGHT, REPS)),
    (9, "Crunches", 6, (REPS,)),
]
PLAN_TYPES = [(1, "Strength"), (2, "Muscle gain")]
# number, name, type, gender (0 female, 1 male, 2 both), cost in coins, description,
# trainings: (name, [(exercise number, sets, weight in kg or None, repetitions)])
PLANS = [
    (1, "Full body for beginners", 1, 2, 10,
     "Two full body workouts, done in turn two or three times a week. Start light and add weight when all sets feel easy.",
     [("Workout A", [(5, 3, 40, 10), (1, 3, 30, 10), (3, 3, None, 5)]),
      ("Workout B", [(4, 3, 50, 8), (8, 3, 20, 10), (6, 3, 10, 12), (9, 3, None, 15)])]),
    (2, "Upper and lower split", 2, 1, 20,
     "Four days a week: upper body and lower body in turn, with more sets for muscle growth.",
     [("Upper body", [(1, 4, 50, 8), (3, 4, None, 8), (8, 3, 30, 8), (2, 3, None, 15)]),
      ("Lower body", [(5, 4, 60, 8), (7, 3, 50, 10), (6, 3, 16, 10), (9, 3, None, 20)])]),
]
REST_MILLIS = 90000


def read_key():
    with open(STORAGE_CONSTANTS, encoding="utf-8") as f:
        source = f.read()
    body = re.search(r"encodedTableR\s*=\s*\{([^}]*)\}", source).group(1)
    return bytes(int(v) & 0xFF for v in re.findall(r"-?\d+", body))


def write_database(path, schema, fill, version):
    fd, tmp = tempfile.mkstemp(suffix=".db")
    os.close(fd)
    os.remove(tmp)
    db = sqlite3.connect(tmp)
    for sql in schema:
        db.execute(sql)
    fill(db)
    db.execute("PRAGMA user_version=%d" % version)
    db.commit()
    db.execute("VACUUM")
    db.close()
    with open(tmp, "rb") as f:
        data = f.read()
    os.remove(tmp)
    return data


def fill_products(db):
    db.executemany("INSERT INTO eng(name, protein, fat, carbs, kcal) VALUES (?, ?, ?, ?, ?)", PRODUCTS)


def fill_plans(db):
    db.executemany("INSERT INTO trainingUnits VALUES (?, ?, ?, ?)", UNITS)
    db.executemany("INSERT INTO trainingMeasures VALUES (?, ?, ?, ?)", MEASURES)
    db.executemany("INSERT INTO muscleGroups VALUES (?, ?, ?)", MUSCLE_GROUPS)
    summary_ids = {}
    for number, name, group, measures in EXERCISES:
        db.execute("INSERT INTO trainingExercises VALUES (?, ?, ?, ?, '', 0)", (number, number, name, group))
        for measure in measures:
            cur = db.execute("INSERT INTO trainingSummaryExercises(trainingSummaryExercisesExerciseID,"
                             " trainingSummaryExercisesMeasureid) VALUES (?, ?)", (number, measure))
            summary_ids[(number, measure)] = cur.lastrowid
    db.executemany("INSERT INTO soldTrainingPlansType VALUES (?, ?)", PLAN_TYPES)
    for plan_number, plan_name, plan_type, gender, cost, description, trainings in PLANS:
        db.execute("INSERT INTO soldTrainingPlans(soldTrainingPlansTrainingPlanNumber, soldTrainingPlansType,"
                   " soldTrainingPlansGender, soldTrainingPlansCost, soldTrainingPlansDescriptionText)"
                   " VALUES (?, ?, ?, ?, ?)", (plan_number, plan_type, gender, cost, description))
        for training_number, (training_name, exercises) in enumerate(trainings, start=1):
            for position, (exercise, sets, weight, reps) in enumerate(exercises):
                for approach in range(1, sets + 1):
                    # One row per measure of each set, as MainDataBaseHelper.saveTrainingPlan writes them.
                    values = [(WEIGHT, weight)] if weight is not None else []
                    values.append((REPS, reps))
                    for measure, value in values:
                        db.execute("INSERT INTO trainingPlans(trainingPlansTrainingPlanNumber, trainingPlansTrainingPlanName,"
                                   " trainingPlansTrainingNumber, trainingPlansTrainingName, trainingPlansFirstTrainingDateYear,"
                                   " trainingPlansFirstTrainingDateMonth, trainingPlansFirstTrainingDateMonthDay,"
                                   " trainingPlansFirstTrainingDateTimeHour, trainingPlansFirstTrainingDateTimeMin,"
                                   " trainingPlansNextTrainingDateRepeatValue, trainingPlansSummaryExerciseID,"
                                   " trainingPlansApproachNumber, trainingPlansValue, trainingPlansExercisePosition)"
                                   " VALUES (?, ?, ?, ?, 0, 0, 0, 0, 0, 0, ?, ?, ?, ?)",
                                   (plan_number, plan_name, training_number, training_name,
                                    summary_ids[(exercise, measure)], approach, value, position))
                    db.execute("INSERT INTO restingTimeTable(restingTimeTableNTP, restingTimeTableNT, restingTimeTableEN,"
                               " restingTimeTableAN, restingTimeTableTime) VALUES (?, ?, ?, ?, ?)",
                               (plan_number, training_number, exercise, approach, REST_MILLIS))


def main():
    os.makedirs(ASSETS, exist_ok=True)
    products = write_database("xbbproducts", PRODUCTS_SCHEMA, fill_products, 1)
    with open(os.path.join(ASSETS, "xbbproducts"), "wb") as f:
        f.write(products)

    plans = write_database("trainingPlansForSell", PLANS_SCHEMA, fill_plans, 1)
    key = read_key()
    encoded = bytes(b ^ key[i % len(key)] for i, b in enumerate(plans))
    with open(os.path.join(ASSETS, "trainingPlansForSell"), "wb") as f:
        f.write(encoded)


if __name__ == "__main__":
    main()
