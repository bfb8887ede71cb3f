package com.tortator.LearnAndTestEN;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Each question list holds the question text at index 0 and answers from index 1. The correct
 * answer is the one that starts with a space or a tab. Each list needs at least five entries to
 * fill the four buttons.
 */
public class QuizAdapter extends BaseAdapter {
  /**
   * The list passed in is kept as it is, not copied.
   */
  List<List<String>> questions;
  int answerCount;
  private Activity activity;
  /**
   * The order maps each button to answer index 0 to 3, the same indexes stored in selectedIndexes
   * and returned by findCorrectIndex.
   */
  int[] answerIds = new int[] { R.id.answer0, R.id.answer1, R.id.answer2, R.id.answer3 };
  /**
   * A value of -1 means no answer is selected; otherwise it is an index into answerIds.
   */
  int[] selectedIndexes; // selected answer index per question

  private boolean answersLocked = false;

  public QuizAdapter(Activity activity, List<List<String>> questions) {
    this.activity = activity;
    this.questions = questions;
    this.answerCount = answerIds.length;
    // Sized once from the question count, so the questions list must not change size after
    // construction.
    this.selectedIndexes = new int[questions.size()];
    this.clearSelections();
  }

  /**
   * Update radio button states: selected/checked; enabled/disabled
   * Check pre-selected answer from list of selected answer indexes
   * 
   * @param radioGroup
   * @param position
   */
  private void checkSelected(RadioGroup radioGroup, int position) {
    // Checking the id -1 clears the group, because rows are recycled and may still show the last
    // row's choice.
    if (selectedIndexes[position] == -1)
      radioGroup.check(-1);
    else
      radioGroup.check(answerIds[selectedIndexes[position]]);
  }

  /**
   * Enable/Disable radio answer buttons
   * 
   * @param buttons
   */
  private void setButtonsEnabled(RadioButton[] buttons) {
    for (int i = 0; i < buttons.length; i++) {
      if (!this.answersLocked)
        buttons[i].setEnabled(true);
      else
        buttons[i].setEnabled(false);
    }
  }

  /**
   * Display question text
   * 
   * @param question
   * @param questionView
   * @param position
   */
  private void setQuestionText(List<String> question, TextView questionView, int position) {
    // question text
    String numberedText = this.numberQuestion(question.get(0), position);
    questionView.setText(Html.fromHtml(numberedText));
  }

  /**
   * Display answer texts; when locked, color the selected and the correct answers
   * 
   * @param array
   * @param buttons
   * @param position
   */
  private void bindAnswerButtons(List<String> array, RadioButton[] buttons, int position) {
    // Button i shows entry i+1, because entry 0 is the question text.
    for (int i = 0; i < buttons.length; i++) {
      // hide/show answer button (hide blank rows)
      if(AppHelper.isBreakLine(array.get(i+1)))
        buttons[i].setVisibility(View.GONE);
      else
        buttons[i].setVisibility(View.VISIBLE);

      // answer result
      String strAnswer = AppHelper.colorize(array.get(i+1), "black");
      // Every answer is first drawn in black. When answers are locked, the branch below overwrites
      // the text of the chosen and correct answers.
      buttons[i].setText(Html.fromHtml(strAnswer));

      // show selected answer result (Correct or Wrong)
      if (answersLocked) {
        String coloredAnswer;
        // Once locked, a correct choice turns blue, a wrong choice turns red, and the correct
        // answer is always shown in blue.
        if (selectedIndexes[position] == i) {
          if (findCorrectIndex(array) == i) {
            coloredAnswer = AppHelper.colorize(array.get(i+1), "blue");
            buttons[i].setText(Html.fromHtml(coloredAnswer));
          }

          else {
            coloredAnswer =AppHelper.colorize(array.get(i+1), "red");
            buttons[i].setText(Html.fromHtml(coloredAnswer));
          }
        } 

        else {
          if (findCorrectIndex(array) == i) {
            coloredAnswer = AppHelper.colorize(array.get(i+1), "blue");
            buttons[i].setText(Html.fromHtml(coloredAnswer));
          }
        }
      }
    }
  }

  /*
    Numbers the question with position + 1:
    if the text has a "." within its first four characters, the part before the
    first "." is replaced by the number; otherwise the number and ". " are put in front.
  */
  private String numberQuestion(String questionText, int position) {
    // For example "12. Foo" at position 4 becomes "5. Foo", while "Foo bar" becomes "5. Foo bar".
    if (questionText.indexOf(".") <= 3 && questionText.indexOf(".") != -1) { // at most 3 characters before the first .
      return (position + 1) + questionText.substring(questionText.indexOf("."));
    }
    else {
      return (position + 1) + ". " + questionText;
    }
  }

  /**
   * Get index of a value in array of integer
   * 
   * @param array
   * @param value
   * @return index of the value, or -1 if it is not found
   */
  public static int indexOfValue(int[] array, int value) {
    for (int i = 0; i < array.length; i++) {
      if (array[i] == value)
        return i;
    }
    return -1;
  }

  /**
   * Get all answer buttons in question view
   * 
   * @param view
   * @return array of radio buttons of the question
   */
  private RadioButton[] findAnswerButtons(View view) {
    RadioButton[] buttons = new RadioButton[answerCount];

    for (int i = 0; i < answerCount; i++) {
      buttons[i] = (RadioButton) view.findViewById(answerIds[i]);
    }
    return buttons;
  }

  /**
   * Clear all user's selections
   */
  private void clearSelections() {
    for (int i = 0; i < selectedIndexes.length; i++) {
      selectedIndexes[i] = -1;
    }
  }

  public int getQuestionCount() {
    return questions.size();
  }

  public int getCount() {
    return questions.size();
  }

  public Object getItem(int i) {
    // Returns the position itself, not the question list.
    return i;
  }

  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int position, View view, ViewGroup viewGroup) {
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener;
    List<String> question = this.questions.get(position);
    if (view == null) {
      // Inflated with no parent. Recycled views are reused as they are, so every row state is set
      // again below.
      view = activity.getLayoutInflater().inflate(R.layout.answer_question_row, null);
    }

    RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
    RadioButton[] buttons = findAnswerButtons(view);
    TextView questionView = view.findViewById(R.id.questioText);

    // set answer check listener for this row
    onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cleared group reports checkedId -1, which indexOfValue turns into -1, meaning no
        // selection.
        selectedIndexes[position] = indexOfValue(answerIds, checkedId);
      }
    };

    // The listener is set before checkSelected, so the check below fires it again with the stored
    // value, and a cleared group records -1.
    radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

    this.setQuestionText(question, questionView, position);
    this.setButtonsEnabled(buttons);
    this.checkSelected(radioGroup, position);

    this.bindAnswerButtons(question, buttons, position);

    return view;
  }

  /**
   * Get number of correct answers
   * 
   * @return info number of correct answers
   */
  public int getScore() {
    int numCorrectAnswers = 0;
    int[] result = this.computeCorrectAnswers();

    for (int i = 0; i < result.length; i++) {
      // A question with no marked answer and no selection also matches here, because both values
      // are -1.
      if (selectedIndexes[i] == result[i])
        numCorrectAnswers++;
    }

    return numCorrectAnswers;
  }

  /**
   * Returns an answer index starting at 0, or -1 when no answer is marked.
   */
  public int findCorrectIndex(List<String> answerItem) {
    // the correct answer text starts with a space or a tab
    for (int i = 1; i < answerItem.size(); i++) {
      if (answerItem.get(i).startsWith(" ") || answerItem.get(i).startsWith("\t")) {
        return i-1;
      }
    }

    return -1;
  }

  /**
   * Find correct answer indexes
   * 
   * @return array of correct answer indexes
   */
  public int[] computeCorrectAnswers() {
    // Uses the same rule as findCorrectIndex: the first answer starting with a space or a tab
    // wins, and -1 means no answer is marked.
    int[] result = new int[questions.size()];
    // for each question
    for (int p = 0; p < questions.size(); p++) {
      result[p] = -1;

      List<String> question = questions.get(p);
      // for each answer
      for (int i = 1; i < question.size(); i++) {
        if (question.get(i).startsWith(" ") || question.get(i).startsWith("\t")) {
          result[p] = i-1;
          break;
        }
      }
    }
    return result;
  }

  public boolean isAnswersLocked() {
    return answersLocked;
  } 

  /**
   * Refreshes the list so the rows redraw with the buttons disabled and the answers colored.
   */
  public void setAnswersLocked(boolean answersLocked) {
    this.answersLocked = answersLocked;
    notifyDataSetChanged();
	}
}
