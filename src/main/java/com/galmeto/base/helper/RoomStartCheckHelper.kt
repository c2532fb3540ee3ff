package com.galmeto.base.helper

import android.app.Activity
import com.quararen.ut.SpUtil
import web.OpenLiveRoomReceiver

/**
 * At the main screen's start, goes back to the live room the user was watching when the app went away (kept in
 * "lastliveRoome" / "room"), once.
 */
class RoomStartCheckHelper(private val activity: Activity) {
    fun check() {
        val sp = SpUtil.getInstance("lastliveRoome")
        val room = sp.getString("room")
        if (room.isNullOrEmpty()) return
        sp.putString("room", "")
        OpenLiveRoomReceiver.open(activity, room)
    }
}
