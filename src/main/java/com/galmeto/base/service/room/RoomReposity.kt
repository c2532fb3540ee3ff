package com.galmeto.base.service.room

import com.galmeto.base.service.BaseReposity
import com.hapi.addiction.Model
import io.reactivex.Observable

/**
 * Rooms: the end of a new user's lead-in through rooms.
 */
class RoomReposity : BaseReposity() {
    fun getControlTransitionUserFinish(uid: String, app: String, isFinish: String): Observable<Model<Any>> =
        reply("/SmallPackage/controlTransitionUserFinish", "uid" to uid, "app" to app, "is_finish" to isFinish)
}
