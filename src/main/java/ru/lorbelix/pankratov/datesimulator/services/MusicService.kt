/*
 * Playback goes through the shared MusicManager, so creating this service replaces any track
 * already playing. Android needs a no-argument constructor, so a subclass must supply the track.
 */
package ru.lorbelix.pankratov.datesimulator.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import ru.lorbelix.pankratov.datesimulator.MusicManager

// Пока сервис запущен, по кругу играет его трек
open class MusicService(private val track: Int) : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        MusicManager.play(this, track)
    }

    override fun onDestroy() {
        MusicManager.stop()
        super.onDestroy()
    }
}
