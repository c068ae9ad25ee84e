/*
 * Checked exception carrying only an underlying cause, with no message of its own.
 */
package bridetec.main.exceptions;

public class CreateTrainingPlansForSaleException extends Exception {

    public CreateTrainingPlansForSaleException(Throwable cause) {
        super(cause);
    }

}
