package views;

import java.util.ArrayList;
import java.util.Calendar;

import app.mvp.AppView;

/**
 * The calls made on the screen of one day's burned energy. BurnEnergyHistoryViewState forwards
 * each of them.
 */
public interface BurnEnergyHistoryView extends AppView {

    void showDate(Calendar date);

    void showItems(ArrayList items);

    void showActivityEditor(int itemPos, int time, String name, int calories, double cal);

    void onItemChanged(int position);
}
