/*
 * Runs the screen that creates or edits one anthropometric record: fifteen fixed body
 * measurements, user-defined custom measures, a date and time, and attached photos. onCreate reads
 * the record id from the intent. With -1 it starts a blank form, lists photos already in the temp
 * storage folder and loads the custom measure names in the background; any other id makes
 * PrefillTask load the stored record, its photos and its custom values. New photos from the camera
 * or the gallery are written into the temp folder, and camera shots also get a caption drawn onto
 * them and a thumbnail saved by ThumbnailTask. Saving moves kept photos out of temp, writes the
 * record and custom values, then deletes removed and leftover files in the background; leaving
 * without saving only discards the temp folder.
 */
package bridetec.ui.screens.cydebex.createNew;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.common2.EditTextWatcher;
import utils.FileUtils;
import app.common2.FontLoader;
import app.common2.StreamUtils;
import app.common2.TrainingImages;
import app.photo.thumbs.PhotoEntry;
import app.photo.thumbs.PhotoGridAdapter;
import app.photo.thumbs.PhotoItem;
import app.storage.UserAntroTable;
import app.storage.UserAntroValuesTable;
import app.ui.listeners.OnDataChangedListener;

import cydebex.AnthropometricData;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.bridetec.lite.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import training.dialogs.ConfirmDialog;
import training.dialogs.TextInputDialog;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogInformation;

/**
 * Rows for custom measures report edit and remove actions back through onEditItem and
 * onRemoveItem, and onDataChanged raises the flag that makes confirmExit ask before closing.
 */
public class CreateNew extends BaseActivity implements AntroCustomField.OnItemActionListener, OnDataChangedListener {

	// region Private Fields
	private final String photoUriKey = "photoUri";
	/**
	 * Request codes handled in onActivityResult: 0 for a date result and 1 for a time result.
	 * requestCamera, 2, matches the code PhotoSourceListener passes for the camera; the gallery
	 * result comes back under the literal 3.
	 */
	private final int requestDate = 0;
	private final int requestTime = 1;
	private final int requestCamera = 2;

	private Button yesButton;
	private Button noButton;

	private TextView advancedToggle;
	private TextView customToggle;

	private LinearLayout advancedContainer;
	private LinearLayout customMeasuresContainer;
	private ScrollView scrollView;
	/**
	 * One listener instance is shared by both add-photo buttons; updatePhotoButtons decides which
	 * of the two is visible.
	 */
	private View.OnClickListener addPhotoListener = new PhotoSourceListener(this);

	private TextView dateText;
	private TextView timeText;
	/**
	 * Holds the record's date and time. setDate, setTime and PrefillTask write it;
	 * saveAntropometric reads it, copying its fields into the data when editing and passing the
	 * whole calendar when inserting.
	 */
	private Calendar calendar;
	/**
	 * Routes a click on the date row or the time row to the matching picker, chosen by the clicked
	 * view's id.
	 */
	View.OnClickListener dateTimeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.antopometrics_create_new_activity_ll_date:
					showDatePicker();
					break;
				case R.id.antopometrics_create_new_activity_ll_time:
					showTimePicker();
					break;
			}
		}
	};
	/**
	 * Backs the photo strip: the adapter is built on this list, so any change to it must be
	 * followed by a notify call on photoAdapter.
	 */
	private PhotoGridAdapter photoAdapter;
	/**
	 * Holds PhotoEntry objects, one per photo shown in the strip. Removing a photo takes it out of
	 * this list only.
	 */
	private ArrayList photoItems = new ArrayList();
	/**
	 * Holds PhotoItem objects, one per photo the screen knows about. A removed photo stays here
	 * with selected set to true, so renameTempPhotos skips it and collectRemovedPhotoPaths hands
	 * it to CleanupTempTask for deletion.
	 */
	private ArrayList photoEntries = new ArrayList();
	private String antropometricDate;
	/**
	 * Id of the record being edited, or -1 for a new record; this decides between the prefill and
	 * blank paths in onCreate and between update and insert on save.
	 */
	private int antropometricId;
	private EditTextWatcher formHelper;
	/**
	 * Set only by onDataChanged; confirmExit shows the exit dialog only while it is true.
	 */
	private boolean dataChanged = false;
	/**
	 * Target file of the current camera capture. It is package-private so PhotoSourceListener can
	 * set it before launching the camera; onActivityResult reads it, and loadTempPhotos skips it
	 * so the pending shot is not listed twice.
	 */
	File photoFile;
	private AppCompatEditText heightField;
	private AppCompatEditText weightField;
	private AppCompatEditText neckField;
	private AppCompatEditText chestInhaleField;
	private AppCompatEditText chestExhaleField;
	private AppCompatEditText chestNormalField;
	private AppCompatEditText waistField;
	private AppCompatEditText shoulderLeftField;
	private AppCompatEditText shoulderRightField;
	private AppCompatEditText forearmLeftField;
	private AppCompatEditText forearmRightField;
	private AppCompatEditText thighLeftField;
	private AppCompatEditText thighRightField;
	private AppCompatEditText calfLeftField;
	private AppCompatEditText calfRightField;
	private LinearLayout customSectionLayer;
	/**
	 * True while the weight notice shows its original text, false while it shows the hide prompt
	 * with the confirm button; it flips once per animation repeat in setupWeightNotice.
	 */
	private boolean weightNoticeVisible = true;
	// endregion

	// region Inner Classes
	private class CleanupTempTask extends android.os.AsyncTask<Void, Void, Void> {
		/**
		 * Cleanup after updating an existing record. The constructor runs on the UI thread and
		 * takes a fixed copy of the removed photo paths, so the background pass does not read
		 * photoEntries while the UI may change it.
		 */
		private final ArrayList photoPaths;
		private final File tempDir;
		private final File thumbDir;

		private CleanupTempTask() {
			tempDir = getStorageDir("temp");
			thumbDir = getStorageDir("thumbnails");
			photoPaths = collectRemovedPhotoPaths();
		}

		/**
		 * Works in two passes. The first deletes each removed photo and the thumbnail of the same
		 * file name, but only for an existing record. The second empties the temp folder and its
		 * thumbnails, then removes the folder.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			AppLog.trace("CreateNew", "Clearing");
			// Delete from Antropometric entry
			if (antropometricId != -1 && photoPaths.size() > 0) {
				// Thumbnails are matched by file name alone: the thumbnail of ".../x.jpg" is
				// "x.jpg" inside the thumbnails directory.
				for (Object photoPath : photoPaths) {
					File photoFile = new File((String) photoPath);
					File thumbFile = new File(thumbDir, photoFile.getName());
					AppLog.trace("CreateNew", photoFile.getPath() + ", photo exists:" + photoFile.exists());
					AppLog.trace("CreateNew", thumbFile.getPath() + ", thumbnail exists:" + thumbFile.exists());
					if (photoFile.exists()) {
						photoFile.delete();
					}
					if (thumbFile.exists()) {
						thumbFile.delete();
					}
				}
			}
			// Delete from temp
			AppLog.trace("CreateNew", tempDir.getPath() + ", tempFolder exists:" + tempDir.exists());
			// By the time this runs, saveAntropometric has already moved every kept temp photo out
			// of the folder, so anything still here is unsaved or removed.
			if (tempDir.exists()) {
				for (String fileName : tempDir.list()) {
					File photoFile = new File(tempDir.getPath(), fileName);
					File thumbFile = new File(thumbDir, fileName);
					AppLog.trace("CreateNew", photoFile.getPath() + ", photo exists:" + photoFile.exists());
					AppLog.trace("CreateNew", thumbFile.getPath() + ", thumbnail exists:" + thumbFile.exists());
					if (photoFile.exists()) {
						photoFile.delete();
					}
					if (thumbFile.exists()) {
						thumbFile.delete();
					}
				}
				// File.delete on a directory succeeds only when it is empty, so the loop above has
				// to clear every entry first.
				tempDir.delete();
			}
			return null;
		}
	}

	/**
	 * Discards all unsaved photo work: every file in the temp folder and its same-named thumbnail,
	 * then the folder itself. Files outside temp are not touched. It runs when the screen is
	 * closed without saving and after a new record is inserted, when the kept photos have already
	 * been moved out of temp.
	 */
	private class DiscardTempTask extends android.os.AsyncTask<Void, Void, Void> {
		private final File tempDir;
		private final File thumbDir;

		private DiscardTempTask() {
			tempDir = getStorageDir("temp");
			thumbDir = getStorageDir("thumbnails");
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (tempDir.exists()) {
				String[] photoPaths = tempDir.list();
				if (photoPaths != null) {
					for (String photoPath : photoPaths) {
						File photoFile = new File(tempDir, photoPath);
						File thumbFile = new File(thumbDir, photoPath);
						if (photoFile.exists()) {
							photoFile.delete();
						}
						if (thumbFile.exists()) {
							thumbFile.delete();
						}
					}
				}
				tempDir.delete();
			}
			return null;
		}
	}

	/**
	 * Used for a new record: reads the map of custom measure id to name off the UI thread, then
	 * builds one empty input row per entry.
	 */
	private class LoadMeasuresTask extends android.os.AsyncTask<Void, Void, Void> {
		private Map savedMeasures;

		private LoadMeasuresTask() {
			savedMeasures = new HashMap();
		}

		@Override
		protected Void doInBackground(Void... params) {
			savedMeasures = UserAntroTable.getUserAntroMap();
			return null;
		}

		/**
		 * Replaces any existing rows, so running this again does not duplicate them. Rows are
		 * added in the iteration order of the returned map, and each row gets formHelper so its
		 * edits count as changes.
		 */
		@Override
		protected void onPostExecute(Void aVoid) {
			measureRows.clear();
			for (Object id : savedMeasures.keySet()) {
				measureRows.add(AntroCustomField.create(getLayoutInflater(), ((Integer) id).intValue(), (String) savedMeasures.get((Integer) id), CreateNew.this, formHelper));
			}
			refreshMeasureRows();
		}
	}

	/**
	 * Used when editing: loads the stored record, its photo paths, its custom measure values keyed
	 * by id, and the names of all custom measures, all by antropometricId and off the UI thread.
	 */
	private class PrefillTask extends android.os.AsyncTask<Void, Void, Void> {
		private Map measureLabels;
		private Map measureValues;
		private AnthropometricData data;
		private ArrayList photoPaths;

		private PrefillTask() {
			measureLabels = new HashMap();
			measureValues = new HashMap();
		}

		@Override
		protected Void doInBackground(Void... params) {
			data = Xbb.getInstance().getDataComponent().getAnthropometrics(antropometricId);
			photoPaths = Xbb.getInstance().getDataComponent().getPhotoPaths(antropometricId);
			measureValues = Xbb.getInstance().getDataComponent().loadAntroValues(antropometricId);
			measureLabels = Xbb.getInstance().getDataComponent().loadUserAntroNames();
			return null;
		}

		/**
		 * Runs on the UI thread once loading is done and fills every part of the form in turn:
		 * photos, fixed fields, date, field binding, then custom rows with their values.
		 */
		@Override
		protected void onPostExecute(Void aVoid) {
			// Only photos whose files still exist are listed, and each gets both a strip entry and
			// a tracking item, so the two lists stay in step for stored photos.
			for (String path : (ArrayList<String>) photoPaths) {
				File photo = new File(path);
				if (photo.exists()) {
					photoItems.add(new PhotoEntry(path, false));
					photoEntries.add(new PhotoItem(path));
				}
			}
			// Photos still in the temp folder, for example ones captured before the activity was
			// recreated, are appended after the stored ones.
			loadTempPhotos();
			heightField.setText(AppUtils.formatNumber(data.height));
			weightField.setText(AppUtils.formatNumber(data.weight));
			neckField.setText(AppUtils.formatNumber(data.neck));
			chestInhaleField.setText(AppUtils.formatNumber(data.chestInhale));
			chestExhaleField.setText(AppUtils.formatNumber(data.chestExhale));
			chestNormalField.setText(AppUtils.formatNumber(data.chestNormal));
			waistField.setText(AppUtils.formatNumber(data.waist));
			shoulderLeftField.setText(AppUtils.formatNumber(data.shoulderLeft));
			shoulderRightField.setText(AppUtils.formatNumber(data.shoulderRight));
			forearmLeftField.setText(AppUtils.formatNumber(data.forearmLeft));
			forearmRightField.setText(AppUtils.formatNumber(data.forearmRight));
			thighLeftField.setText(AppUtils.formatNumber(data.thighLeft));
			thighRightField.setText(AppUtils.formatNumber(data.thighRight));
			calfLeftField.setText(AppUtils.formatNumber(data.calfLeft));
			calfRightField.setText(AppUtils.formatNumber(data.calfRight));
			// Sets year, month, day, hour and minute from the record; seconds and milliseconds
			// keep whatever the calendar already held.
			calendar.set(data.year, data.month, data.day, data.hour, data.minute);
			updateDateTimeLabels();
			// Fields are bound to formHelper only after the stored values are written into them.
			// The new-record path binds in onCreate instead.
			registerEditTexts();
			measureRows.clear();
			for (Object id : measureLabels.keySet()) {
				measureRows.add(AntroCustomField.create(getLayoutInflater(), ((Integer) id).intValue(), (String) measureLabels.get((Integer) id), CreateNew.this, formHelper));
			}
			// Matches stored values to rows by id. A row with no stored value stays empty, and
			// each row stops at its first match.
			for (AntroCustomField measureRow : (ArrayList<AntroCustomField>) measureRows) {
				for (Object id : measureValues.keySet()) {
					if (measureRow.getItemId() == ((Integer) id).intValue()) {
						measureRow.setValue((Double) measureValues.get((Integer) id));
						break;
					}
				}
			}
			refreshMeasureRows();
		}
	}

	/**
	 * Handles one camera photo. The constructor runs on the UI thread and captures the weight text
	 * and the thumbnail size there. The background pass then draws the caption into the photo file
	 * and writes a downscaled, upright thumbnail named like the photo into the thumbnails
	 * directory.
	 */
	private class ThumbnailTask extends AsyncTask<Void, Void, Void> {
		private File thumbDir;
		private String photoPath;
		private String weightText;
		private int thumbWidth;
		private int thumbHeight;

		public ThumbnailTask(String photoPath) {
			this.photoPath = photoPath;
			this.weightText = weightField.getText().toString();
			thumbWidth = getResources().getDimensionPixelOffset(R.dimen.cydebex_createNew_photo_thumb_width);
			thumbHeight = getResources().getDimensionPixelOffset(R.dimen.cydebex_createNew_photo_thumb_height);
			thumbDir = getStorageDir("thumbnails");
		}

		/**
		 * Decodes in two passes. The first reads only the image bounds. calculateInSampleSize then
		 * picks a sampling factor for the thumbnail width and height, and the second pass decodes
		 * at that reduced size. Finally the bitmap is rotated by the EXIF angle so the thumbnail
		 * is upright: an EXIF ROTATE_90 photo is turned 90 degrees.
		 */
		private Bitmap decodeScaled(String photoPath) {
			Bitmap result;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(photoPath, options);
			options.inSampleSize = AppUtils.calculateInSampleSize(options, thumbWidth, thumbHeight);
			options.inJustDecodeBounds = false;
			result = BitmapFactory.decodeFile(photoPath, options);
			int rotation = getPhotoRotation(photoPath);
			if (rotation > 0) {
				Matrix matrix = new Matrix();
				matrix.setRotate(rotation);
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
			}
			return result;
		}

		/**
		 * The caption is drawn into the full photo before the thumbnail is made, so the thumbnail
		 * shows the caption too. NullPointerException and OutOfMemoryError are passed to
		 * Xbb.getInstance().onError and not rethrown, so onPostExecute still runs after a failure.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (photoPath != null) {
				try {
					{
						// The caption uses the current time, not the record's date. With weight
						// text "72.5" it reads: date prefix, space, formatted date, space, weight
						// prefix, space, "72.5" followed by the kg string. With an empty weight
						// field the weight part is left off.
						Calendar c = new GregorianCalendar();
						c.setTimeInMillis(System.currentTimeMillis());
						String dateText = AppUtils.formatDate(c);
						String infoText = getResources().getString(R.string.createNewCydebex_infoPanel_prefix_date) + ' ' + dateText;
						if (weightText.length() > 0) {
							infoText += " " + getResources().getString(R.string.createNewCydebex_infoPanel_prefix_weight) + " " + weightText + getResources().getString(R.string.global_kg);
						}
						long timeStart = System.currentTimeMillis();
						drawInfoOnPhoto(photoPath, infoText);
						AppLog.trace("CreateNew", "DrawOnPhotoTask - > doInBackground, megaFunc() worked time: " + (System.currentTimeMillis() - timeStart) + "ms");
					}
					System.gc();
					long timeStart = System.currentTimeMillis();
					File imgFile = new File(photoPath);
					saveThumbnail(decodeScaled(imgFile.getPath()), imgFile.getName());
					AppLog.trace("CreateNew", "doInBackground, thumb maked time: " + (System.currentTimeMillis() - timeStart) + "ms");
				} catch (NullPointerException e) {
					Xbb.getInstance().onError(e);
				} catch (OutOfMemoryError e) {
					Xbb.getInstance().onError(e);
					System.gc();
				}
			}
			System.gc();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			System.gc();
			System.gc();
			if (photoPath != null) {
				for (PhotoEntry entry : (ArrayList<PhotoEntry>) photoItems) {
					if (entry.hasPath(photoPath)) {
						entry.markAsOld();
						break;
					}
				}
				photoEntries.add(new PhotoItem(photoPath, false));
				photoAdapter.notifyDataSetChanged();
				updatePhotoButtons();
				System.gc();
			} else if (photoItems != null && photoItems.size() == 0) {
				loadTempPhotos();
			}
		}

		/**
		 * Deletes any old thumbnail of the same name first, writes a JPEG at quality 55, and
		 * recycles the source bitmap afterwards whether or not the write worked.
		 */
		private void saveThumbnail(Bitmap src, String fileName) {
			File dest = new File(thumbDir.getPath() + File.separator + fileName);
			if (dest.exists()) {
				dest.delete();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dest.getPath());
				src.compress(Bitmap.CompressFormat.JPEG, 55, fos);
			} catch (Exception e) {
				Xbb.getInstance().onError(e);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					Xbb.getInstance().onError(e);
				}
			}
			src.recycle();
		}
	}

	/**
	 * AntroCustomField rows for the custom measures, in display order. refreshMeasureRows rebuilds
	 * the visible container from this list, and saveAntropometric hands it to
	 * UserAntroValuesTable.
	 */
	private ArrayList measureRows = new ArrayList();
	/**
	 * Dispatches by view id. The section toggles and the create-custom link come first. The no
	 * button goes to confirmExit and the yes button to saveAntropometric. Each info button opens
	 * DialogInformation with a "title" and an "info" extra taken from string resources.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tvAdvanceAntro) showAdvanced();
			else if (id == R.id.tvCreateCustomUserAntro) showCustomMeasureDialog();
			else if (id == R.id.tvCustomAntro) showCustom();
			else {
				switch (id) {
					case R.id.antopometrics_create_new_activity_button_no:
						confirmExit();
						break;
					case R.id.antopometrics_create_new_activity_button_yes:
						saveAntropometric();
						break;
					default:
						switch (id) {
							case R.id.antopometrics_create_new_activity_imagebutton_bedro:
								Intent intent_to_bedro = new Intent(getApplicationContext(), DialogInformation.class);
								intent_to_bedro.putExtra("title", getResources().getString(R.string.antopometrics_create_new_activity_bedro));
								intent_to_bedro.putExtra("info", getResources().getString(R.string.antopometrics_create_new_activity_bedro_how));
								startActivity(intent_to_bedro);
								break;
							case R.id.antopometrics_create_new_activity_imagebutton_golen:
								Intent intent_to_golen = new Intent(getApplicationContext(), DialogInformation.class);
								intent_to_golen.putExtra("title", getResources().getString(R.string.antopometrics_create_new_activity_golen));
								intent_to_golen.putExtra("info", getResources().getString(R.string.antopometrics_create_new_activity_golen_how));
								startActivity(intent_to_golen);
								break;
							case R.id.antopometrics_create_new_activity_imagebutton_grud:
								Intent intent_to_grud = new Intent(getApplicationContext(), DialogInformation.class);
								intent_to_grud.putExtra("title", getResources().getString(R.string.antopometrics_create_new_activity_grud));
								intent_to_grud.putExtra("info", getResources().getString(R.string.antopometrics_create_new_activity_grud_how));
								startActivity(intent_to_grud);
								break;
							case R.id.antopometrics_create_new_activity_imagebutton_plecho:
								Intent intent_to_plecho = new Intent(getApplicationContext(), DialogInformation.class);
								intent_to_plecho.putExtra("title", getResources().getString(R.string.antopometrics_create_new_activity_plecho));
								intent_to_plecho.putExtra("info", getResources().getString(R.string.antopometrics_create_new_activity_plecho_how));
								startActivity(intent_to_plecho);
								break;
							case R.id.antopometrics_create_new_activity_imagebutton_predpleche:
								Intent intent_to_predpleche = new Intent(getApplicationContext(), DialogInformation.class);
								intent_to_predpleche.putExtra("title", getResources().getString(R.string.antopometrics_create_new_activity_predpleche));
								intent_to_predpleche.putExtra("info", getResources().getString(R.string.antopometrics_create_new_activity_predpleche_how));
								startActivity(intent_to_predpleche);
								break;
							case R.id.antopometrics_create_new_activity_imagebutton_rost:
								Intent intent_to_rost = new Intent(getApplicationContext(), DialogInformation.class);
								intent_to_rost.putExtra("title", getResources().getString(R.string.global_userHeight));
								intent_to_rost.putExtra("info", getResources().getString(R.string.antopometrics_create_new_activity_rost_how));
								startActivity(intent_to_rost);
								break;
							case R.id.antopometrics_create_new_activity_imagebutton_sheya:
								Intent intent_to_sheya = new Intent(getApplicationContext(), DialogInformation.class);
								intent_to_sheya.putExtra("title", getResources().getString(R.string.antopometrics_create_new_activity_sheya));
								intent_to_sheya.putExtra("info", getResources().getString(R.string.antopometrics_create_new_activity_sheya_how));
								startActivity(intent_to_sheya);
								break;
							case R.id.antopometrics_create_new_activity_imagebutton_taliya:
								Intent intent_to_taliya = new Intent(getApplicationContext(), DialogInformation.class);
								intent_to_taliya.putExtra("title", getResources().getString(R.string.antopometrics_create_new_activity_taliya));
								intent_to_taliya.putExtra("info", getResources().getString(R.string.antopometrics_create_new_activity_taliya_how));
								startActivity(intent_to_taliya);
								break;
							case R.id.antopometrics_create_new_activity_imagebutton_ves:
								Intent intent_to_ves = new Intent(getApplicationContext(), DialogInformation.class);
								intent_to_ves.putExtra("title", getResources().getString(R.string.global_weight));
								intent_to_ves.putExtra("info", getResources().getString(R.string.antopometrics_create_new_activity_ves_how));
								startActivity(intent_to_ves);
								break;
						}
						break;
				}
			}
		}
	};
	/**
	 * Clears a field whose whole text is exactly "0", so a lone zero counts as empty both for the
	 * has-data check and when parsing on save. Values such as "0.5" or "10" are left alone. The
	 * watcher is attached at the end of onCreate, before PrefillTask writes stored values, so a
	 * stored value that formats as "0" is cleared as well.
	 */
	TextWatcher zeroClearWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().compareTo("0") == 0) {
				s.clear();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	// endregion

	// region Public Methods
	@Override
	public void onEditItem(final long itemId, String itemName) {
		// Opens a text dialog prefilled with the measure's current name. On entry,
		// renameCustomMeasure updates both the table and the row's hint.
		TextInputDialog dialog = TextInputDialog.newInstance(getString(R.string.antro_editCustomMeasureDialogTitle), itemName, new TextInputDialog.TextEntryListener() {
			@Override
			public void onTextEntered(String text) {
				renameCustomMeasure(itemId, text);
			}
		});
		getSupportFragmentManager().beginTransaction().add(dialog, "GetTextDialog").commit();
	}

	/**
	 * Maps the EXIF orientation to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
	 * ROTATE_270 gives 270. Every other value, flips included, gives 0, and so does a failure to
	 * read the file. decodeScaled and drawInfoOnPhoto both use it.
	 */
	public int getPhotoRotation(String photoPath) {
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(photoPath);
			int orientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotate = 270;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotate = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotate = 90;
			}
		} catch (FileNotFoundException e) {
			Xbb.getInstance().onError(e);
		} catch (IOException e) {
			Xbb.getInstance().onError(e);
		}
		return rotate;
	}

	/**
	 * Only RESULT_OK is handled; a cancelled camera or gallery pick leaves the form as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// The camera app has already written photoFile, which may have been restored from
				// the saved state. The photo is shown at once, ThumbnailTask adds its caption and
				// thumbnail in the background, and formHelper records the change.
				case requestCamera:
					photoItems.add(new PhotoEntry(photoFile.getPath()));
					photoAdapter.notifyDataSetChanged();
					updatePhotoButtons();
					new ThumbnailTask(photoFile.getPath()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					formHelper.notifyDataChanged();
					break;
				// Gallery pick: the chosen content is copied through the content resolver into a
				// new temp file, so the record keeps its own copy. No caption is drawn for these.
				// If no temp file can be created, or the copy throws, an error toast is shown and
				// no photo is added.
				case 3:
					if (data != null && data.getData() != null) {
						Uri sourceMediaUri = data.getData();
						AppLog.trace("CreateNew", "galeryImgUri:" + sourceMediaUri.toString() + ", exists:" + new File(sourceMediaUri.getPath()).exists());
						try {
							Uri targetFileUri = createImageUri();
							StreamUtils.copy(getContentResolver().openInputStream(sourceMediaUri), getContentResolver().openOutputStream(targetFileUri));
							photoEntries.add(new PhotoItem(targetFileUri.getPath()));
							photoItems.add(new PhotoEntry(targetFileUri.getPath(), false));
							photoAdapter.notifyItemInserted(photoItems.size() - 1);
							updatePhotoButtons();
							AppLog.trace("CreateNew", "mSaveImageUri:" + targetFileUri.toString() + ", exists:" + new File(targetFileUri.getPath()).exists() + ", length:" + new File(targetFileUri.getPath()).length());
							formHelper.notifyDataChanged();
						} catch (Exception e) {
							Xbb.getInstance().onError(e);
							Toast.makeText(this, R.string.global_saveErrorMessage, Toast.LENGTH_LONG).show();
						}
					}
					break;
				// Date returned through an intent. The month extra is turned into Calendar's
				// 0-based index, so an extra of 3 becomes 2, which is March. Any -1 returns
				// without marking data changed.
				case requestDate:
					int year = data.getIntExtra("year", 1);
					int month = data.getIntExtra("month", -1);
					int day = data.getIntExtra("monthDy", -1);
					if (year != -1 && month != -1 && day != -1) {
						setDate(year, month - 1, day);
						break;
					} else {
						return;
					}
				case requestTime:
					int hour = data.getIntExtra("outTimeHour", 1);
					int minute = data.getIntExtra("outTimeMinute", -1);
					if (hour == -1 || minute == -1) {
						return;
					}
					setTime(hour, minute);
					break;
			}
		}
	}

	/**
	 * Back goes through confirmExit, so unsaved edits prompt before the screen closes.
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * The menu item id is used as the photo's position in the strip. The photo leaves the strip,
	 * and the first PhotoItem with the same path is marked as removed; its file stays on disk
	 * until save or discard. Example: with three photos and id 1, the middle one is hidden and the
	 * strip shrinks to two. Nothing happens unless both lists are longer than the index.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int index = item.getItemId();
		if (photoItems.size() > index && photoEntries.size() > index) {
			// The path is read before the removal, because removing shifts later entries down one
			// position.
			String photoPath = ((PhotoEntry) photoItems.get(index)).getPath();
			boolean updated = false;
			for (int i = 0; i < photoEntries.size() && !updated; i++) {
				if (((PhotoItem) photoEntries.get(i)).getPath().equals(photoPath)) {
					((PhotoItem) photoEntries.get(i)).setSelected(true);
					updated = true;
				}
			}
			photoItems.remove(index);
			photoAdapter.notifyDataSetChanged();
			updatePhotoButtons();
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * The order of the steps matters. The adapter exists before any photo is listed, and the
	 * fields are looked up before either the edit or the new path touches them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.antopometrics_create_new_activity);

		formHelper = new EditTextWatcher(this);

		// Restores the camera target path only when recreated from saved state and photoFile is
		// not set yet.
		if (!(savedInstanceState == null || photoFile != null)) {
			AppLog.info("CreateNew", "CreateNew.onCreate(), Restore imgFile from savedInstanceState");
			String uriPath = savedInstanceState.getString(photoUriKey);
			AppLog.info("CreateNew", "CreateNew.onCreate(), uriPath: " + uriPath);
			if (uriPath != null && uriPath.length() > 0) {
				photoFile = new File(uriPath);
			}
		}
		// A horizontal strip of photos whose adapter also gets the thumbnails directory.
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		photoAdapter = new PhotoGridAdapter(this, photoItems, getStorageDir("thumbnails"));
		recyclerView.setAdapter(photoAdapter);
		findViewById(R.id.antopometrics_create_new_activity_button_getPhoto).setOnClickListener(addPhotoListener);
		findViewById(R.id.antopometrics_create_new_activity_button_getPhoto_second).setOnClickListener(addPhotoListener);

		// Launch counter for this screen. The default of -1 means the first launch stores 0.
		SharedPreferences sp = getSharedPreferences("preferences", MODE_PRIVATE);
		int startsActivitiesCounter = sp.getInt("startsActivitiesCounter[CreateNew]", -1);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("startsActivitiesCounter[CreateNew]", startsActivitiesCounter + 1);
		ed.commit();


		// antropometricDate is used only when editing, as the lowercased subtitle, so an edit
		// intent has to carry it.
		antropometricId = getIntent().getIntExtra("antropometricID", -1);
		antropometricDate = getIntent().getStringExtra("antropometricDate");
		heightField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_rost);

		weightField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_ves);
		neckField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_sheya);
		chestInhaleField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_grud_vdoh);
		chestExhaleField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_grud_vidoh);
		chestNormalField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_grud_normal);
		waistField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_taliya);
		shoulderLeftField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_plecho_left);
		shoulderRightField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_plecho_right);
		forearmLeftField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_predpleche_left);
		forearmRightField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_predpleche_right);
		thighLeftField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_bedro_left);
		thighRightField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_bedro_right);
		calfLeftField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_golen_left);
		calfRightField = (AppCompatEditText) findViewById(R.id.antopometrics_create_new_activity_edittext_golen_right);
		noButton = (Button) findViewById(R.id.antopometrics_create_new_activity_button_no);
		yesButton = (Button) findViewById(R.id.antopometrics_create_new_activity_button_yes);
		noButton.setOnClickListener(clickListener);
		yesButton.setOnClickListener(clickListener);
		calendar = Calendar.getInstance();
		dateText = (TextView) findViewById(R.id.antopometrics_create_new_activity_textview_dateValue);
		timeText = (TextView) findViewById(R.id.antopometrics_create_new_activity_textview_timeValue);
		String pageTitle = getString(R.string.antopometrics_create_new_activity_textview_title);
		String pageSubtitle = null;
		// Editing loads everything in PrefillTask, which binds the fields after filling them. A
		// new record shows the current date and time, lists temp photos, loads the custom measure
		// names and binds the fields at once.
		if (antropometricId != -1) {
			pageTitle = getString(R.string.antopometrics_create_new_activity_textview_title_edit);
			pageSubtitle = antropometricDate.toLowerCase();
			new PrefillTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			updateDateTimeLabels();
			loadTempPhotos();
			new LoadMeasuresTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			registerEditTexts();
		}
		setupToolbarWithSubtitle(pageTitle, pageSubtitle).setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmExit();
			}
		});
		findViewById(R.id.antopometrics_create_new_activity_ll_date).setOnClickListener(dateTimeListener);
		findViewById(R.id.antopometrics_create_new_activity_ll_time).setOnClickListener(dateTimeListener);
		// findViews runs after the background tasks are started. Their onPostExecute is posted to
		// the UI thread and so runs only after onCreate returns, by which time
		// customMeasuresContainer is set.
		findViews();
		setupWeightNotice();
		setupFontsAndListeners();
	}

	/**
	 * The only place dataChanged is raised; nothing in this class sets it back to false.
	 */
	@Override
	public void onDataChanged() {
		dataChanged = true;
	}

	/**
	 * Swaps the default transition for a fade each time the screen pauses.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	/**
	 * Keeps the pending camera file path across recreation; onCreate reads it back under
	 * photoUriKey.
	 */
	@Override
	public void onSaveInstanceState(Bundle state) {
		if (photoFile != null) {
			state.putString(photoUriKey, photoFile.getPath());
		}
		super.onSaveInstanceState(state);
	}

	/**
	 * The same as the one-argument overload, for the persistable variant of saving state.
	 */
	@Override
	public void onSaveInstanceState(Bundle state, PersistableBundle persistentState) {
		if (photoFile != null) {
			state.putString(photoUriKey, photoFile.getPath());
		}
		super.onSaveInstanceState(state, persistentState);
	}

	/**
	 * Asks for confirmation first; only a confirmed dialog deletes the measure from the table and
	 * its row from the form.
	 */
	@Override
	public void onRemoveItem(final long itemId) {
		ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.antro_deleteCustomAceptDialogTitle), getString(R.string.antro_deleteCustomAceptDialogBody), getString(R.string.global_delete), getString(R.string.global_cansel), new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirmed() {
				deleteCustomMeasure(itemId);
			}
		});
		getSupportFragmentManager().beginTransaction().add(dialog, "GetTextDialog").commit();
	}
	// endregion

	// region Private Methods
	private void showAdvanced() {
		// Toggles the advanced measures block and switches the label and the collapse or expand
		// icon to match.
		if (advancedContainer.getVisibility() != View.VISIBLE) {
			advancedContainer.setVisibility(View.VISIBLE);
			advancedToggle.setText(R.string.antro_advanceHide);
			((ImageView) findViewById(R.id.ivAdvancedStatus)).setImageResource(R.drawable.graphic_global_ico_collapse);
			return;
		}
		advancedContainer.setVisibility(View.GONE);
		advancedToggle.setText(R.string.antro_advance);
		((ImageView) findViewById(R.id.ivAdvancedStatus)).setImageResource(R.drawable.graphic_global_ico_expan);
	}

	/**
	 * Opening goes through showCustomSection, which addCustomMeasure also uses; closing hides the
	 * layer and restores the label and the expand icon.
	 */
	private void showCustom() {
		if (customSectionLayer.getVisibility() != View.VISIBLE) {
			showCustomSection();
			return;
		}
		customSectionLayer.setVisibility(View.GONE);
		customToggle.setText(R.string.antro_tvCustom);
		((ImageView) findViewById(R.id.ivCustomStatus)).setImageResource(R.drawable.graphic_global_ico_expan);
	}

	/**
	 * With at least one photo the primary add button is visible and the second one hidden; with
	 * none it is the other way round. INVISIBLE keeps each button's space in the layout.
	 */
	private void updatePhotoButtons() {
		if (photoItems.size() > 0) {
			((ImageButton) findViewById(R.id.antopometrics_create_new_activity_button_getPhoto_second)).setVisibility(View.INVISIBLE);
			((ImageButton) findViewById(R.id.antopometrics_create_new_activity_button_getPhoto)).setVisibility(View.VISIBLE);
			return;
		}
		((ImageButton) findViewById(R.id.antopometrics_create_new_activity_button_getPhoto_second)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.antopometrics_create_new_activity_button_getPhoto)).setVisibility(View.INVISIBLE);
	}

	/**
	 * For each photo not marked removed whose file exists, renames it to the same path with every
	 * "/temp" segment taken out, so ".../temp/A_x.jpg" becomes ".../A_x.jpg". The media scanner is
	 * told about each renamed file. Only paths whose rename returned true are returned and stored
	 * with the record.
	 */
	private ArrayList renameTempPhotos() {
		ArrayList newPaths = new ArrayList();
		for (int i = 0; i < photoEntries.size(); i++) {
			if (!((PhotoItem) photoEntries.get(i)).isSelected()) {
				File source = new File(((PhotoItem) photoEntries.get(i)).getPath());
				if (source.exists()) {
					String newPath = ((PhotoItem) photoEntries.get(i)).getPath().replace(File.separator + "temp", "");
					File target = new File(newPath);
					if (source.renameTo(target)) {
						AppLog.trace("CreateNew", "New photo path: " + target.getPath());
						AppLog.trace("CreateNew", "New photo path exists: " + target.exists());
						AppLog.trace("CreateNew", "Old photo path: " + source.getPath());
						AppLog.trace("CreateNew", "Old photo path exists: " + source.exists());
						scanMediaFile(target);
						newPaths.add(newPath);
					}
				}
			}
		}
		return newPaths;
	}

	/**
	 * Prompts for a name with no initial text; addCustomMeasure stores it and adds a row.
	 */
	private void showCustomMeasureDialog() {
		TextInputDialog dialog = TextInputDialog.newInstance(getString(R.string.antro_createCustomMeasureDialogTitle), null, new TextInputDialog.TextEntryListener() {
			@Override
			public void onTextEntered(String text) {
				addCustomMeasure(text);
			}
		});
		getSupportFragmentManager().beginTransaction().add(dialog, "GetTextDialog").commit();
	}

	/**
	 * Deletes the measure from the table, then removes the first row with that id and redraws the
	 * rows.
	 */
	private void deleteCustomMeasure(long itemId) {
		UserAntroTable.deleteUserAntro(this, itemId);
		for (int i = 0; i < measureRows.size(); i++) {
			if (((AntroCustomField) measureRows.get(i)).getItemId() == itemId) {
				measureRows.remove(i);
				break;
			}
		}
		refreshMeasureRows();
	}

	/**
	 * Renames in the table, then updates the hint of the first row with that id and redraws.
	 */
	private void renameCustomMeasure(long itemId, String name) {
		UserAntroTable.renameUserAntro(this, itemId, name);
		for (int i = 0; i < measureRows.size(); i++) {
			if (((AntroCustomField) measureRows.get(i)).getItemId() == itemId) {
				((AntroCustomField) measureRows.get(i)).setHint2(name);
				break;
			}
		}
		refreshMeasureRows();
	}

	/**
	 * Discards the temp folder in the background and closes with a fade; nothing is written to the
	 * record.
	 */
	private void closeActivity() {
		new DiscardTempTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	/**
	 * Closes at once when nothing has changed; otherwise closeActivity runs only after the user
	 * confirms the exit dialog.
	 */
	private void confirmExit() {
		if (dataChanged) {
			ConfirmDialog.newInstance(getString(R.string.create_new_antro_exit_dialog_title),
					getString(R.string.create_new_antro_exit_dialog_body),
					getString(R.string.global_yes),
					getString(R.string.global_no), () -> closeActivity()).show(getSupportFragmentManager(), "");
			return;
		}
		closeActivity();
	}

	/**
	 * Broadcasts a media scan request for an existing file so it shows up to media apps after
	 * being moved out of temp.
	 */
	private void scanMediaFile(File file) {
		if (file.exists()) {
			Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			mediaScanIntent.setData(Uri.fromFile(file));
			sendBroadcast(mediaScanIntent);
		}
	}

	/**
	 * Collects the paths of photos the user removed from the strip, taken from the selected flag
	 * in photoEntries.
	 */
	private ArrayList collectRemovedPhotoPaths() {
		ArrayList photoPaths = new ArrayList();
		for (int i = 0; i < photoEntries.size(); i++) {
			if (((PhotoItem) photoEntries.get(i)).isSelected()) {
				photoPaths.add(((PhotoItem) photoEntries.get(i)).getPath());
			}
		}
		return photoPaths;
	}

	/**
	 * Package-private so PhotoSourceListener can call it. Creates the temp folder if needed and
	 * returns a path named "A_" plus a yyyyMMdd_HHmmss timestamp with ".jpg", so two calls in the
	 * same second give the same path. Returns null, after logging, when the folder cannot be
	 * created.
	 */
	final File createImageFile() {
		File mediaStorageDir = getStorageDir("temp");
		if (mediaStorageDir.exists() || mediaStorageDir.mkdirs()) {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			return new File(mediaStorageDir.getPath() + File.separator + "A_" + timeStamp + ".jpg");
		}
		String message = "CreateNew#getOutputImageFile(), mediaStorageDir not exists, and cant mkdirs, path: " + mediaStorageDir.getPath();
		AppLog.error(message);
		Xbb.getInstance().logMessage(message);
		return null;
	}

	/**
	 * Creates a file Uri for saving an image, or null if the file can't be created.
	 */
	private Uri createImageUri() {
		File file = createImageFile();
		return file != null ? Uri.fromFile(file) : null;
	}

	/**
	 * Every storage folder used here, "temp" and "thumbnails", is resolved through
	 * FileUtils.storage.
	 */
	private File getStorageDir(String photos) {
		return FileUtils.storage.getDirectory(photos);
	}

	/**
	 * Binds the fifteen fixed fields to formHelper so that editing them counts as a change. Custom
	 * rows get formHelper when they are created.
	 */
	private void registerEditTexts() {
		formHelper.bindEditText(heightField);
		formHelper.bindEditText(weightField);
		formHelper.bindEditText(neckField);
		formHelper.bindEditText(chestInhaleField);
		formHelper.bindEditText(chestExhaleField);
		formHelper.bindEditText(chestNormalField);
		formHelper.bindEditText(waistField);
		formHelper.bindEditText(shoulderLeftField);
		formHelper.bindEditText(shoulderRightField);
		formHelper.bindEditText(forearmLeftField);
		formHelper.bindEditText(forearmRightField);
		formHelper.bindEditText(thighLeftField);
		formHelper.bindEditText(thighRightField);
		formHelper.bindEditText(calfLeftField);
		formHelper.bindEditText(calfRightField);
	}

	/**
	 * The notice container is hidden entirely once the "antroWeightOnPhoto" preference is true.
	 * The cancel button fades the inner layout out over 150 ms and back in, repeating once in
	 * reverse, and swaps the text and the confirm button at the repeat point while the layout is
	 * invisible. The confirm button stores the preference and hides the notice.
	 */
	private void setupWeightNotice() {
		if (AppPreferences.getBooleanWithDefault(this, "antroWeightOnPhoto", false)) {
			findViewById(R.id.andtro_ll_notifyContainerMain).setVisibility(View.GONE);
		}
		final TextView tvNotify = (TextView) findViewById(R.id.antroTvNotify);
		ImageButton imageButton = (ImageButton) findViewById(R.id.antroIvCancelHide);
		final ImageButton imageButtonYes = (ImageButton) findViewById(R.id.antroIvDone);
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.andtro_ll_notifyContainerSecond);
		tvNotify.setTypeface(FontLoader.loadFont(this, "Roboto-Regular.ttf"));
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setDuration(150);
				anim.setRepeatCount(1);
				anim.setRepeatMode(Animation.REVERSE);
				anim.setInterpolator(new AccelerateInterpolator());
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
						if (weightNoticeVisible) {
							imageButtonYes.setVisibility(View.VISIBLE);
							tvNotify.setText(R.string.hide_notify);
						} else {
							imageButtonYes.setVisibility(View.GONE);
							tvNotify.setText(R.string.antro_weightOnPhotoNotify);
						}
						weightNoticeVisible = !weightNoticeVisible;
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				linearLayout.startAnimation(anim);
			}
		});
		imageButtonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPreferences.setBoolean(CreateNew.this, "antroWeightOnPhoto", true);
				findViewById(R.id.andtro_ll_notifyContainerMain).setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Decodes the full photo as a mutable RGB_565 bitmap and draws a translucent black band
	 * holding the caption and the app tag. The band sits on the edge that reads upright once the
	 * EXIF rotation is applied. The photo file is then rewritten as a JPEG at quality 75, and its
	 * original orientation tag is put back.
	 */
	private void drawInfoOnPhoto(String photoPath, String infoText) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inMutable = true;
		Bitmap strongBitmap = BitmapFactory.decodeFile(photoPath, options);
		WeakReference<Bitmap> photoBitmap = new WeakReference<>(strongBitmap);
		// When the decoder returns an immutable bitmap, the pixels are copied through a
		// memory-mapped file in the cache directory into a new bitmap of the same size and config,
		// which can be drawn on.
		if (!photoBitmap.get().isMutable()) {
			// Copy the pixels through a memory-mapped temp file into a new mutable bitmap
			int width = photoBitmap.get().getWidth();
			// The mapped size is bytes per row times height. For example, a 4000x3000 RGB_565
			// photo has 8000 bytes per row, so 24,000,000 bytes are mapped.
			int height = photoBitmap.get().getHeight();
			Bitmap.Config type = photoBitmap.get().getConfig();
			File directory = getCacheDir();
			File outputFile = null;
			RandomAccessFile randomAccessFile = null;
			try {
				outputFile = File.createTempFile(Long.toString(System.currentTimeMillis()), null, directory);
				outputFile.deleteOnExit();
				randomAccessFile = new RandomAccessFile(outputFile, "rw");
				FileChannel channel = randomAccessFile.getChannel();
				MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, photoBitmap.get().getRowBytes() * height);
				photoBitmap.get().copyPixelsToBuffer(buffer);
				photoBitmap.get().recycle();
				photoBitmap.clear();
				strongBitmap = Bitmap.createBitmap(width, height, type);
				photoBitmap = new WeakReference<>(strongBitmap);
				buffer.position(0);
				photoBitmap.get().copyPixelsFromBuffer(buffer);
				channel.close();
				randomAccessFile.close();
				outputFile.delete();
			} catch (Exception e) {
				Xbb.getInstance().onError(e);
			} finally {
				if (randomAccessFile != null) {
					try {
						randomAccessFile.close();
					} catch (IOException e) {
						Xbb.getInstance().onError(e);
					}
				}
				if (outputFile != null) {
					outputFile.delete();
				}
			}
		}
		Canvas canvas = new Canvas(photoBitmap.get());
		Paint textPaint = new Paint();
		textPaint.setTypeface(FontLoader.loadFont(this, "Roboto-Regular.ttf"));
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		textPaint.setFlags(1);
		// The pixels were decoded without rotation, so the band is placed by the EXIF angle. The
		// default case draws along the bottom edge, 90 along the right, 180 along the top and 270
		// along the left.
		int photoRotation = getPhotoRotation(photoPath);
		Paint paint = new Paint();
		paint.setColor(Color.argb(200, 0, 0, 0));
		String sloganText = getResources().getString(R.string.createNewCydebex_infoPanel_prefix_appTag);
		int offset = AppUtils.dpToPx(this, 10.0f);
		int photoDigitsWidth = canvas.getWidth();
		int photoDigitsHeight = canvas.getHeight();
		// getPhotoRotation returns only 0, 90, 180 or 270, and this clamp keeps any negative value
		// on the default branch.
		if (photoRotation < 0) {
			photoRotation = 0;
		}
		// In every branch the text size is 0.65 percent of the canvas height in dp, converted to
		// pixels: a 3000-pixel-tall photo gives 19.5 dp.
		switch (photoRotation) {
			default: {
				float centerX = photoDigitsWidth / 2;
				canvas.rotate(-photoRotation, centerX, photoDigitsHeight - offset);
				textPaint.setTextSize(AppUtils.dpToPx(this, photoDigitsHeight * 0.65f / 100.0f));
				Rect bounds = new Rect();
				textPaint.getTextBounds(infoText, 0, infoText.length(), bounds);
				int textHeight = bounds.height();
				int textWidth = bounds.width();
				// The padding is half the text height, so the band is twice the text height deep:
				// text 40 px tall gives 20 px of padding and an 80 px band.
				int padding = textHeight / 2;
				canvas.drawRect(new Rect(0, photoDigitsHeight - (textHeight + padding * 2), photoDigitsWidth, photoDigitsHeight), paint);
				// The text is centre-aligned, so the info text's x is its centre: it ends one
				// padding short of the right edge, and the slogan starts one padding from the left
				// edge.
				float infoX = photoDigitsWidth - textWidth / 2 - padding;
				float textY = photoDigitsHeight - padding;
				canvas.drawText(infoText, infoX, textY, textPaint);
				canvas.rotate(photoRotation, centerX, textY);
				Rect sloganBounds = new Rect();
				textPaint.getTextBounds(sloganText, 0, sloganText.length(), sloganBounds);
				float sloganX = sloganBounds.width() / 2 + padding;
				canvas.rotate(photoRotation, sloganX, textY);
				canvas.drawText(sloganText, sloganX, textY, textPaint);
				break;
			}
			// The band runs the full height along the right edge. Each text is rotated -90 degrees
			// about its own anchor so it runs along the band, with the info near the top and the
			// slogan near the bottom.
			case 90: {
				textPaint.setTextSize(AppUtils.dpToPx(getApplicationContext(), photoDigitsHeight * 0.65f / 100.0f));
				Rect bounds = new Rect();
				textPaint.getTextBounds(infoText, 0, infoText.length(), bounds);
				int textHeight = bounds.height();
				int textWidth = bounds.width();
				int padding = textHeight / 2;
				canvas.drawRect(new Rect(photoDigitsWidth - (textHeight + padding * 2), 0, photoDigitsWidth, photoDigitsHeight), paint);
				float textX = photoDigitsWidth - padding;
				float infoY = textWidth / 2 + padding;
				canvas.rotate(-photoRotation, textX, infoY);
				canvas.drawText(infoText, textX, infoY, textPaint);
				canvas.rotate(photoRotation, textX, infoY);
				Rect sloganBounds = new Rect();
				textPaint.getTextBounds(sloganText, 0, sloganText.length(), sloganBounds);
				float sloganY = photoDigitsHeight - sloganBounds.width() / 2 - padding;
				canvas.rotate(-photoRotation, textX, sloganY);
				canvas.drawText(sloganText, textX, sloganY, textPaint);
				break;
			}
			// The band runs across the top, and both texts are turned 180 degrees about their
			// anchors. The info sits at the left, the slogan at the right.
			case 180: {
				textPaint.setTextSize(AppUtils.dpToPx(getApplicationContext(), photoDigitsHeight * 0.65f / 100.0f));
				Rect bounds = new Rect();
				textPaint.getTextBounds(infoText, 0, infoText.length(), bounds);
				int textHeight = bounds.height();
				int textWidth = bounds.width();
				int padding = textHeight / 2;
				canvas.drawRect(new Rect(0, 0, photoDigitsWidth, textHeight + padding * 2), paint);
				float infoX = textWidth / 2 + padding;
				float textY = padding;
				canvas.rotate(-photoRotation, infoX, textY);
				canvas.drawText(infoText, infoX, textY, textPaint);
				canvas.rotate(photoRotation, infoX, textY);
				Rect sloganBounds = new Rect();
				textPaint.getTextBounds(sloganText, 0, sloganText.length(), sloganBounds);
				float sloganX = photoDigitsWidth - sloganBounds.width() / 2 - padding;
				canvas.rotate(-photoRotation, sloganX, textY);
				canvas.drawText(sloganText, sloganX, textY, textPaint);
				break;
			}
			// The band runs the full height along the left edge, with the texts turned -270
			// degrees. The info sits near the bottom and the slogan near the top.
			case 270: {
				textPaint.setTextSize(AppUtils.dpToPx(getApplicationContext(), photoDigitsHeight * 0.65f / 100.0f));
				Rect bounds = new Rect();
				textPaint.getTextBounds(infoText, 0, infoText.length(), bounds);
				int textHeight = bounds.height();
				int textWidth = bounds.width();
				int padding = textHeight / 2;
				canvas.drawRect(new Rect(0, 0, textHeight + padding * 2, photoDigitsHeight), paint);
				float textX = padding;
				float infoY = photoDigitsHeight - textWidth / 2 - padding;
				canvas.rotate(-photoRotation, textX, infoY);
				canvas.drawText(infoText, textX, infoY, textPaint);
				canvas.rotate(photoRotation, textX, infoY);
				Rect sloganBounds = new Rect();
				textPaint.getTextBounds(sloganText, 0, sloganText.length(), sloganBounds);
				float sloganY = sloganBounds.width() / 2 + padding;
				canvas.rotate(-photoRotation, textX, sloganY);
				canvas.drawText(sloganText, textX, sloganY, textPaint);
				break;
			}
		}
		// The orientation is read before the file is deleted, because the bitmap was never rotated
		// and compress writes no EXIF data. Putting the tag back keeps viewers turning the image
		// as before; if reading fails, "0" is written instead.
		String orientation;
		try {
			ExifInterface oldexif = new ExifInterface(photoPath);
			orientation = oldexif.getAttribute("Orientation");
		} catch (IOException e) {
			Xbb.getInstance().onError(e);
			orientation = "0";
		}
		File oldImg = new File(photoPath);
		if (oldImg.exists()) {
			oldImg.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(photoPath);
			photoBitmap.get().compress(Bitmap.CompressFormat.JPEG, 75, out);
		} catch (Exception e) {
			Xbb.getInstance().onError(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				// The EXIF tags are written in the finally block, after the stream is closed, so
				// they are set even if compress threw.
				ExifInterface exif = new ExifInterface(photoPath);
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
				exif.setAttribute(ExifInterface.TAG_MAKE, getResources().getString(R.string.global_makeByApp));
				exif.saveAttributes();
			} catch (IOException e) {
				Xbb.getInstance().onError(e);
			}
		}
		strongBitmap.recycle();
		photoBitmap.clear();
	}

	/**
	 * Opens on today's date, not on the date the calendar holds. The picked values go straight to
	 * setDate.
	 */
	private void showDatePicker() {
		Calendar now = Calendar.getInstance();
		DatePickerDialog dpd = new DatePickerDialog();
		dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
				setDate(year, monthOfYear, dayOfMonth);
			}
		}, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		dpd.setOkText(R.string.global_select);
		dpd.show(getSupportFragmentManager(), "GetDate");
	}

	/**
	 * Looks up the collapsible sections and wires the toggles and the create-custom link to
	 * clickListener. It has to run before refreshMeasureRows or showCustomSection is used.
	 */
	private void findViews() {
		scrollView = findViewById(R.id.scrollView);
		advancedToggle = findViewById(R.id.tvAdvanceAntro);
		advancedToggle.setOnClickListener(clickListener);
		customToggle = findViewById(R.id.tvCustomAntro);
		customToggle.setOnClickListener(clickListener);
		findViewById(R.id.tvCreateCustomUserAntro).setOnClickListener(clickListener);
		customSectionLayer = findViewById(R.id.llCustomAntroMeasuresContainerLayer);
		customMeasuresContainer = findViewById(R.id.llCustomAntroMeasuresContainer);
		advancedContainer = findViewById(R.id.llAdvancedAntroMeasures);
	}

	/**
	 * A 24-hour picker starting at the calendar's hour and minute; the seconds it reports are
	 * ignored.
	 */
	private void showTimePicker() {
		TimePickerDialog tpd = new TimePickerDialog();
		tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
				setTime(hourOfDay, minute);
			}
		}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		tpd.setThemeDark(false);
		tpd.setOkText(R.string.global_select);
		tpd.show(getSupportFragmentManager(), "TimePicker");
	}

	/**
	 * Both labels are formatted from the same calendar instant.
	 */
	private void updateDateTimeLabels() {
		dateText.setText(DateTimeUtils.formatDayMonthYear(calendar.getTimeInMillis()));
		timeText.setText(DateTimeUtils.formatHourMinute(calendar.getTimeInMillis()));
	}

	/**
	 * Creates the temp folder if it is missing, logging when that fails. Each file found there is
	 * added to both photo lists as an entry, except the pending camera file in photoFile, which
	 * the camera result adds itself. The buttons and the strip are refreshed even when the folder
	 * is empty.
	 */
	private void loadTempPhotos() {
		File photoDir = getStorageDir("temp");
		try {
			if (!photoDir.exists() && !photoDir.mkdirs()) {
				String message = "CreateNew#restorePhotosFromTemplateFolder(), dir not exists, and cant mkdirs, path: " + photoDir.getPath();
				AppLog.error(message);
				Xbb.getInstance().logMessage(message);
			}
		} catch (Exception e) {
			Xbb.getInstance().onError(e);
		}
		if (photoDir.exists()) {
			String[] fileNames = photoDir.list();
			if (fileNames != null) {
				for (String fileName : fileNames) {
					if (photoFile == null || !photoFile.getPath().equals(photoDir.getPath() + File.separator + fileName)) {
						String path = photoDir.getPath() + File.separator + fileName;
						photoItems.add(new PhotoEntry(path, false));
						photoEntries.add(new PhotoItem(path, false));
					}
				}
			}
		}
		updatePhotoButtons();
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing unless at least one custom row has text, a photo is listed, or a fixed field is
	 * non-empty. An empty or unparsable field is stored as 0.0, and a parse error is only
	 * reported. A new weight is also saved as the user's current weight, with a timestamp.
	 */
	private void saveAntropometric() {
		boolean hasCustom = false;
		// The loop stops at the first custom row with text.
		for (int i = 0; i < measureRows.size() && !hasCustom; i++) {
			hasCustom = ((AntroCustomField) measureRows.get(i)).hasText();
		}
		if (hasCustom || photoItems.size() > 0 || heightField.getText().length() > 0 || weightField.getText().length() > 0
				|| neckField.getText().length() > 0 || chestInhaleField.getText().length() > 0 || chestExhaleField.getText().length() > 0
				|| chestNormalField.getText().length() > 0 || waistField.getText().length() > 0 || shoulderLeftField.getText().length() > 0
				|| shoulderRightField.getText().length() > 0 || forearmLeftField.getText().length() > 0 || forearmRightField.getText().length() > 0
				|| thighLeftField.getText().length() > 0 || thighRightField.getText().length() > 0 || calfLeftField.getText().length() > 0
				|| calfRightField.getText().length() > 0) {
			double height = 0.0d;
			double weight = 0.0d;
			double neck = 0.0d;
			double chestInhale = 0.0d;
			double chestExhale = 0.0d;
			double chestNormal = 0.0d;
			double waist = 0.0d;
			double shoulderLeft = 0.0d;
			double shoulderRight = 0.0d;
			double forearmLeft = 0.0d;
			double forearmRight = 0.0d;
			double thighLeft = 0.0d;
			double thighRight = 0.0d;
			double calfLeft = 0.0d;
			double calfRight = 0.0d;
			if (heightField.getText().length() > 0) {
				try {
					height = Double.parseDouble(heightField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (weightField.getText().length() > 0) {
				try {
					weight = Double.parseDouble(weightField.getText().toString());
					AppPreferences.setFloat(this, "PREF_USER_CURRENT_WEIGHT", (float) weight);
					AppPreferences.setLong(this, "PREF_ANTRO_LAST_WEIGHT_DATE", System.currentTimeMillis());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (neckField.getText().length() > 0) {
				try {
					neck = Double.parseDouble(neckField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (chestInhaleField.getText().length() > 0) {
				try {
					chestInhale = Double.parseDouble(chestInhaleField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (chestExhaleField.getText().length() > 0) {
				try {
					chestExhale = Double.parseDouble(chestExhaleField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (chestNormalField.getText().length() > 0) {
				try {
					chestNormal = Double.parseDouble(chestNormalField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (waistField.getText().length() > 0) {
				try {
					waist = Double.parseDouble(waistField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (shoulderLeftField.getText().length() > 0) {
				try {
					shoulderLeft = Double.parseDouble(shoulderLeftField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (shoulderRightField.getText().length() > 0) {
				try {
					shoulderRight = Double.parseDouble(shoulderRightField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (forearmLeftField.getText().length() > 0) {
				try {
					forearmLeft = Double.parseDouble(forearmLeftField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (forearmRightField.getText().length() > 0) {
				try {
					forearmRight = Double.parseDouble(forearmRightField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (thighLeftField.getText().length() > 0) {
				try {
					thighLeft = Double.parseDouble(thighLeftField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (thighRightField.getText().length() > 0) {
				try {
					thighRight = Double.parseDouble(thighRightField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (calfLeftField.getText().length() > 0) {
				try {
					calfLeft = Double.parseDouble(calfLeftField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			if (calfRightField.getText().length() > 0) {
				try {
					calfRight = Double.parseDouble(calfRightField.getText().toString());
				} catch (NumberFormatException e) {
					Xbb.getInstance().onError(e);
				}
			}
			AnthropometricData antropometricData = new AnthropometricData(height, weight, neck, chestInhale, chestExhale, chestNormal, waist, shoulderLeft, shoulderRight, forearmLeft, forearmRight, thighLeft, thighRight, calfLeft, calfRight);
			if (antropometricId != -1) {
				antropometricData.year = calendar.get(Calendar.YEAR);
				antropometricData.month = calendar.get(Calendar.MONTH);
				antropometricData.day = calendar.get(Calendar.DAY_OF_MONTH);
				antropometricData.hour = calendar.get(Calendar.HOUR_OF_DAY);
				antropometricData.minute = calendar.get(Calendar.MINUTE);
				// renameTempPhotos runs before CleanupTempTask is created and started, so kept
				// photos have left the temp folder before its second pass empties it. Removed
				// photos were not renamed and keep their old paths for the first pass.
				Xbb.getInstance().getDataComponent().updateCydebex(antropometricId, antropometricData, renameTempPhotos());
				UserAntroValuesTable.saveUserAntroValues(this, measureRows, antropometricId, true);
				new CleanupTempTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				// Custom values are saved only when the insert returned a real id, not -1.
				long newRecordId = Xbb.getInstance().getDataComponent().insertAnthropometrics(antropometricData, calendar, renameTempPhotos());
				if (newRecordId != -1) {
					UserAntroValuesTable.saveUserAntroValues(this, measureRows, newRecordId, false);
				}
				new DiscardTempTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			// Records when a record was last saved, whether it was new or edited.
			AppPreferences.setLong(this, "prefLastAnthropometricDate", System.currentTimeMillis());
			finish();
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}

	/**
	 * A row is added only when the table returned a real id. The custom section is then opened,
	 * and the scroll to its bottom waits 250 ms so the layout includes the new row.
	 */
	private void addCustomMeasure(String name) {
		long id = UserAntroTable.addUserAntro(this, name);
		if (id != -1) {
			measureRows.add(AntroCustomField.create(getLayoutInflater(), id, name, this, formHelper));
			refreshMeasureRows();
			showCustomSection();
			scrollView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (measureRows.size() > 0) {
						scrollView.smoothScrollTo(0, customSectionLayer.getBottom());
					}
				}
			}, 250);
		}
	}

	/**
	 * The month is a Calendar 0-based index. Every date change marks the form as changed through
	 * formHelper.
	 */
	private void setDate(int year, int month, int day) {
		calendar.set(year, month, day);
		updateDateTimeLabels();
		formHelper.notifyDataChanged();
	}

	/**
	 * Sets only hour and minute; the date part is left as it was.
	 */
	private void setTime(int hour, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		updateDateTimeLabels();
		formHelper.notifyDataChanged();
	}

	/**
	 * Applies three typeface groups to labels and fields, adds zeroClearWatcher to each of the
	 * fifteen fixed fields, and wires the nine info buttons to clickListener.
	 */
	private void setupFontsAndListeners() {
		int[] mediumFonts = new int[]{dateText.getId(), timeText.getId()};
		int[] boldFonts = new int[]{R.id.tvCreateCustomUserAntro};
		int[] roboto_medium = new int[]{R.id.tvCustomAntro, R.id.tvAdvanceAntro,
				R.id.antopometrics_create_new_activity_textview_date,
				R.id.antopometrics_create_new_activity_textview_time,
				R.id.antopometrics_create_new_activity_textview_grud,
				R.id.antopometrics_create_new_activity_edittext_golen_left,
				R.id.antopometrics_create_new_activity_edittext_golen_right,
				heightField.getId(),
				weightField.getId(),
				neckField.getId(),
				chestInhaleField.getId(),
				chestExhaleField.getId(),
				chestNormalField.getId(),
				waistField.getId(),
				shoulderLeftField.getId(),
				shoulderRightField.getId(),
				forearmLeftField.getId(),
				forearmRightField.getId(),
				thighLeftField.getId(),
				thighRightField.getId(),
				calfLeftField.getId(),
				calfRightField.getId()};

		// Fields listed here are matched by view id, so some calf fields appear twice and simply
		// get the same font twice.
		for (int roboto_medium1 : roboto_medium) {
			((TextView) findViewById(roboto_medium1)).setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));
		}
		for (int mediumFont : mediumFonts) {
			((TextView) findViewById(mediumFont)).setTypeface(FontLoader.loadFont(this, "Roboto-Regular.ttf"));
		}
		for (int boldFont : boldFonts) {
			((TextView) findViewById(boldFont)).setTypeface(FontLoader.loadFont(this, "Roboto-Bold.ttf"));
		}
		noButton.setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));
		yesButton.setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));


		heightField.addTextChangedListener(this.zeroClearWatcher);

		weightField.addTextChangedListener(this.zeroClearWatcher);
		neckField.addTextChangedListener(this.zeroClearWatcher);
		chestInhaleField.addTextChangedListener(this.zeroClearWatcher);
		chestExhaleField.addTextChangedListener(this.zeroClearWatcher);
		chestNormalField.addTextChangedListener(this.zeroClearWatcher);
		waistField.addTextChangedListener(this.zeroClearWatcher);
		shoulderLeftField.addTextChangedListener(this.zeroClearWatcher);
		shoulderRightField.addTextChangedListener(this.zeroClearWatcher);
		forearmLeftField.addTextChangedListener(this.zeroClearWatcher);
		forearmRightField.addTextChangedListener(this.zeroClearWatcher);
		thighLeftField.addTextChangedListener(this.zeroClearWatcher);
		thighRightField.addTextChangedListener(this.zeroClearWatcher);
		calfLeftField.addTextChangedListener(this.zeroClearWatcher);
		calfRightField.addTextChangedListener(this.zeroClearWatcher);
		findViewById(R.id.antopometrics_create_new_activity_imagebutton_rost).setOnClickListener(clickListener);
		findViewById(R.id.antopometrics_create_new_activity_imagebutton_ves).setOnClickListener(clickListener);
		findViewById(R.id.antopometrics_create_new_activity_imagebutton_sheya).setOnClickListener(clickListener);
		findViewById(R.id.antopometrics_create_new_activity_imagebutton_grud).setOnClickListener(clickListener);
		findViewById(R.id.antopometrics_create_new_activity_imagebutton_taliya).setOnClickListener(clickListener);
		findViewById(R.id.antopometrics_create_new_activity_imagebutton_plecho).setOnClickListener(clickListener);
		findViewById(R.id.antopometrics_create_new_activity_imagebutton_predpleche).setOnClickListener(clickListener);
		findViewById(R.id.antopometrics_create_new_activity_imagebutton_bedro).setOnClickListener(clickListener);
		findViewById(R.id.antopometrics_create_new_activity_imagebutton_golen).setOnClickListener(clickListener);
	}

	/**
	 * Shared by the custom toggle and addCustomMeasure: shows the layer and switches the label and
	 * icon to their collapse state.
	 */
	private void showCustomSection() {
		customSectionLayer.setVisibility(View.VISIBLE);
		customToggle.setText(R.string.antro_tvCustomHide);
		((ImageView) findViewById(R.id.ivCustomStatus)).setImageResource(R.drawable.graphic_global_ico_collapse);
	}

	/**
	 * Rebuilds the container from measureRows in order. Only the last row gets true from
	 * getViewWithImeAction: with three rows, index 2 gets true and indexes 0 and 1 get false.
	 */
	private void refreshMeasureRows() {
		int i;
		customMeasuresContainer.removeAllViews();
		customMeasuresContainer.requestLayout();
		customMeasuresContainer.invalidate();
		for (i = 0; i < measureRows.size(); i++) {
			customMeasuresContainer.addView(((AntroCustomField) measureRows.get(i)).getViewWithImeAction(i + 1 == measureRows.size()));
		}
	}
	// endregion
}
