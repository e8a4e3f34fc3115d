package ru.lorbelix.pankratov.datesimulator.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import ru.lorbelix.pankratov.datesimulator.MusicManager
import ru.lorbelix.pankratov.datesimulator.R

// Музыка раунда на время
class AudioServiceTime : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        MusicManager.play(this, R.raw.music_time)
    }

    override fun onDestroy() {
        MusicManager.stop()
        super.onDestroy()
    }
}
