package bridetec.ui.screens.evdaFen;

public abstract class CardioExerciseInjector {
   /**
    * Only stores the given presenter in the activity's presenter field.
    */
   public static void injectPresenter(CardioExerciseActivity activity, CardioExercisePresenter presenter) {
      activity.presenter = presenter;
   }
}
