/*
 * Declares a bulk read of up to count characters into text, starting at offset start.
 */
package app.json.writer;

public interface CharSource {


    public int read(char text[], int start, int count);

}
