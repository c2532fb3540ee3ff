package com.galmeto.base.service.room

import com.example.basebean.bean.OutGiftWrap
import com.galmeto.base.service.BaseReposity
import com.hapi.addiction.Model
import io.reactivex.Observable

/**
 * Rooms: the end of a new user's lead-in through rooms; the gifts, and sending one outside a room.
 */
class RoomReposity : BaseReposity() {
    fun getControlTransitionUserFinish(uid: String, app: String, isFinish: String): Observable<Model<Any>> =
        reply("/SmallPackage/controlTransitionUserFinish", "uid" to uid, "app" to app, "is_finish" to isFinish)

    fun giftList(): Observable<List<OutGiftWrap.GiftBean>> =
        request("/gift/list")

    /** Sends gift [giftId] from [uid] to [toUid]; [type] "2" is a gift on the moment [authid]. */
    fun sendOutRoomGift(uid: Int, toUid: String, type: String, authid: String, giftId: String): Observable<OutGiftWrap> =
        request("/gift/sendOutRoom", "uid" to uid, "to_uid" to toUid, "type" to type, "authid" to authid, "gift_id" to giftId)
}
