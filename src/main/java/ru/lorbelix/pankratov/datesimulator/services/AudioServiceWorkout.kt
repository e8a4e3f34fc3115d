package ru.lorbelix.pankratov.datesimulator.services

import ru.lorbelix.pankratov.datesimulator.R

// Музыка Игры и Тренировки
class AudioServiceWorkout : MusicService(R.raw.music_workout)
