/*
 * Holds an integer start and end pair; both begin at -1.
 */
package app.common;

public class Interval {

    public int start;

    public int end;

    public Interval() {
        start = -1;
        end = -1;
    }

}
