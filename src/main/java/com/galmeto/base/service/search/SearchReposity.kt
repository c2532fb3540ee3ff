package com.galmeto.base.service.search

import com.example.basebean.bean.SearchModel
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable

/**
 * Search over users by nickname or id, and the anchors recommended when nothing is typed.
 */
class SearchReposity : BaseReposity() {
    fun searchRecommendedAnchor(uid: Int): Observable<List<SearchModel>> =
        request("/search/recommendedAnchor", "uid" to uid)

    fun searchRwRecommendedAnchor(uid: Int): Observable<List<SearchModel>> =
        request("/search/recommendedAnchor", "uid" to uid, "rw" to 1)

    fun searchResult(uid: Int, kws: String): Observable<List<SearchModel>> =
        request("/search/result", "uid" to uid, "kws" to kws)
}
