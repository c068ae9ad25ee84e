/*
 * Declares writing output pieces: raw text, a long, a single char or a string, each of which may
 * throw IOException.
 */
package app.json.writer;

import java.io.IOException;

public interface TokenWriter {


    public void writeRaw(String text) throws IOException;

    public void writeLong(long value) throws IOException;

    public void writeChar(char text) throws IOException;

    public void writeString(String text) throws IOException;
}
