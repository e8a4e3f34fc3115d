package ru.lorbelix.pankratov.datesimulator

import android.content.Context
import android.media.MediaPlayer

// Фоновая музыка: один трек на всё приложение
object MusicManager {
    var player: MediaPlayer? = null

    fun play(context: Context, track: Int) {
        stop()
        // null, если файл не удалось раскодировать
        player = MediaPlayer.create(context, track)
        player?.isLooping = true
        player?.start()
    }

    fun stop() {
        player?.stop()
        player?.release()
        player = null
    }
}
