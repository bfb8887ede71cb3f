/*
 * Tests the catalog list and the quiz list using the GRAMMAR data. grammarIntent rebuilds the
 * intent for category index 0, so other test classes can open the catalog screen without the home
 * screen. The tests tap rows through AppRule.clickRow and check the extras handed to the next
 * screen. They then show that a score file written to disk, and a quiz submitted while the list is
 * paused, both appear in the quiz list on resume and when it is opened again.
 */
package com.tortator.LearnAndTestEN;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    @Rule
    public AppRule appRule = new AppRule();

    /** The intent that the home screen's GRAMMAR button builds. */
    static Intent grammarIntent() {
        // Each extra is taken from AdConfig's arrays at index 0, matching the first category
        // button.
        return new Intent(RuntimeEnvironment.getApplication(), Online_Test_Activity.class)
                .putExtra("KEY_ACTIVITY_TITLE", AdConfig.categoryNames[0])
                .putExtra("json_link", AdConfig.jsonPaths[0])
                .putExtra("CATALOG_PATH", AdConfig.dataDirs[0])
                .putExtra("ICON_ID", AdConfig.categoryIcons[0]);
    }

    private static TextView rowText(Activity activity, int position, int id) {
        // getChildAt counts only rows that are laid out, which covers every row of these short
        // lists.
        return ((ListView) activity.findViewById(R.id.list)).getChildAt(position).findViewById(id);
    }

    @Test
    public void theCatalogListShowsARowACatalogAndOpensItsQuizList() throws Exception {
        Online_Test_Activity catalogs = AppRule.open(Online_Test_Activity.class, grammarIntent());
        assertEquals("GRAMMAR", catalogs.getTitle());
        ListView list = catalogs.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Tenses", rowText(catalogs, 0, R.id.title).getText().toString());
        assertEquals("Articles", rowText(catalogs, 1, R.id.title).getText().toString());
        ImageView icon = list.getChildAt(1).findViewById(R.id.list_image);
        // Each catalog row shows the category's drawable.
        assertEquals(R.drawable.grammar, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Intent intent = AppRule.clickRow(catalogs, 1);
        assertEquals(Online_Test_Sub_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Articles", intent.getStringExtra("KEY_ACTIVITY_TITLE"));
        // The row path is the category path with the row title appended.
        assertEquals("English_test/data/GRAMMAR/Articles", intent.getStringExtra("CATALOG_PATH"));
        assertEquals(R.drawable.grammar, intent.getIntExtra("ICON_ID", 0));
        // CATALOG_DATA_ITEM carries the catalog's quiz entries as JSON array text; each entry
        // names a file.
        JSONArray quizzes = new JSONArray(intent.getStringExtra("CATALOG_DATA_ITEM"));
        assertEquals("test1.txt", quizzes.getJSONObject(0).getString("CATALOG_PATH"));
    }

    @Test
    public void theQuizListShowsTheSavedScoresOnResumeAndWhenOpenedAnew() throws Exception {
        Intent subIntent = AppRule.clickRow(AppRule.open(Online_Test_Activity.class, grammarIntent()), 0);
        // The score file lives under the files directory at the package name plus the catalog
        // path.
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "com.tortator.LearnAndTestEN/English_test/data/GRAMMAR/Tenses");
        saved.getParentFile().mkdirs();
        // One score per line in row order: the empty first line leaves quiz 1 unscored, and "3/5"
        // belongs to quiz 2.
        Files.write(saved.toPath(), "\r\n3/5\r\n".getBytes());

        ActivityController<Online_Test_Sub_Activity> controller =
                AppRule.launch(Online_Test_Sub_Activity.class, subIntent);
        Online_Test_Sub_Activity quizzes = controller.get();
        assertEquals("Tenses test 1", rowText(quizzes, 0, R.id.title).getText().toString());
        assertEquals(View.INVISIBLE, rowText(quizzes, 0, R.id.finished).getVisibility());
        assertEquals("3/5", rowText(quizzes, 1, R.id.finished).getText().toString());

        Intent quizIntent = AppRule.clickRow(quizzes, 0);
        assertEquals(AnswerQuestionActivity.class.getName(), quizIntent.getComponent().getClassName());
        // The quiz path joins the catalog path and the entry's file name.
        assertEquals("English_test/data/GRAMMAR/Tenses/test1.txt", quizIntent.getStringExtra("CATALOG_PATH"));
        assertEquals(0, quizIntent.getIntExtra("POSITION", -1));
        assertEquals("Tenses test 1", quizIntent.getStringExtra("KEY_ACTIVITY_TITLE"));

        // Pausing first and resuming after the submit copies a user leaving the list for a quiz
        // and coming back.
        controller.pause();
        AnswerQuestionActivity quiz = AppRule.open(AnswerQuestionActivity.class, quizIntent);
        // Submitting with nothing picked scores 0 of the quiz's 4 questions.
        quiz.findViewById(R.id.Submit_button).performClick();
        controller.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0/4", rowText(quizzes, 0, R.id.finished).getText().toString());
        assertEquals(View.VISIBLE, rowText(quizzes, 0, R.id.finished).getVisibility());

        // A newly opened list reads the saved file, so it shows the new score next to the written
        // one.
        Online_Test_Sub_Activity reopened = AppRule.open(Online_Test_Sub_Activity.class, subIntent);
        assertEquals("0/4", rowText(reopened, 0, R.id.finished).getText().toString());
        assertEquals("3/5", rowText(reopened, 1, R.id.finished).getText().toString());
    }
}
