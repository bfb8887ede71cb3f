/*
 * Tests the quiz screen and the quiz helpers on the first Tenses quiz of GRAMMAR, which is reached
 * by tapping through the catalog list and the quiz list. A quiz file is read as groups of six
 * lines, each holding a question, its answers and break lines; the correct answer is the line that
 * begins with a space or a tab. The tall h2000dp qualifier gives the list room to lay out all four
 * question rows as children. The tests pick answers, submit, and read the result dialog and the
 * saved score. They then check locking, colouring and the reset that a second Submit press
 * performs.
 */
package com.tortator.LearnAndTestEN;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QuizTest {
    /**
     * Radio button ids indexed by answer position.
     */
    private static final int[] ANSWERS = {R.id.answer0, R.id.answer1, R.id.answer2, R.id.answer3};

    @Rule
    public AppRule appRule = new AppRule();

    /** Opens the first quiz of GRAMMAR / Tenses from the screens before it. */
    private static AnswerQuestionActivity openQuiz() {
        Intent subIntent = AppRule.clickRow(AppRule.open(Online_Test_Activity.class, ListsTest.grammarIntent()), 0);
        Intent quizIntent = AppRule.clickRow(AppRule.open(Online_Test_Sub_Activity.class, subIntent), 0);
        return AppRule.open(AnswerQuestionActivity.class, quizIntent);
    }

    private static RadioButton answer(AnswerQuestionActivity quiz, int row, int index) {
        return ((ListView) quiz.findViewById(R.id.list)).getChildAt(row).findViewById(ANSWERS[index]);
    }

    private static int correctIndex(List<String> question) {
        for (int i = 1; i < question.size(); i++) {
            if (question.get(i).startsWith(" ") || question.get(i).startsWith("\t")) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * Reads the colour of the first ForegroundColorSpan, so the text must be Spanned and have at
     * least one span.
     */
    private static int colorOf(TextView view) {
        Spanned text = (Spanned) view.getText();
        return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void submitScoresSavesAndLocksAndTryAgainStartsAfresh() {
        AnswerQuestionActivity quiz = openQuiz();
        ListView list = quiz.findViewById(R.id.list);
        assertEquals(4, list.getChildCount());
        for (int row = 0; row < 4; row++) {
            String text = ((TextView) list.getChildAt(row).findViewById(R.id.questioText)).getText().toString();
            assertTrue(text, text.startsWith((row + 1) + ". "));
        }
        // Right on rows 0 and 1, wrong on row 2, no pick on row 3.
        for (int row = 0; row < 3; row++) {
            int correct = correctIndex(quiz.questions.get(row));
            // Row 2 picks (correct + 1) % 3, another of the first three answers; for example, a
            // correct 2 gives a pick of 0.
            answer(quiz, row, row < 2 ? correct : (correct + 1) % 3).performClick();
        }
        Button submit = quiz.findViewById(R.id.Submit_button);
        submit.performClick();
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // Rows 0 and 1 are right, so the score is 2 of 4, and it is stored at this quiz's position
        // 0.
        assertEquals("Result: 2/4", shadowOf(result).getMessage().toString());
        assertEquals("2/4", Online_Test_Sub_Activity.answers[0]);
        assertEquals(R.drawable.bg_quiz, shadowOf(quiz.findViewById(R.id.parentLayout).getBackground()).getCreatedFromResId());

        // Closing the result locks the answers, disables the radios, colours the correct answer
        // blue and the wrong pick red.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(quiz.quizAdapter.isAnswersLocked());
        int correct = correctIndex(quiz.questions.get(2));
        assertFalse(answer(quiz, 2, 0).isEnabled());
        assertEquals(Color.BLUE, colorOf(answer(quiz, 2, correct)));
        assertEquals(Color.RED, colorOf(answer(quiz, 2, (correct + 1) % 3)));

        // A second Submit press starts afresh: it unlocks, relabels the button, clears every pick
        // and restores the plain background.
        submit.performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(quiz.quizAdapter.isAnswersLocked());
        assertEquals("Submit", submit.getText().toString());
        for (int row = 0; row < 4; row++) {
            assertTrue(answer(quiz, row, 0).isEnabled());
            assertEquals(-1, ((RadioGroup) list.getChildAt(row).findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
        }
        assertEquals(R.drawable.bg, shadowOf(quiz.findViewById(R.id.parentLayout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void backAsksBeforeTheResultAndLeavesAfterIt() {
        AnswerQuestionActivity quiz = openQuiz();
        // Leaving before a result, through the ask dialog, must leave this count unchanged.
        int counter = AdConfig.interstitialFrameCounter;
        quiz.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(quiz.isFinishing());
        assertEquals(counter, AdConfig.interstitialFrameCounter);

        quiz = openQuiz();
        quiz.findViewById(R.id.Submit_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The dialogs are cleared, so the null below proves that back after a result asks nothing.
        ShadowAlertDialog.reset();
        counter = AdConfig.interstitialFrameCounter;
        quiz.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(quiz.isFinishing());
        // Leaving after a result adds one to the counter.
        assertEquals(counter + 1, AdConfig.interstitialFrameCounter);
    }

    @Test
    public void aQuizFileIsReadInGroupsOfSixLines() {
        AnswerQuestionActivity quiz = openQuiz();
        List<String> lines = AppHelper.readAssetLines(quiz, "English_test/data/GRAMMAR/Articles/test1.txt", 6);
        assertEquals(Arrays.asList("I saw ___ elephant at the zoo.", "a", " an", "the", "-------break_line-------",
                "-------break_line-------", "___ sun rises in the east.", "A", "An", " The",
                "-------break_line-------", "-------break_line-------"), lines);
        // Twelve lines cut into sublists of six give two groups.
        List<List<String>> groups = AppHelper.partition(lines, 6);
        assertEquals(2, groups.size());
        assertTrue(AppHelper.isBreakLine(groups.get(1).get(4)));

        // A missing file yields an empty question list instead of an error.
        Intent missing = new Intent(quiz, AnswerQuestionActivity.class)
                .putExtra("CATALOG_PATH", "English_test/data/GRAMMAR/Articles/missing.txt");
        assertEquals(0, ((ListView) AppRule.open(AnswerQuestionActivity.class, missing).findViewById(R.id.list)).getCount());
    }

    @Test
    public void anAnswerMarkedWithATabIsScored() {
        List<List<String>> questions = new ArrayList<>();
        questions.add(Arrays.asList("Q", "a", "\tb", "c", "d", "-------break_line-------"));
        questions.add(Arrays.asList("Q", " a", "b", "c", "d", "-------break_line-------"));
        questions.add(Arrays.asList("Q", "a", "b", "c", " d"));
        // A tab marks an answer as a space does, and the third group has no break line but is
        // still scored: 1, 0, 3.
        assertArrayEquals(new int[] {1, 0, 3}, new QuizAdapter(null, questions).computeCorrectAnswers());
    }

    @Test
    public void aFourQuestionQuizIsShuffledAtTimes() {
        List<List<String>> original = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            original.add(new ArrayList<>(Arrays.asList("question " + i)));
        }
        boolean reordered = false;
        // Shuffling is random, so the test allows up to 50 runs and needs only one order that
        // differs.
        for (int run = 0; run < 50 && !reordered; run++) {
            // Each run shuffles a fresh copy, keeping the original order for the equals check; the
            // distinct group texts make equals compare order.
            List<List<String>> groups = new ArrayList<>(original);
            reordered = !AppHelper.shuffleGroups(groups, groups.size() / 2, true).equals(original);
        }
        assertTrue(reordered);
    }
}
