/*
 * Passes a coroutine's exception to Thread's uncaught-exception pre-handler, but only on Android
 * API levels 26 and 27; on other levels handleException does nothing. The pre-handler getter is
 * found once by reflection in findPreHandler and cached in _preHandler, which starts out holding
 * the handler object itself as a "not looked up yet" marker, so a null result is cached as well.
 */
package app.coroutines.android;

import android.os.Build;

import context.AbstractCoroutineContextElement;
import context.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import coroutines.CoroutineExceptionHandler;

public final class AndroidExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

   /**
    * Holds this until the first lookup, then the found Method or null.
    */
   private volatile Object _preHandler = this;

   public AndroidExceptionHandler() {
      super(CoroutineExceptionHandler.Key);
   }

   private Method findPreHandler() {
      Object result = this._preHandler;
      if (result != this) {
         return (Method) result;
      } else {
         Method preHandler = null;

         try {
            Method method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // Only a public static getter is kept, because it is later invoked with a null
            // receiver.
            if (Modifier.isPublic(method.getModifiers()) && Modifier.isStatic(method.getModifiers())) {
               preHandler = method;
            }
         } catch (Throwable ignored) {
         }

         // Null is cached too, so a failed lookup is not repeated on later exceptions.
         this._preHandler = preHandler;
         return preHandler;
      }
   }

   @Override
   public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
      Thread.UncaughtExceptionHandler handler;
      int currentThread = Build.VERSION.SDK_INT;
      // Outside API 26 to 27 the handler stays null and the exception is not forwarded.
      if (26 <= currentThread && currentThread < 28) {
         Method findPreHandler = this.findPreHandler();

         Object invoke = null;
         if (findPreHandler != null) {
            invoke = findPreHandler.invoke(null);
         }

         // A null or non-handler result from the getter is treated as no handler.
         Thread.UncaughtExceptionHandler uncaughtExceptionHandler = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
         handler = uncaughtExceptionHandler;
      } else {
         handler = null;
      }

      if (null != handler) {
         handler.uncaughtException(Thread.currentThread(), exception);
      }
   }

}
