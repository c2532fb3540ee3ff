package com.galmeto.base.service.moment

import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentModel
import com.example.basebean.bean.MomentShare
import com.galmeto.base.service.BaseReposity
import com.hapi.addiction.Model
import io.reactivex.Observable

/**
 * Moments: the lists, deleting and pinning, comments, shares, publishing, and what the viewer saw.
 */
class MomentReposity : BaseReposity() {
    /**
     * A page of moments for viewer [uid]: by [type] ("hot", "new", "follow", "like", "video"; "" the newest), of
     * [author] or of [topicId] when given, containing [keyword] when given; [full] adds the authors' live state.
     */
    fun momentList(uid: Int, type: String, page: Int, size: Int, full: Boolean, topicId: String = "", author: String = "",
                   keyword: String = ""): Observable<LastIdModel> =
        request("/moment/list", "uid" to uid, "type" to type, "page" to page, "size" to size, "full" to (if (full) 1 else 0),
            "topic_id" to topicId, "author" to author, "keyword" to keyword)

    fun reportVisible(uid: Int, authids: String): Observable<Model<Any>> =
        reply("/moment/reportVisible", "uid" to uid, "authids" to authids)

    fun delete(uid: Int, authid: String): Observable<Model<Any>> =
        reply("/moment/delete", "uid" to uid, "authid" to authid)

    /** Pins ([state] 1) or unpins (0) the moment on its author's page. */
    fun updateState(uid: Int, authid: String, state: Int): Observable<Model<Any>> =
        reply("/moment/updateState", "uid" to uid, "authid" to authid, "state" to state)

    /** The comments: each with its uid, nickname and content. */
    fun comments(authid: String): Observable<List<Map<String, String>>> =
        request("/moment/comments", "authid" to authid)

    /** Comments [content]; the answer holds the heat it added ("addHeat") and the new count ("comment"). */
    fun comment(uid: Int, authid: String, type: String, content: String): Observable<Map<String, Int>> =
        request("/moment/comment", "uid" to uid, "authid" to authid, "type" to type, "content" to content)

    fun share(uid: Int, authid: String): Observable<MomentShare> =
        request("/moment/share", "uid" to uid, "authid" to authid)

    fun confirmShare(uid: Int, authid: String, authRandStr: String): Observable<MomentModel> =
        request("/moment/confirmShare", "uid" to uid, "authid" to authid, "authRandStr" to authRandStr)

    /** Posts a moment: [type] 0 text, 1 pictures, 2 a video, with the uploaded files' addresses in [paths]. */
    fun publish(uid: Int, content: String, paths: String, type: Int): Observable<MomentModel> =
        request("/moment/publish", "uid" to uid, "content" to content, "paths" to paths, "type" to type)
}
