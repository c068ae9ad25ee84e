/*
 * Holds one spinner entry: an id and name, nutrition values, a water amount, two dates, a group id
 * and a measure id. Every field is public and starts at an empty string, zero, or -1 for
 * measureId, and toString prints them all with uid last.
 */
package spinner;

public class SpinnerItemData {
    public String uid = "";
    public String name = "";
    public int measureId = -1;
    public double protein = 0;
    public double fat = 0;
    public double carbs = 0;
    public double kCal = 0;
    public int water = 0;
    public int createDate = 0;
    public int activateDate = 0;
    public String groupId = "";

    @Override
    public String toString() {
        return "SpinnerAdapterData{" +
                "name='" + name + '\'' +
                ", measureID=" + measureId +
                ", protein=" + protein +
                ", fat=" + fat +
                ", carbs=" + carbs +
                ", kCal=" + kCal +
                ", water=" + water +
                ", createDate=" + createDate +
                ", activateDate=" + activateDate +
                ", groupId='" + groupId + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
