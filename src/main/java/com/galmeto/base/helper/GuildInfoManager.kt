package com.galmeto.base.helper

/**
 * The guild the signed-in user belongs to: its IM group, as the conversation list finds it (null until then).
 */
object GuildInfoManager {
    var groupId: String? = null
}
