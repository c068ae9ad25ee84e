/*
 * Runs the food intro as an AppIntro screen. init builds one shared image provider, adds nine
 * slides in a fixed order and styles the skip, done and next controls. The provider decodes the
 * background for each of five page numbers at screen width on demand and keeps it in a weak
 * reference field, so slides that carry the same page number reuse one bitmap while it stays
 * reachable. Done and skip record a tracked event and then close with a fade. Back records its own
 * event before the default back handling, and any exception during setup is logged and closes the
 * screen.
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

public class FoodIntro extends AppIntro {
	/**
	 * One weak cache slot per page number, 1 to 5. Each is null until that page is first
	 * requested, and its bitmap can be collected once nothing else holds it.
	 */
	private WeakReference<Bitmap> slideOneBitmap;
	private WeakReference<Bitmap> slideTwoBitmap;
	private WeakReference<Bitmap> slideThreeBitmap;
	private WeakReference<Bitmap> slideFourBitmap;
	private WeakReference<Bitmap> slideFiveBitmap;

	@Override
	public void init(Bundle savedInstanceState) {
		try {
			// Created once and handed to every slide, so all nine slides share the five cache
			// fields above.
			IntroSlide.SlideImageProvider slideImageProvider = new IntroSlide.SlideImageProvider() {
				@Override
				public Bitmap slideBitmap(int pageNumber) {
					Bitmap bitmap = null;

					// Metrics are read on every call, so a rebuilt bitmap follows the current
					// display width. The width is passed as both target dimensions, for example
					// 1080 and 1080 on a 1080-pixel-wide screen.
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);

					// Bitmaps are held weakly and decoded again at screen width once collected
					switch (pageNumber) {
						case 1:
							// Decodes only when the slot was never filled or its bitmap was
							// collected; otherwise the cached bitmap is returned with no new
							// decode.
							if (slideOneBitmap == null || slideOneBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideOneBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.slide_one, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideOneBitmap.get();
							break;

						case 2:
							if (slideTwoBitmap == null || slideTwoBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideTwoBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.slide_two, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideTwoBitmap.get();
							break;

						case 3:
							if (slideThreeBitmap == null || slideThreeBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideThreeBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.slide_three, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideThreeBitmap.get();
							break;

						case 4:
							if (slideFourBitmap == null || slideFourBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideFourBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.slide_four, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideFourBitmap.get();
							break;

						case 5:
							if (slideFiveBitmap == null || slideFiveBitmap.get() == null) {
								AppLog.trace("Make new bitmap...");
								slideFiveBitmap = new WeakReference<Bitmap>(AppUtils.decodeScaledBitmap(getResources(),
										R.drawable.slide_five, metrics.widthPixels, metrics.widthPixels));
							}
							bitmap = slideFiveBitmap.get();
							break;
					}

					// A page number outside 1 to 5 matches no case and returns null.
					return bitmap;
				}
			};

			// Page 1 selects case 1 of the provider. The two page-1 slides differ only in their
			// text drawable, so they share one background bitmap.
			IntroSlide slideOne_1 = new IntroSlide();
			slideOne_1.setPage(1, R.drawable.slide_one_text_one, R.string.foodIntro_slide_1);
			slideOne_1.setSlideImageProvider(slideImageProvider);
			addSlide(slideOne_1);

			IntroSlide slideOne_2 = new IntroSlide();
			slideOne_2.setPage(1, R.drawable.slide_one_text_two, R.string.foodIntro_slide_1);
			slideOne_2.setSlideImageProvider(slideImageProvider);
			addSlide(slideOne_2);

			IntroSlide slideTwo_1 = new IntroSlide();
			slideTwo_1.setPage(2, R.drawable.slide_two_text_one, R.string.foodIntro_slide_2);
			slideTwo_1.setSlideImageProvider(slideImageProvider);
			addSlide(slideTwo_1);

			// Uses the same page-2 image as the previous slide but a different string.
			IntroSlide slideTwo_2 = new IntroSlide();
			slideTwo_2.setPage(2, R.drawable.slide_two_text_two, R.string.foodIntro_slide_3);
			slideTwo_2.setSlideImageProvider(slideImageProvider);
			addSlide(slideTwo_2);

			IntroSlide slideThree = new IntroSlide();
			slideThree.setPage(3, R.drawable.slide_three_text, R.string.foodIntro_slide_4);
			slideThree.setSlideImageProvider(slideImageProvider);
			addSlide(slideThree);

			IntroSlide slideFour_1 = new IntroSlide();
			slideFour_1.setPage(4, R.drawable.slide_four_text_one, R.string.foodIntro_slide_5);
			slideFour_1.setSlideImageProvider(slideImageProvider);
			addSlide(slideFour_1);

			IntroSlide slideFour_2 = new IntroSlide();
			slideFour_2.setPage(4, R.drawable.slide_four_text_two, R.string.foodIntro_slide_6);
			slideFour_2.setSlideImageProvider(slideImageProvider);
			addSlide(slideFour_2);

			// Third slide on page 4; it reuses the string of the slide before it.
			IntroSlide slideFour_3 = new IntroSlide();
			slideFour_3.setPage(4, R.drawable.slide_four_text_three, R.string.foodIntro_slide_6);
			slideFour_3.setSlideImageProvider(slideImageProvider);
			addSlide(slideFour_3);

			IntroSlide slideFive = new IntroSlide();
			slideFive.setPage(5, R.drawable.slide_five_text, R.string.foodIntro_slide_7);
			slideFive.setSlideImageProvider(slideImageProvider);
			addSlide(slideFive);


			// Colors are read once here and reused by the buttons, the indicator and the icon tint
			// below.
			int primaryTextColor = getResources().getColor(R.color.primary_text);
			int secondaryTextColor = getResources().getColor(R.color.secondary_text);
			int transparent = getResources().getColor(android.R.color.transparent);

			setDoneText(getString(R.string.global_done).toUpperCase());
			setColorDoneText(primaryTextColor);
			setSkipText(getString(R.string.global_scip).toUpperCase());
			setColorSkipButton(primaryTextColor);
			setBarColor(transparent);
			setIndicatorColor(primaryTextColor, secondaryTextColor);

			Drawable doneDrawable = getResources().getDrawable(R.drawable.graphic_global_ico_next_item);
			// MULTIPLY tints the next icon by multiplying each channel by the primary color. A
			// white channel (255) takes the color's own value, and a black one stays 0.
			doneDrawable.setColorFilter(new PorterDuffColorFilter(primaryTextColor, PorterDuff.Mode.MULTIPLY));
			setImageNextButton(doneDrawable);

		} catch (Exception e) {
			// A failure while building or styling slides is logged locally and through Xbb, and
			// then the screen closes instead of showing a partial intro.
			e.printStackTrace();
			String error = "FoodIntro#init(), error: " + e.getMessage();
			AppLog.error(error);
			Xbb.getInstance().logMessage(error);
			closeIntro();
		}
	}

	/**
	 * Empty; pressing next records no event and changes no state here.
	 */
	@Override
	public void onNextPressed() {

	}

	@Override
	public void onDonePressed() {
		// The event is logged before closing, so it is recorded even though the activity then
		// finishes.
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.FOOD_INTRO_DONE);
		closeIntro();
	}

	@Override
	public void onSlideChanged() {

	}

	@Override
	public void onSkipPressed() {
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.FOOD_INTRO_SKIP);
		closeIntro();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}

	@Override
	public void onBackPressed() {
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.FOOD_INTRO_BACK);
		super.onBackPressed();
	}

	/**
	 * overridePendingTransition has to follow finish() to replace the default exit animation, so
	 * these two calls must stay in this order.
	 */
	private void closeIntro() {
		finish();
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
