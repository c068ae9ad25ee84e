/*
 * Shows the comments attached to a training plan, a training or an exercise, identified by ids
 * passed in the intent, and lets the user delete or add them. onCreate builds the title from
 * commentCode, binds the shared comments list to a CommentAdapter and registers the list for a
 * long-press menu. onStart hides the list behind a progress view and starts a CommentLoadTask that
 * receives this activity. Deleting removes a row from the database and from the list together,
 * while a successful result for request code 1700 stores a new comment and starts another load.
 */
package com.bridetec.bridetec.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;

import java.util.ArrayList;

public class DialogComment extends Activity {

    private Typeface typeface;
    /**
     * Raw list of CommentItem objects. The adapter wraps this same instance, so edits made here
     * show after notifyDataSetChanged.
     */
    ArrayList comments = new ArrayList();
    CommentAdapter adapter;
    ListView commentList;
    /**
     * Each id defaults to -1 and is replaced from the intent in onCreate; all four are passed
     * unchanged to addComment.
     */
    int commentCode = -1;
    int trainingPlanId = -1;
    int trainingId = -1;
    int exerciseId = -1;
    private String title = "";

    private View.OnClickListener clickListener = new CommentClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.global_dialog_comment);
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        typeface = FontLoader.load(getApplicationContext(),
                "pt_sans_narrow_regular.ttf");

        try {
            if (Build.VERSION.SDK_INT >= 11) {
                setFinishOnTouchOutside(false);
            }

        } catch (Exception e) {
        }

        // A missing commentCode extra gives -1, which falls to the generic title below. If the
        // title extra is absent, getStringExtra returns null and string concatenation inserts the
        // word null.
        commentCode = getIntent().getIntExtra("commentCode", -1);
        trainingPlanId = getIntent().getIntExtra("trainingPlanID", -1);
        trainingId = getIntent().getIntExtra("trainingID", -1);
        exerciseId = getIntent().getIntExtra("exerciseID", -1);
        title = getIntent().getStringExtra("title");

        String titleString;

        // Codes 0, 1 and 2 select the plan, training and exercise wording, and code 3 reuses the
        // exercise wording; the item title sits between the two halves. Any other code, including
        // -1, gets the generic title without the item name.
        switch (commentCode) {
            case 0:
                titleString = getResources().getString(
                        R.string.global_dialog_comment_title_trainingPlan_partOne)
                        + title
                        + getResources().getString(
                        R.string.global_dialog_comment_title_trainingPlan_partTwo);
                break;
            case 1:
                titleString = getResources().getString(
                        R.string.global_dialog_comment_title_training_partOne)
                        + title
                        + getResources().getString(
                        R.string.global_dialog_comment_title_training_partTwo);
                break;
            case 2:
                titleString = getResources().getString(
                        R.string.global_dialog_comment_title_exercise_partOne)
                        + title
                        + getResources().getString(
                        R.string.global_dialog_comment_title_exercise_partTwo);
                break;
            case 3:
                titleString = getResources().getString(
                        R.string.global_dialog_comment_title_exercise_partOne)
                        + title
                        + getResources().getString(
                        R.string.global_dialog_comment_title_exercise_partTwo);
                break;

            default:
                titleString = getResources().getString(
                        R.string.global_dialog_comment_title);
                break;
        }

        ((TextView) findViewById(R.id.global_dialog_comment_title))
                .setText(titleString);

        ((Button) findViewById(R.id.global_dialog_comment_button_yes))
                .setOnClickListener(clickListener);
        ImageButton mButton = ((ImageButton) findViewById(R.id.global_dialog_comment_imagebutton_addComment));
        mButton.setOnClickListener(clickListener);

        commentList = (ListView) findViewById(R.id.global_dialog_comment_listview);

        // The adapter is built over the same comments list, which is still empty at this point.
        adapter = new CommentAdapter(getApplicationContext(), comments,
                typeface);
        commentList.setAdapter(adapter);

        // Makes long-presses on list rows open the menu built in onCreateContextMenu.
        registerForContextMenu(commentList);

        // Set fonts
        TextView mTextView;
        mTextView = (TextView) findViewById(R.id.global_dialog_comment_title);
        mTextView.setTypeface(typeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_comment_textview_pleaseWait);
        mTextView.setTypeface(typeface);
        mTextView = (TextView) findViewById(R.id.global_dialog_comment_textview_noComments);
        mTextView.setTypeface(typeface);
        Button btActivities = (Button) findViewById(R.id.global_dialog_comment_button_yes);
        btActivities.setTypeface(typeface);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenuInfo menuInfo) {
        // Item id 1 is the only id handled in onContextItemSelected, where it deletes the pressed
        // comment.
        menu.add(0, 1, 1, R.string.global_delete);

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
                .getMenuInfo();
        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        // The pressed row's adapter position doubles as the index into comments, which holds as
        // long as the adapter shows the list in order. For example, long-pressing the third row
        // gives position 2 and comments.get(2).
        int id = info.position;

        switch (item.getItemId()) {
            case 1:
                // The database id is read before the list entry is removed, since removal shifts
                // every later item down one index.
                db.deleteComment(((CommentItem) comments.get(id)).getId());
                db.close();
                comments.remove(id);
                adapter.notifyDataSetChanged();
                // After the last comment is deleted the size is 0, so the empty-list notice
                // appears.
                if (comments.size() == 0) {
                    ((TextView) findViewById(R.id.global_dialog_comment_textview_noComments))
                            .setVisibility(View.VISIBLE);
                } else {
                    ((TextView) findViewById(R.id.global_dialog_comment_textview_noComments))
                            .setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onStart() {
        // This runs on every start, including a return from another activity, so the list is
        // hidden and reloaded each time the screen becomes visible.
        commentList.setVisibility(View.GONE);
        LinearLayout mLinLayout = (LinearLayout) findViewById(R.id.global_dialog_comment_linearLayout_progressbar);
        mLinLayout.setVisibility(View.VISIBLE);

        // Load comments
        new CommentLoadTask(this).execute();

        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result for request code 1700 is handled. The new text arrives in
            // the measureName extra and is stored with this screen's code and ids before the list
            // is loaded again.
            if (requestCode == 1700) {

                DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                db.addComment(commentCode, trainingPlanId, trainingId,
                        exerciseId, data.getStringExtra("measureName"));

                // Load comments
                new CommentLoadTask(this).execute();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED with an empty intent, whatever was added or deleted
        // here.
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }
}
