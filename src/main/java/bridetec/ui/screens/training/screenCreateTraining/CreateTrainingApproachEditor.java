/*
 * Edits the approaches of one exercise, showing each approach as a tab with one value field per
 * exercise measure and a rest time. Saved approaches arrive as intent extras read in onCreate,
 * while the exercise's measures are loaded by LoadExercisesTask, which then builds the fields and
 * creates the tabs. All tabs share one content view, so tabChangeListener writes the fields into
 * the approach being left and showApproach refills them for the next one, with currentApproach and
 * ignoreTabChanges coordinating this. Rest times are picked in DialogSetMinAndSec and come back
 * through onActivityResult. Confirming saves the shown tab and returns every approach as result
 * extras, while cancelling returns no data.
 */
package bridetec.ui.screens.training.screenCreateTraining;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import app.base.BaseActivity;
import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.storage2.AppTypefaces;
import app.training2.ChildHolder;
import app.training2.ExerciseInfo;
import app.training2.MeasureItem;
import app.training2.MeasureValue;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogSetMinAndSec;

public class CreateTrainingApproachEditor extends BaseActivity {
	
	 /**
	  * One ChildHolder per approach, in tab order; each holds a MeasureValue per exercise measure
	  * keyed by summaryExerciseId, plus its rest time and its tab indicator views. The tag of
	  * approach i's tab is the string of i, so list positions and tab tags must stay aligned.
	  */
	 ArrayList<ChildHolder> approaches = new ArrayList<ChildHolder>();
	 /**
	  * Exercises loaded for exerciseNumber; each MeasureItem in their sets gets the EditText bound
	  * to it by populateExerciseViews, and those fields are shared by every tab.
	  */
	 ArrayList<ExerciseInfo> exercises = new ArrayList<ExerciseInfo>();
	
	private TabHost tabHost;
	private TabHost.TabSpec tabSpec;
	/**
	 * Inflated once in onCreate and returned for every tab, so all approaches display through the
	 * same measure fields, which showApproach refills on each switch.
	 */
	private View tabContentView;
	private View tabIndicatorView;
	private TextView tabTitleView;
	
	private HorizontalScrollView tabsScrollView;
	private TextView approachNumberView;
	private TextView restTimeValueView;
	private String approachPrefix;
	private ImageButton deleteApproachButton;
	private TextView restTimeLabelView;
	
	private Typeface typefaceBold;
	private Typeface typefaceLight;
	private float textSize;
	
	private int exerciseNumber;
	
	/**
	 * The valueIndex of every measure in exercise-then-measure order. It stays null until the
	 * exercises have loaded, which the add button checks, and it is returned to the caller as the
	 * id array.
	 */
	private int [] summaryExerciseTableIds;
	/**
	 * Passed to setResult on cancel; 0 is the value of Activity.RESULT_CANCELED.
	 */
	private final int zero = 0;
	
	/**
	 * Index of the approach whose values the shared fields currently show; tabChangeListener saves
	 * the fields into it before switching away.
	 */
	private int currentApproach = 0;
	/**
	 * Set while the code itself rebuilds tabs, so those switches do not write the fields into an
	 * approach: after a delete the fields still hold the removed approach's values, and before the
	 * first show they hold nothing for saved approaches.
	 */
	private boolean ignoreTabChanges = false;
	
	private String timerText;
	private String stopWatchText;
	private String secondLongText;
	private String secondShortText;
	
	/**
	 * Loads the exercise's measures off the UI thread, then builds the fields and the tabs on the
	 * UI thread. It is started after readApproachesFromIntent, so hasSavedApproaches and
	 * approaches are already set when onPostExecute reads them.
	 */
	class LoadExercisesTask extends AsyncTask<Void, Void, Void>
	{
		private final ArrayList<ExerciseInfo> loaded = new ArrayList<ExerciseInfo>();
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// Runs off the UI thread. It fills a private list, and exercises is replaced with it
			// on the UI thread in onPostExecute, so a rerun does not duplicate entries.
			loaded.addAll(Xbb.getInstance().getDataComponent().getTrainingSummaryExercises(exerciseNumber));
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			exercises.clear();
			exercises.addAll(loaded);
			populateExerciseViews();
			// Saved approaches get their tabs as they are; without them, one empty approach is
			// created so the screen starts with a tab.
			if (hasSavedApproaches)
			{
				//подставляем в сохраненные подходы тип единицы измерения из упражнения
				for (int i = 0; i < exercises.size(); i++)
				{
					for (int i2 = 0; i2 < ((ExerciseInfo)exercises.get(i)).sets.size(); i2++)
					{
						for (int i3 = 0; i3 < approaches.size(); i3++)
						{
							for (int i4 = 0; i4 < ((ChildHolder)approaches.get(i3)).children.size(); i4++)
							{
								// Saved approaches read from the intent carry only the table id in
								// summaryExerciseId, not the unit kind, so it is copied here from the matching
								// measure. Without it, the time units 1 and 2 would not get the
								// ×1000 scaling in saveMeasuresToApproach and showApproach.
								if (((MeasureValue)((ChildHolder)approaches.get(i3)).children.get(i4)).summaryExerciseId == ((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).valueIndex)
								{
									((MeasureValue)((ChildHolder)approaches.get(i3)).children.get(i4)).measureKind = ((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).unitKind;
								}
							}
						}
					}
				}
				
				rebuildTabs();
			} else
			{
				addApproach();
			}
		}
	}
	
	/**
	 * Adds a tab for each approach already in the list, titled with the prefix and its 1-based
	 * number, and stores the indicator and title views on the ChildHolder so deleteApproach can
	 * reuse and renumber them. Saving is muted meanwhile, so a tab switch fired while adding only
	 * loads approach 0 into the fields instead of overwriting its saved values with the
	 * still-empty ones.
	 */
	private void rebuildTabs()
	{
		ignoreTabChanges = true;
		for (int i = 0; i < approaches.size(); i++)
		{
			//создаем вью заголовка таба с названием подхода
			tabIndicatorView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_tabhost_tab, null);
			tabTitleView = (TextView) tabIndicatorView.findViewById(R.id.activity_exercisetwo_createexercise_tabhost_tab_textview);
			tabTitleView.setText(approachPrefix + (i + 1));
			tabTitleView.setTypeface(typefaceBold);
			// textSize is fixed at 1.0 in onCreate, so this and every similar multiplication keep
			// the size taken from the layout.
			tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTitleView.getTextSize() * textSize);
			((ChildHolder)approaches.get(i)).view = tabIndicatorView;
			((ChildHolder)approaches.get(i)).textView = tabTitleView;
			
			//содержимое таба
			tabSpec = tabHost.newTabSpec("" + i);
			tabSpec.setContent(tabContentFactory);
			tabSpec.setIndicator(tabIndicatorView);
			//создаем таб
			tabHost.addTab(tabSpec);
		}
		tabHost.setCurrentTab(0);
		ignoreTabChanges = false;		
	}
	
	/**
	 * Every tab gets the same tabContentView, whatever its tag.
	 */
	TabHost.TabContentFactory tabContentFactory = new TabHost.TabContentFactory() {
		@Override
		public View createTabContent(String tag) {
			return tabContentView;
		}
	};
	
	/**
	 * Builds, inside the shared content view, one section per exercise with its name and one row
	 * per measure. Each row's EditText is stored on its MeasureItem, which is how
	 * saveMeasuresToApproach and showApproach reach the fields. Also fills
	 * summaryExerciseTableIds; for example two exercises whose measures have valueIndex 4, 9 and
	 * 12 give [4, 9, 12].
	 */
	private void populateExerciseViews()
	{
		LinearLayout containerForMeasures = (LinearLayout) tabContentView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_linearlayout);
		ArrayList subexercisesID = new ArrayList();
		for (int i = 0; i < exercises.size(); i++)
		{
			LayoutInflater inflater = getLayoutInflater();
			View subexercise = inflater.inflate(R.layout.activity_trainingtwoactivity_createtraining_approacheditor_tabview_subexercisemeasurecontainer, null);
			LinearLayout containerForSubexerciseMeasures = (LinearLayout) subexercise.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_subexercisemeasurecontainer_linearlayout_containerForMeasures);
			TextView subexerciseNamelabel = (TextView) subexercise.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_subexercisemeasurecontainer_textview_exerciseName);
			subexerciseNamelabel.setTypeface(typefaceBold);
			subexerciseNamelabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, subexerciseNamelabel.getTextSize() * textSize);
			subexerciseNamelabel.setText(((ExerciseInfo)exercises.get(i)).name);
			for (int i2 = 0; i2 < ((ExerciseInfo)exercises.get(i)).sets.size(); i2++)
			{
				//добавим меру для подхода в которую выбираем вес и кол во повторов
				LayoutInflater inflater_measure = getLayoutInflater();
				View measureView = inflater_measure.inflate(R.layout.activity_trainingtwoactivity_createtraining_approacheditor_tabview_measure, null);
				TextView measureLabel = (TextView) measureView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_measure_textview_measureName);
				measureLabel.setTypeface(typefaceLight);
				measureLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, measureLabel.getTextSize() * textSize);
				measureLabel.setText(((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).formatValue(timerText, stopWatchText,secondLongText,secondShortText));
				((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).editText = (EditText) measureView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_measure_edittext_measureValue);
				((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).editText.setTypeface(typefaceBold);
				((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).editText.getTextSize() * textSize);
				// A unitKind 1 row shows only its label with the value field hidden; the field
				// stays bound, so saving still reads its text.
				if (((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).unitKind == 1)
				{
					((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).editText.setVisibility(View.GONE);
				}
				subexercisesID.add(((MeasureItem)((ExerciseInfo)exercises.get(i)).sets.get(i2)).valueIndex);
				containerForSubexerciseMeasures.addView(measureView);
			}
			containerForMeasures.addView(subexercise);
		}
		
		summaryExerciseTableIds = new int[subexercisesID.size()];
		for (int i = 0; i < subexercisesID.size(); i++)
		{
			summaryExerciseTableIds[i] = (Integer) subexercisesID.get(i);
		}		
	}
	
	/**
	 * Handles the add, delete, rest time, cancel and confirm clicks, all registered in onCreate.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			//добавить подход
			case R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabhost_imagebutton_addApproach:
				{
					// summaryExerciseTableIds is set once the exercises have been loaded.
					if (summaryExerciseTableIds != null)
					{
						addApproach();
					}
					break;
				}
			//удалить подход
			case R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_imagebutton_deleteApproach:
				{
					deleteApproach();
					break;
				}
			//при выборе времени
			case R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_linearlayout_restTime:
				{
					// Opens the minute and second dialog for the shown approach with its current
					// rest time; request code 0 is the one onActivityResult accepts.
					if ((currentApproach < approaches.size()) && (approaches.size() >= 1))
					{
						Intent setTime = new Intent();
						setTime.setClass(getApplicationContext(), DialogSetMinAndSec.class);
						setTime.putExtra("approach", currentApproach);
						setTime.putExtra("time", ((ChildHolder)approaches.get(currentApproach)).restTime);
						startActivityForResult(setTime, 0);
					}
					break;
				}
			//при нажатии кнопок снизу экрана
			case R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_no:
				{
					// Cancel sets code 0 without an intent, so the caller receives no approach
					// data.
					setResult(zero);
					finishWithoutSaving();
					break;
				}
			case R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_yes:
				{
					saveAndFinish();
					break;
				}
			}			
		}
	};
	
	/**
	 * Appends an approach with a MeasureValue at 0 for every measure of every loaded exercise, and
	 * gives it a tab. Switching to the new tab goes through tabChangeListener with saving enabled,
	 * so the fields are first saved into the approach being left and then cleared for the new one.
	 * Example: with two approaches, the new one gets the title prefix plus 3 and the tag "2".
	 */
	private void addApproach()
	{
		ChildHolder approachAdapter = new ChildHolder();
		//добавляем в только что созданный подход все меры упражнений
		for (int i5 = 0; i5 < exercises.size(); i5++)
		{
			for (int i6 = 0; i6 < ((ExerciseInfo)exercises.get(i5)).sets.size(); i6++)
			{
				MeasureValue parentHolder = new MeasureValue();
				parentHolder.value = 0;
				// summaryExerciseId holds the measure's valueIndex as the lookup key, measureKind
				// holds its unitKind, and value holds the entered value, starting at 0 (unset).
				parentHolder.summaryExerciseId = ((MeasureItem)((ExerciseInfo)exercises.get(i5)).sets.get(i6)).valueIndex;
				parentHolder.measureKind = ((MeasureItem)((ExerciseInfo)exercises.get(i5)).sets.get(i6)).unitKind;
				approachAdapter.children.add(parentHolder);
			}
		}
		approaches.add(approachAdapter);
		
		//создаем вью заголовка таба с названием подхода
		tabIndicatorView = getLayoutInflater().inflate(R.layout.activity_exercisetwo_createexercise_tabhost_tab, null);
		tabTitleView = (TextView) tabIndicatorView.findViewById(R.id.activity_exercisetwo_createexercise_tabhost_tab_textview);
		tabTitleView.setText(approachPrefix + approaches.size());
		tabTitleView.setTypeface(typefaceBold);
		tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTitleView.getTextSize() * textSize);
		((ChildHolder)approaches.get(approaches.size() - 1)).view = tabIndicatorView;
		((ChildHolder)approaches.get(approaches.size() - 1)).textView = tabTitleView;
		
		//содержимое таба
		tabSpec = tabHost.newTabSpec("" + (approaches.size() - 1));
		tabSpec.setContent(tabContentFactory);
		tabSpec.setIndicator(tabIndicatorView);
		//создаем таб
		tabHost.addTab(tabSpec);		
		//переключаем на только что созданный таб
		tabHost.setCurrentTab(approaches.size() - 1);
		
		//переключение скролла на последний элемент
		tabsScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
			    tabsScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}, 100L);	
	}
	
	/**
	 * Removes the shown approach and rebuilds every tab from the remaining ChildHolders, reusing
	 * their indicator views and renumbering titles and tags to their new list positions. It runs
	 * only with at least two approaches, so one always remains. Afterwards the previous approach
	 * is selected, or the first one if the first was removed; for example deleting index 2 of 4
	 * leaves three tabs and shows index 1.
	 */
	private void deleteApproach()
	{
		if ((currentApproach < approaches.size()) && (approaches.size() > 1))
		{
			approaches.remove(currentApproach);
			
			//перестраиваем табы
			int lastChosedITem = currentApproach;
			
			// Without this, the removed approach's values still in the fields would be saved into
			// the approach that has shifted into its index.
			ignoreTabChanges = true;
			tabHost.setCurrentTab(0);
			tabHost.clearAllTabs();
			for (int i = 0; i < approaches.size(); i++)
			{
				((ChildHolder)approaches.get(i)).textView.setText(approachPrefix + (i + 1));
				
				//только содержимое таба				
				tabSpec = tabHost.newTabSpec("" + i);
				tabSpec.setContent(tabContentFactory);
				tabSpec.setIndicator(((ChildHolder)approaches.get(i)).view);
				
				//создаем таб
				tabHost.addTab(tabSpec);
			}
			//переключаемся на предыдущий подход
			if (lastChosedITem != 0)
			{
				lastChosedITem -= 1;
			}
			// Switches here run with saving off, so they only load the chosen approach, while the
			// listener updates currentApproach and the rest label.
			tabHost.setCurrentTab(lastChosedITem);
			ignoreTabChanges = false;
		}		
	}
	
	/**
	 * Order matters: save the fields into the approach being left, adopt the new tag as
	 * currentApproach, choose the rest label, then load the new approach. Saving must come first
	 * because all tabs share the fields. A tag that fails to parse is reported and leaves
	 * currentApproach unchanged.
	 */
	TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tab) {
            if (!ignoreTabChanges)
            {
            	saveMeasuresToApproach(currentApproach);
            }
            try
            {
            	currentApproach = Integer.parseInt(tab);	
            } catch (NumberFormatException nfe)
            {
            	Xbb.getInstance().onError(nfe);
            }
    		// The last approach gets the rest-after-exercise label and the others the plain rest
    		// label. It is recomputed on each switch, so after an add, the approach that was last
    		// shows the plain label when shown again.
    		if (currentApproach == (approaches.size() - 1))
    		{
    			restTimeLabelView.setText(getString(R.string.activity_trainingtwoactivity_createtraining_approacheditor_tabview_textview_restTimeAfterExercise));
    		} else
    		{
    			restTimeLabelView.setText(getString(R.string.activity_trainingtwoactivity_createtraining_approacheditor_tabview_textview_restTime));
    		}
    		showApproach(currentApproach);
        }
    };
	
	/**
	 * Copies each measure's field text into the matching MeasureValue of the given approach. Empty
	 * or unparsable text stores 0, with a parse failure reported, and kinds 1 and 2 are stored
	 * times 1000: "1.5" becomes 1500.0, and "" becomes 0.
	 */
	private void saveMeasuresToApproach(int approachIndex)
	{
		if (approachIndex < approaches.size())//если подход уже удален, сохранять нечего
		{
			for (int i2 = 0; i2 < exercises.size(); i2++)
			{
				for (int i3 = 0; i3 < ((ExerciseInfo)exercises.get(i2)).sets.size(); i3++)
				{
					//прогоняем данные с экрана по нашим подходам
					boolean valuedSaved = false;
					int int4 = 0;
					// Linear search for the child whose summary id equals this measure's valueIndex. It
					// stops on a match or at the end of the list. It assumes the approach has at
					// least one child; an empty children list throws on get(0). A measure with no
					// matching child is silently not saved.
					while (valuedSaved == false)
					{
						if (((MeasureItem)((ExerciseInfo)exercises.get(i2)).sets.get(i3)).valueIndex == ((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).summaryExerciseId)
						{
							//если типы совпадают по индексу то сохраним их
							String enteredValue = ((MeasureItem)((ExerciseInfo)exercises.get(i2)).sets.get(i3)).editText.getText().toString();
							double enteredValueIntoDouble = 0;
					        if (enteredValue.length() > 0)
					        {
					        	try
					        	{
					        		enteredValueIntoDouble = Double.parseDouble(enteredValue);
					        	} catch (NumberFormatException nfe)
					        	{
					        		Xbb.getInstance().onError(nfe);
					        	}
					        }
							//для единиц времени (1 и 2) сохраняем значение, умноженное на 1000
							if ((((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).measureKind == 1) || (((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).measureKind == 2))
							{
								enteredValueIntoDouble = enteredValueIntoDouble * 1000;
								((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).value = enteredValueIntoDouble;
							} else
							{
								((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).value = enteredValueIntoDouble;
							}
							valuedSaved = true;
						}
						int4 += 1;
						if (int4 == ((ChildHolder)approaches.get(approachIndex)).children.size())
						{
							valuedSaved = true;
						}
					}
				}
			}			
		}
	}
	
	/**
	 * Loads an approach into the shared view: its number title, its rest time as minutes and
	 * seconds, and each field from the matching MeasureValue, divided by 1000 for kinds 1 and 2,
	 * so 1500.0 is shown as AppUtils.formatNumber of 1.5. The index must be valid, and the lookup
	 * is the same linear search as in saveMeasuresToApproach.
	 */
	private void showApproach(int approachIndex)
	{
		//выводим номер подхода и время отдыха
		approachNumberView.setText(approachPrefix + (approachIndex + 1));
		String timeRestText = "";
		if (((ChildHolder)approaches.get(approachIndex)).restTime != -1)//-1 - время не задано
		{
			timeRestText = DateTimeUtils.formatMinuteSecond(((ChildHolder)approaches.get(approachIndex)).restTime);
		}
		restTimeValueView.setText(timeRestText);
		// Hiding the button on a lone approach matches deleteApproach, which refuses to remove the
		// last one.
		if (approaches.size() > 1)
		{
			deleteApproachButton.setVisibility(View.VISIBLE);
		} else
		{
			deleteApproachButton.setVisibility(View.INVISIBLE);
		}
		
		//заполняем поля значениями подхода
		//перебираем все subexercise
		for (int i2 = 0; i2 < exercises.size(); i2++)
		{
			//перебираем все measure
			for (int i3 = 0; i3 < ((ExerciseInfo)exercises.get(i2)).sets.size(); i3++)
			{
				//ищем в подходе значение для данной меры
				boolean valuedSaved = false;
				int int4 = 0;
				while (valuedSaved == false)
				{
					if (((MeasureItem)((ExerciseInfo)exercises.get(i2)).sets.get(i3)).valueIndex == ((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).summaryExerciseId)
					{
						// A value of 0 means "not entered" and clears the field, so a real 0
						// cannot be shown.
						if (((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).value != 0)
						{
							//для единиц времени (1 и 2) значение хранится умноженным на 1000
							if ((((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).measureKind == 1) || (((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).measureKind == 2))
							{
								((MeasureItem)((ExerciseInfo)exercises.get(i2)).sets.get(i3)).editText.setText(AppUtils.formatNumber(((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).value / 1000));
							} else
							{
								((MeasureItem)((ExerciseInfo)exercises.get(i2)).sets.get(i3)).editText.setText(AppUtils.formatNumber(((MeasureValue)((ChildHolder)approaches.get(approachIndex)).children.get(int4)).value));
							}
						} else
						{
							//если значение не задано, очищаем поле
							((MeasureItem)((ExerciseInfo)exercises.get(i2)).sets.get(i3)).editText.setText("");
						}
						valuedSaved = true;
					}
					int4 += 1;
					if (int4 == ((ChildHolder)approaches.get(approachIndex)).children.size())
					{
						valuedSaved = true;
					}
				}
			}
		}		
	}
	
	/**
	 * Closes the screen with a fade; both cancel and confirm end here, after whatever result each
	 * has set.
	 */
	private void finishWithoutSaving()
	{
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
	
	/**
	 * True once the intent supplied saved approaches that passed the checks; LoadExercisesTask
	 * then shows them instead of creating a fresh approach.
	 */
	boolean hasSavedApproaches = false;
	
	/**
	 * Rebuilds approaches from the caller's extras, only when the id array is present, the count
	 * is not -1 and the rest-time array has exactly count entries. Each approach gets a
	 * MeasureValue per id, read from the key "inputApproachNumber_<approach>_<id>", where a
	 * missing key gives 0. Example: count 2 and ids [5, 7] read the keys for 0_5, 0_7, 1_5 and
	 * 1_7. measureKind is filled in later by LoadExercisesTask.
	 */
	private void readApproachesFromIntent()
	{
		//считываем переданные данные для подходов
		int [] inputSummaryExerciseTableID = getIntent().getIntArrayExtra("inputSummaryExerciseTableID");
		int inputApproachesCount = getIntent().getIntExtra("inputApproachesCount", -1);
		long[] inRestTimeArray = getIntent().getLongArrayExtra("inRestTimeArray");
		if ((inputSummaryExerciseTableID != null) && (inputApproachesCount != -1))
		{
			if ((inRestTimeArray != null) && (inRestTimeArray.length == inputApproachesCount))
			{
				hasSavedApproaches = true;
				
				for (int i2 = 0; i2 < inputApproachesCount; i2++)
				{
					ChildHolder approachAdapter = new ChildHolder();
					approachAdapter.restTime = inRestTimeArray[i2];
					for (int i3 = 0; i3 < inputSummaryExerciseTableID.length; i3++)
					{
						String idOfApproach = "inputApproachNumber_" + i2 + "_" + inputSummaryExerciseTableID[i3];
						MeasureValue parentHolder = new MeasureValue();
						parentHolder.summaryExerciseId = inputSummaryExerciseTableID[i3];
						double inputValue = getIntent().getDoubleExtra(idOfApproach, 0);
						if (inputValue == -1)//было введено что на экране ничего нет
						{
							parentHolder.value = 0; 
						} else
						{
							parentHolder.value = inputValue; 
						}
						approachAdapter.children.add(parentHolder);
					}
					approaches.add(approachAdapter);
				}
			}
		}		
	}
	
	/**
	 * Saves the shown tab first, because fields are written into an approach only when its tab is
	 * left. It then returns RESULT_OK with the exercise number, the id array, the approach count,
	 * a rest time per approach, and one extra per MeasureValue under
	 * "outputApproachNumber_<approach>_<id>". Example: two approaches with ids [4, 9] give four
	 * value keys, from outputApproachNumber_0_4 to outputApproachNumber_1_9.
	 */
	private void saveAndFinish()
	{
		saveMeasuresToApproach(currentApproach);
		Intent intent = new Intent();
		
		intent.putExtra("outputExerciseNumber", exerciseNumber);
		intent.putExtra("outputSummaryExerciseTableID", summaryExerciseTableIds);
		intent.putExtra("outputApproachesCount", approaches.size());
		long[] outRestTimeArray = new long[approaches.size()];
		for (int i2 = 0; i2 < approaches.size(); i2++)
		{
				outRestTimeArray[i2] = ((ChildHolder)approaches.get(i2)).restTime;
			for (int i3 = 0; i3 < ((ChildHolder)approaches.get(i2)).children.size(); i3++)
			{
				String idOfApproach = "outputApproachNumber_" + i2 + "_" + ((MeasureValue)((ChildHolder)approaches.get(i2)).children.get(i3)).summaryExerciseId;
				// A value of 0 is sent as -1, the same empty marker readApproachesFromIntent maps
				// back to 0.
				if (((MeasureValue)((ChildHolder)approaches.get(i2)).children.get(i3)).value != 0)
				{
					intent.putExtra(idOfApproach, ((MeasureValue)((ChildHolder)approaches.get(i2)).children.get(i3)).value);
				} else
				{
					intent.putExtra(idOfApproach, -1);
				}
			}
		}
		intent.putExtra("outRestTimeArray", outRestTimeArray);
		setResult(RESULT_OK, intent);
		finishWithoutSaving();
	}
	
	/**
	 * Takes the rest time chosen in the minute and second dialog. A missing approach index falls
	 * back to the shown approach, and the time is stored only for an index within range. The
	 * display is refreshed only when the changed approach is the one shown, blank for -1 as in
	 * showApproach.
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent intent) 
	{
		if ((resultCode == RESULT_OK) && (requestCode == 0) && (intent != null))
		{
			int approachIndex = intent.getIntExtra("approach", -1);
			long time = intent.getLongExtra("time", -1);
			if (approachIndex == -1)
			{
				//если номер подхода не вернулся, считаем что выбран текущий подход на экране
				approachIndex = currentApproach;
			}
			if ((approachIndex < approaches.size()) && (approachIndex >= 0))
			{
				((ChildHolder)approaches.get(approachIndex)).restTime = time;
			}
			if (currentApproach == approachIndex)
			{
				//если изменен текущий подход, обновляем время отдыха на экране
				String timeRestText = "";
				if (((ChildHolder)approaches.get(approachIndex)).restTime != -1)//-1 - время не задано
				{
					timeRestText = DateTimeUtils.formatMinuteSecond(((ChildHolder)approaches.get(approachIndex)).restTime);
				}
				restTimeValueView.setText(timeRestText);			
			}
		}
	}
	
	/**
	 * Applies the bold face to the cancel and confirm buttons of the activity layout.
	 */
	private void applyFontsToButtons()
	{
		Button yesButton = (Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_yes);
		yesButton.setTypeface(typefaceBold);
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, yesButton.getTextSize() * textSize);
		Button noButton = (Button) findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_no);
		noButton.setTypeface(typefaceBold);
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, noButton.getTextSize() * textSize);
	}

	/**
	 * Sets up fonts, strings and views, then reads saved approaches and starts the exercise load.
	 * tabHost.setup() must come before any addTab, and the listener is registered before any tab
	 * exists so the first switch is handled. Tabs and approaches are only created once the load
	 * has finished.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trainingtwoactivity_createtraining_approacheditor);
		
		//задаем тулбар
		this.setupToolbar(getString(R.string.activity_trainingtwoactivity_createtraining_approacheditor_textview_title));
		
		typefaceLight= AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		typefaceBold= AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");		
		AppUtils.getFontScale(getApplicationContext());
		// Fixed at 1.0, so every text size multiplied by it in this class keeps its layout value.
		textSize = 1.0F;
		//считываем количество сколько просмотрел активити
		SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
		// Counts how often this screen is opened; the default of -1 makes the first opening store
		// 0.
		int valueCounter = prefs.getInt("startsActivitiesCounter[CreateTrainingApproachEditor]", -1);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("startsActivitiesCounter[CreateTrainingApproachEditor]", valueCounter + 1);
		editor.commit();
		
		timerText = getResources().getString(R.string.global_timer);
		stopWatchText = getResources().getString(R.string.global_stopWatch);
		secondLongText = getResources().getString(R.string.global_secondLong);
		secondShortText = getResources().getString(R.string.global_secondShort);
		
		Intent intent = getIntent();
		// -1 when the caller passes no exercise number; the value keys the exercise load and is
		// returned as outputExerciseNumber.
		exerciseNumber = intent.getIntExtra("inputExerciseNumber", -1);
		approachPrefix = getResources().getString(R.string.global_approache) + " ";
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		//скролл табхоста
		tabsScrollView = (HorizontalScrollView) findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabhost_scrollview_tabs);
		
		//заранее формируем содержимое таба
		LayoutInflater inflater = getLayoutInflater();
		// Inflated once without a parent and handed to every tab by tabContentFactory; all
		// per-approach views below live in it.
		tabContentView = inflater.inflate(R.layout.activity_trainingtwoactivity_createtraining_approacheditor_tabview, null);
		
		//элементы вью
		approachNumberView = (TextView) tabContentView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_textview_approachNumber);
		
		//время
		View tabview_linearlayout_restTime = tabContentView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_linearlayout_restTime);
		tabview_linearlayout_restTime.setOnClickListener(clickListener); 
		restTimeLabelView = (TextView) tabContentView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_textview_restTime);
		restTimeLabelView.setTypeface(typefaceLight);
		restTimeLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, restTimeLabelView.getTextSize() * textSize);
		restTimeValueView = (TextView) tabContentView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_textview_restTime_value);
		restTimeValueView.setTypeface(typefaceBold);
		restTimeValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, restTimeValueView.getTextSize() * textSize);
		
		approachNumberView.setTypeface(typefaceBold);
		approachNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, approachNumberView.getTextSize() * textSize);
		
		deleteApproachButton = (ImageButton) tabContentView.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_imagebutton_deleteApproach);
		deleteApproachButton.setOnClickListener(clickListener);
		
		View tabhost_imagebutton_addApproach = findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabhost_imagebutton_addApproach);
		tabhost_imagebutton_addApproach.setOnClickListener(clickListener);
		
		View button_no = findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_no);
        button_no.setOnClickListener(clickListener);
        View button_yes = findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_yes);
        button_yes.setOnClickListener(clickListener);
        
		tabHost.setup();
		tabHost.setOnTabChangedListener(tabChangeListener);
		
		readApproachesFromIntent();
		
		//загружаем упражнения
		new LoadExercisesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
		
		//стайлит
		applyFontsToButtons();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		this.overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
	}
}
