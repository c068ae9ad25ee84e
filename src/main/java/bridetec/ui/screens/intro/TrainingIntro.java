/*
 * Runs the training intro as an AppIntro screen. init builds one image provider shared by all ten
 * slides, adds them in order and styles the controls, using an accent color for the done text, the
 * active indicator and the next icon. The provider maps page numbers 1 to 7 to background
 * drawables, decodes each at display width on first request and keeps it only weakly. A page shown
 * by several slides, such as 2 and 4, is decoded once and reused while the bitmap survives. Done,
 * skip and back each record their own tracked event, and done, skip and a setup failure close the
 * screen with a fade.
 */
package bridetec.ui.screens.intro;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.github.paolorotolo.appintro.AppIntro;
import com.bridetec.lite.R;

import java.lang.ref.WeakReference;

import bridetec.ui.Xbb;
import app.common2.EventUtil;
import app.common2.AppUtils;
import app.common2.AppLog;

public class TrainingIntro extends AppIntro {
	/**
	 * Seven weak slots, one for each page number the provider handles. A slot is replaced whenever
	 * it is empty or its bitmap has been collected.
	 */
	private WeakReference<Bitmap> slideOneBitmap;
	private WeakReference<Bitmap> slideTwoBitmap;
	private WeakReference<Bitmap> slideThreeBitmap;
	private WeakReference<Bitmap> slideFourBitmap;
	private WeakReference<Bitmap> slideFiveBitmap;
	private WeakReference<Bitmap> slideSixBitmap;
	private WeakReference<Bitmap> slideSevenBitmap;

	@Override
	public void init(Bundle savedInstanceState) {
		try {
			// All slides receive this same instance, so the cache fields are shared across slides
			// rather than held per slide.
			IntroSlide.SlideImageProvider slideImageProvider = new IntroSlide.SlideImageProvider() {
				@Override
				public Bitmap slideBitmap(int pageNumber) {
					Bitmap bitmap = null;

					// The display width is re-read on each request and used for both the width and
					// height targets, for example 720 by 720 on a 720-pixel-wide display.
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);

					// Bitmaps are held weakly and decoded again at screen width once collected
					switch (pageNumber) {
						case 1:
							// A null slot (never requested) and a collected bitmap are treated
							// alike: both trigger a fresh decode of the page's drawable.
							if (slideOneBitmap == null || slideOneBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideOneBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.intro_training_slide_1, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideOneBitmap.get();
							break;

						case 2:
							if (slideTwoBitmap == null || slideTwoBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideTwoBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.intro_training_slide_2, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideTwoBitmap.get();
							break;

						case 3:
							if (slideThreeBitmap == null || slideThreeBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideThreeBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.intro_training_slide_3, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideThreeBitmap.get();
							break;

						case 4:
							if (slideFourBitmap == null || slideFourBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideFourBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.intro_training_slide_4, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideFourBitmap.get();
							break;

						case 5:
							if (slideFiveBitmap == null || slideFiveBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideFiveBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.intro_training_slide_5, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideFiveBitmap.get();
							break;

						case 6:
							if (slideSixBitmap == null || slideSixBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideSixBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.intro_training_slide_6, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideSixBitmap.get();
							break;

						case 7:
							// The last page handled; any higher number, zero or a negative number
							// falls through the switch untouched.
							if (slideSevenBitmap == null || slideSevenBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideSevenBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.intro_training_slide_7, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideSevenBitmap.get();
							break;
					}

					// Null here means the page number matched no case.
					return bitmap;
				}
			};

			// Pages 1, 3, 5, 6 and 7 each have a single slide. Pages 2 and 4 have two and three
			// slides, which share the page image and the string but differ in their description
			// drawable.
			IntroSlide slideOne = new IntroSlide();
			slideOne.setPage(1, R.drawable.intro_training_slide_1_desc_1, R.string.trainingIntro_slide_1);
			slideOne.setSlideImageProvider(slideImageProvider);
			addSlide(slideOne);

			// Same page number and string as the next slide, so both show the page-2 bitmap from
			// one cache slot.
			IntroSlide slideTwo_1 = new IntroSlide();
			slideTwo_1.setPage(2, R.drawable.intro_training_slide_2_desc_1, R.string.trainingIntro_slide_2);
			slideTwo_1.setSlideImageProvider(slideImageProvider);
			addSlide(slideTwo_1);

			IntroSlide slideTwo_2 = new IntroSlide();
			slideTwo_2.setPage(2, R.drawable.intro_training_slide_2_desc_2, R.string.trainingIntro_slide_2);
			slideTwo_2.setSlideImageProvider(slideImageProvider);
			addSlide(slideTwo_2);

			IntroSlide slideThree = new IntroSlide();
			slideThree.setPage(3, R.drawable.intro_training_slide_3_desc_1, R.string.trainingIntro_slide_3);
			slideThree.setSlideImageProvider(slideImageProvider);
			addSlide(slideThree);

			IntroSlide slideFour_1 = new IntroSlide();
			slideFour_1.setPage(4, R.drawable.intro_training_slide_4_desc_1, R.string.trainingIntro_slide_4);
			slideFour_1.setSlideImageProvider(slideImageProvider);
			addSlide(slideFour_1);

			IntroSlide slideFour_2 = new IntroSlide();
			slideFour_2.setPage(4, R.drawable.intro_training_slide_4_desc_2, R.string.trainingIntro_slide_4);
			slideFour_2.setSlideImageProvider(slideImageProvider);
			addSlide(slideFour_2);

			// Third slide on page 4. Swiping among slideFour_1 to slideFour_3 keeps requesting the
			// same cached bitmap.
			IntroSlide slideFour_3 = new IntroSlide();
			slideFour_3.setPage(4, R.drawable.intro_training_slide_4_desc_3, R.string.trainingIntro_slide_4);
			slideFour_3.setSlideImageProvider(slideImageProvider);
			addSlide(slideFour_3);

			IntroSlide slideFive = new IntroSlide();
			slideFive.setPage(5, R.drawable.intro_training_slide_5_desc_1, R.string.trainingIntro_slide_5);
			slideFive.setSlideImageProvider(slideImageProvider);
			addSlide(slideFive);

			IntroSlide slideSix = new IntroSlide();
			slideSix.setPage(6, R.drawable.intro_training_slide_6_desc_1, R.string.trainingIntro_slide_6);
			slideSix.setSlideImageProvider(slideImageProvider);
			addSlide(slideSix);

			// Added last, so the done control applies here.
			IntroSlide slideSeven = new IntroSlide();
			slideSeven.setPage(7, R.drawable.intro_training_slide_7_desc_1, R.string.trainingIntro_slide_7);
			slideSeven.setSlideImageProvider(slideImageProvider);
			addSlide(slideSeven);


			int primaryTextColor = getResources().getColor(R.color.primary_text);
			// Unlike the food intro, the done text, the selected indicator and the next icon use
			// this accent color, while skip keeps the primary text color.
			int accentColor = getResources().getColor(R.color.float_action_menu_default);
			int secondaryTextColor = getResources().getColor(R.color.secondary_text);
			int transparent = getResources().getColor(android.R.color.transparent);

			setDoneText(getString(R.string.global_done).toUpperCase());
			setColorDoneText(accentColor);
			setSkipText(getString(R.string.global_scip).toUpperCase());
			setColorSkipButton(primaryTextColor);
			setBarColor(transparent);
			setIndicatorColor(accentColor, secondaryTextColor);

			Drawable doneDrawable = getResources().getDrawable(R.drawable.graphic_global_ico_next_item);
			// Multiplying by the accent color tints the icon: a white pixel becomes the accent
			// color itself, and darker pixels become proportionally darker shades of it.
			doneDrawable.setColorFilter(new PorterDuffColorFilter(accentColor, PorterDuff.Mode.MULTIPLY));
			setImageNextButton(doneDrawable);

		} catch (Exception e) {
			// Setup errors are printed, written to AppLog and sent through Xbb before the screen
			// closes, so the user is not left on an incomplete intro.
			e.printStackTrace();
			String error = "FoodIntro#init(), error: " + e.getMessage();
			AppLog.error(error);
			Xbb.getInstance().logMessage(error);
			closeIntro();
		}
	}

	/**
	 * No action on next; only done, skip and back are tracked.
	 */
	@Override
	public void onNextPressed() {

	}

	@Override
	public void onDonePressed() {
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TRAINING_INTRO_DONE);
		closeIntro();
	}

	/**
	 * Slide changes are not tracked or handled here.
	 */
	@Override
	public void onSlideChanged() {

	}

	@Override
	public void onSkipPressed() {
		// Skip is tracked separately from done, so the two exits can be told apart in the recorded
		// events.
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TRAINING_INTRO_SKIP);
		closeIntro();
	}

	@Override
	protected void onPause() {
		// The fade is applied on every pause, which also covers leaving by back or by switching
		// away from the app.
		super.onPause();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	public void onBackPressed() {
		// Back is tracked, then left to the default handling rather than to closeIntro.
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TRAINING_INTRO_BACK);
		super.onBackPressed();
	}

	/**
	 * finish() comes first because the transition override only takes effect right after the
	 * activity is finished.
	 */
	private void closeIntro() {
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
