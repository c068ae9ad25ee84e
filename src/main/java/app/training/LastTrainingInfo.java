package app.training;

/**
 * The training that was started and not finished yet: its run number in completeTrainingPlans,
 * the plan and training it belongs to and when it was started. startingTrainNumber stays -1 when
 * no training is running.
 */
public class LastTrainingInfo
{
    public int startingTrainNumber;
    public int trainingPlanNumber;
    public String trainingPlanName;
    /**
     * Number of the training inside its plan.
     */
    public int planNumber;
    public String startingTrainName;
    public int startYear;
    public int startMonth;
    public int startMonthDay;
    public int startHour;
    public int startMinute;

    public LastTrainingInfo()
    {
        this.startingTrainNumber = -1;
        this.trainingPlanNumber = -1;
        this.trainingPlanName = "";
        this.planNumber = -1;
        this.startingTrainName = "";
    }

    public LastTrainingInfo(LastTrainingInfo other)
    {
        set(other.startingTrainNumber, other.trainingPlanNumber, other.trainingPlanName, other.planNumber, other.startingTrainName,
                other.startYear, other.startMonth, other.startMonthDay, other.startHour, other.startMinute);
    }

    public void set(int startingTrainNumber, int trainingPlanNumber, String trainingPlanName, int planNumber, String startingTrainName,
                    int startYear, int startMonth, int startMonthDay, int startHour, int startMinute)
    {
        this.startingTrainNumber = startingTrainNumber;
        this.trainingPlanNumber = trainingPlanNumber;
        this.trainingPlanName = trainingPlanName;
        this.planNumber = planNumber;
        this.startingTrainName = startingTrainName;
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startMonthDay = startMonthDay;
        this.startHour = startHour;
        this.startMinute = startMinute;
    }
}
