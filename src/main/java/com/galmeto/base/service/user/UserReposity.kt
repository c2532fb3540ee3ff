package com.galmeto.base.service.user

import com.example.basebean.bean.FansRankModel
import com.example.basebean.bean.FollowModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.SignList
import com.example.basebean.bean.ShareMaoBean
import com.example.basebean.bean.UserHomePageModel
import com.example.basebean.bean.UserInfo
import com.example.basebean.bean.WalletModel
import com.galmeto.base.service.BaseReposity
import com.hapi.addiction.Model
import io.reactivex.Observable

/**
 * Users: profiles, follows, statistics, WeChat binding.
 */
class UserReposity : BaseReposity() {
    /** Records a view of [posi] (type "1" page, "3" entry, "6" banner). */
    fun liveListStatistics(uid: Int, type: String, posi: String): Observable<Model<Any>> =
        reply("/user/liveListStatistics", "uid" to uid, "type" to type, "posi" to posi)

    /** [action] "follow" or "unfollow" of [targetUid] by [uid]. */
    fun followUser(uid: Int, action: String, targetUid: String, roomId: String): Observable<FollowModel> =
        post("/user/followUser", arrayOf("uid" to uid, "action" to action, "target_uid" to targetUid, "room_id" to roomId),
            FollowModel::class.java)

    /** Whether [token] is still the session of [uid]. */
    fun checkLogin(uid: Int, token: String): Observable<Model<Boolean>> =
        reply("/user/checkLogin", "uid" to uid, "token" to token)

    /** The counts of [uid]'s guild applications ("apply") and unread moment notices ("moment"). */
    fun getNoticeCount(uid: Int): Observable<Map<String, Int>> =
        request("/user/noticeCount", "uid" to uid)

    fun getWallet(uid: Int): Observable<WalletModel> =
        request("/user/wallet", "uid" to uid)

    /** The home page of [targetUid] as [uid] sees it. */
    fun getUserHomePage(uid: Int, targetUid: Int): Observable<UserHomePageModel> =
        request("/user/homePage", "uid" to uid, "target_uid" to targetUid)

    /** [uid]'s fans by the coins they gave, the most first. */
    fun getFansRank(uid: Int): Observable<List<FansRankModel>> =
        request("/user/fansRank", "uid" to uid)

    /** The week's sign-in days of [uid]. */
    fun signList(uid: Int): Observable<SignList> =
        request("/user/signList", "uid" to uid)

    /** Signs today in; the answer is today with its reward. */
    fun sign(uid: Int): Observable<SignList.Day> =
        request("/user/sign", "uid" to uid)

    /** The live room [uid] was watching when the app went away, while it is still live. */
    fun roomStatus(uid: Int): Observable<LiveModel> =
        request("/user/roomStatus", "uid" to uid)

    /** Whether an anchor has barred [uid] from a room since the last time the app asked. */
    fun prohibitStatus(uid: Int): Observable<Boolean> =
        request("/user/prohibitStatus", "uid" to uid)

    /** [uid]'s unfinished daily tasks ("unfinished"). */
    fun taskStatus(uid: Int): Observable<Map<String, Int>> =
        request("/user/taskStatus", "uid" to uid)

    fun getUserInfo(uid: Int): Observable<UserInfo> =
        request("/user/userInfo", "uid" to uid)

    fun uidBindWeiXin(uid: Int, token: String, openId: String): Observable<Model<Any>> =
        reply("/user/bindWeiXin", "uid" to uid, "access_token" to token, "openid" to openId)

    fun getShareMaoInformation(): Observable<ShareMaoBean> =
        request("/user/shareMaoInformation")
}
