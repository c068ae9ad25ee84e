/*
 * Lets the user browse exercise groups in an expandable list, filter them by biomechanics name,
 * and delete or rename user groups, edit exercises and read biomechanics descriptions through
 * long-press menus. When closed with Back it returns a flat array of every exercise number.
 * onCreate wires the adapter, buttons and search field, and onStart and every RESULT_OK from a
 * started dialog run LoadExercisesTask2 again. The list shows either exerciseGroups or
 * filteredGroups, and searchMode tells every handler which of the two groupPosition and
 * childPosition index into. The context-menu handlers store those positions, and onActivityResult
 * reads them later to act on the matching group.
 */
package com.bridetec.bridetec.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogAddText;
import com.bridetec.bridetec.dialogs.DialogInformation;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.exercise.CreateExercise;
import com.bridetec.bridetec.exercise.Exercise;
import com.bridetec.bridetec.exercise.ExerciseGroup;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;
import java.util.Locale;

/* --- Activity выбора упражнений для создаваемой тренировки
 */
public class CreateTrainingSelectExercises extends Activity
{
	/**
	 * Loaded once in onCreate; both are handed to the adapter, regular goes to the labels and
	 * buttons, bold to the search field.
	 */
	private Typeface regularTypeface, boldTypeface;
	
	// --- int[] массив с номерами уже выбранных упражнений
	int[] alreadySelectedNumbers;
	
	// --- boolean определяет, можно ли снимать отметки с уже выбранных упражнений
	boolean canDeselect = true;
	
	// --- ArrayList со всеми группами упражнений
	ArrayList<ExerciseGroup> exerciseGroups = new ArrayList<ExerciseGroup>();
	
	// --- Группы упражнений, отфильтрованные по поисковому запросу
	ArrayList<ExerciseGroup> filteredGroups = new ArrayList<ExerciseGroup>();
	
	// --- ListView для показа всех упр-ий
	private ExpandableListView exerciseListView;
	
	// --- Адаптер для ListView-а
	ExerciseListAdapter2 adapter;
	
	// --- Положение группы, с которой взаимодействует пользователь через контекстное меню
	private int groupPosition = -1;
	
	// --- Аналогичная переменная, только для упражнений
	private int childPosition = -1;
	
	int[] extraIntArray;
	
	// --- EditText для поиска упражнений
	EditText searchEditText;
	
	// --- boolean для определения - включен ли режим поиска
	boolean searchMode = false;
	
	// ::::::::::::::: Настройки поиска упражнений ::::::::::::::: //
	private OnEditorActionListener searchEditorListener = new SearchEditorActionListener(this);
	
	// ::::::::::::::: Настройки для всех кнопок ::::::::::::::: //
	private OnClickListener clickListener = new ButtonClickListener(this);
	
	// --- Возвращаем номера всех упражнений с результатом RESULT_CANCELED
	final void setSelectionResult()
	{
		// Walks every group and its exercises in list order, so groups holding exercises 5, 7 and
		// 9 give {5, 7, 9}; exerciseGroups is read even in search mode, so an active filter never
		// shortens the result.
		Intent myIntent = new Intent();
		
		// --- Преобразуем ArrayList с Integer в простой int[]
		ArrayList<Integer> alint = new ArrayList<Integer>();
		for (ExerciseGroup exerciseGroup : exerciseGroups)
		{
			for (Exercise exercise : exerciseGroup.exercises)
			{
				alint.add(exercise.number);
			}
		}
		// Unboxed into a primitive int[] so the receiver can read it as an int array extra.
		int[] integersAllExerciseOrders = new int[alint.size()];
		for (int index = 0; index < alint.size(); index++)
		{
			integersAllExerciseOrders[index] = alint.get(index);
		}
		
		myIntent.putExtra("outputResultCancelIntegerArrayAllExercisesNumbers", integersAllExerciseOrders);
		// The full number array travels with RESULT_CANCELED, so the caller has to read this key
		// even though the result code is not RESULT_OK.
		setResult(Activity.RESULT_CANCELED, myIntent);
	}
	
	// --- Фильтруем группы упражнений по тексту из searchEditText (по названиям биомеханик)
	void searchExercises()
	{
		// With an empty query nothing changes: the adapter keeps whatever groups it already shows
		// and the not-found label keeps its visibility.
		if (searchEditText.getText().length() > 0)
		{
			// Both sides are lower-cased, so the match ignores case.
			String query = searchEditText.getText().toString().toLowerCase();
			filteredGroups.clear();
			for (int i = 0; i < exerciseGroups.size(); i++)
			{
				// Rebuilt from exerciseGroups on every call, so a new query filters the full set
				// rather than the previous result.
				filteredGroups.add(new ExerciseGroup(exerciseGroups.get(i)));
			}
			for (int i = 0; i < filteredGroups.size(); i++)
			{
				for (int exerciseIndex = 0; exerciseIndex < filteredGroups.get(i).exercises.size(); exerciseIndex++)
				{
					boolean found = false;
					// The scan stops at the first biomechanics whose name contains the query; an
					// exercise with no biomechanics is never matched and is dropped.
					for (int biomechIndex = 0; biomechIndex < filteredGroups.get(i).exercises.get(exerciseIndex).biomechs.size() && !found; biomechIndex++)
					{
						if (filteredGroups.get(i).exercises.get(exerciseIndex).biomechs.get(biomechIndex).name.toLowerCase().contains(query))
						{
							found = true;
						}
					}
					if (!found)
					{
						filteredGroups.get(i).exercises.remove(exerciseIndex);
						// Stepping back after a removal keeps the loop from skipping an element:
						// removing index 2 of 4 moves the old index 3 to 2, which is then checked
						// next.
						exerciseIndex--;
					}
				}
			}
			// --- Убираем группы, в которых не осталось упражнений
			for (int i = 0; i < filteredGroups.size(); i++)
			{
				if (filteredGroups.get(i).exercises.size() == 0)
				{
					filteredGroups.remove(i);
					// Same step-back as above, so two empty groups in a row are both removed.
					i--;
				}
			}
			// The adapter is switched to the filtered list even when it is empty, so a failed
			// search shows an empty list plus the not-found label.
			adapter.setGroups(filteredGroups);
			if (filteredGroups.size() == 0)
			{
				((TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound)).setVisibility(View.VISIBLE);
				return;
			}
			((TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound)).setVisibility(View.GONE);
		}
	}
	
	// --- Выключаем режим поиска
	void hideSearch()
	{
		// Undoes showSearch and points the adapter back at the unfiltered exerciseGroups;
		// filteredGroups keeps its contents but is no longer read once searchMode is false.
		searchEditText.setVisibility(View.GONE);
		((TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_title)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise)).setVisibility(View.VISIBLE);
		adapter.setGroups(exerciseGroups);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		searchMode = false;
	}
	
	// --- Включаем режим поиска
	void showSearch()
	{
		// Only reveals the field; the list changes only when searchExercises runs.
		searchEditText.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_title)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise)).setVisibility(View.GONE);
		// Focus is taken first so the soft keyboard attaches to the search field.
		searchEditText.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
		searchMode = true;
	}
	
	// --- Язык приложения: 1 - русский, 0 - иначе (при -1 определяется по языку системы)
	int getAppLanguage()
	{
		// Stored value 1 gives 1; -1, the default when the key is absent, falls back to the system
		// language; any other value, such as 0 or 2, gives 0.
		switch (getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("defaultAppLang", -1))
		{
			case -1:
				// --- "русский"
				if (Locale.getDefault().getDisplayLanguage().toLowerCase().compareTo("\u0440\u0443\u0441\u0441\u043a\u0438\u0439") == 0)
				{
					return 1;
				}
				return 0;
			case 1:
				return 1;
			default:
				return 0;
		}
	}
	
	// ::::::::::::::: onActivityResult ::::::::::::::: //
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// Any other result code, such as a dialog dismissed with Back, leaves the database
    	// untouched and skips the reload.
    	if (resultCode == RESULT_OK)
    	{
    		switch(requestCode)
    		{
    			// The request codes match those passed to startActivityForResult in
    			// onContextItemSelected; groupPosition still holds the group chosen there, and
    			// searchMode picks the list it indexes.
    			case 1602: // --- Нажата кнопочка "Да" в подтверждении удаления группы упражнений
    			{
    				DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
    				databaseHelper.deleteExerciseGroup(searchMode ? filteredGroups.get(groupPosition).id : exerciseGroups.get(groupPosition).id);
    				databaseHelper.close();
    				break;
    			}
    			case 1603:
    			{
    				try
    				{
    					// If no Intent came back, data is null and this call throws the
    					// NullPointerException caught below, so nothing is renamed.
    					String exerciseGroupName = data.getStringExtra("measureName");
    					DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
    					databaseHelper.renameExerciseGroup(searchMode ? filteredGroups.get(groupPosition).id : exerciseGroups.get(groupPosition).id, exerciseGroupName);
    					databaseHelper.close();
    				}
    				catch (NullPointerException npe)
    				{
    					// --- Название не получено - ничего не переименовываем
    				}
    			}
    		}
    		// --- Заново заполняем exerciseGroups
    		new LoadExercisesTask2(this).execute();
    	}
    }

    // ::::::::::::::: onBackPressed ::::::::::::::: //
    @Override
    public void onBackPressed()
    {
    	// --- Заполняем массив числами - порядковыми номерами созданных упражнений
    	setSelectionResult();                             

    	// The result is set before this call because super.onBackPressed finishes the activity.
    	super.onBackPressed();
    }

    // ::::::::::::::: onCreateContextMenu ::::::::::::::: //
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
    {
    	super.onCreateContextMenu(menu, v, menuInfo);

    	// The cast holds because only exerciseListView is registered for a context menu.
    	ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;

    	// --- Определяем position клика в листвью (группа или элемент)
    	groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
    	// For a group row this gives -1, so childPosition is only meaningful when type is 1.
    	childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);
    	// 0 and 1 are the ExpandableListView packed-position types for a group and a child row.
    	int type = ExpandableListView.getPackedPositionType(info.packedPosition);

    	if(type == 0) // --- Если нажимаем на группу - то пункты для группы
    	{
    		// --- Не позволяем, чтобы не пользовательская группа упраженений вдруг стала редактируемой (удаляемой или переименовыемой)
    		if((!searchMode && exerciseGroups.get(groupPosition).id == 0) || (searchMode && filteredGroups.get(groupPosition).id == 0))
    		{
    		}
    		else
    		{
    			// Groups with id 0 get no items and so an empty menu; others get delete (id 1) and
    			// rename (id 2), the ids onContextItemSelected switches on.
    			menu.add(1, 1, 1, R.string.activity_exerciseone_expandablelistview_menuItem_group_deleteOnlyGroup);
    			menu.add(1, 2, 2, R.string.activity_exerciseone_expandablelistview_menuItem_group_renameGroup);
    		}
    	}
    	else if(type == 1) // --- Если нажимаем на элемент, т.е упражнение
    	{
    		// Exercises that are not editable get no items at all, not even their biomechanics
    		// entries.
    		if((!searchMode && exerciseGroups.get(groupPosition).exercises.get(childPosition).editable) || (searchMode && filteredGroups.get(groupPosition).exercises.get(childPosition).editable))
    		{
    			// --- Если нажимаем на упражнение - то для упражнения
    			menu.add(2, 3, 1, R.string.global_edit);

    			if(!searchMode)
    			{
	    			for (int i = 0; i < exerciseGroups.get(groupPosition).exercises.get(childPosition).biomechs.size(); i++)
	    			{
	    				// Every biomechanics item shares id 4, so the order is what tells them
	    				// apart: order = count + 3 + index, so with 2 biomechanics the orders are
	    				// 5 and 6.
	    				menu.add(1, 4, exerciseGroups.get(groupPosition).exercises.get(childPosition).biomechs.size() + 3 + i,
	    						getResources().getString(R.string.global_biomech) + " " + exerciseGroups.get(groupPosition).exercises.get(childPosition).biomechs.get(i).name);
	    			}
    			}
    			else
    			{
	    			for (int i = 0; i < filteredGroups.get(groupPosition).exercises.get(childPosition).biomechs.size(); i++)
	    			{
	    				menu.add(1, 4, filteredGroups.get(groupPosition).exercises.get(childPosition).biomechs.size() + 3 + i,
	    						getResources().getString(R.string.global_biomech) + " " + filteredGroups.get(groupPosition).exercises.get(childPosition).biomechs.get(i).name);
	    			}
    			}
    		}
    	}
    } // -------------------------

    // ::::::::::::::: onContextItemSelected ::::::::::::::: //
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {

    	// Positions are decoded again from this item's menu info and stored, so onActivityResult
    	// can use them after the dialog returns.
    	ExpandableListContextMenuInfo menuInfo = (ExpandableListContextMenuInfo) item.getMenuInfo();
    	int type = ExpandableListView.getPackedPositionType(menuInfo.packedPosition);
    	groupPosition = ExpandableListView.getPackedPositionGroup(menuInfo.packedPosition);
    	childPosition = ExpandableListView.getPackedPositionChild(menuInfo.packedPosition);

    	if(type == 0) // --- Если в листвью нажали на группу
    	{
    		switch(item.getItemId())
    		{
    			case 1: // --- Удаление группы
    			{
    				// --- Запрашиваем подтверждение пользователя, прежде чем удалить группа
    				Intent someIntent = new Intent();
    				// A "yes" answer comes back to onActivityResult as RESULT_OK with request code
    				// 1602, where the group is deleted.
    				someIntent.setClass(getApplicationContext(), DialogYesNo.class);
    				String intentExtra_title = getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_title);
    				// The body wraps the group name, taken from whichever list searchMode selects,
    				// between the two string parts.
    				String intentExtra_body = (searchMode ? getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partOne) + filteredGroups.get(groupPosition).name + getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partTwo)
    							   : getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partOne) + exerciseGroups.get(groupPosition).name + getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partTwo));
    				someIntent.putExtra("title", intentExtra_title);
    				someIntent.putExtra("body", intentExtra_body);
    				String intentExtra_btnYesNo = getResources().getString(R.string.global_yes);
    				someIntent.putExtra("btnYes", intentExtra_btnYesNo);
    				intentExtra_btnYesNo = getResources().getString(R.string.global_no);
    				someIntent.putExtra("bntNo", intentExtra_btnYesNo);
    				startActivityForResult(someIntent, 1602);
    				break;
    			}
    			case 2: // --- Переименование группы
    			{
    				Intent extraIntent = new Intent();
    				extraIntent.setClass(getApplicationContext(), DialogAddText.class);
    				String intentExtra_title = getResources().getString(R.string.activity_exerciseone_DialogAddText_renameExerciseGroup_intentExtra_title);
    				extraIntent.putExtra("title", intentExtra_title);
    				String intentExtra_edittext_hint = getResources().getString(R.string.activity_exerciseone_DialogAddText_renameExerciseGroup_intentExtra_edittext_hint);
    				extraIntent.putExtra("edittextHint", intentExtra_edittext_hint);
    				// The entered name comes back under the "measureName" extra with request code
    				// 1603, where the group is renamed.
    				startActivityForResult(extraIntent, 1603);
    				break;
    			}
    		}
    	}
    	else if(type == 1) // --- Если в листвью нажали на элемент - то для элемента
    	{
    		// --- Передача идентификатора упражнения и запуск
    		if(item.getItemId() == 3)
    		{
    			Intent intent = new Intent();
    			intent.setClass(getApplicationContext(), CreateExercise.class);
    			// Started without a request code, so no result from it reaches onActivityResult.
    			intent.putExtra("editexerciseNumber", searchMode ? filteredGroups.get(groupPosition).exercises.get(childPosition).number : exerciseGroups.get(groupPosition).exercises.get(childPosition).number);
    			startActivity(intent);
    		}
    		else if(item.getItemId() == 4) // --- Нажимаем на биомеханику -> всплывающее окно с описанием и кнопкой Ок
    		{
    			// The helper is opened only for the description lookup and closed before the
    			// dialog starts.
    			DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
    			String biomechDescription = "";
    			String biomechName = "";
    			if (!searchMode)
    			{
	    			// Reverses the order formula from onCreateContextMenu: with 2 biomechanics,
	    			// order 6 gives 6 - 3 - 2 = 1, the second entry.
	    			int checkPosition = item.getOrder() - 3 - exerciseGroups.get(groupPosition).exercises.get(childPosition).biomechs.size();
	    			biomechDescription = helper.getBiomechDescription(exerciseGroups.get(groupPosition).exercises.get(childPosition).biomechs.get(checkPosition).id);
	    			biomechName = exerciseGroups.get(groupPosition).exercises.get(childPosition).biomechs.get(checkPosition).name;
    			}
    			else
    			{
	    			int checkPosition = item.getOrder() - 3 - filteredGroups.get(groupPosition).exercises.get(childPosition).biomechs.size();
	    			biomechDescription = helper.getBiomechDescription(filteredGroups.get(groupPosition).exercises.get(childPosition).biomechs.get(checkPosition).id);
	    			biomechName = filteredGroups.get(groupPosition).exercises.get(childPosition).biomechs.get(checkPosition).name;
    			}
    			helper.close();
    			// An empty description is replaced by a fixed string so the dialog never shows a
    			// blank body.
    			if(biomechDescription.length() == 0)
    			{
    				biomechDescription = getString(R.string.activity_trainingthreeactivity_selectedtraining_noBiomech);
    			}

    			Intent biomechInfoIntent = new Intent(getApplicationContext(), DialogInformation.class);
    			biomechInfoIntent.putExtra("title", biomechName);
    			biomechInfoIntent.putExtra("info", biomechDescription);
    			startActivity(biomechInfoIntent);
    		}
    	}
    	// The superclass result is returned for every item, including those handled above.
    	return super.onContextItemSelected(item);
    }

    // ::::::::::::::: onCreate ::::::::::::::: //
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainingtwoactivity_createtraining_selectexercise);
		
		// --- Настриваем размер окна
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		// --- Шрифты
		regularTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		// The file names are passed as written to FontLoader; both faces are needed before the
		// adapter is built below.
		boldTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		// --- Запрещаем закрывать диалог касанием вне окна
		try
		{
			// setFinishOnTouchOutside exists from API level 11, so older systems skip it, and any
			// exception it throws is swallowed.
			if(Build.VERSION.SDK_INT >= 11)
			{
				setFinishOnTouchOutside(false);
			}
		}
		catch(Exception e) 
		{
		}
		
		// --- Считаем количество запусков активити
		
		SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE); 
		// The default of -1 makes the first launch store 0, the second 1, and so on.
		int openActivityCounter = settings.getInt("startsActivitiesCounter[CreateTrainingSelectExercise]", -1);
		SharedPreferences.Editor myEditor = settings.edit();
		myEditor.putInt("startsActivitiesCounter[CreateTrainingSelectExercise]", ++openActivityCounter);
		// commit writes the counter synchronously before the layout is set up further.
		myEditor.commit();
		
		
		// --- Получаем массив уже выбранных упражнений
		alreadySelectedNumbers = getIntent().getIntArrayExtra("inputIntegerArrayAlreadySelectedExercisesNumber");
		
		// --- Получаем параметр, можно или нельзя снимать отметки с уже выбранных упражнений
		
		canDeselect = getIntent().getBooleanExtra("inputBooleanCanIDeselectAlreadySelectedExercises", true);
		
		// --- LISTVIEW И ЕГО НАПОЛНЕНИЕ
		
		// --- Адаптер для ListView
		adapter = new ExerciseListAdapter2(getApplicationContext(), exerciseGroups, regularTypeface, boldTypeface);
		
		// --- SETTINGS FOR LISTVIEW
		exerciseListView = (ExpandableListView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_listview);
		// The adapter starts bound to the exerciseGroups list object; loading is left to
		// LoadExercisesTask2 in onStart.
		exerciseListView.setAdapter(adapter);
		// Enables the long-press menus built in onCreateContextMenu and handled in
		// onContextItemSelected.
		registerForContextMenu(exerciseListView);
		
		// ::::::::::::::: Настройки всех button-ов ::::::::::::::: //
		
		Button button_No = (Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_no);
		// All four buttons share one listener, which must tell them apart by the clicked view.
		button_No.setOnClickListener(clickListener);
		Button button_Yes = (Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_yes);
		button_Yes.setOnClickListener(clickListener);
		ImageButton activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise = (ImageButton) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise);
		activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_createExercise.setOnClickListener(clickListener);
		ImageButton activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_searchExercise = (ImageButton) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_searchExercise);
		activity_trainingtwoactivity_createtraining_selectexercise_imagebutton_searchExercise.setOnClickListener(clickListener);

		searchEditText = (EditText) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_edittext_searchExercise);
		// Editor actions from the keyboard, such as its action key, go to searchEditorListener.
		searchEditText.setOnEditorActionListener(searchEditorListener);
		TextView textView_textone = (TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_title);

		// --- ИЗМЕНЯЕМ ШРИФТЫ
		TextView textView_exerciseNotFound = (TextView) findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_textview_exerciseNotFound);
		// The not-found label gets its font here although it is only shown after a search finds
		// nothing.
		textView_exerciseNotFound.setTypeface(regularTypeface);
		textView_textone.setTypeface(regularTypeface);
		
		searchEditText.setTypeface(boldTypeface);
		
		button_No.setTypeface(regularTypeface);
		button_Yes.setTypeface(regularTypeface);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Called after super.onPause so the fade animations apply to the transition as this screen
		// leaves.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	protected void onStart()
	{
		// --- Заполняем адаптер
		new LoadExercisesTask2(this).execute();

		// The load is started before super.onStart and runs on every start, so the list is rebuilt
		// each time the activity becomes visible again.
		super.onStart();
	}
	// =================================================================================
}
