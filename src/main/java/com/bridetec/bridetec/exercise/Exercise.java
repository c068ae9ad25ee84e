/*
 * Shows exercises grouped by muscle group in an expandable list, with a text search, a context
 * menu per row, an options menu and dialog activities for confirming, naming and commenting. The
 * dialogs are started with request codes 1600–1604; onActivityResult matches the code to a
 * database change through DatabaseHelper and then starts ExerciseLoadTask2 to reload. The groups
 * list holds every group and filteredGroups holds the search result; searchMode decides which of
 * the two the list positions refer to. The groupPosition and childPosition saved when a context
 * menu opens are read again when that menu's dialog returns.
 */
package com.bridetec.bridetec.exercise;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogAddText;
import com.bridetec.bridetec.dialogs.DialogComment;
import com.bridetec.bridetec.dialogs.DialogInformation;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;
import java.util.Locale;

// Список упражнений по группам мышц с поиском, контекстным меню и диалогами для групп и упражнений

public class Exercise extends Activity {
    /**
     * Built in onCreate over the groups list. filterExercises and hideSearch switch its data
     * source between groups and filteredGroups through setGroups.
     */
    ExerciseListAdapter exerciseAdapter;
    /**
     * The complete, unfiltered list; elements are stored untyped and cast to ExerciseGroup
     * wherever they are read. Adding a group (request 1600) clears it before the reload starts.
     */
    ArrayList groups = new ArrayList();
    /**
     * Rebuilt from the full list on each search. While searchMode is true, every position taken
     * from the list view is an index into this list, not into groups.
     */
    ArrayList filteredGroups = new ArrayList();            // группы, отфильтрованные поиском
    ExpandableListView exerciseList;
    /**
     * Set when a context menu is built and again when one of its items is chosen. They are read
     * after a dialog returns (requests 1602–1604), so they must still point at the same row of the
     * list that was visible when the menu opened. For a group row, getPackedPositionChild gives
     * -1.
     */
    private int groupPosition = -1;
    private int childPosition = -1;

    EditText searchEditText;        // только для поиска
    /**
     * Switched only by showSearch and hideSearch. Every lookup by position checks it to choose
     * between groups and filteredGroups, so it must match the list the adapter is showing.
     */
    boolean searchMode = false;         // true, если поиск, false если нет

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    // Возвращает 1, если в настройках установлен русский язык (или язык системы русский), иначе 0
    final int isRussianLanguage() {
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        switch (preferences.getInt("defaultAppLang", -1)) {
            case -1:                        // язык системы
                if (Locale.getDefault().getDisplayLanguage().toLowerCase().compareTo("русский") == 0) return 1;
                break;

            case 1:                            // русский
                return 1;
        }
        return 0;
    }

    // Фильтрует группы по тексту поиска и показывает сообщение, если ничего не найдено
    static void filterExercises(Exercise exercise) {
        // With an empty query nothing changes, and the adapter keeps whatever list it was showing.
        if (exercise.searchEditText.getText().length() > 0) {
            // Both the query and each name are lower-cased, so the substring match ignores case.
            String query = exercise.searchEditText.getText().toString().toLowerCase();

            // копируем все группы
            exercise.filteredGroups.clear();
            // Each call starts over from the full list, so results of an earlier query never limit
            // a later one. Each group is wrapped with ExerciseGroup's constructor before its
            // exercises are pruned below.
            for (int i = 0; i < exercise.groups.size(); i++) {
                exercise.filteredGroups.add(new ExerciseGroup((ExerciseGroup) exercise.groups.get(i)));
            }

            // убираем упражнения, у которых ни одно название не содержит искомый текст
            for (int i = 0; i < exercise.filteredGroups.size(); i++) {
                ExerciseGroup group = (ExerciseGroup) exercise.filteredGroups.get(i);
                for (int j = 0; j < group.exercises.size(); j++) {
                    ExerciseItem exerciseItem = (ExerciseItem) group.exercises.get(j);
                    boolean found = false;
                    // An exercise is kept if any one of its names contains the query, and the loop
                    // stops at the first hit. For example, query "жим" keeps an exercise named
                    // "Жим лёжа" even if its other names do not match.
                    for (int k = 0; k < exerciseItem.biomechs.size() && !found; k++) {
                        if (((Biomech) exerciseItem.biomechs.get(k)).name.toLowerCase().contains(query)) found = true;
                    }
                    if (!found) {
                        // After remove, the next element shifts into index j. The decrement makes
                        // sure it is still checked; without it, two non-matching exercises in a
                        // row would leave the second one in the list.
                        group.exercises.remove(j);
                        j--;
                    }
                }
            }

            // убираем пустые группы
            for (int i = 0; i < exercise.filteredGroups.size(); i++) {
                // Groups left with no exercises are dropped, with the same step back after each
                // removal.
                if (((ExerciseGroup) exercise.filteredGroups.get(i)).exercises.size() == 0) {
                    exercise.filteredGroups.remove(i);
                    i--;
                }
            }

            // The adapter now shows only matches. If no group is left, the list is hidden and the
            // "not found" text takes its place.
            exercise.exerciseAdapter.setGroups(exercise.filteredGroups);
            TextView notFoundText = (TextView) exercise.findViewById(R.id.activity_exerciseone_textview_exerciseNotFound);
            if (exercise.filteredGroups.size() == 0) {
                notFoundText.setVisibility(View.VISIBLE);
                exercise.exerciseList.setVisibility(View.GONE);
            }
            else {
                notFoundText.setVisibility(View.GONE);
                exercise.exerciseList.setVisibility(View.VISIBLE);
            }
        }
    }

    // Выход из режима поиска: прячем поле поиска и клавиатуру, возвращаем полный список
    static void hideSearch(Exercise exercise) {
        // Undoes showSearch step by step: it restores the title and menu button, gives the adapter
        // the full list back, hides the "not found" text and shows the list again.
        exercise.searchEditText.setVisibility(View.GONE);
        ((TextView) exercise.findViewById(R.id.activity_exerciseone_title)).setVisibility(View.VISIBLE);
        ((ImageButton) exercise.findViewById(R.id.activity_exerciseone_menu_btn)).setVisibility(View.VISIBLE);
        // The adapter goes back to groups, so positions taken after this call index the full list.
        // This is why searchMode is reset at the end of the method.
        exercise.exerciseAdapter.setGroups(exercise.groups);
        ((TextView) exercise.findViewById(R.id.activity_exerciseone_textview_exerciseNotFound)).setVisibility(View.GONE);
        exercise.exerciseList.setVisibility(View.VISIBLE);
        ((InputMethodManager) exercise.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(exercise.searchEditText.getWindowToken(), 0);
        exercise.searchMode = false;
    }

    // Вход в режим поиска: показываем поле поиска и клавиатуру
    static void showSearch(Exercise exercise) {
        exercise.searchEditText.setVisibility(View.VISIBLE);
        ((TextView) exercise.findViewById(R.id.activity_exerciseone_title)).setVisibility(View.GONE);
        ((ImageButton) exercise.findViewById(R.id.activity_exerciseone_menu_btn)).setVisibility(View.GONE);
        // The field is focused first, because the soft keyboard is requested for that view.
        // SHOW_IMPLICIT asks for it without forcing it.
        exercise.searchEditText.requestFocus();
        ((InputMethodManager) exercise.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(exercise.searchEditText, InputMethodManager.SHOW_IMPLICIT);
        exercise.searchMode = true;
    }

    /**
     * Clicks on the menu, search and create buttons, registered in onCreate, are handled by
     * ExerciseClickListener2, which is given this activity.
     */
    private View.OnClickListener clickListener = new ExerciseClickListener2(this);

    // Листнер для составного списка упражнений
    private ExpandableListView.OnChildClickListener childClickListener = new ExerciseChildClickListener(this);

    // Обработка результатов диалогов
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on; any other result changes nothing and starts no reload. After
        // the inner switch, every RESULT_OK starts ExerciseLoadTask2, even for a request code the
        // switch does not handle.
        switch (resultCode) {
            case RESULT_OK:

                // В зависимости от requestCode решаем, что записать
                switch (requestCode) {
                    // Confirmation from the "delete all" options item.
                    case 1601:                              // удаление всех упражнений
                        DatabaseHelper databaseHelper1 = new DatabaseHelper(getApplicationContext());
                        databaseHelper1.deleteAllExercises();
                        databaseHelper1.close();
                        break;

                    // The new group's name comes back in the "measureName" extra of the dialog's
                    // result. The language flag comes from isRussianLanguage.
                    case 1600:                                // создание новой группы упражнения
                        DatabaseHelper databaseHelper2 = new DatabaseHelper(getApplicationContext());
                        databaseHelper2.addMuscleGroup(data.getStringExtra("measureName"), isRussianLanguage());                  // 1 - русскоязычное упр-я, 0 - англ

                        databaseHelper2.close();
                        // Clearing the list and notifying the adapter leaves it showing nothing
                        // until the reload fills it again.
                        groups.clear();
                        exerciseAdapter.notifyDataSetChanged();
                        break;

                    // Confirmation from the group context menu. The id is taken from whichever
                    // list was visible, using the groupPosition saved when the menu was opened.
                    case 1602:                                                // удаляем в зависмости есть ли фильрация
                        DatabaseHelper databaseHelper3 = new DatabaseHelper(getApplicationContext());
                        databaseHelper3.deleteMuscleGroup((!searchMode) ? ((ExerciseGroup) groups.get(groupPosition)).id : ((ExerciseGroup) filteredGroups.get(groupPosition)).id);
                        databaseHelper3.close();
                        break;

                    // The group is resolved the same way as for delete, and the new name is read
                    // from "measureName".
                    case 1603:                                            // переименовываем группу в зависмости есть ли фильрация
                        DatabaseHelper databaseHelper4 = new DatabaseHelper(getApplicationContext());
                        databaseHelper4.renameMuscleGroup(((!searchMode) ? ((ExerciseGroup) groups.get(groupPosition)).id : ((ExerciseGroup) filteredGroups.get(groupPosition)).id), data.getStringExtra("measureName"));
                        databaseHelper4.close();
                        break;

                    // Confirmation from an exercise row's menu. Both the group and child positions
                    // are resolved against the list that searchMode selects.
                    case 1604:                                         // удаляем само упражнение в зависмости от фильтрации
                        if (!searchMode) {

                            DatabaseHelper databaseHelper5 = new DatabaseHelper(getApplicationContext());
                            databaseHelper5.deleteExercise(((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).id);
                            databaseHelper5.close();
                        }
                        else {
                            DatabaseHelper databaseHelper6 = new DatabaseHelper(getApplicationContext());
                            databaseHelper6.deleteExercise(((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).id);
                            databaseHelper6.close();
                        }
                        break;
                }

                // Перезапускаем загрузку данных
                new ExerciseLoadTask2(this).execute(new Void[0]);
        }
    }

    // Действия контекстного меню для групп и упражнений
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Positions are decoded again from the chosen item's menu info, not trusted from
        // onCreateContextMenu, and they are stored for onActivityResult.
        Intent intent;
        // нужно это для распределения если был нажат дочерний элемент или родительский и какой именно
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);
        groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);

        // Item ids 1 and 2 exist only for group rows; ids 3, 4 and 5 exist only for exercise rows,
        // as set in onCreateContextMenu.
        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {                     // нажатие на группе

            switch (item.getItemId()) {
                case 1:                     // "Удалить группу"
                    intent = new Intent();
                    intent.setClass(getApplicationContext(), DialogYesNo.class);
                    String dialogYesNoTitle = getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_title);
                    // The body is built as part one, then the group name, then part two. The name
                    // is taken from the list that matches searchMode.
                    String dialogYesNoBody = (!searchMode) ? getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partOne) + ((ExerciseGroup) groups.get(groupPosition)).name + getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partTwo) : getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partOne) + ((ExerciseGroup) filteredGroups.get(groupPosition)).name + getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteGroup_intentExtra_body_partTwo);
                    intent.putExtra("title", dialogYesNoTitle);
                    intent.putExtra("body", dialogYesNoBody);
                    intent.putExtra("btnYes", getResources().getString(R.string.global_yes));
                    intent.putExtra("bntNo", getResources().getString(R.string.global_no));

                    // Request code 1602 is what makes onActivityResult delete this group when the
                    // user confirms.
                    startActivityForResult(intent, 1602);            // будем ждать
                    break;

                case 2:                     // "Переименовать группу"
                    intent = new Intent();
                    intent.setClass(getApplicationContext(), DialogAddText.class);
                    intent.putExtra("title", getResources().getString(R.string.activity_exerciseone_DialogAddText_renameExerciseGroup_intentExtra_title));
                    intent.putExtra("edittextHint", getResources().getString(R.string.activity_exerciseone_DialogAddText_renameExerciseGroup_intentExtra_edittext_hint));
                    // The dialog's result carries the new name under "measureName", which request
                    // 1603 uses for the rename.
                    startActivityForResult(intent, 1603);            // будем ждать
                    break;
            }
        }
        else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {                    // нажатие на упражнении
            DatabaseHelper DBHelper;
            Intent intent1;
            String intentTitle;
            String intentText;

            int biomechID;
            switch (item.getItemId()) {
                // The confirmation body names the exercise by all of its names joined with a
                // backslash; for example, the names A, B and C give "A\B\C".
                case 3:                         // удалить упражнение

                    intent1 = new Intent();
                    intent1.setClass(getApplicationContext(), DialogYesNo.class);
                    String dialogYesNoTitle = getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteExercise_intentExtra_title);
                    String deleteExerciseText = "";

                    // Собираем названия упражнения через "\"
                    if (!searchMode)
                        if (((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.size() > 0) {
                            StringBuilder buffer = new StringBuilder();
                            for (int a = 0; a < ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.size(); a++) {
                                buffer.append(((Biomech) ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(a)).name);
                                if (a + 1 < ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.size()) {
                                    // The separator is added only when another name follows, so
                                    // the text never ends with a backslash.
                                    buffer.append("\\");
                                }
                            }

                            deleteExerciseText = buffer.toString();
                        }
                        else deleteExerciseText = ((Biomech) ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(0)).name;
                    else {
                        if (((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.size() > 0) {
                            StringBuilder buffer = new StringBuilder();
                            for (int a = 0; a < ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.size(); a++) {
                                buffer.append(((Biomech) ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(a)).name);
                                if (a + 1 < ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.size()) {
                                    buffer.append("\\");
                                }
                            }

                            deleteExerciseText = buffer.toString();
                        }
                        else deleteExerciseText = ((Biomech) ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(0)).name;
                    }

                    // Запуск диалога
                    String dialogYesNoBody = getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteExercise_intentExtra_body_partOne) + deleteExerciseText + getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteExercise_intentExtra_body_partTwo);
                    intent1.putExtra("title", dialogYesNoTitle);
                    intent1.putExtra("body", dialogYesNoBody);
                    intent1.putExtra("btnYes", getResources().getString(R.string.global_yes));
                    intent1.putExtra("bntNo", getResources().getString(R.string.global_no));

                    // Request code 1604 sends the confirmed delete to deleteExercise for the
                    // exercise at the saved positions.
                    startActivityForResult(intent1, 1604);            // будем ждать
                    break;

                case 4:                         // общие комментарии к упражнению
                    Intent intent2 = new Intent();
                    // Comment items were added with order a + 2, so subtracting 2 gives the index
                    // of the name. For example, the item for the second name has order 3, which
                    // gives index 1.
                    int which = item.getOrder() - 2;       // индекс биомеханики по порядку пункта меню

                    intent2.setClass(getApplicationContext(), DialogComment.class);
                    // Code 2 tells DialogComment that this is the general comment for an exercise.
                    // No result is awaited, so no reload follows.
                    intent2.putExtra("commentCode", 2);      // код для общего коментария к упражнению

                    // в зависимости от фильтрации
                    if (!searchMode) {
                        intent2.putExtra("title", ((Biomech) ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(which)).name);
                        intent2.putExtra("exerciseID", ((Biomech) ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(which)).id);
                    }
                    else {
                        intent2.putExtra("title", ((Biomech) ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(which)).name);
                        intent2.putExtra("exerciseID", ((Biomech) ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(which)).id);
                    }

                    // Started without a request code, so closing the comment dialog never reaches
                    // onActivityResult.
                    startActivity(intent2);
                    break;

                case 5:                     // нажали на биомеханику упражнения
                    DBHelper = new DatabaseHelper(getApplicationContext());

                    // в зависимости от фильтрации
                    if (!searchMode) {
                        // Biomech items were added with order size + 3 + a. With 2 names, their
                        // orders are 5 and 6; order 6 gives 6 - 3 - 2 = 1, the second name.
                        biomechID = item.getOrder() - 3 - ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.size();           // индекс: порядок пункта минус 3 и минус число биомеханик
                        intentText = DBHelper.getBiomech(((Biomech) ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(biomechID)).id);
                        intentTitle = ((Biomech) ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(biomechID)).name;
                    }
                    else {
                        biomechID = item.getOrder() - 3 - ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.size();           // индекс: порядок пункта минус 3 и минус число биомеханик
                        intentText = DBHelper.getBiomech(((Biomech) ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(biomechID)).id);
                        intentTitle = ((Biomech) ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(biomechID)).name;
                    }

                    // если описания нет, показываем заглушку
                    if (intentText.length() == 0)
                        intentText = getString(R.string.activity_trainingthreeactivity_selectedtraining_noBiomech);
                    // The helper is closed only after getBiomech has returned its text.
                    DBHelper.close();

                    Intent intent3 = new Intent(getApplicationContext(), DialogInformation.class);
                    intent3.putExtra("title", intentTitle);
                    intent3.putExtra("info", intentText);

                    startActivity(intent3);
                    break;
            }
        }

        // The superclass result is returned rather than a fixed true.
        return super.onContextItemSelected(item);
    }

    /**
     * Field initializers, including the listener fields declared further down, run before this
     * method, so they are already set when they are registered here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exerciseone);

        // шрифт
        regularTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        // Записываем в настройки, что эта активити была запущена
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // A missing key reads as -1, so the first launch stores 0 and each later launch adds one.
        int counter = preferences.getInt("startsActivitiesCounter[Exercise]", -1);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("startsActivitiesCounter[Exercise]", counter + 1);
        // commit writes the counter synchronously before the layout setup continues.
        editor.commit();

        // Создаем адатер
        exerciseAdapter = new ExerciseListAdapter(this.getApplicationContext(), groups, regularTypeface, boldTypeface);
        // The adapter holds a reference to groups from here on; loading does not start until
        // onStart.
        exerciseList = (ExpandableListView) findViewById(R.id.activity_exerciseone_listview);
        exerciseList.setAdapter(exerciseAdapter);

        // Устанавливаем листнер
        exerciseList.setOnChildClickListener(childClickListener);

        // Registration routes long presses on list rows to onCreateContextMenu and then to
        // onContextItemSelected.
        registerForContextMenu(exerciseList);

        // поиск
        searchEditText = (EditText) findViewById(R.id.activity_exerciseone_edittext_searchExercise);
        // Key actions in the search field go to SearchEditorActionListener, which is given this
        // activity.
        searchEditText.setOnEditorActionListener(editorActionListener);

        // Листнеры
        ((ImageButton) findViewById(R.id.activity_exerciseone_menu_btn)).setOnClickListener(clickListener);
        ((ImageButton) findViewById(R.id.activity_exerciseone_imagebutton_searchExercise)).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.activity_exerciseone_button_createExercise)).setOnClickListener(clickListener);

        // Установка шрифта
        ((TextView) findViewById(R.id.activity_exerciseone_title)).setTypeface(regularTypeface);
        ((Button) findViewById(R.id.activity_exerciseone_button_createExercise)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.activity_exerciseone_textview_exerciseNotFound)).setTypeface(regularTypeface);
    }

    // Контекстное меню для групп и упражнений
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // The positions are saved here as well, for the item handlers that decode them again.
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);
        int type = ExpandableListView.getPackedPositionType(info.packedPosition);

        if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
            // A group whose id is 0 gets no delete or rename items.
            if (((ExerciseGroup) ((!searchMode) ? groups : filteredGroups).get(groupPosition)).id != 0) {
                menu.add(1, 1, 1, R.string.activity_exerciseone_expandablelistview_menuItem_group_deleteOnlyGroup);
                menu.add(1, 2, 2, R.string.activity_exerciseone_expandablelistview_menuItem_group_renameGroup);
            }
        }
        else if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            // Menu layout for an exercise with n names: delete has order 1, the comment items have
            // orders 2 to n + 1, and the biomech items have orders n + 3 to 2n + 2. For example,
            // with n = 2 the orders are 1; 2, 3; and 5, 6. onContextItemSelected relies on these
            // orders to recover the index of each name.
            menu.add(2, 3, 1, R.string.activity_exerciseone_expandablelistview_menuItem_child_deleteExercise);

            // The not-searching and searching branches build the same items; the only difference
            // is which list the exercise is read from.
            if (!searchMode) {                              // без фильтра
                // 1 Для комментариев
                for (int a = 0; a < ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.size(); a++) {
                    menu.add(2, 4, a + 2,
                            ((StringBuilder) new StringBuilder(getString(R.string.activity_exerciseone_allComments)).append(" ").
                                    append(((Biomech) ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(a)).name)).toString()
                    );
                }

                // 2 Для биомеханикм
                for (int a = 0; a < ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.size(); a++) {
                    menu.add(1, 5,
                            ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.size() + 3 + a,
                            ((StringBuilder) new StringBuilder(getResources().getString(R.string.global_biomech)).append(" ").
                                    append(((Biomech) ((ExerciseItem) ((ExerciseGroup) groups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(a)).name)).toString()
                    );
                }

            }
            else {                                            // по фильтры
                // 1 Для комментариев
                for (int a = 0; a < ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.size(); a++) {
                    menu.add(2, 4, a + 2,
                            ((StringBuilder) new StringBuilder(getString(R.string.activity_exerciseone_allComments)).append(" ").
                                    append(((Biomech) ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(a)).name)).toString()
                    );
                }

                // 2 Для биомеханикм
                for (int a = 0; a < ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.size(); a++) {
                    menu.add(1, 5,
                            ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.size() + 3 + a,
                            ((StringBuilder) new StringBuilder(getResources().getString(R.string.global_biomech)).append(" ").
                                    append(((Biomech) ((ExerciseItem) ((ExerciseGroup) filteredGroups.get(groupPosition)).exercises.get(childPosition)).biomechs.get(a)).name)).toString()
                    );
                }
            }
        }

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    // Это описание самой меню
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 and 2 are the cases handled in onOptionsItemSelected.
        menu.add(0, 1, 1, R.string.activity_exerciseone_menu_item_addNewMuscleGroup);
        menu.add(0, 2, 2, R.string.activity_exerciseone_menu_item_deleteAllExercises);

        return super.onCreateOptionsMenu(menu);
    }

    // Установили меню и здесь перечислим какое меню на что вызывает
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A single Intent is prepared here and its target class is set by the chosen case.
        Intent intent = new Intent();
        switch (item.getItemId()) {
            case 1:                  // добавить группу упражнений

                intent.setClass(getApplicationContext(), DialogAddText.class);
                intent.putExtra("title", getResources().getString(R.string.activity_exerciseone_DialogAddText_newExerciseGroup_intentExtra_title));
                intent.putExtra("edittextHint", getResources().getString(R.string.activity_exerciseone_DialogAddText_newExerciseGroup_intentExtra_edittext_hint));

                // Request 1600 makes onActivityResult add the group with the name the user
                // entered.
                startActivityForResult(intent, 1600);             // будем ждать
                break;

            case 2:                 // удалить все упражнения и их данные

                //Вывод диалога да/нет
                intent.setClass(getApplicationContext(), DialogYesNo.class);
                String dialogYesNoTitle = getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteAllExercises_intentExtra_title);
                String dialogYesNoBody = getResources().getString(R.string.activity_exerciseone_DialogYesNo_deleteAllExercises_intentExtra_body); ;
                intent.putExtra("title", dialogYesNoTitle);
                intent.putExtra("body", dialogYesNoBody);
                intent.putExtra("btnYes", getResources().getString(R.string.global_yes));
                intent.putExtra("bntNo", getResources().getString(R.string.global_no));
                // Request 1601 makes onActivityResult call deleteAllExercises once the user
                // confirms.
                startActivityForResult(intent, 1601);            // будем ждать
                break;
        }

        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    // При паузе активити
    @Override
    protected void onPause() {
        super.onPause();
        // Setting the transition during pause gives the alpha animations to the change that takes
        // this activity off the screen.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);           // анимация перехода между активити
    }

    // Листнер окна поиска
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    // Перезагружаем список при каждом старте
    @Override
    protected void onStart() {
        // Each time the activity starts, the list is hidden behind the progress layout and a fresh
        // ExerciseLoadTask2 is started.
        exerciseList.setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.activity_exerciseone_progressbar_linearLayout)).setVisibility(View.VISIBLE);
        new ExerciseLoadTask2(this).execute(new Void[0]);

        super.onStart();
    }
}
