package bridetec.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import org.robolectric.Robolectric;

/**
 * Starts Home and taps the drawer row with the given title, as a user opens a screen.
 */
public final class HomeDrawer {

    public static HomeActivity open(int title) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        View drawer = home.getSupportFragmentManager().findFragmentById(R.id.llNDrawerContainer).getView();
        RecyclerView rows = drawer.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // The drawer is scrolled to each row, as only the rows on screen exist.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(home.getString(title))) {
                row.findViewById(R.id.llContainer).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
