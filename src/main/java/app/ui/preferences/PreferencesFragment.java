/*
 * Shows the settings screen. onCreateView inflates the layout, points each settings row at one
 * shared click listener, and fills labels and switches from the "preferences" file and
 * PrefsHelper. The language, font and font size rows open picker activities for a result;
 * onActivityResult stores the chosen index, updates the label and sets settingsChanged. Toggle
 * rows write their boolean to PrefsHelper and mirror it on their switch. When settingsChanged is
 * set, onDestroy relaunches HomeActivity with FLAG_ACTIVITY_CLEAR_TOP. rootView must be assigned
 * in onCreateView before setupTypefaces or any result handler uses it.
 */
package app.ui.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import app.base.BaseFragment;
import app.common2.AppLog;
import app.common2.AppUtils;
import app.common2.AppUtils2;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.PrefsHelper;
import app.common2.SpotlightHelper;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import training.dialogs.ConfirmDialog;

import unnamed.VkGroupClickListener;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogFont;
import bridetec.ui.screens.dialogs.DialogFontSize;
import bridetec.ui.screens.dialogs.DialogLanguage;
import bridetec.ui.screens.dialogs.DialogRateUs;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;
import bridetec.ui.screens.preferences.AntroPref;
import bridetec.ui.screens.preferences.BackupPref;
import bridetec.ui.screens.preferences.EatingPref;
import bridetec.ui.screens.preferences.OffersActivity;
import bridetec.ui.screens.preferences.StartTrainingPref;
import bridetec.ui.screens.preferences.notifications.NotificationsActivity;

/**
 * setToolbarTitle, used in onResume, is inherited, since this class does not declare it.
 */
public class PreferencesFragment extends BaseFragment
{
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they are
	 * final with constant initializers, which Java requires for them to serve as case labels
	 * there.
	 */
	private final int requestLanguage = 0;
	private final int requestFont = 1;
	private final int requestFontSize = 2;
	
	/**
	 * -1 means no language chosen, and 0 and 1 select the two localization labels; any other value
	 * is still stored but leaves the label unchanged.
	 */
	private int languageIndex;
	/**
	 * Values 0 to 3 pick one of four font-name labels; on first load the stored default is -1,
	 * which leaves the layout's own label in place.
	 */
	private int fontIndex;
	/**
	 * Index 0 to 5 selects a percentage label; it is sent to DialogFontSize as input and read back
	 * from its result.
	 */
	private int fontSizeIndex;
	/**
	 * In-memory copy of the hideFabWithScroll preference; the click handler flips this copy and
	 * writes it back, so onCreateView must load it before any click arrives.
	 */
	private boolean hideFabWithScroll;
	
	/**
	 * Set by any accepted picker result and never cleared in this class; onDestroy checks it to
	 * decide whether to relaunch HomeActivity.
	 */
	private boolean settingsChanged = false;
	
	/**
	 * Inflated layout kept for lookups outside onCreateView; onActivityResult and setupTypefaces
	 * both find their views through it.
	 */
	private View rootView;
	
	/**
	 * Kept so the click handlers on the surrounding rows can update them; the rows carry the
	 * listener, not the switches.
	 */
	private SwitchCompat hideFabSwitch;
	private SwitchCompat exitDoubleClickSwitch;
	
	/**
	 * Sets Roboto-Regular on every view in the first id list and Roboto-Medium on every view in
	 * the second; each id must exist in the inflated layout, because a null from findViewById
	 * would fail at setTypeface.
	 */
	private void setupTypefaces()
	{
		AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf");
		AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf");
		
		int[] regularTextViews = {
				R.id.preferences_activity_textview_group_activities,
				R.id.preferences_activity_textview_group_general,
				R.id.preferences_activity_textview_group_social,
				R.id.preferences_activity_textview_rateUs_description,
				R.id.preferences_activity_textview_category_localization_description_lang,
				R.id.preferences_activity_textview_category_font_description_font,
				R.id.preferences_activity_textview_category_general_font_size_value,
				R.id.preferences_activity_textview_startTraining_description,
				R.id.preferences_activity_textview_eating_description,
				R.id.preferences_activity_textview_category_backup_description,
				R.id.preferences_activity_textview_antro_description,
				R.id.preferences_activity_textview_group_functionality,
				R.id.preferences_activity_textview_offers_description,
				R.id.preferences_activity_textview_invite_description,
				R.id.preferences_activity_eating_textview_hideFabWithScroll_description,
				R.id.preferences_activity_textview_question_description,
				R.id.preferences_activity_textview_subscribes_description,
				R.id.DropHelpStatusDesc
		};
		
		int[] mediumTextViews = {
				R.id.preferences_activity_textview_rateUs_title,
				R.id.preferences_activity_textview_startTraining_title,
				R.id.preferences_activity_textview_category_font_description,
				R.id.preferences_activity_textview_category_general_font_size_description,
				R.id.preferences_activity_textview_category_localization_description,
				R.id.preferences_activity_textview_eating_title,
				R.id.preferences_activity_textview_category_backup_title,
				R.id.preferences_activity_textview_antro_title,
				R.id.preferences_activity_textview_offers_title,
				R.id.preferences_activity_textview_invite_title,
				R.id.preferences_activity_eating_textview_hideFabWithScroll_title,
				R.id.preferences_activity_textview_question_title,
				R.id.preferences_activity_textview_subscribes_title,
				R.id.tvDropHelpStatusTitle
		};
		AppUtils.getFontScale(getContext());
		for (int i = 0; i < regularTextViews.length; i++)
		{
			int id = regularTextViews[i];
			TextView textView = rootView.findViewById(id);
			Typeface font = FontLoader.loadTypeface(getContext(), "Roboto-Regular.ttf");
			textView.setTypeface(font);
			
			float fontFactor = 1f;
			// getTextSize returns pixels, so writing the value back with COMPLEX_UNIT_PX keeps the
			// size (42px times 1 stays 42px); passing it in the default sp unit would scale it a
			// second time by density and font scale.
			float textSize = textView.getTextSize();
			float scaledSize = textSize * fontFactor;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize);
		}
		
		for (int i = 0; i < mediumTextViews.length; i++)
		{
			int id = mediumTextViews[i];
			TextView textView = rootView.findViewById(id);
			Typeface font = FontLoader.loadTypeface(getContext(), "Roboto-Medium.ttf");
			textView.setTypeface(font);
			
			// Same pixel round trip as the regular list, here with the medium weight.
			float fontFactor = 1f;
			float textSize = textView.getTextSize();
			float scaledSize = textSize * fontFactor;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize);
		}
	}
	
	/**
	 * Acts only when a picker returns RESULT_OK; a cancelled picker leaves the label, the field
	 * and the stored value untouched.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Logs every result, cancelled ones included, before the RESULT_OK check.
		AppLog.trace("MainPref", "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode);
		if (resultCode == Activity.RESULT_OK)
		{
			SharedPreferences mainPref = null;
			SharedPreferences.Editor editor = null;
			switch (requestCode)
			{
				case requestLanguage:
					// A missing extra gives -1, which is both stored and shown as not defined.
					languageIndex = intent.getIntExtra("outputLNumber", -1);
					switch (languageIndex)
					{
						case -1:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(getString(R.string.global_notDefined));
							break;
						case 0:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(getString(R.string.preferences_activity_textview_category_localization_description_eng));
							break;
						case 1:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(getString(R.string.preferences_activity_textview_category_localization_description_ru));
							break;
					}
					
					// Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so the value is
					// saved before this handler returns.
					mainPref = getActivity().getSharedPreferences("preferences", 0);
					editor = mainPref.edit();
					editor.putInt("defaultAppLang", languageIndex);
					editor.commit();
					
					settingsChanged = true;
					break;
				case requestFont:
					// A missing extra falls back to 2, which shows the sans-serif label.
					fontIndex = intent.getIntExtra("outputFontNumber", 2);
					switch (fontIndex)
					{
						case 0:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(getString(R.string.global_dialog_font_textview_font_sansNarrow));
							break;
						case 1:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(getString(R.string.global_dialog_font_textview_font_serif));
							break;
						case 2:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(getString(R.string.global_dialog_font_textview_font_sans_serif));
							break;
						case 3:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(getString(R.string.global_dialog_font_textview_font_monospace));
							break;
					}
					mainPref = getActivity().getSharedPreferences("preferences", 0);
					editor = mainPref.edit();
					editor.putInt("appFontNumber", fontIndex);
					editor.commit();
					
					settingsChanged = true;
					// Only a font change clears the AppTypefaces cache; language and size results
					// do not.
					AppTypefaces.clearCache();
					break;
				case requestFontSize:
					// A missing extra falls back to 2, which shows 95%.
					fontSizeIndex = intent.getIntExtra("outputFontSize", 2);
					switch (fontSizeIndex)
					{
						case 0:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("115%");
							break;
						case 1:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("100%");
							break;
						case 2:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("95%");
							break;
						case 3:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("85%");
							break;
						case 4:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("75%");
							break;
						case 5:
							((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("65%");
							break;
					}
					// Uses the same "preferences" file as the other two branches, so onCreateView
					// reads all three indices from one place.
					SharedPreferences preferences = getActivity().getSharedPreferences("preferences", 0);
					SharedPreferences.Editor editorPreferences = preferences.edit();
					editorPreferences.putInt("appFontSize", fontSizeIndex);
					editorPreferences.commit();
					
					settingsChanged = true;
					break;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.preferences_activity, container, false);
		
		// All of these rows share settingsClickListener, which is already assigned because field
		// initializers run when the fragment is constructed, before onCreateView.
		rootView.findViewById(R.id.preferences_activity_linearlayout_rateUs).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_localization).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_font).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_font_size).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_startTraining).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_eating).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_backup).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_antro).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_offers).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_invite).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_eating_linearlayout_hideFabWithScroll).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_question).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.preferences_activity_linearlayout_subscribes).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.llDropHelpStatus).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.llExitDoubleClick).setOnClickListener(settingsClickListener);
		rootView.findViewById(R.id.llNotifications).setOnClickListener(settingsClickListener);
		
		// The switch starts checked when the preference was never stored, because the default is
		// true; the double-click-to-exit switch below defaults to unchecked.
		hideFabWithScroll = PrefsHelper.getBooleanWithDefault(getContext(), "hideFabWithScroll", true);
		hideFabSwitch = rootView.findViewById(R.id.preferences_activity_eating_switch_hideFabWithScroll);
		hideFabSwitch.setChecked(hideFabWithScroll);
		exitDoubleClickSwitch = rootView.findViewById(R.id.scExitDoubleClick);
		boolean doubleClickEnable = PrefsHelper.getBooleanWithDefault(getContext(), "PREF_SETTINGS_DOUBLE_CLICK_TO_EXIT", false);
		exitDoubleClickSwitch.setChecked(doubleClickEnable);
		
		// The social rows use their own listeners instead of settingsClickListener.
		rootView.findViewById(R.id.preferences_activity_group_social_facebook).setOnClickListener(socialClickListener);
		rootView.findViewById(R.id.preferences_activity_group_social_vkontakte).setOnClickListener(new VkGroupClickListener());
		
		// The rate row shows only when a network is available and the stored rating is below 5.0;
		// with no rating stored, the default of 5.0 hides it, while a stored 4.0 shows it.
		if (AppUtils.isNetworkAvailable(getContext()))
		{
			float appRating = PrefsHelper.getFloatWithDefault(getContext(), "PREFERENCES_APPLICATION_RATING_USER_RATING", 5.0f);
			if (appRating < 5.0)
			{
				rootView.findViewById(R.id.preferences_activity_linearlayout_rateUs).setVisibility(View.VISIBLE);
			}
			else
			{
				rootView.findViewById(R.id.preferences_activity_linearlayout_rateUs).setVisibility(View.GONE);
			}
		}
		else
		{
			rootView.findViewById(R.id.preferences_activity_linearlayout_rateUs).setVisibility(View.GONE);
		}
		SharedPreferences mainPref = getActivity().getSharedPreferences("preferences", 0);
		// Restores the label from the index that the language result handler stores; the value is
		// -1 when nothing was stored.
		languageIndex = mainPref.getInt("defaultAppLang", -1);
		switch (languageIndex)
		{
			case -1:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(getString(R.string.global_notDefined));
				break;
			case 0:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(getString(R.string.preferences_activity_textview_category_localization_description_eng));
				break;
			case 1:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_localization_description_lang)).setText(getString(R.string.preferences_activity_textview_category_localization_description_ru));
				break;
		}
		
		// With no stored font, the default -1 matches no case, so the layout's own text stays.
		fontIndex = getActivity().getSharedPreferences("preferences", 0).getInt("appFontNumber", -1);
		switch (fontIndex)
		{
			case 0:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(getString(R.string.global_dialog_font_textview_font_sansNarrow));
				break;
			case 1:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(getString(R.string.global_dialog_font_textview_font_serif));
				break;
			case 2:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(getString(R.string.global_dialog_font_textview_font_sans_serif));
				break;
			case 3:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_font_description_font)).setText(getString(R.string.global_dialog_font_textview_font_monospace));
				break;
		}
		
		// The fallback comes from AppTypefaces.getFontCount(); any result outside 0 to 5 leaves
		// the size label as the layout set it.
		fontSizeIndex = getActivity().getSharedPreferences("preferences", 0).getInt("appFontSize", AppTypefaces.getFontCount());
		switch (fontSizeIndex)
		{
			case 0:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("115%");
				break;
			case 1:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("100%");
				break;
			case 2:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("95%");
				break;
			case 3:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("85%");
				break;
			case 4:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("75%");
				break;
			case 5:
				((TextView) rootView.findViewById(R.id.preferences_activity_textview_category_general_font_size_value)).setText("65%");
				break;
		}
		// Hides the subscription container when AppUtils.isAlwaysEnabled returns true.
		if (AppUtils.isAlwaysEnabled(getContext()))
		{
			rootView.findViewById(R.id.llSubscribeContainer).setVisibility(View.GONE);
		}
		// Runs last, after rootView is assigned and every label has its text.
		setupTypefaces();
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (settingsChanged)
		{
			Intent intent = new Intent(getContext(), HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		setToolbarTitle(R.string.preferences_activity_title);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		String appVersion = AppUtils2.getAppVersionName() + " (" + AppUtils2.getVersionCode() + ")";
		TextView tvAppVersion = view.findViewById(R.id.tvAppVersion);
		tvAppVersion.setText(appVersion);
	}
	
	/**
	 * Routes clicks by view id for every settings row; one instance serves them all, held in
	 * settingsClickListener.
	 */
	private class SettingsClickListener implements View.OnClickListener
	{
		/**
		 * Resets spotlights, removes three stored hint flags, then confirms with a long toast; it
		 * is passed to ConfirmDialog as a method reference.
		 */
		private void resetHelpStatus()
		{
			SpotlightHelper.resetSpotlights(getContext());
			
			PrefsHelper.removePreference(getContext(), "addWaterEditDefaultWaterValueNotify");
			PrefsHelper.removePreference(getContext(), "createDishTotalDishWeightNotify");
			PrefsHelper.removePreference(getContext(), "showTimerHideNotify");
			
			Toast.makeText(getContext(), R.string.mainPref_dropHelpStatus_toast_success, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// Flips the in-memory flag first, then saves it, syncs the switch and logs the
				// event for the new state; for example, true becomes false and logs SHOW_FAB.
				case R.id.preferences_activity_eating_linearlayout_hideFabWithScroll:
				{
					Context context = getContext();
					hideFabWithScroll = !hideFabWithScroll;
					PrefsHelper.setBoolean(context, "hideFabWithScroll", hideFabWithScroll);
					hideFabSwitch.setChecked(hideFabWithScroll);
					Xbb.getInstance().logEvent(hideFabWithScroll ? EventUtil.TrackedEvent.HIDE_FAB : EventUtil.TrackedEvent.SHOW_FAB);
					break;
				}
				// The intent variable declared in this unbraced case stays in scope for the later
				// cases, which assign it before use; wrapping this case in braces would break
				// those assignments.
				case R.id.llNotifications:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SHOW_NOTIFICATIONS_SETTINGS);
					
					Intent intent = new Intent(getContext(), NotificationsActivity.class);
					startActivity(intent);
					break;
				// Shares the invite string as plain text through a chooser with an empty title.
				case R.id.preferences_activity_linearlayout_invite:
				{
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.INVITE_FRIEND);
					Intent intentSend = new Intent(Intent.ACTION_SEND);
					intentSend.setType("text/plain");
					intentSend.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_user));
					startActivity(Intent.createChooser(intentSend, ""));
					break;
				}
				case R.id.preferences_activity_linearlayout_rateUs:
					startActivity(new Intent(getContext(), DialogRateUs.class));
					break;
				case R.id.preferences_activity_linearlayout_subscribes:
					startActivity(new Intent(getContext(), SubscriptionsActivity.class));
					break;
				case R.id.preferences_activity_linearlayout_offers:
					startActivity(new Intent(getContext(), OffersActivity.class));
					break;
				// The three picker rows pass the current index as input and start with the
				// matching request code, which onActivityResult switches on.
				case R.id.preferences_activity_linearlayout_localization:
					intent = new Intent(getContext(), DialogLanguage.class);
					intent.putExtra("inputLNumber", languageIndex);
					startActivityForResult(intent, requestLanguage);
					break;
				case R.id.preferences_activity_linearlayout_font:
					intent = new Intent(getContext(), DialogFont.class);
					intent.putExtra("inputFontNumber", fontIndex);
					startActivityForResult(intent, requestFont);
					break;
				case R.id.preferences_activity_linearlayout_font_size:
					intent = new Intent(getContext(), DialogFontSize.class);
					intent.putExtra("inputFontSize", fontSizeIndex);
					startActivityForResult(intent, requestFontSize);
					break;
				case R.id.preferences_activity_linearlayout_startTraining:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OPEN_SETTINGS_STARTTRAINING);
					startActivity(new Intent(getContext(), StartTrainingPref.class));
					break;
				case R.id.preferences_activity_linearlayout_eating:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OPEN_SETTINGS_EATING);
					startActivity(new Intent(getContext(), EatingPref.class));
					break;
				case R.id.preferences_activity_linearlayout_backup:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OPEN_SETTINGS_BACKUP);
					startActivity(new Intent(getContext(), BackupPref.class));
					break;
				case R.id.preferences_activity_linearlayout_antro:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OPEN_SETTINGS_ANTRO);
					startActivity(new Intent(getContext(), AntroPref.class));
					break;
				// Opens the questions page in whichever app handles ACTION_VIEW for that URI.
				case R.id.preferences_activity_linearlayout_question:
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://community.example/topic-questions"));
					startActivity(intent);
					break;
				// Asks for confirmation before resetting; the dialog is added under the tag
				// AcceptDialog, and commitAllowingStateLoss lets the commit go through even after
				// the fragment state is saved, at the cost of losing the dialog on restore.
				case R.id.llDropHelpStatus:
					getFragmentManager().beginTransaction()
							.add(ConfirmDialog.newInstance(
									getString(R.string.mainPref_dropHelpStatus_dialog_title),
									getString(R.string.mainPref_dropHelpStatus_dialog_subTitle),
									getString(R.string.global_yes),
									getString(R.string.global_no),
									this::resetHelpStatus
							), "AcceptDialog").commitAllowingStateLoss();
					break;
				// Both lines read the switch before it changes, so the preference gets the new
				// state; for example, an unchecked switch stores true and then becomes checked.
				case R.id.llExitDoubleClick:
					PrefsHelper.setBoolean(getContext(), "PREF_SETTINGS_DOUBLE_CLICK_TO_EXIT", !exitDoubleClickSwitch.isChecked());
					exitDoubleClickSwitch.setChecked(!exitDoubleClickSwitch.isChecked());
					break;
			}
		}
	}
	
	/**
	 * Opens the group link from a string resource for the clicked social view; the second case
	 * logs ON_VK_ICON_CLICK before opening.
	 */
	private View.OnClickListener socialClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.preferences_activity_group_social_facebook:
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_group)));
					startActivity(intent);
					break;
				
				case R.id.preferences_activity_group_social_vkontakte:
					Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ON_VK_ICON_CLICK);
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.vkontakte_group)));
					startActivity(intent);
					break;
			}
		}
	};
	
	/**
	 * Package-visible field holding the single SettingsClickListener that every row in
	 * onCreateView shares.
	 */
	View.OnClickListener settingsClickListener = new SettingsClickListener();
}
