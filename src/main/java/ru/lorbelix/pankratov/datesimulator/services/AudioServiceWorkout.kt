package ru.lorbelix.pankratov.datesimulator.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import ru.lorbelix.pankratov.datesimulator.MusicManager
import ru.lorbelix.pankratov.datesimulator.R

// Музыка Игры и Тренировки
class AudioServiceWorkout : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        MusicManager.play(this, R.raw.music_workout)
    }

    override fun onDestroy() {
        MusicManager.stop()
        super.onDestroy()
    }
}
