/*
 * Shows a chart screen with four spinners above a ChartView that sits inside a horizontal scroll
 * view. Each spinner is backed by its own ChartMeasureAdapter over an empty list. onCreate loads
 * fonts, builds and wires the adapters, spinners and listeners, configures the chart with the
 * shared legend, date and colour lists, and only then starts LoadChartTask with this activity. The
 * package-private lists, views and flags are visible to the listener classes and the task, each of
 * which is given this activity.
 */
package com.bridetec.bridetec.chart;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.chart.view.ChartView;
import com.chart.view.RatingFormatter;
import com.bridetec.lite.R;
import app.common2.FontLoader;

import java.util.ArrayList;

public class ChartActivity extends Activity
{

	/**
	 * Each list is handed to one ChartMeasureAdapter in onCreate, so the field and that adapter
	 * refer to the same list object.
	 */
	ArrayList firstValues = new ArrayList();
	ArrayList secondValues = new ArrayList();
	ArrayList thirdValues = new ArrayList();
	ArrayList fourthValues = new ArrayList();

	/**
	 * chartLegends, chartDates and chartColors are passed by reference to the ChartView in
	 * onCreate; the three series lists and chartTitles are not handed to any view in this class.
	 */
	ArrayList firstSeries = new ArrayList();
	ArrayList secondSeries = new ArrayList();
	ArrayList thirdSeries = new ArrayList();
	ArrayList chartDates = new ArrayList();
	ArrayList chartColors = new ArrayList();
	ArrayList chartLegends = new ArrayList();
	ArrayList chartTitles = new ArrayList();

	ChartMeasureAdapter firstAdapter;
	ChartMeasureAdapter secondAdapter;
	ChartMeasureAdapter thirdAdapter;
	ChartMeasureAdapter fourthAdapter;

	Spinner firstSpinner;
	Spinner secondSpinner;
	Spinner thirdSpinner;
	Spinner fourthSpinner;

	TextView noDataView;

	Typeface regularTypeface;
	private Typeface boldTypeface;

	/**
	 * Starts false and is not changed anywhere in this class.
	 */
	boolean dataLoaded = false;

	ChartView chartView;

	/**
	 * Filled from chartView.getLabels() once the chart's legends, dates and colours have been set.
	 */
	String[] labels;

	HorizontalScrollView scrollView;

	LinearLayout progressLayout;
	RelativeLayout secondLayout;
	RelativeLayout thirdLayout;
	RelativeLayout fourthLayout;
	LinearLayout measuresContainer;

	/**
	 * Field initialisers run before onCreate, so each spinner listener already exists when it is
	 * attached; each receives this activity.
	 */
	private AdapterView.OnItemSelectedListener firstSpinnerListener = new FirstSpinnerListener(this);

	private AdapterView.OnItemSelectedListener secondSpinnerListener = new SecondSpinnerListener(this);

	private AdapterView.OnItemSelectedListener thirdSpinnerListener = new ThirdSpinnerListener(this);

	private AdapterView.OnItemSelectedListener fourthSpinnerListener = new FourthSpinnerListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chart_activity);

		// Both faces are loaded once and reused for the adapters, the chart and the text views
		// below.
		this.regularTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
		this.boldTypeface = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");

		this.firstAdapter = new ChartMeasureAdapter(getApplicationContext(), this.firstValues, this.regularTypeface);
		this.secondAdapter = new ChartMeasureAdapter(getApplicationContext(), this.secondValues, this.regularTypeface);
		this.thirdAdapter = new ChartMeasureAdapter(getApplicationContext(), this.thirdValues, this.regularTypeface);
		this.fourthAdapter = new ChartMeasureAdapter(getApplicationContext(), this.fourthValues, this.regularTypeface);

		this.firstSpinner = (Spinner) findViewById(R.id.chart_activity_spinner_fstSpinner);
		this.secondSpinner = (Spinner) findViewById(R.id.chart_activity_spinner_scndSpinner);
		this.thirdSpinner = (Spinner) findViewById(R.id.chart_activity_spinner_frdSpinner);
		this.fourthSpinner = (Spinner) findViewById(R.id.chart_activity_spinner_frthSpinner);

		this.firstSpinner.setAdapter(this.firstAdapter);
		this.secondSpinner.setAdapter(this.secondAdapter);
		this.thirdSpinner.setAdapter(this.thirdAdapter);
		this.fourthSpinner.setAdapter(this.fourthAdapter);

		this.firstSpinner.setOnItemSelectedListener(this.firstSpinnerListener);
		this.secondSpinner.setOnItemSelectedListener(this.secondSpinnerListener);
		this.thirdSpinner.setOnItemSelectedListener(this.thirdSpinnerListener);
		this.fourthSpinner.setOnItemSelectedListener(this.fourthSpinnerListener);

		this.scrollView = (HorizontalScrollView) findViewById(R.id.chart_activity_horizontalSV);
		this.noDataView = (TextView) findViewById(R.id.chart_activity_textview_nodata);
		this.progressLayout = (LinearLayout) findViewById(R.id.chart_activity_linearLayout_progressbar);
		this.secondLayout = (RelativeLayout) findViewById(R.id.chart_activity_relativeLayout_second);
		this.thirdLayout = (RelativeLayout) findViewById(R.id.chart_activity_relativeLayout_fird);
		this.fourthLayout = (RelativeLayout) findViewById(R.id.chart_activity_relativeLayout_fourth);
		this.measuresContainer = (LinearLayout) findViewById(R.id.chart_activity_linearLayout_measuresContainer);

		// load chart components
		this.chartView = new ChartView(this.getApplicationContext(), this.regularTypeface, this.boldTypeface);
		// Width fills the parent; height comes from RatingFormatter.toPixels applied to 300 rather
		// than from a raw pixel count.
		this.chartView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, RatingFormatter.toPixels(this.getApplicationContext(), 300)));
		this.chartView.setLegendVisible(true);
		this.chartView.setAxisCount(3);

		this.chartView.setLegends(this.chartLegends);
		this.chartView.setDates(this.chartDates);
		this.chartView.setColors(this.chartColors);

		this.labels = this.chartView.getLabels();

		// The chart is the scroll view's child, so it scrolls sideways when it is wider than the
		// viewport.
		this.scrollView.addView(this.chartView);

		((TextView) findViewById(R.id.chart_activity_textview_title)).setTypeface(this.regularTypeface);
		((TextView) findViewById(R.id.chart_activity_textview_nodata)).setTypeface(this.regularTypeface);

		// Started last, after every adapter, view and the chart exist, because the task is given
		// this activity and therefore its fields.
		new LoadChartTask(this).execute();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Applies the alpha animations to the transition as the activity leaves the foreground.
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
