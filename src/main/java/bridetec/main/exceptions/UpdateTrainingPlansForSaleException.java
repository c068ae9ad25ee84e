/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package bridetec.main.exceptions;

public class UpdateTrainingPlansForSaleException extends Exception {

    public UpdateTrainingPlansForSaleException() {
        super();
    }

}
