package storage;

import android.content.SharedPreferences;

/**
 * Ключи и доступ к сохраняемым настройкам приложения.
 */
public final class AppData {
    public final String prefsName = "DateSimulatorData";
    public SharedPreferences preferences;

    public final String soundKey = "sound";       // музыка вкл./выкл.
    public final String effectsKey = "effects";   // звуки кнопок
    public final String adFreeKey = "adFree";     // показывать ли рекламу
    public final String hintKey = "hints";
    public final String answersKey = "answers";
    public final String questionsKey = "questions";
    public final String scoreKey = "score";

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
