package app.plans;

/**
 * A training plan for sale, as read from the trainingPlansForSell database. gender is 0 female,
 * 1 male, 2 both; cost is in coins. trainingCount stays 0 when the plan is read without its
 * trainings counted.
 */
public class TrainingPlan {
    private final String name;
    private final String type;
    private final int gender;
    private final int cost;
    private final int number;
    private final String description;
    private final int trainingCount;

    public TrainingPlan(String name, String type, int gender, int cost, int number, String description) {
        this(name, type, gender, cost, number, description, 0);
    }

    public TrainingPlan(String name, String type, int gender, int cost, int number, String description, int trainingCount) {
        this.name = name;
        this.type = type;
        this.gender = gender;
        this.cost = cost;
        this.number = number;
        this.description = description;
        this.trainingCount = trainingCount;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getGender() {
        return gender;
    }

    public int getCost() {
        return cost;
    }

    public int getNumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }

    public int getTrainingCount() {
        return trainingCount;
    }
}
