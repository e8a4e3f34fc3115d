/*
 * Shows the saved counts of correct answers, questions, score and hints, read once on creation
 * from the app's private preferences. It also sets up a floating back button.
 */
package ru.lorbelix.pankratov.datesimulator;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import com.scalified.fab.ActionButton;

import storage.AppData;

public final class AchievementsActivity extends BaseActivity {

  public ActionButton backButton;

  @Override
  public void onCreate(Bundle bundle) {
    // The theme is set before super.onCreate so that it applies when the window and views are
    // built.
    setTheme(R.style.AppTheme);
    super.onCreate(bundle);
    setContentView(R.layout.activity_achievements);

    AppData data = new AppData();
    // AppData's preferences field starts out null and must be assigned before getPreferences is
    // used below.
    data.preferences = getSharedPreferences(data.prefsName, MODE_PRIVATE);
    // Keys that were never written read as 0, so a fresh install shows zeros.
    int answers = data.getPreferences().getInt(data.answersKey, 0);
    int questions = data.getPreferences().getInt(data.questionsKey, 0);
    int score = data.getPreferences().getInt(data.scoreKey, 0);
    int hints = data.getPreferences().getInt(data.hintKey, 0);

    TextView answersText = findViewById(R.id.textAnswers);
    TextView questionsText = findViewById(R.id.textQuestions);
    TextView scoreText = findViewById(R.id.textScore);
    TextView hintsText = findViewById(R.id.textHints);
    answersText.setText("Правильных ответов: " + answers);
    questionsText.setText("Вопросов: " + questions);
    scoreText.setText("Очков: " + score);
    hintsText.setText("Подсказок: " + hints);

    backButton = findViewById(R.id.action_button);
    backButton.setButtonColor(getResources().getColor(R.color.color_greenLight));
    backButton.setButtonColorPressed(getResources().getColor(R.color.color_greenDark));
    backButton.setImageResource(R.drawable.baseline_arrow_back_black_18dp);
    backButton.setOnClickListener(view -> navigator.goBack());
  }
}
