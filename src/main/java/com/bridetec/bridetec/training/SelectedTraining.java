package com.bridetec.bridetec.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogComment;
import com.bridetec.bridetec.dialogs.DialogInformation;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

/**
 * Активность SelectedTraining отображает список упражнений определенной тренировки.
 * Из этой активности можно удалить упражнение из тренировки, оставить комментарий к упражнению
 * и просмотреть его биомеханику. Из этой активити происходит переход в DialogYesNo, DialogComment, DialogInformation.
 */

public class SelectedTraining extends Activity {
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	/** Идентификатор тренировки */
	int trainingNumber;
	
	/** Идентификатор плана тренировок */
	int trainingPlanNumber;
		
	/** ListView для отображения упражнений */
	ListView listView;
		
	/** Список упражнений */
	ArrayList<TrainingItem> trainings = new ArrayList<TrainingItem>();
	
	/** Адаптер для списка упражнений в тренировке */
	TrainingListAdapter adapter;
	
	/** Используется для отложенного запуска обновления контента на экране */	  	
	Handler handler; 
	
	/** Используется для обновления экрана через определенное время */
	Runnable refreshTask = new RefreshTrainingRunnable(this);
	
	/** Позиция элемента списка, для которого открыто контекстное меню */
    private int selectedPosition = -1;
	
	private boolean pending = false;
	
	/** Определяет наличие заголовка в ListView для правильного пересчёта позиции элемента
	 * в контекстном меню при долгом нажатии на элемент ListView. */
	boolean hasHeader = false;
	
	/** Значение таймера в милисекундах, через которое происходит обновление списка */
    long refreshDelay = 10000;
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	/** Элемент интерфейса Google AdMob */
	com.google.android.gms.ads.AdView adView;
	
	/** Основной шрифт */
    private Typeface typeface;
	
	
	/**
	 * Reads the training identity from the launching intent and binds the exercise list. The list
	 * itself is filled later by LoadTrainingsTask, which onStart starts.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_trainingthreeactivity_selectedtraining);
                
        // Инициализируем основной шрифт
        this.typeface = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");        
        
        // Получаем счетчик вызовов активити
        int counter = getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("startsActivitiesCounter[SelectTraining]", -1);        
  	    // The counter defaults to -1, so the first launch stores 0 and each later launch adds one.
  	    // commit() writes synchronously before the screen goes on.
  	    SharedPreferences.Editor editor = getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
  	    editor.putInt("startsActivitiesCounter[SelectTraining]", counter+1);                
  	    editor.commit();
  	    
  	    // Инициализируем заголовок активити
  	    TextView notificationTitle = (TextView) findViewById(R.id.activity_trainingthreeactivity_selectedtraining_textview_title);
	    // The "title" extra is required, because it is upper-cased directly and a missing extra
	    // throws here. SelectedTrainingPlan supplies the training name.
	    notificationTitle.setText(getIntent().getStringExtra("title").toUpperCase());
	    // Both identifiers fall back to 0 when the extras are absent.
	    trainingPlanNumber = getIntent().getIntExtra("trainingPlanNumber", 0);
	    trainingNumber = getIntent().getIntExtra("trainingNumber", 0);
	    
	    // Инициализируем ListView
	    listView = (ListView) findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listview);	    
		// The adapter holds this same trainings list. Change the list in place and then call
		// notifyDataSetChanged.
		adapter = new TrainingListAdapter(getApplicationContext(), trainings, typeface);
		listView.setAdapter(adapter);		
		
		// Привязываем контекстное меню к ListView
		registerForContextMenu(listView);
		
        
        // Устанавливаем шрифт для заголовка
        notificationTitle.setTypeface(typeface);      
	}

	
	/**
	 * Создаем контекстное меню для элементов ListView в зависимости от выбранного элемента и его расположения.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		// This position counts ListView rows, including a header row when one is present.
		int listPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;

		if (hasHeader == false){
			
			// Контекстное меню для списка упражнений
			menu.add(Menu.NONE, 1, 1, R.string.global_delete);			
	   		
		    // Menu item order encodes which exercise an item refers to, with n as the exercise
		    // count. Delete has order 1, comment items take orders 2 to n+1, and biomechanics
		    // items take n+3 to 2n+2. With 3 exercises, the comments are 2, 3, 4 and the
		    // biomechanics items are 6, 7, 8.
		    for (int i = 0; i < trainings.get(listPosition).exercises.size(); i++) {
		    	menu.add(Menu.NONE, 2, i+2, this.getResources().getString(R.string.start_training_start_activity_noteInto) + " "+ trainings.get(listPosition).exercises.get(i).name);
			}
		    
		    for (int i = 0; i < trainings.get(listPosition).exercises.size(); i++) {
		    	menu.add(Menu.NONE, 3, (trainings.get(listPosition).exercises.size()+3) + i, this.getResources().getString(R.string.global_biomech) + " "+ trainings.get(listPosition).exercises.get(i).name);
			}
			    
		} else {
			// Position 0 is the header row itself, which gets no menu items.
			if (((AdapterView.AdapterContextMenuInfo) menuInfo).position != 0) {
				
				/* При наличии заголовка позиция элемента в списке смещена на единицу,
				 * поэтому пересчитываем её путем вычитания. */
				listPosition--;
				
				// Контекстное меню для списка упражнений
				menu.add(Menu.NONE, 1, 1, R.string.global_delete);			
		   		
			    for (int i = 0; i < trainings.get(listPosition).exercises.size(); i++) {
			    	menu.add(Menu.NONE, 2, i+2, this.getResources().getString(R.string.start_training_start_activity_noteInto) + " "+ trainings.get(listPosition).exercises.get(i).name);
				}
			    
			    for (int i = 0; i < trainings.get(listPosition).exercises.size(); i++) {
			    	menu.add(Menu.NONE, 3, (trainings.get(listPosition).exercises.size()+3) + i, this.getResources().getString(R.string.global_biomech) + " "+ trainings.get(listPosition).exercises.get(i).name);
				}
			}
		}		
		
		// Saved for onActivityResult, since the delete dialog result carries no menu info. It is
		// already shifted past the header.
		selectedPosition = listPosition;
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	
	/**
	 * Обрабатываем выбор пункта в контекстном меню.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		
		// The order is decoded back to an exercise index below. This mirrors the layout built in
		// onCreateContextMenu, so both must change together.
		int position = item.getOrder();
				
		int listPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		
		if (hasHeader == true){
			listPosition--;
		}		
				
		// The item id selects the action: 1 is delete, 2 is comment and 3 is biomechanics.
		switch (item.getItemId()) {
            case 1:
            	Intent intentDeleteExerciseFromTraining = new Intent();            	
            	intentDeleteExerciseFromTraining.setClass(getApplicationContext(), DialogYesNo.class);
            	String tempDeleteExerciseFromTrainingTitle = this.getResources().getString(R.string.activity_trainingthreeactivity_selectedtraining_dialogYN_deleteExerciseFromTraining_title);  
			    String tempDeleteExerciseFromTrainingBody = this.getResources().getString(R.string.activity_trainingthreeactivity_selectedtraining_dialogYN_deleteExerciseFromTraining_body_partOne) + trainings.get(listPosition).getName() + this.getResources().getString(R.string.activity_trainingthreeactivity_selectedtraining_dialogYN_deleteExerciseFromTraining_body_partTwo);
			    intentDeleteExerciseFromTraining.putExtra("title", tempDeleteExerciseFromTrainingTitle);
			    intentDeleteExerciseFromTraining.putExtra("body", tempDeleteExerciseFromTrainingBody);
			    intentDeleteExerciseFromTraining.putExtra("btnYes", getResources().getString(R.string.global_yes));
			    intentDeleteExerciseFromTraining.putExtra("bntNo", getResources().getString(R.string.global_no));				
				// This only asks for confirmation. The removal happens in onActivityResult under
				// request code 1.
				startActivityForResult(intentDeleteExerciseFromTraining, 1);
                break;                 
            case 2:               	
            	// Comment items start at order 2, so order 2 is exercise 0.
            	int putExersisePosition = position-2;                
			    Intent intentAddComment = new Intent();			    
			    intentAddComment.setClass(getApplicationContext(), DialogComment.class);
				// SelectedTrainingPlan sends code 1 with exerciseID -1 for a training comment.
				// Here code 3 goes with a real exercise id.
				intentAddComment.putExtra("commentCode", 3);
				intentAddComment.putExtra("trainingPlanID", trainingPlanNumber);
				intentAddComment.putExtra("trainingID", trainingNumber);
				intentAddComment.putExtra("exerciseID", trainings.get(listPosition).exercises.get(putExersisePosition).id);
				intentAddComment.putExtra("title", trainings.get(listPosition).exercises.get(putExersisePosition).name);
				startActivity(intentAddComment);
				break;
            case 3:               	
            	// Biomechanics items start at order n+3. With 3 exercises, order 7 gives 7 - 3 - 3
            	// = 1, the second exercise.
            	int putExersisePosition2 = position-3-trainings.get(listPosition).exercises.size();
            	String tempBiomech;
            	// A helper is opened and closed for this single lookup.
            	DatabaseHelper db1 = new DatabaseHelper(getApplicationContext());
            	String biomech = db1.getBiomech(trainings.get(listPosition).exercises.get(putExersisePosition2).id);
            	db1.close();
            	// An empty description is replaced with a placeholder text. getBiomech must not
            	// return null, because length() is called on the result.
            	if (biomech.length() == 0){
            		tempBiomech = getString(R.string.activity_trainingthreeactivity_selectedtraining_noBiomech);
            	} else {
            		tempBiomech = biomech;
            	}
            	
                Intent intentShowBiomech = new Intent(getApplicationContext(), DialogInformation.class);
                intentShowBiomech.putExtra("title", trainings.get(listPosition).exercises.get(putExersisePosition2).name);
                intentShowBiomech.putExtra("info", tempBiomech);
                startActivity(intentShowBiomech);
                break;              
            default:
                break;
		}
		return super.onContextItemSelected(item);
	}
	
	
	/**
	 * Обновляем базу данных при успешном завершении одной из дочерних активити.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Если из диалога вернулось RESULT_OK, то удаляем упражнение из тренировки
        if (resultCode == Activity.RESULT_OK) {
        	switch(requestCode){
        		// Request code 1 is the delete confirmation started from the context menu. The row
        		// is removed from the database first, then from the in-memory list, and then the
        		// adapter is told.
        		case 1:
        			DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        			db.deleteExerciseFromTraining(trainingPlanNumber, trainingNumber, trainings.get(selectedPosition).id);
        			db.close();
        			trainings.remove(selectedPosition);
        			adapter.notifyDataSetChanged();
        			break;
        		default:
        			break;
        	}
        }
	}
	
	
	@Override
	protected void onStart() {		
		// This runs on every return to the screen, so the list is reloaded after child activities
		// may have changed it. The progress view stays visible while loading.
		listView.setVisibility(View.GONE);
		findViewById(R.id.activity_trainingthreeactivity_selectedtraining_progressbar_linearLayout).setVisibility(View.VISIBLE);		
		new LoadTrainingsTask(this).execute();		
		super.onStart();
	}
	
	
	@Override
    protected void onResume() {
		
		// Активируем интерфейс Google AdMob 		
		if (adView != null) {
			adView.resume();
		}
		
		// Запускаем отложенное обновление списка 
		if (handler != null) {
			// Nothing is scheduled while handler is null. The refresh fires once after
			// refreshDelay, which is 10000 ms = 10 s.
			handler.postDelayed(refreshTask, refreshDelay);
		}
		
      	super.onResume();
     }
	
	
	@Override
	 protected void onPause() {
		
		// Ставим на паузу интерфейс Google AdMob 
		if (adView != null) {
			adView.pause();
		}
		
		// Отменяем отложенное обновление списка
		if (handler != null) {			
			// Every onResume posts a new callback, so it is removed here. This keeps at most one
			// callback pending and none while paused.
			handler.removeCallbacks(refreshTask);
		}
				
		// Set during onPause so the fade animations apply to the transition away from this screen.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		super.onPause();
	}
	
	
	@Override
	 protected void onDestroy() {
		
		// Уничтожаем интерфейс Google AdMob 
		if (adView != null) {
			adView.destroy();
		}
		
		// Отменяем отложенное обновление списка
		if (handler != null) {
			// Removed again so no queued refresh runs after destruction.
			handler.removeCallbacks(refreshTask);
		}
		
		super.onDestroy();
	}
}
