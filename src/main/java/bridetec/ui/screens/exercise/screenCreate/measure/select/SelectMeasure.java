/*
 * Lets the user pick the measures an exercise uses from a list loaded through the data component,
 * and starts creating, editing and deleting of measures. On every resume the current checks are
 * saved into selectedIds. LoadMeasuresTask then reloads the list off the main thread and checks
 * again the rows whose type matches those ids. The confirm button returns only the checked
 * measures with RESULT_OK, while cancel and back return every loaded measure with RESULT_CANCELED,
 * both as five parallel arrays under the same extra keys. Deletion goes through a yes/no dialog
 * whose answer arrives in onActivityResult.
 */
package bridetec.ui.screens.exercise.screenCreate.measure.select;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.common2.AppUtils;

import app.exercise.measure.MeasureItem;
import app.exercise.measure.MeasureListAdapter;

import app.storage2.AppTypefaces;

import app.ui.listeners.OnItemClickListener;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogYesNo;
import bridetec.ui.screens.exercise.screenCreate.measure.create.CreateMeasure;

/**
 * Диалоговое окно, в котором предлагается выбрать мера в упражнении из уже существующих,
 * или создать свое.
 */
public class SelectMeasure extends Activity implements OnItemClickListener {

    /**
     * Список мер.
     */
    private ArrayList<MeasureItem> measures = new ArrayList<>();

    /**
     * ListView для списка мер.
     */
    private ListView listView;

    /**
     * Обычный шрифт.
     */
    private Typeface regularFont;

    /**
     * Жирный шрифт.
     */
    private Typeface boldFont;

    /**
     * Адаптер для списка мер.
     */
    private MeasureListAdapter adapter;

    /**
     * ID мер, которые были выбраны на экране редактирования.
     */
    private int[] selectedIds;

    /**
     * Код запроса диалога удаления меры.
     */
    private final int requestDeleteMeasure = 1;

    /**
     * Sets up the adapter over the shared measures list and attaches the button listener, but
     * leaves the list empty; onResume, which the platform calls after onCreate, fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exercisetwo_addmeasure);

        // regularFont is handed to the list adapter for the rows, and boldFont is used by
        // applyFonts for the title and buttons.
        regularFont = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldFont = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");


        //запрет закрытия окна при касании вне окна
        try {
            // A failure of this call is reported through Xbb's onError, and the screen still
            // opens.
            setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }

        //считаем кол-во запусков активити для обратной связи
        SharedPreferences settings = getSharedPreferences("preferences", 0);
        // The counter defaults to -1, so the first launch stores 0 and each later launch adds one;
        // for example, a stored 4 becomes 5.
        int val = settings.getInt("startsActivitiesCounter[SelectMeasure]", -1);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("startsActivitiesCounter[SelectMeasure]", val + 1);
        editor.commit();


        // Ids of measures already chosen on the edit screen, replaced by the current checks on
        // each return. LoadMeasuresTask uses them to pre-check rows after every load.
        selectedIds = getIntent().getIntArrayExtra("inputSelectedMeasureID");


        // The adapter receives the measures list object itself and this activity as its click
        // listener, so row clicks reach onItemClick2; later loads refill this same object rather
        // than assigning a new list.
        adapter = new MeasureListAdapter(getApplicationContext(), measures, regularFont, SelectMeasure.this);
        listView = (ListView) findViewById(R.id.activity_exercisetwo_addmeasure_listview);


        //назначаем адаптер списку
        listView.setAdapter(adapter);


        //Назначение слушателя нажатий на кнопки
        findViewById(R.id.activity_exercisetwo_addmeasure_button_no).setOnClickListener(buttonListener);
        findViewById(R.id.activity_exercisetwo_addmeasure_button_create).setOnClickListener(buttonListener);
        findViewById(R.id.activity_exercisetwo_addmeasure_button_yes).setOnClickListener(buttonListener);


        // Runs after setContentView so that the title and button views can be found.
        applyFonts();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Sets the fade animation for leaving this screen, whether it finishes or opens
        // CreateMeasure or the dialog.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onResume() {
        // Skipped on the first resume, while the list is still empty, so the ids from the
        // launching intent stay in force; later resumes capture checks the user changed before
        // leaving. Example: rows of type 2, 5 and 9 with 5 and 9 checked fill ids as [5, 9, 0],
        // and copyOf with count 2 trims it to [5, 9].
        if (!measures.isEmpty()) {
            int[] ids = new int[measures.size()];
            int count = 0;
            for (MeasureItem item : measures) {
                if (item.selected) {
                    ids[count++] = item.type;
                }
            }
            selectedIds = Arrays.copyOf(ids, count);
        }

        //загружаем список мер при каждом возвращении на экран
        LoadMeasuresTask asyncTask = new LoadMeasuresTask();
        // A new task starts on each resume, on the shared thread pool, so measures created or
        // edited in CreateMeasure show up when this screen comes back.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        super.onResume();
    }

    /**
     * OnClickListener для всех кнопок данной активити.
     */
    View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                // Collects only the checked rows and returns them with RESULT_OK; an empty
                // selection still returns five zero-length arrays.
                case R.id.activity_exercisetwo_addmeasure_button_yes:

                    ArrayList<MeasureItem> selectedMeasure = new ArrayList<>();

                    for (MeasureItem item : measures) {
                        if (item.selected) {
                            selectedMeasure.add(item);
                        }
                    }

                    //Переносим в исходящую интенцию отмеченные меры
                    String nameArr[] = new String[selectedMeasure.size()];
                    int idArr[] = new int[selectedMeasure.size()];
                    String unitLongNameArr[] = new String[selectedMeasure.size()];
                    String unitShortNameArr[] = new String[selectedMeasure.size()];
                    int unitIDArr[] = new int[selectedMeasure.size()];

                    // The five arrays are parallel: index i of each holds the type, label, unit,
                    // title and description of the same measure, so the receiver must read them by
                    // matching index.
                    for (int i = 0; i < selectedMeasure.size(); i++) {
                        idArr[i] = selectedMeasure.get(i).type;
                        nameArr[i] = selectedMeasure.get(i).label;
                        unitIDArr[i] = selectedMeasure.get(i).unit;
                        unitLongNameArr[i] = selectedMeasure.get(i).title;
                        unitShortNameArr[i] = selectedMeasure.get(i).description;
                    }


                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("outupSelectedMeasureID", idArr);
                    resultIntent.putExtra("outupSelectedMeasureNames", nameArr);

                    resultIntent.putExtra("outupSelectedMeasureUnitID", unitIDArr);
                    resultIntent.putExtra("outupSelectedMeasureUnitLongNames", unitLongNameArr);
                    resultIntent.putExtra("outupSelectedMeasureUnitShortNames", unitShortNameArr);

                    setResult(Activity.RESULT_OK, resultIntent);

                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                    break;

                // Cancel goes through cancelWithSelection, which returns every loaded measure, not
                // only the checked ones.
                case R.id.activity_exercisetwo_addmeasure_button_no:

                    cancelWithSelection();

                    break;

                // The new id is one more than the largest type in the list: types 3, 7 and 5 give
                // 8, and an empty list gives -1 + 1 = 0.
                case R.id.activity_exercisetwo_addmeasure_button_create:

                    //ищем максимальный id и увеличиваем на 1 (для нового мера)
                    int maxID = -1;

                    for (int i = 0; i < measures.size(); i++) {
                        if (measures.get(i).type > maxID) {
                            maxID = measures.get(i).type;
                        }
                    }

                    Intent createNewMeasure = new Intent();
                    createNewMeasure.setClass(getApplicationContext(), CreateMeasure.class);
                    createNewMeasure.putExtra("emtryRowID", maxID + 1);
                    // Started without a result request; the new measure appears when onResume
                    // reloads the list after CreateMeasure closes.
                    startActivity(createNewMeasure);

                    break;
            }
        }
    };

    /**
     * Отмена активити с передачей всех мер в исходящую интенцию. Результат Activity.RESULT_CANCELED
     */
    private void cancelWithSelection() {

        // Uses the same parallel-array layout and extra keys as the confirm path, but fills them
        // from all of measures and sends RESULT_CANCELED; the back button also comes here.
        String nameArr[] = new String[measures.size()];
        int idArr[] = new int[measures.size()];
        String unitLongNameArr[] = new String[measures.size()];
        String unitShortNameArr[] = new String[measures.size()];
        int unitIDArr[] = new int[measures.size()];


        for (int i = 0; i < measures.size(); i++) {
            idArr[i] = measures.get(i).type;
            nameArr[i] = measures.get(i).label;
            unitIDArr[i] = measures.get(i).unit;
            unitLongNameArr[i] = measures.get(i).title;
            unitShortNameArr[i] = measures.get(i).description;
        }


        Intent resultIntent = new Intent();
        resultIntent.putExtra("outupSelectedMeasureID", idArr);
        resultIntent.putExtra("outupSelectedMeasureNames", nameArr);

        resultIntent.putExtra("outupSelectedMeasureUnitID", unitIDArr);
        resultIntent.putExtra("outupSelectedMeasureUnitLongNames", unitLongNameArr);
        resultIntent.putExtra("outupSelectedMeasureUnitShortNames", unitShortNameArr);

        setResult(Activity.RESULT_CANCELED, resultIntent);


        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Возвращает индекс текущего языка.
     */
    private int getLanguageIndex() {
        // A stored defaultAppLang of 0 or 1 is used as is, and any other stored value falls back
        // to 0, so 2 gives 0. With nothing stored (-1), the result is 1 only when the default
        // locale's display language, lowercased, equals "русский". LoadMeasuresTask calls this
        // from its background step.
        int lang;
        //Чекаем текущий язык приложения, чтобы вытягивать только совпадающие названия мер
        SharedPreferences settings = getSharedPreferences("preferences", 0);
        int val = settings.getInt("defaultAppLang", -1);

        if (val != -1) {

            switch (val) {
                case 0:
                    lang = 0;//англ
                    break;
                case 1:
                    lang = 1;//рус
                    break;
                default:
                    lang = 0;//апп на англ яз
            }
        } else {//если язык еще не задан в настройках
            if (Locale.getDefault().getDisplayLanguage().toLowerCase().compareTo("русский") == 0) {
                lang = 1;//рус яз
            } else {
                lang = 0;//апп на англ яз
            }
        }

        return lang;
    }


    /**
     * Загружает меры из БД и отмечает те, чьи id уже были выбраны на экране редактирования.
     */
    class LoadMeasuresTask extends AsyncTask<Void, Void, Void> {

        //итоговый список мер, который должен показать ListView
        ArrayList<MeasureItem> loadedMeasures;

        /**
         * Builds a fresh list on the worker thread, so measures, which the adapter shows, is not
         * touched until onPostExecute runs on the main thread.
         */
        @Override
        protected Void doInBackground(Void... params) {

            //подгружаем меры из БД
            loadedMeasures = new ArrayList<>();
            loadedMeasures.clear();


            //вытягиваем меры с учетом языка приложения
            loadedMeasures.addAll(Xbb.getInstance().getDataComponent().loadMeasures(getLanguageIndex()));


            //выделяем те меры, которые уже выбраны
            for (int i = 0; i < loadedMeasures.size(); i++) {
                // Every loaded row whose type equals any id in selectedIds is checked, and a
                // duplicate id just sets the same flag again; onResume assigns selectedIds before
                // it starts this task.
                for (int j = 0; j < selectedIds.length; j++) {
                    if (loadedMeasures.get(i).type == selectedIds[j]) {
                        loadedMeasures.get(i).selected = true;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Swaps the loaded rows into the same list object the adapter was given, then notifies
            // the adapter so the ListView redraws.
            measures.clear();
            measures.addAll(loadedMeasures);
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }
    }

    /**
     * The platform delivers the delete dialog's answer here before onResume, which then reloads
     * the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == requestDeleteMeasure) {

                //удаление подтверждено
                int extra = data.getIntExtra("int", -1);

                // The dialog sends back the row position that onItemClick2 put under "int", and -1
                // means the extra was absent. The measure is deleted in the data component by its
                // type, and then its row is removed from the local list.
                if (extra >= 0) {
                    Xbb.getInstance().getDataComponent().deleteMeasure(measures.get(extra).type);
                    measures.remove(extra);
                    adapter.notifyDataSetChanged();

                }

            }
        }
    }


    /**
     * Back acts like the cancel button, so the caller still receives all measures with
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        cancelWithSelection();
    }

    /**
     * The adapter calls this for a click on the row at position; it shows a menu to delete or edit
     * that measure.
     */
    @Override
    public void onItemClick2(View v, final int position) {

        //Создаем popupmenu с действиями над выбранной мерой
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.select_measure_popupmenu);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    //Удаление выбранной меры
                    case R.id.delete:

                        // The confirmation text is the measure's label placed between two string
                        // resources.
                        String body = getResources().getString(R.string.activity_exercisetwo_addmeasure_intentExtra_DialogYesNo_deleteMeasure_body_partOne);
                        body += measures.get(position).label;
                        body += getResources().getString(R.string.activity_exercisetwo_addmeasure_intentExtra_DialogYesNo_deleteMeasure_body_partTwo);

                        Intent deleteHeaderName = new Intent();
                        deleteHeaderName.setClass(getApplicationContext(), DialogYesNo.class);
                        deleteHeaderName.putExtra("title",
                                getResources().getString(R.string.activity_exercisetwo_addmeasure_intentExtra_DialogYesNo_deleteMeasure_title));
                        deleteHeaderName.putExtra("body", body);
                        // The position travels through the dialog and comes back in
                        // onActivityResult to pick the row to delete.
                        deleteHeaderName.putExtra("int", position);
                        deleteHeaderName.putExtra("bntNo", getResources().getString(R.string.global_no));
                        deleteHeaderName.putExtra("btnYes", getResources().getString(R.string.global_yes));
                        startActivityForResult(deleteHeaderName, requestDeleteMeasure);
                        break;

                    case R.id.edit:

                        Intent createNewMeasure = new Intent();
                        createNewMeasure.setClass(getApplicationContext(), CreateMeasure.class);
                        // Edit mode passes the measure's type, label and unit; CreateMeasure
                        // starts without a result, and the reload in onResume picks up any change.
                        createNewMeasure.putExtra("editMeasureID", measures.get(position).type);
                        createNewMeasure.putExtra("editMeasureName", measures.get(position).label);
                        createNewMeasure.putExtra("editMeasureUnitID", measures.get(position).unit);

                        startActivity(createNewMeasure);


                        break;
                }

                return false;
            }
        });

        popup.show();
    }

    /**
     * Применяет шрифты.
     */
    private void applyFonts() {
        // Puts the bold typeface on the title and the three buttons, and sets each text size again
        // in pixels to its current size times 1.0.
        AppUtils.getFontScale(getApplicationContext());
        TextView title = (TextView) findViewById(R.id.activity_exercisetwo_addmeasure_title);
        title.setTypeface(boldFont);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getTextSize() * 1.0F);

        TextView buttonNo = (Button) findViewById(R.id.activity_exercisetwo_addmeasure_button_no);
        buttonNo.setTypeface(boldFont);
        buttonNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonNo.getTextSize() * 1.0F);

        TextView buttonCreate = (Button) findViewById(R.id.activity_exercisetwo_addmeasure_button_create);
        buttonCreate.setTypeface(boldFont);
        buttonCreate.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonCreate.getTextSize() * 1.0F);

        TextView buttonYes = (Button) findViewById(R.id.activity_exercisetwo_addmeasure_button_yes);
        buttonYes.setTypeface(boldFont);
        buttonYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonYes.getTextSize() * 1.0F);

    }
}
