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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogComment;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

/**
 * Активность SelectedTrainingPlan отображает список тренировок определенного плана тренировок. 
 * Из этой активности можно добавить, изменить, удалить и прокомментировать тренировку, а также
 * поделиться планом. Из этой активити происходит переход в SelectedTraining, CreateTraining, DialogComment.
 */
public class SelectedTrainingPlan extends Activity {
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	/** Номер плана тренировки */
	int planNumber;
	
	/** Имя плана тренировки */
	String planName;
	
	/** Режим отображения заголовка */
	int titleMode;
	
	/** ListView для отображения тренировок */
	ListView listView;
		
	/** Список тренировок */
	ArrayList<PlanItem> plans = new ArrayList<PlanItem>();
	
	/** Футер для ListView с одной кнопкой - Добавить новую тренировку */
	View footerView;
	
	/** Адаптер для списка тренировок */
	PlanListAdapter adapter;
	
	/** Используется для отложенного запуска обновления контента на экране */	  	
	Handler handler; 
	
	/** Используется для обновления экрана через определенное время */
	Runnable refreshTask = new RefreshPlanRunnable(this);
	
	/** Позиция элемента списка, выбранного в контекстном меню */
    private int selectedPosition = -1;
	
	private boolean pending = false;
	
	/** Определяет наличие заголовка в ListView для правильного пересчёта позиции элемента
	 * в контекстном меню при долгом нажатии на элемент ListView. */
	boolean hasHeader = false;
	
	/** Значение таймера в милисекундах, через которое происходит обновление списка тренировок */
    long refreshDelay = 10000;
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	/** Элемент интерфейса Google AdMob */
	com.google.android.gms.ads.AdView adView;
	
	/** Основной шрифт */
    private Typeface typeface;
    
    /** Обработчик нажатия кнопки SHARE в заголовке активити */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        // Same action as the share item of the options menu.
        @Override
        public void onClick(View view) {        	
        	new SharePlanTask().execute();
        }
    };
	
    
	/** Обработчик нажатия на элемент в списке тренировок */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	// Passes the extras SelectedTraining reads. The name must not be null, because
	    	// SelectedTraining upper-cases the title.
	    	Intent intent = new Intent();
	    	intent.setClass(getApplicationContext(), SelectedTraining.class);
	    	intent.putExtra("title", plans.get(position).name);
	    	intent.putExtra("trainingPlanNumber", planNumber);
	    	intent.putExtra("trainingNumber", plans.get(position).id);	    	
	    	startActivity(intent);
	    }
	};
	
	
	/** Обработчик нажатия на кнопку Добавить новую тренировку. Позволяет задать полное название тренировки */
	private View.OnClickListener footerClickListener = new View.OnClickListener() {
	    // Opens CreateTraining with only the plan number and name. Unlike the edit path in
	    // onContextItemSelected, no inEdit* or inputEditTraininNumber extras are sent.
	    public void onClick(View v) {
	    	Intent addTraininIntent = new Intent();			    
		    addTraininIntent.setClass(getApplicationContext(), CreateTraining.class);
		    addTraininIntent.putExtra("inputTraininPlanNumber", planNumber);
		    addTraininIntent.putExtra("inputTraininPlanName", planName);		    
		    startActivity(addTraininIntent);	    	
	    }
	};
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_trainingtwoactivity_selectedtrainingplan);
         
        // Инициализация основного шрифта        
        this.typeface = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");        
        
        // Получаем счетчик вызовов активити
        int counter = getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("startsActivitiesCounter[SelectTrainingPlan]", -1);        
  	    // The counter defaults to -1, so the first launch stores 0 and each later launch adds one.
  	    // commit() writes synchronously.
  	    SharedPreferences.Editor editor = getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
  	    editor.putInt("startsActivitiesCounter[SelectTrainingPlan]", counter+1);                
  	    editor.commit();
  	    
        // Получение номера плана тренировок и его имени    		       
  	    planNumber = getIntent().getIntExtra("trainingPlanNumber", 0);
  	    planName = getIntent().getStringExtra("title");
  	    // Only titleMode 1 shows the plan name. Any other value, including the default 2, shows
  	    // the fixed title.
  	    titleMode = getIntent().getIntExtra("inputIntentWhatYouWant", 2);
  	      	  	    
  	    // Заголовок активити может быть как автоматический, так и с пользовательским "именем" плана
  	    TextView notificationTitle = (TextView) findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_textview_title);
  	    if (titleMode == 1){
  		    // In mode 1 the "title" extra must be present, since it is upper-cased directly.
  		    notificationTitle.setText(planName.toUpperCase());
  	    } else {
  		    notificationTitle.setText(R.string.activity_trainingtwoactivity_selectedtrainingplan_textview_title);
  	    }        
	    
	    // ListView и Footer для ListView Тренировки
	    listView = (ListView) findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_listview);
	    
		footerView = getLayoutInflater().inflate(R.layout.global_header_footer, null);
		((Button) footerView.findViewById(R.id.global_header_footer_btn)).setTypeface(typeface); // Устанавливаем шрифт   
		((Button) footerView.findViewById(R.id.global_header_footer_btn)).setText(R.string.activity_trainingtwoactivity_selectedtrainingplan_button_footer);
		((Button) footerView.findViewById(R.id.global_header_footer_btn)).setOnClickListener(footerClickListener); // Устанавливаем обработчик 
	    
	    // Инициализируем адаптер для ListView
		adapter = new PlanListAdapter(getApplicationContext(), plans, typeface);
		     
		// Добавляем FooterView в ListVeiw тренировок
		listView.addFooterView(footerView);
				
		// Устанавливаем адаптер
		listView.setAdapter(adapter);
		
		// Устанавливаем обработчик нажатий на item в ListView Тренировки
		listView.setOnItemClickListener(itemClickListener);
		
		// Привязываем контекстное меню к ListView
		registerForContextMenu(listView);	    
        
        // Устанавливаем обработчик нажатия для кнопки Поделиться
        ((ImageButton) findViewById(R.id.activity_foodtwoactivity_addeatingactivity_imagebutton_share)).setOnClickListener(shareListener); 
        
        //Устанавливаем шрифт
        notificationTitle.setTypeface(typeface);      
	}
	
	
	/**
	 * Создаем контекстное меню для элементов ListView в зависимости от выбранного элемента и его расположения.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		
		// This is the raw ListView position, with a header row counted when present.
		int listPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		
		if (hasHeader == false){
			// Контекстное меню для списка тренировок
		    menu.add(Menu.NONE, 2, 1, R.string.global_edit);
		    menu.add(Menu.NONE, 1, 2, R.string.global_delete);
		    menu.add(Menu.NONE, 3, 3, R.string.global_comment);	    
		} else {
			// With a header, row 0 is the header and gets no menu items.
			if (listPosition != 0) {	
				// Контекстное меню для списка тренировок
				menu.add(Menu.NONE, 2, 1, R.string.global_edit);
			    menu.add(Menu.NONE, 1, 2, R.string.global_delete);
			    menu.add(Menu.NONE, 3, 3, R.string.global_comment);				
			}			
		}

		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	
	/**
	 * Обрабатываем выбор пункта в контекстном меню.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item) {
		
		int listPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		
		if (hasHeader == true){
			listPosition--;			
		}
		
		// Kept in a field because the delete result comes back through onActivityResult without
		// menu info. Edit and comment read it as well.
		selectedPosition = listPosition;		
		// The header and footer rows are not plans.
		if (listPosition < 0 || listPosition >= plans.size()) return super.onContextItemSelected(item);
				
		switch (item.getItemId()) {
            case 1:
            	Intent intentFoodDelete = new Intent();            	
            	intentFoodDelete.setClass(getApplicationContext(), DialogYesNo.class);
            	String tempFoodDeleteTitle = this.getResources().getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_dialogYN_deleteTraining_title);  
			    String tempFoodDeleteBody = this.getResources().getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_dialogYN_deleteTraining_body_partOne) + plans.get(selectedPosition).name + this.getResources().getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_dialogYN_deleteTraining_body_partTwo);
			    intentFoodDelete.putExtra("title", tempFoodDeleteTitle);
			    intentFoodDelete.putExtra("body", tempFoodDeleteBody);
			    intentFoodDelete.putExtra("btnYes", getResources().getString(R.string.global_yes));
			    intentFoodDelete.putExtra("bntNo", getResources().getString(R.string.global_no));				
				// Request code 1 is used here. The training is removed in onActivityResult only
				// after RESULT_OK.
				startActivityForResult(intentFoodDelete, 1);
                break;
            case 2:
            	Intent intentFoodUpdate = new Intent();            	
            	intentFoodUpdate.setClass(getApplicationContext(), CreateTraining.class);
            	intentFoodUpdate.putExtra("inputTraininPlanNumber", planNumber);
            	intentFoodUpdate.putExtra("inputTraininPlanName", planName);
            	// Date and time go as separate fields of dateTime, together with the repeat value,
            	// id and name of the training being edited.
            	intentFoodUpdate.putExtra("inEditDateYear", plans.get(selectedPosition).dateTime.year);
            	intentFoodUpdate.putExtra("inEditDateMonth", plans.get(selectedPosition).dateTime.month);
            	intentFoodUpdate.putExtra("inEditDateMonthDay", plans.get(selectedPosition).dateTime.monthDay);
            	intentFoodUpdate.putExtra("inEditRepeatValue", plans.get(selectedPosition).repeatValue);
            	intentFoodUpdate.putExtra("inEditTimeHour", plans.get(selectedPosition).dateTime.hour);
            	intentFoodUpdate.putExtra("inEditTimeMinute", plans.get(selectedPosition).dateTime.minute);
            	intentFoodUpdate.putExtra("inputEditTraininNumber", plans.get(selectedPosition).id);
            	intentFoodUpdate.putExtra("inputEditTraininName", plans.get(selectedPosition).name);            			    					
				startActivity(intentFoodUpdate);
				break;                 
            case 3:
            	Intent intentAddComment = new Intent();			    
			    intentAddComment.setClass(getApplicationContext(), DialogComment.class);
				// This is a comment on the whole training, so it uses code 1 with exerciseID -1.
				// SelectedTraining sends code 3 and a real exercise id.
				intentAddComment.putExtra("commentCode", 1);
				intentAddComment.putExtra("trainingPlanID", planNumber);
				intentAddComment.putExtra("trainingID", plans.get(selectedPosition).id);
				intentAddComment.putExtra("title", plans.get(selectedPosition).name);
				intentAddComment.putExtra("exerciseID", -1);
				startActivity(intentAddComment);
				break;               
            default:
                break;
		}
		return super.onContextItemSelected(item);
	}
	
	
	/**
	 * Создаем вспомогательное меню по нажатию на menu на устройстве.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Item id 1 is matched in onOptionsItemSelected.
		menu.add(0, 1, 1, R.string.activity_trainingtwoactivity_selectedtrainingplan_optionsMenu_shareTrainingPLan).setIcon(R.drawable.graphic_global_ico_share_white);
	    return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
		 case 1:
			 // Same task as the share button in the title bar.
			 new SharePlanTask().execute();
			 break;
		 default:
			 break;
		 }
	 return super.onOptionsItemSelected(item);
	 }
	
	
	/**
	 * Обновляем базу данных при успешном завершении одной из дочерних активити.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Если из диалога вернулось RESULT_OK, то удаляем тренировку
        if (resultCode == Activity.RESULT_OK) {
        	switch(requestCode){
        	
        		// Request code 1 is the delete confirmation. The database is changed first, then
        		// the list, then the adapter is refreshed. selectedPosition is already shifted
        		// past the header.
        		case 1:
        			DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        			db.deleteTraining(planNumber, plans.get(selectedPosition).id);
        			db.close();        			
        			plans.remove(selectedPosition);
        			adapter.notifyDataSetChanged();
        			break;
        		
        		default:
        			break;
        	}
        }
	}
	
	
	@Override
	protected void onStart() {		
		// This runs on every start, so trainings added or edited in CreateTraining show up on
		// return. The progress view is visible while loading.
		listView.setVisibility(View.GONE);
		findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_progressbar_linearLayout).setVisibility(View.VISIBLE);		
		new LoadPlansTask(this).execute();		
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
			// Every onResume posts a new callback, so removing it here keeps at most one pending
			// and none while paused.
			handler.removeCallbacks(refreshTask);
		}
				
		// Set during onPause so the fade animations apply to leaving this screen.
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
