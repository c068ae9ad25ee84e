/*
 * Shows, adds and deletes the comments attached to a training plan, training or exercise chosen by
 * the launching intent. onCreate reads the comment code and three ids from the extras, builds the
 * title and binds a CommentAdapter to the shared comments list. onStart then starts
 * LoadCommentsTask, which fetches the comments off the UI thread and swaps them into that list.
 * Adding goes through DialogAddText and onActivityResult, which inserts the text and reloads.
 * Deleting goes through the list's context menu and edits the list in place. Both ways of closing
 * return RESULT_CANCELED.
 */
package bridetec.ui.screens.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.common2.AppUtils;
import app.common2.FontLoader;

import app.storage2.AppTypefaces;

import app.comments.CommentAdapter;
import app.comments.CommentItem;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.Xbb;

/**
 * Диалог комментариев программы
 *
 */
public class DialogComment extends Activity {
    /**
     * Picks the title prefix in onCreate and, together with the three ids, decides which comments
     * the data component reads and writes. It stays -1 when the extra is missing, which selects
     * the generic title.
     */
    private int commentCode = -1;
    private int trainingPlanId = -1;
    private int trainingId = -1;
    private int exerciseId = -1;
    private String title = "";
    private ListView listView;
    /** Адаптер списка комментариев */
    private CommentAdapter adapter;
    /** Комментарии, которые показывает адаптер */
    private ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    /**
     * Tags the DialogAddText launch so onActivityResult can recognise its result. The parameter of
     * the same name in onActivityResult shadows this field, so the field must be read there as
     * this.requestCode.
     */
    private final int requestCode = 1700; // для startActivityForResult (DialogAddText)
    private final int fallbackCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_dialog_comment);

        try {
            this.setFinishOnTouchOutside(false);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        } // try-catch

        Context appContext = this.getApplicationContext();
        regularTypeface = AppTypefaces.getTypeface(appContext, "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(appContext, "pt_sans_narrow_bold.ttf");

        // A missing extra leaves -1 in that id, and the value is passed unchanged to getComments
        // and insertComment.
        commentCode = getIntent().getIntExtra("commentCode", -1);
        trainingPlanId = getIntent().getIntExtra("trainingPlanID", -1);
        trainingId = getIntent().getIntExtra("trainingID", -1);
        exerciseId = getIntent().getIntExtra("exerciseID", -1);
        title = getIntent().getStringExtra("title");

        // The extra is read under the key exactly as spelled here, so a caller must use the same
        // spelling. When the extra is absent, the add button stays visible.
        boolean showAdd = getIntent().getBooleanExtra("swhowAdd", true);
        findViewById(R.id.global_dialog_comment_imagebutton_addComment).setVisibility(showAdd ? View.VISIBLE : View.GONE);

        String strTitle;
        // Codes 0 and 1 use the plan and training prefixes, and 2 and 3 share the exercise prefix.
        // Any other code, including the -1 default, shows the plain title without the name. For
        // example, code 1 with title X gives the training prefix, then X, then the closing-quote
        // string.
        switch (commentCode) {
            case 0:
                strTitle = getResources().getString(R.string.global_dialog_comment_title_trainingPlan_partOne) + title + getResources().getString(R.string.global_spec_symbol_endQuotes);
                break;
            case 1:
                strTitle = getResources().getString(R.string.global_dialog_comment_title_training_partOne) + title + getResources().getString(R.string.global_spec_symbol_endQuotes);
                break;
            case 2:
                strTitle = getResources().getString(R.string.global_dialog_comment_title_exercise_partOne) + title + getResources().getString(R.string.global_spec_symbol_endQuotes);
                break;
            case 3:
                strTitle = getResources().getString(R.string.global_dialog_comment_title_exercise_partOne) + title + getResources().getString(R.string.global_spec_symbol_endQuotes);
                break;
            default:
                strTitle = getResources().getString(R.string.global_dialog_comment_title);
                break;
        }

        ((TextView) findViewById(R.id.global_dialog_comment_title)).setText(strTitle);

        findViewById(R.id.global_dialog_comment_button_yes).setOnClickListener(clickListener);
        findViewById(R.id.global_dialog_comment_imagebutton_addComment).setOnClickListener(clickListener);

        // The adapter is given the same comments list that LoadCommentsTask and the delete handler
        // change in place before calling notifyDataSetChanged.
        listView = (ListView) findViewById(R.id.global_dialog_comment_listview);
        adapter = new CommentAdapter(appContext, comments, regularTypeface);
        listView.setAdapter(adapter);

        // A long press on a row opens the menu built in onCreateContextMenu. Its
        // AdapterContextMenuInfo supplies the row position that onContextItemSelected uses.
        registerForContextMenu(listView);

        applyFonts();
    } // onCreate()

    private void applyFonts() {
        AppUtils.getFontScale(this.getApplicationContext());

        TextView textView = (TextView) findViewById(R.id.global_dialog_comment_title);
        textView.setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);

        textView = (TextView) findViewById(R.id.global_dialog_comment_textview_pleaseWait);
        textView.setTypeface(FontLoader.loadFont(this, "Roboto-Regular.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);

        textView = (TextView) findViewById(R.id.global_dialog_comment_textview_noComments);
        textView.setTypeface(FontLoader.loadFont(this, "Roboto-Regular.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);

        textView = (Button) findViewById(R.id.global_dialog_comment_button_yes);
        textView.setTypeface(FontLoader.loadFont(this, "Roboto-Medium.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1);
    } // applyFonts()

    /** Обработчик кликов */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                // The close button reports RESULT_CANCELED, the same as back, so a caller never
                // gets an OK result from this dialog.
                case R.id.global_dialog_comment_button_yes:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case R.id.global_dialog_comment_imagebutton_addComment:
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), DialogAddText.class);
                    intent.putExtra("edittextHint", getResources().getString(R.string.global_dialog_comment_intentExtra_dialogAddText_edittextHint));
                    intent.putExtra("title", getResources().getString(R.string.global_dialog_comment_intentExtra_dialogAddText_title));
                    intent.putExtra("noTextToastCode", 1);
                    // The entered text comes back to onActivityResult under the measureName extra.
                    startActivityForResult(intent, requestCode);
                    break;
            } // switch
        } // onClick()
    }; // clickListener

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result, such as cancelling the text dialog, or another request code changes
        // nothing. The insert runs on the UI thread, and then a fresh task reloads the whole list
        // so the new comment appears.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            Xbb.getInstance().getDataComponent().insertComment(commentCode, trainingPlanId, trainingId, exerciseId, data.getStringExtra("measureName"));
            new LoadCommentsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } // if
    } // onActivityResult()

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
        super.onBackPressed();
    } // onBackPressed()

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        // Item id 1 is the only entry, and it is the id that onContextItemSelected matches for
        // delete.
        menu.add(0, 1, 1, R.string.global_delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    } // onCreateContextMenu()

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
        final int menuItemIndex = item.getItemId();
        int listPosition = info.position;

        // Rejects a position outside the current list, which can happen if a reload shrank the
        // list while the menu was open. Such selections fall through to the default handling.
        if (listPosition < 0 || listPosition >= comments.size())
            return super.onContextItemSelected(item);

        switch (menuItemIndex) {
            case 1: // Удалить
                // Deletes by the key the item reports through getPosition(), not by its list
                // index. It then removes the row locally instead of reloading.
                Xbb.getInstance().getDataComponent().deleteComment(comments.get(listPosition).getPosition());
                comments.remove(listPosition);
                adapter.notifyDataSetChanged();

                // Shows the empty-list text once the last comment is removed.
                if (comments.size() == 0)
                    ((TextView) findViewById(R.id.global_dialog_comment_textview_noComments)).setVisibility(View.VISIBLE);
                else
                    ((TextView) findViewById(R.id.global_dialog_comment_textview_noComments)).setVisibility(View.GONE);
                break;
        } // switch

        return super.onContextItemSelected(item);
    } // onContextItemSelected()

    /**
     * Works in two halves. doInBackground calls loadComments on a pool thread, and onPostExecute
     * calls showComments on the UI thread, so the shared comments list and the views are only
     * touched from the UI thread.
     */
    class LoadCommentsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in the background half and read in the UI half. AsyncTask makes writes made in
         * doInBackground visible to onPostExecute.
         */
        private ArrayList<CommentItem> loaded;

        protected Void loadComments(Void... paramss) {
            loaded = new ArrayList<CommentItem>(
                    Xbb.getInstance().getDataComponent().getComments(
                            commentCode, trainingPlanId, trainingId, exerciseId));
            return null;
        } // loadComments()

        protected void showComments(Void a) {
            // Clears and refills the same list rather than assigning a new one, so the adapter
            // keeps working on the list it was given.
            comments.clear();
            comments.addAll(loaded);
            adapter.notifyDataSetChanged();

            // Hides the progress row that onStart showed. Then exactly one of the list and the
            // no-comments text is made visible.
            findViewById(R.id.global_dialog_comment_linearLayout_progressbar).setVisibility(View.GONE);

            if (comments.size() == 0) {
                listView.setVisibility(View.GONE);
                findViewById(R.id.global_dialog_comment_textview_noComments).setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                findViewById(R.id.global_dialog_comment_textview_noComments).setVisibility(View.GONE);
            } // if

            super.onPostExecute(a);
        } // showComments()

        @Override
        protected Void doInBackground(Void... par) {
            return loadComments(par);
        } // doInBackground()

        @Override
        protected void onPostExecute(Void a) {
            showComments(a);
        }
    } // LoadCommentsTask

    @Override
    protected void onStart() {
        // Hides the list and shows the progress row before loading, so every start of the activity
        // triggers a full reload.
        listView.setVisibility(View.GONE);
        findViewById(R.id.global_dialog_comment_linearLayout_progressbar).setVisibility(View.VISIBLE);

        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new LoadCommentsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        super.onStart();
    } // onStart()

    @Override
    protected void onPause() {
        super.onPause();
    } // onPause()
}
