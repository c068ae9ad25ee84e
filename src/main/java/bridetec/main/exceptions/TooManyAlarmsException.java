/*
 * Final unchecked exception with no message or cause, so methods need not declare it.
 */
package bridetec.main.exceptions;

public final class TooManyAlarmsException extends RuntimeException {

   public TooManyAlarmsException() {
      super();
   }

}
