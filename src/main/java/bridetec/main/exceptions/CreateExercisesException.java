/*
 * Checked exception carrying only an underlying cause, with no message of its own.
 */
package bridetec.main.exceptions;

public class CreateExercisesException extends Exception {

    public CreateExercisesException(Throwable cause) {
        super(cause);
    }

}
