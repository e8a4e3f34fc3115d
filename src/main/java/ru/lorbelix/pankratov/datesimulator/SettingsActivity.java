/*
 * Lets the player toggle background music and button sounds and opens the friends and ad-free
 * purchase screens. Each switch value lives in a static flag. On creation the flags are loaded
 * from private shared preferences, and the switches show them. Each toggle updates its flag and
 * then writes both flags back.
 */
package ru.lorbelix.pankratov.datesimulator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import base.BaseActivity;

import com.scalified.fab.ActionButton;

import storage.AppData;

@SuppressLint("UseSwitchCompatOrMaterialCode")
public final class SettingsActivity extends BaseActivity
    implements CompoundButton.OnCheckedChangeListener {

  /**
   * Static, so the value outlives this activity instance; it keeps true unless a stored value
   * replaces it.
   */
  public static boolean musicEnabled = true;
  public static boolean buttonSoundEnabled = true;

  public Switch musicSwitch;
  public Switch buttonSwitch;

  public ActionButton backButton;
  public Button friendsButton;
  public Button adFreeButton;

  public AppData settingsStore;

  @Override
  public void onCreate(Bundle bundle) {
    // The theme is set before super.onCreate and setContentView so that the inflated views use it.
    setTheme(R.style.AppTheme);
    super.onCreate(bundle);
    setContentView(R.layout.activity_settings);

    musicSwitch = findViewById(R.id.switchMusic);
    buttonSwitch = findViewById(R.id.switchButton);

    friendsButton = findViewById(R.id.buttonFriends);
    adFreeButton = findViewById(R.id.buttonAdTFree);

    backButton = findViewById(R.id.action_button);
    backButton.setButtonColor(getResources().getColor(R.color.color_greenLight));
    backButton.setButtonColorPressed(getResources().getColor(R.color.color_greenDark));
    backButton.setImageResource(R.drawable.baseline_arrow_back_black_18dp);
    backButton.setOnClickListener(view -> navigator.goBack());

    friendsButton.setOnClickListener(view -> {
      Intent intent = new Intent(this, FriendsActivity.class);
      startActivity(intent);
    });

    adFreeButton.setOnClickListener(view -> {
      Intent intent = new Intent(this, BuyActivity.class);
      // Passes the "AdFree" flag as true to the purchase screen.
      intent.putExtra("AdFree", true);
      startActivity(intent);
    });

    // data storage api
    settingsStore = new AppData();
    // The preferences are assigned here, before the getPreferences calls below.
    settingsStore.preferences = getSharedPreferences(settingsStore.prefsName, MODE_PRIVATE);

    // When the key is absent, the flag keeps its current static value instead of being reset.
    if (settingsStore.getPreferences().contains(settingsStore.soundKey))
      musicEnabled = settingsStore.getPreferences().getBoolean(settingsStore.soundKey, true);
    if (settingsStore.getPreferences().contains(settingsStore.effectsKey))
      buttonSoundEnabled = settingsStore.getPreferences().getBoolean(settingsStore.effectsKey, true);

    // The switch states are set before the listeners are attached, so this initial setup does not
    // fire onCheckedChanged or trigger a save.
    musicSwitch.setChecked(musicEnabled);
    musicSwitch.setOnCheckedChangeListener(this);
    // Button switch
    buttonSwitch.setChecked(buttonSoundEnabled);
    buttonSwitch.setOnCheckedChangeListener(this);
  }

  public final void saveSettings() {
    // Both keys are written on every call, whichever switch changed; apply commits asynchronously.
    SharedPreferences.Editor editor = settingsStore.getPreferences().edit();
    editor.putBoolean(settingsStore.soundKey, musicEnabled);
    editor.putBoolean(settingsStore.effectsKey, buttonSoundEnabled);
    editor.apply();
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (button == null) return;
    // Events from any other view id fall through without changing or saving anything.
    switch (button.getId()) {
      case R.id.switchMusic:
        musicEnabled = isChecked;
        saveSettings();
        break;
      case R.id.switchButton:
        buttonSoundEnabled = isChecked;
        saveSettings();
        break;
    }
  }
}
