/*
 * Builds an API message for a command name. Known names map to message classes that are created
 * reflectively through a constructor taking session id, message id and data. An unknown name
 * yields an anonymous BaseMessage whose method name is "base". A known name whose class cannot be
 * constructed returns null after the error is passed to Xbb and its stack trace is printed.
 */
package bridetec.main.api.messages;

import app.api.request.UpdateUserInfoRequest;
import app.common2.AppLog;
import app.dish.DishSave;
import app.purchase.CheckPurchaseRequest;
import app.purchase.CheckSubscribeRequest;
import app.meals.SaveMealRequest;
import app.meals.SavePfcMeasureCommand;
import app.meals.SyncMealsRequest;
import app.message.BaseMessage;
import app.message2.SystemMessage;
import app.product.message.AddNewProductMessage;
import cardio.request.AddCardioExerciseRequest;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import account.RegisterMessage;
import app.sync.SyncMessage;

import time.GetCurrentTimeMessage;

import bridetec.ui.Xbb;

public abstract class ApiMessageFactory {

   /**
    * Filled once in the static block; lookups use the exact command string, so the name's case
    * matters.
    */
   private static final Map messageTypes = new LinkedHashMap();

   static {
      messageTypes.put("Register", RegisterMessage.class);
      messageTypes.put("Success", SyncMessage.class);
      messageTypes.put("CheckSubscribe", CheckSubscribeRequest.class);
      messageTypes.put("CheckPurchase", CheckPurchaseRequest.class);
      messageTypes.put("GetCurrentTime", GetCurrentTimeMessage.class);
      messageTypes.put("System", SystemMessage.class);
      messageTypes.put("AddNewProduct", AddNewProductMessage.class);
      messageTypes.put("AddNewCardioExercise", AddCardioExerciseRequest.class);
      messageTypes.put("UpdateUserInfo", UpdateUserInfoRequest.class);
      messageTypes.put("SaveMeal", SaveMealRequest.class);
      messageTypes.put("GetMeals", SyncMealsRequest.class);
      messageTypes.put("SavePfcMeasure", SavePfcMeasureCommand.class);
      messageTypes.put("DishSave", DishSave.class);
   }

   public static BaseMessage createMessage(String sessionId, String command, String messageId, String data) {
      AppLog.trace("ApiThreads", "ApiMessageFactory::getMessageByType::thread:" + Thread.currentThread().getName());
      // A null command is not a key here, so it also gets the "base" message.
      if (messageTypes.containsKey(command)) {
         Class<?> clazz = (Class<?>) messageTypes.get(command);
         try {
            // Each mapped class needs a declared (String, String, String) constructor, called as
            // (sessionId, messageId, data); the command itself is not passed, and a missing
            // constructor ends in NoSuchMethodException.
            return (BaseMessage) clazz.getDeclaredConstructor(String.class, String.class, String.class).newInstance(sessionId, messageId, data);
         } catch (InstantiationException e) {
            Xbb.getInstance().onError(e);
            e.printStackTrace();
         } catch (IllegalAccessException e) {
            Xbb.getInstance().onError(e);
            e.printStackTrace();
         } catch (InvocationTargetException e) {
            Xbb.getInstance().onError(e);
            e.printStackTrace();
         } catch (NoSuchMethodException e) {
            Xbb.getInstance().onError(e);
            e.printStackTrace();
         }
         // Callers must handle null for a known command that failed to construct.
         return null;
      } else {
         return new BaseMessage(sessionId, messageId, data){

            @Override
            public String getMethodName() {
               return "base";
            }
         };
      }
   }
}
