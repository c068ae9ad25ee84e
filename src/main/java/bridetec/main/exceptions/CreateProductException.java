/*
 * Checked exception built from either a message text or an underlying cause.
 */
package bridetec.main.exceptions;

public class CreateProductException extends Exception {

    public CreateProductException(String s) {
        super(s);
    }

    public CreateProductException(Throwable cause) {
        super(cause);
    }

}
