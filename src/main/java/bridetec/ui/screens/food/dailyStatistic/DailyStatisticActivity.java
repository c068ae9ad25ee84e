/*
 * Shows one day's or one period's food statistics as a pie chart and a pager of per-nutrient
 * lists. A DayLoadTask or RangeLoadTask reads product weights and per-product protein, fat, carb
 * and kcal values into the activity's shared maps on a background thread, then calls updateContent
 * on the UI thread to rebuild the pager. Selecting a nutrient tab calls animatePieChart, which
 * turns the matching map into slices through fillPieChart and groups small shares under "other".
 * Tapping a slice lists its products below the chart. Both tasks run on AsyncTask.SERIAL_EXECUTOR,
 * so loads run one at a time and never write the maps at the same time.
 */
package bridetec.ui.screens.food.dailyStatistic;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.ColorPalette;
import app.common2.DateTimeUtils;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.TrainingImages;
import app.dailystats.DailyMicroFragment;
import app.ui.pager.TabPagerAdapter;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.chart.PieValueFormatter;

import training.dialogs.ImageButtonsDialog;

import bridetec.ui.Xbb;
import bridetec.ui.screens.food.dailyStatistic.tabsFragment.DailyMicroModel;

public class DailyStatisticActivity extends BaseActivity implements
		View.OnClickListener, OnChartValueSelectedListener {

	private TabLayout tabs;
	private TabLayout dayTabs;
	/**
	 * customDayTab is created only when the date from the intent is not today, so it is the fourth
	 * day tab when it exists.
	 */
	private TabLayout.Tab todayTab, weekTab, monthTab, customDayTab;

	private ViewPager viewPager;

	private TabPagerAdapter pagerAdapter;
	/**
	 * Taken from the "EXTRA_DATE" intent extra, which defaults to the current time, so a missing
	 * extra shows today.
	 */
	private Calendar selectedDate;

	private PieChart pieChart;
	private LinearLayout titlesContainer, pieChartContainer;
	private RelativeLayout chartContainer;
	private TextView noDataText;
	private PieDataSet pieDataSet;
	private NestedScrollView scrollView;

	/**
	 * Product name to amount for the current day or period, one map per nutrient. The load tasks
	 * refill these maps, and animatePieChart reads them.
	 */
	private Map<String, Float> weights = new HashMap<>();
	private Map<String, Float> proteins = new HashMap<>();
	private Map<String, Float> fats = new HashMap<>();
	private Map<String, Float> carbs = new HashMap<>();
	private Map<String, Float> kcals = new HashMap<>();
	/**
	 * Products folded into the "other" slice, mapped to their formatted value. It is a
	 * LinkedHashMap so the ascending order from fillPieChart is kept when onValueSelected lists
	 * them.
	 */
	private Map<String, String> otherItemValues = new LinkedHashMap<>();
	/**
	 * Products that got their own slice, mapped to their formatted value. onValueSelected looks
	 * values up here by slice label.
	 */
	private Map<String, String> sliceValueLabels = new LinkedHashMap<>();

	/**
	 * Counts pie animations. Each call spins the chart 45 degrees further, so the spin continues
	 * from where the last one stopped.
	 */
	int animationStep = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_statistic);
		setupToolbar(getString(R.string.activity_daily_statistic_title));

		selectedDate = Calendar.getInstance();
		long date = getIntent().getLongExtra("EXTRA_DATE", System.currentTimeMillis());
		selectedDate.setTimeInMillis(date);

		findViewById(R.id.ivAboutPieChart).setOnClickListener(this);
		chartContainer = (RelativeLayout) findViewById(R.id.rlChartMainContainer);
		noDataText = (TextView) findViewById(R.id.tvNoDataTabLayout);
		titlesContainer = (LinearLayout) findViewById(R.id.llTitlesContainer);
		pieChartContainer = (LinearLayout) findViewById(R.id.llPieChartContainer);
		scrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
		setupPieChart();
		setupTabs();

		// The initial load runs here rather than from a tab listener: setupTabs selects its tabs
		// before it attaches the listener, so those selections start no load.
		new DayLoadTask(selectedDate).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	private void setupPieChart()
	{
		pieChart = (PieChart) findViewById(R.id.chart);
		pieChart.setUsePercentValues(false);
		pieChart.setDescription(null);
		pieChart.setDragDecelerationFrictionCoef(0.95f);

		pieChart.setCenterTextTypeface(FontLoader.loadTypeface(this, "Roboto-Regular.ttf"));
		pieChart.setCenterTextSize(14f);
		pieChart.setCenterTextColor(getResources().getColor(R.color.global_text_color_grey));


		pieChart.setDrawHoleEnabled(true);
		pieChart.setHoleColor(Color.WHITE);
		pieChart.setTransparentCircleColor(Color.WHITE);
		pieChart.setTransparentCircleAlpha(110);

		pieChart.setHoleRadius(38f);
		pieChart.setTransparentCircleRadius(41f);

		pieChart.setDrawCenterText(true);

		pieChart.setRotationAngle(0);
		// enable rotation of the chart by touch
		pieChart.setRotationEnabled(true);
		pieChart.setHighlightPerTapEnabled(true);

		pieChart.setOnChartValueSelectedListener(this);

		// entry label styling
		pieChart.setEntryLabelColor(Color.WHITE);
		pieChart.setEntryLabelTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
		pieChart.setEntryLabelTextSize(12f);

		pieChart.getLegend().setEnabled(false);
	}

	/**
	 * Positions 0 to 3 match the pager pages for protein, fat, carbs and kcal. Any other position,
	 * which is 4 for the weight page, falls to the default branch.
	 */
	private void animatePieChart(int selected)
	{
		switch (selected)
		{
			case 0:
			{
				fillPieChart(proteins, getString(R.string.global_gram_with_value), getString(R.string.foodTwo_listItem_pieChartCenterTextProt));
				break;
			}
			case 1:
			{
				fillPieChart(fats, getString(R.string.global_gram_with_value), getString(R.string.foodTwo_listItem_pieChartCenterTextFat));
				break;
			}
			case 2:
			{
				fillPieChart(carbs, getString(R.string.global_gram_with_value), getString(R.string.foodTwo_listItem_pieChartCenterTextCarbs));
				break;
			}
			case 3:
			{
				fillPieChart(kcals, getString(R.string.foodTwo_listItem_mealKCalValue), getString(R.string.foodTwo_listItem_pieChartCenterTextKCal));
				break;
			}
			default:
				fillPieChart(weights, getString(R.string.global_gram_with_value), getString(R.string.foodTwo_listItem_pieChartCenterTextWeight));
		}
		pieChart.animateY(850, Easing.EasingOption.EaseInOutQuad);
		// Example: on the first call the chart spins from 0 to 45 degrees, and on the second from
		// 45 to 90.
		pieChart.spin(1250, animationStep*45, (++animationStep)*45, Easing.EasingOption.EaseInOutQuad);
	}

	/**
	 * An empty map hides the whole chart area instead of drawing an empty pie.
	 */
	private void fillPieChart(Map<String, Float> entryMap, String valueFormat, String mainTitle)
	{
		if(entryMap.size() > 0) {
			chartContainer.setVisibility(View.VISIBLE);

			pieChart.setCenterText(getString(R.string.food_item_chart_dailyMeals) + "\n\"" + mainTitle + "\"");

			ArrayList<Integer> colors = new ArrayList<>();

			for (int c : ColorPalette.colors)
				colors.add(c);

			// When limiting is on (the default), products under 1 unit are skipped entirely. They
			// still count toward the total used for percentages, because summ is built from every
			// entry.
			boolean limit = AppPreferences.getBooleanWithDefault(this, "pieChartDataLimiting", true);

			ArrayList<PieEntry> entries = new ArrayList<>();
			float summ = 0;

			for (String item : entryMap.keySet())
				summ += entryMap.get(item);

			// Clears the detail rows and both label maps from the previous chart, so a tap on a
			// new slice never shows stale products.
			pieChartContainer.removeAllViews();
			otherItemValues.clear();
			sliceValueLabels.clear();
			ArrayList<Pair<Float, Pair<String, Float>>> moreFive = new ArrayList<>();
			ArrayList<Pair<Integer, Pair<String, String>>> lessFive = new ArrayList<>();
			float otherSumm = 0;
			for (String item : entryMap.keySet()) {
				if (entryMap.get(item) >= 1 || !limit) {
					float percent = entryMap.get(item) * 100 / summ;
					// Shares above 5% get their own slice, and the rest are summed into otherSumm.
					// Example with limiting on and values 60, 30, 4 and 0.5: the total is 94.5. So
					// 60 (63.5%) and 30 (31.7%) become slices, 4 (4.2%) goes to "other", and 0.5
					// is skipped.
					if (percent > 5f) {
						moreFive.add(new Pair<>(entryMap.get(item), new Pair<>(item, entryMap.get(item))));
						sliceValueLabels.put(item, String.format(Locale.getDefault(), valueFormat,
								String.valueOf(Math.round(entryMap.get(item)))));
					} else {
						otherSumm += entryMap.get(item);
						lessFive.add(
								new Pair<>(
										Math.round(entryMap.get(item)),
										new Pair<>(
												item,
												String.format(Locale.getDefault(), valueFormat,
														String.valueOf(Math.round(entryMap.get(item)))))));
					}
				}
			}

			// Sort both lists ascending by value, swapping neighbours
			for(int i = lessFive.size() - 1; i >= 0; i--) {
				// Each pass moves a larger neighbour one place right by removing it and
				// reinserting it before the smaller one. This leaves both lists in ascending
				// order. lessFive compares rounded ints, and moreFive compares the raw floats.
				for(int j = 0; j < i; j++) {
					if (lessFive.get(j).first > lessFive.get(j + 1).first) {
						lessFive.add(j, lessFive.remove(j + 1));
					}
				}
			}

			for(int i = moreFive.size() - 1; i >= 0; i--) {
				for(int j = 0; j < i; j++) {
					if (moreFive.get(j).first > moreFive.get(j + 1).first) {
						moreFive.add(j, moreFive.remove(j + 1));
					}
				}
			}

			for (int k = 0; k < moreFive.size(); k++)
				entries.add(new PieEntry(moreFive.get(k).second.second, moreFive.get(k).second.first));

			for (int k = 0; k < lessFive.size(); k++)
				otherItemValues.put(lessFive.get(k).second.first, lessFive.get(k).second.second);

			// The "other" slice is appended after the sorted slices and only when something was
			// folded into it. In the example above, the slices come out as 30, 60, then other 4.
			if (otherSumm > 0)
				entries.add(new PieEntry(otherSumm, getString(R.string.activity_daily_statistic_pieChart_other)));

			pieDataSet = new PieDataSet(entries, "");
			pieDataSet.setSliceSpace(3f);
			pieDataSet.setSelectionShift(5f);
			pieDataSet.setColors(colors);
			pieDataSet.setValueLineColor(Color.WHITE);
			pieDataSet.setValueTextColor(Color.WHITE);
			PieData data = new PieData(pieDataSet);

			data.setValueFormatter(new PieValueFormatter(valueFormat));
			data.setValueTextSize(10f);
			data.setValueTypeface(FontLoader.loadTypeface(this, "Roboto-Bold.ttf"));
			pieChart.setData(data);

			// Clears any highlight left from the previous data set, since its index may not exist
			// in the new slices.
			pieChart.highlightValues(null);

			pieChart.invalidate();
		} else {
			chartContainer.setVisibility(View.GONE);
		}
	}

	private void setupTabs()
	{
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		tabs = (TabLayout) findViewById(R.id.tabs);
		dayTabs = (TabLayout) findViewById(R.id.dayTabs);

		todayTab = dayTabs.newTab();
		todayTab.setText(getString(R.string.activity_daily_statistic_dayTabs_today));
		// Today is added selected before the listener is attached, so this selection starts no
		// load.
		dayTabs.addTab(todayTab, true);
		weekTab = dayTabs.newTab();
		weekTab.setText(getString(R.string.activity_daily_statistic_dayTabs_week));
		dayTabs.addTab(weekTab);
		monthTab = dayTabs.newTab();
		monthTab.setText(getString(R.string.activity_daily_statistic_dayTabs_month));
		dayTabs.addTab(monthTab);
		Calendar today = Calendar.getInstance();
		// Compares only year, month and day, so a date earlier today still counts as today and
		// gets no extra tab.
		if(!(today.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
				&& today.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
				&& today.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH))){
			customDayTab = dayTabs.newTab();
			customDayTab.setText(DateTimeUtils.formatDayMonthYear(selectedDate.getTimeInMillis()));
			dayTabs.addTab(customDayTab, true);
		}
		dayTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				switch (tab.getPosition()){
					case 0:
						showProgressDialog();
						// Week and month ranges run from that many days before now up to now,
						// using fresh Calendar instances at the moment of selection.
						new DayLoadTask(Calendar.getInstance()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						break;
					case 1:
						showProgressDialog();
						Calendar fromDate = Calendar.getInstance();
						fromDate.add(Calendar.DAY_OF_YEAR, -7);
						Calendar toDate = Calendar.getInstance();
						new RangeLoadTask(fromDate, toDate).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						break;
					case 2:
						// When shouldShowOnboarding is true, the month range is not loaded. The
						// limit dialog is shown and the selection jumps back to today, which fires
						// case 0 and loads today's data.
						if(Xbb.getInstance().shouldShowOnboarding()){
							showLimitDialog();
							todayTab.select();
						} else {
							showProgressDialog();
							Calendar fromDateM = Calendar.getInstance();
							fromDateM.add(Calendar.DAY_OF_YEAR, -30);
							Calendar toDateM = Calendar.getInstance();
							new RangeLoadTask(fromDateM, toDateM).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						}
						break;
					// Position 3 exists only when customDayTab was added. It reloads the date from
					// the intent, not the current day.
					case 3:
						showProgressDialog();
						new DayLoadTask(selectedDate).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
						break;
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {}
		});

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		tabs.setupWithViewPager(viewPager);

		// Replaces the listener installed by setupWithViewPager with one that redraws the pie for
		// the chosen nutrient before moving the pager to the same page.
		tabs.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				animatePieChart(tab.getPosition());
				viewPager.setCurrentItem(tab.getPosition());
			}
		});
	}

	/**
	 * Shows the pie chart help. The empty negative text and null listener give a dialog with a
	 * single confirm button.
	 */
	private void showPieHelpDialog()
	{
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.DIALOGS_SHOW_PIE);
		getSupportFragmentManager().beginTransaction()
				.add(ImageButtonsDialog.
						newInstance(
								getString(R.string.imagedDialog_title_eatingPieChart),
								getString(R.string.imagedDialog_body_eatingPieChart),
								R.drawable.dialog_images,
								R.drawable.ic_pie_chart_white_85dp,
								"",
								getString(R.string.imagedDialog_okButton_eatingPieChart),
								null
						),
						"ImagedDialog")
				.commit();
	}

	/**
	 * Called on the UI thread from the tasks' onPostExecute. It rebuilds the pager for the from/to
	 * range and shows either the content views or the no-data text.
	 */
	private void updateContent(ArrayList<DailyMicroModel> items, Calendar from, Calendar to) {
		hideProgressDialog();
		if(items.size() > 0) {
			final int count = items.size();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.width = viewPager.getWidth();
			// The pager height is 24dp per loaded product, for example 10 products give 240dp, and
			// its width is copied from the pager's current width.
			params.height = (int) AppUtils.dpToPx(this, 24 * count);
			viewPager.setLayoutParams(params);

			// Applies the same size again after the next layout pass, when getWidth holds the
			// laid-out width. The listener then removes itself so it runs only once.
			viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.width = viewPager.getWidth();
					params.height = (int) AppUtils.dpToPx(DailyStatisticActivity.this, 24 * count);
					viewPager.setLayoutParams(params);
					viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});

			// Pages are recreated for every load because each DailyMicroFragment gets the range at
			// creation. Indices 0 to 4 follow the same nutrient order as animatePieChart.
			pagerAdapter.clear();

			pagerAdapter.addFragment(DailyMicroFragment.newInstance(0, from, to), getString(R.string.food_item_daily_micro_tab_prot));
			pagerAdapter.addFragment(DailyMicroFragment.newInstance(1, from, to), getString(R.string.food_item_daily_micro_tab_fat));
			pagerAdapter.addFragment(DailyMicroFragment.newInstance(2, from, to), getString(R.string.food_item_daily_micro_tab_carbs));
			pagerAdapter.addFragment(DailyMicroFragment.newInstance(3, from, to), getString(R.string.food_item_daily_micro_tab_kcal));
			pagerAdapter.addFragment(DailyMicroFragment.newInstance(4, from, to), getString(R.string.foodTwo_listItem_pieChartCenterTextWeight).toUpperCase());

			pagerAdapter.notifyDataSetChanged();

			tabs.setVisibility(View.VISIBLE);
			titlesContainer.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.VISIBLE);
			chartContainer.setVisibility(View.VISIBLE);
			pieChartContainer.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);

		} else {
			tabs.setVisibility(View.GONE);
			titlesContainer.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			chartContainer.setVisibility(View.GONE);
			pieChartContainer.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses commitAllowingStateLoss so the transaction does not throw if the activity state has
	 * already been saved.
	 */
	public void showLimitDialog() {
		getSupportFragmentManager().beginTransaction()
				.add(ImageButtonsDialog.newInstance(getString(R.string.activity_dailyStat_dialog_limit_title),
						getString(R.string.activity_dailyStat_dialog_limit_msg),
						TrainingImages.randomEatingImage(), R.drawable.ic_donut_outline_white,
						getString(R.string.activity_dailyStat_dialog_limit_neg),
						getString(R.string.activity_dailyStat_dialog_limit_pos),
						new ImageButtonsDialog.ConfirmDialogListener() {
							@Override
							public void onConfirmed() {
								Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SHOW_MONTH_STATISTIC_LIMIT);
								// After a confirm it opens the subscription screen and moves back
								// to the today tab, so a month range is never loaded from this
								// path.
								openSubscriptions();
								todayTab.select();
							}

							@Override
							public void onCanceled() {}
						}), "ImagedDialog")
				.commitAllowingStateLoss();
	}

	/**
	 * Runs when the chart loses its highlight and removes the detail rows of the previously tapped
	 * slice.
	 */
	@Override
	public void onNothingSelected() {
		pieChartContainer.removeAllViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.ivAboutPieChart:
				showPieHelpDialog();
				break;
		}
	}

	@Override
	public void onValueSelected(Entry e, Highlight h) {
		if (e == null)
			return;
		PieEntry pe = (PieEntry) e;
		pieChartContainer.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		View item;
		int k = 1;
		// For the "other" slice, it lists every folded product numbered from 1, smallest first.
		// Any other slice shows one unnumbered row with that product's value.
		if(pe.getLabel().equals(getString(R.string.activity_daily_statistic_pieChart_other))){
			for(String key : otherItemValues.keySet()){
				item = inflater.inflate(R.layout.daily_statistic_activity_more_piechart_info, pieChartContainer, false);
				((TextView)item.findViewById(R.id.tvPosition)).setText(String.valueOf(k++ + ". "));
				((TextView)item.findViewById(R.id.tvName)).setText(key);
				((TextView)item.findViewById(R.id.tvValue)).setText(otherItemValues.get(key));
				((TextView)item.findViewById(R.id.tvPosition)).setTypeface(FontLoader.loadTypeface(this, "Roboto-Regular.ttf"));
				((TextView)item.findViewById(R.id.tvName)).setTypeface(FontLoader.loadTypeface(this, "Roboto-Regular.ttf"));
				((TextView)item.findViewById(R.id.tvValue)).setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
				pieChartContainer.addView(item);
			}
		} else {
			item = inflater.inflate(R.layout.daily_statistic_activity_more_piechart_info, pieChartContainer, false);
			item.findViewById(R.id.tvPosition).setVisibility(View.GONE);
			((TextView)item.findViewById(R.id.tvName)).setText(pe.getLabel());
			((TextView)item.findViewById(R.id.tvValue)).setText(sliceValueLabels.get(pe.getLabel()));
			((TextView)item.findViewById(R.id.tvName)).setTypeface(FontLoader.loadTypeface(this, "Roboto-Regular.ttf"));
			((TextView)item.findViewById(R.id.tvValue)).setTypeface(FontLoader.loadTypeface(this, "Roboto-Medium.ttf"));
			pieChartContainer.addView(item);
		}
		// The scroll waits 250ms so the rows just added are laid out and getBottom includes them
		// before scrolling to the end of the container.
		scrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollTo(0, pieChartContainer.getBottom());
			}
		}, 250);
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.CLICK_ON_CHART_PIE_PART);
	}

	/**
	 * Loads one calendar day and then calls updateContent with that day as both ends of the range.
	 */
	private class DayLoadTask extends AsyncTask<Void, Void, Void>{

		private Calendar date;

		private ArrayList<DailyMicroModel> models = new ArrayList<>();

		DayLoadTask(Calendar date){
			this.date = date;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// Calendar.MONTH is zero-based and is passed on unchanged, along with the year and the
			// day of the month.
			models.addAll(Xbb.getInstance().getDataComponent().getDailyMicroModels(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)));
			// weights is replaced with the returned map, while the other four maps are cleared and
			// refilled in place.
			weights = Xbb.getInstance().getDataComponent().getProductWeightsByDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));

			proteins.clear();
			fats.clear();
			carbs.clear();
			kcals.clear();

			// Values are keyed by product name, so a later model with the same name overwrites an
			// earlier one.
			for(DailyMicroModel model : models){
				proteins.put(model.getName(), model.getProteinByWeight());
				fats.put(model.getName(), model.getFatByWeight());
				carbs.put(model.getName(), model.getCarbsByWeight());
				kcals.put(model.getName(), model.getKcalByWeight());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// onPostExecute runs on the UI thread, which is why updateContent may touch views.
			updateContent(models, date, date);
		}
	}

	/**
	 * Same as DayLoadTask, but it reads models and weights for a from/to range, which the week and
	 * month tabs use.
	 */
	private class RangeLoadTask extends AsyncTask<Void, Void, Void>{

		private Calendar fromDate;
		private Calendar toDate;

		private ArrayList<DailyMicroModel> models = new ArrayList<>();

		RangeLoadTask(Calendar fromDate, Calendar toDate){
			this.fromDate = fromDate;
			this.toDate = toDate;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			models.addAll(Xbb.getInstance().getDataComponent().getDailyMicroModels(fromDate, toDate));
			weights = Xbb.getInstance().getDataComponent().getProductWeightsByPeriod(fromDate, toDate);

			proteins.clear();
			fats.clear();
			carbs.clear();
			kcals.clear();

			for(DailyMicroModel model : models){
				proteins.put(model.getName(), model.getProteinByWeight());
				fats.put(model.getName(), model.getFatByWeight());
				carbs.put(model.getName(), model.getCarbsByWeight());
				kcals.put(model.getName(), model.getKcalByWeight());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Passes the full range on so the pager fragments are created for the same period as
			// the chart data.
			updateContent(models, fromDate, toDate);
		}
	}
}
