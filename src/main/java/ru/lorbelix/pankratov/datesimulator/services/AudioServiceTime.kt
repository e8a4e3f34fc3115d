package ru.lorbelix.pankratov.datesimulator.services

import ru.lorbelix.pankratov.datesimulator.R

// Музыка раунда на время
class AudioServiceTime : MusicService(R.raw.music_time)
