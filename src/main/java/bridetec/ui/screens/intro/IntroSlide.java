/*
 * Builds a vertical, horizontally centered column in code: the page bitmap, then the description
 * drawable, then the text, each at full width. setPage supplies the three page values before the
 * fragment is shown. onSaveInstanceState writes those values, so a recreated fragment reads them
 * back in onCreateView. The image provider is not saved, so after recreation it must be set again
 * before onCreateView, or the page image stays empty.
 */
package bridetec.ui.screens.intro;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * One intro slide: the page image from the shared SlideImageProvider, the slide's text drawable
 * below it, and its text. The views are built in code.
 */
public class IntroSlide extends Fragment {

	/**
	 * Hands out the page images, so slides sharing a page share one bitmap.
	 */
	public interface SlideImageProvider {
		Bitmap slideBitmap(int pageNumber);
	}

	/**
	 * descriptionDrawable and text are resource ids; pageNumber is the value the provider is asked
	 * for.
	 */
	private int pageNumber;
	private int descriptionDrawable;
	private int text;
	private SlideImageProvider slideImageProvider;

	private static final String STATE_PAGE_NUMBER = "pageNumber";
	private static final String STATE_DESCRIPTION_DRAWABLE = "descriptionDrawable";
	private static final String STATE_TEXT = "text";

	public void setPage(int pageNumber, int descriptionDrawable, int text) {
		this.pageNumber = pageNumber;
		this.descriptionDrawable = descriptionDrawable;
		this.text = text;
	}

	public void setSlideImageProvider(SlideImageProvider slideImageProvider) {
		this.slideImageProvider = slideImageProvider;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_PAGE_NUMBER, pageNumber);
		outState.putInt(STATE_DESCRIPTION_DRAWABLE, descriptionDrawable);
		outState.putInt(STATE_TEXT, text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// STATE_TEXT serves as the marker that all three keys were written together; without it,
		// the values from setPage are kept.
		if (savedInstanceState != null && savedInstanceState.containsKey(STATE_TEXT)) {
			pageNumber = savedInstanceState.getInt(STATE_PAGE_NUMBER);
			descriptionDrawable = savedInstanceState.getInt(STATE_DESCRIPTION_DRAWABLE);
			text = savedInstanceState.getInt(STATE_TEXT);
		}
		LinearLayout layout = new LinearLayout(inflater.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView pageImage = new ImageView(inflater.getContext());
		pageImage.setAdjustViewBounds(true);
		// Without a provider the image view is still added, empty, so the other two views keep
		// their places.
		if (slideImageProvider != null) {
			pageImage.setImageBitmap(slideImageProvider.slideBitmap(pageNumber));
		}
		layout.addView(pageImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView descriptionImage = new ImageView(inflater.getContext());
		descriptionImage.setAdjustViewBounds(true);
		descriptionImage.setImageResource(descriptionDrawable);
		layout.addView(descriptionImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView textView = new TextView(inflater.getContext());
		textView.setGravity(Gravity.CENTER);
		// text is a string resource id, so setText(int) looks the string up.
		textView.setText(text);
		layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return layout;
	}
}
