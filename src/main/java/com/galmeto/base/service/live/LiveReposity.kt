package com.galmeto.base.service.live

import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.GroupManageModel
import com.example.basebean.bean.HomeTextBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.NearAllBean
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable

/**
 * Live rooms: the lists by tag, the followed users' rooms, banners, nearby rooms, and entering a room.
 */
class LiveReposity : BaseReposity() {
    fun liveList(uid: String, tag: String): Observable<List<LiveModel>> =
        request("/live/liveList", "uid" to uid, "tag" to tag)

    /** The same lists for the reviewers' channel. */
    fun rwLiveList(uid: String, tag: String): Observable<List<LiveModel>> =
        request("/live/liveList", "uid" to uid, "tag" to tag, "rw" to 1)

    /** The rooms recommended to follow ("sjtj"). */
    fun newFollowList(uid: String, page: String, size: String): Observable<List<LiveModel>> =
        request("/live/liveList", "uid" to uid, "tag" to "sjtj", "page" to page, "size" to size)

    /** The rooms of the users [uid] follows. */
    fun liveGuanzhuList(uid: String): Observable<List<LiveModel>> =
        request("/live/followingLives", "uid" to uid)

    fun homeText(uid: String): Observable<List<HomeTextBean>> =
        request("/live/homeText", "uid" to uid)

    fun nearbyList(uid: String, lat: String, lng: String): Observable<NearAllBean> =
        request("/live/nearbyList", "uid" to uid, "lat" to lat, "lng" to lng)

    fun rwNewNearbyList(uid: String, lat: String, lng: String): Observable<NearAllBean> =
        request("/live/nearbyList", "uid" to uid, "lat" to lat, "lng" to lng, "rw" to 1)

    fun getHotLiveBanner(uid: String): Observable<List<BannerModel>> =
        request("/live/hotBanner", "uid" to uid)

    /** The room of [hostUid], as the lists show it. */
    fun roomInfo(hostUid: String): Observable<LiveModel> =
        request("/live/roomInfo", "host_uid" to hostUid)

    /** Enters the room of [hostUid]; a secret room needs its password in [secret]. */
    fun getEntenModel(hostUid: String, avRoomId: String, secret: String, uid: Int, orderNum: String, type: String): Observable<EntenModel> =
        request("/live/enterRoom", "host_uid" to hostUid, "avRoomId" to avRoomId, "secret" to secret, "uid" to uid,
            "order_num" to orderNum, "type" to type)

    /** Searches the room's [list] (e.g. "blacklist") of [hostUid] for [uid]. */
    fun getGroupManage(page: Int, hostUid: String, roomUid: String, list: String, action: String, uid: Int): Observable<GroupManageModel> =
        request("/live/groupManage", "page" to page, "host_uid" to hostUid, "room_uid" to roomUid, "list" to list,
            "action" to action, "uid" to uid)
}
