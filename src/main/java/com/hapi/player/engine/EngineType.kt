package com.hapi.player.engine

/** The decoder a player uses. */
enum class EngineType { MEDIA_PLAYER, IJK_PLAYER, EXO_PLAYER }
