package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.common2.EventUtil;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

/**
 * Opens the app's VKontakte group in the browser when the settings screen's vkontakte icon is
 * clicked, logging the click first.
 */
public class VkGroupClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ON_VK_ICON_CLICK);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.vkontakte_group))));
    }
}
