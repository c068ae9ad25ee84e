/*
 * Holds four int values, each starting at zero, behind getter and setter pairs; every accessor
 * uses the field with its own name, not the field declared on the same line.
 */
package app.holder;

public class IntHolder
{
	int fourth = 0; public int getFirst() { return first; } public void setFirst(int value) { first = value; }
	int third = 0; public int getSecond() { return second; } public void setSecond(int value) { second = value; }
	int second = 0; public int getThird() { return third; } public void setThird(int value) { third = value; }
	int first = 0; public int getFourth() { return fourth; } public void setFourth(int value) { fourth = value; }
}
