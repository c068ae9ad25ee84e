/*
 * Holds a user's birth date, sex, height and weight, with sentinels for unset values that the has
 * methods test: 0 birth date, -1 sex, and non-positive height or weight. Age is derived from the
 * stored birth time on each call.
 */
package profile.model;

import app.common2.DateTimeUtils;

public class ProfileModel
{
    private long  bDate         = 0;
    private int   sex           = -1;
    private float currentHeight = 0;
    private float currentWeight = 0;

    /**
     * Recomputed from bDate on every call through DateTimeUtils, never cached.
     */
    public int getAge()
    {
        return DateTimeUtils.getAgeYears(bDate);
    }

    public float getCurrentHeight()
    {
        return currentHeight;
    }

    public float getCurrentWeight()
    {
        return currentWeight;
    }

    public int getSex()
    {
        return sex;
    }

    public long getBDate()
    {
        return bDate;
    }

    public boolean hasBDate()
    {
        return bDate != 0;
    }

    public boolean hasCurrentHeight()
    {
        return currentHeight > 0;
    }

    public boolean hasCurrentWeight()
    {
        return currentWeight > 0;
    }

    public boolean hasSex()
    {
        return sex != -1;
    }

    /**
     * Only sex value 1 counts as male; the unset value -1 and any other value return false.
     */
    public boolean isMale()
    {
        return sex == 1;
    }

    public void setCurrentHeight(float currentHeight)
    {
        this.currentHeight = currentHeight;
    }

    public void setCurrentWeight(float currentWeight)
    {
        this.currentWeight = currentWeight;
    }

    public void setSex(int sex)
    {
        this.sex = sex;
    }

    public void setBDate(long time)
    {
        this.bDate = time;
    }

    @Override
    public String toString()
    {
        return "ProfileModel{" +
                "bDate=" + bDate +
                ", getAge=" + getAge() +
                ", sex=" + sex +
                ", currentWeight=" + currentWeight +
                ", currentHeight=" + currentHeight +
                '}';
    }
}
