/*
 * Loads recommended users and keyword search results for the search screen, and follows a user
 * from a result row. Recommended users go out through searchRecommendedData and are cached in
 * searchModels, so after the first successful request later calls just re-emit the cache. Keyword
 * results and follow outcomes go instead to the listeners the screen sets, and are dropped while a
 * listener is null. A follow that earns a medal also fires showYaMedalsLiveData. Failures are
 * printed, and only follow failures are shown to the user, as a toast.
 */
package com.galmeto.module.search

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.example.basebean.ConstantCacha
import com.example.basebean.bean.SearchModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.galmeto.base.constants.CODE_OK
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.search.SearchReposity
import com.galmeto.base.service.user.UserReposity

class SearchViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {

    /**
     * Either listener can be swapped or cleared at any time; clearing it stops delivery of later
     * results but does not cancel requests already sent.
     */
    private var searchResultListener: SearchResultListener? = null
    private var followResultListener: FollowResultListener? = null

    fun setSearchResultListener(searchResultListener: SearchResultListener?) {
        this.searchResultListener = searchResultListener
    }

    fun setFollowResultListener(followResultListener: FollowResultListener?) {
        this.followResultListener = followResultListener
    }

    val searchRecommendedData by lazy { MutableLiveData<List<SearchModel>>() }
    val showYaMedalsLiveData by lazy { MutableLiveData<Unit>() }
    /**
     * Holds a copy of the last recommended list. While it is empty, each requestRecommendedData
     * call goes to the repository, so a failed or empty response leads to a new request next time.
     */
    private val searchModels = ArrayList<SearchModel>()
    fun requestRecommendedData() {
        if (searchModels.isEmpty()) {
            // ConstantCacha.flagR picks between the two recommendation endpoints; both fill the
            // same cache and LiveData.
            if (ConstantCacha.flagR)
                getRepo(SearchReposity::class.java).searchRwRecommendedAnchor(UserInfoManager.userId)
                    .subscribe(::applyRwRecommendedData,::printRwRecommendedError)
            else
                getRepo(SearchReposity::class.java).searchRecommendedAnchor(UserInfoManager.userId)
                    .subscribe(::applyRecommendedData,::printRecommendedError)
        } else {
            // Cached case: the stored list is emitted again without any request.
            searchRecommendedData.value = searchModels
        }
    }

    private fun applyRecommendedData(list: List<SearchModel>) {
        // The elements are copied into the cache's own list rather than keeping the response list
        // itself.
        searchModels.clear()
        searchModels.addAll(list)
        searchRecommendedData.value = list

    }

    private fun printRecommendedError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    private fun applyRwRecommendedData(list: List<SearchModel>) {
        searchModels.clear()
        searchModels.addAll(list)
        searchRecommendedData.value = list
    }

    private fun printRwRecommendedError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    fun searchByKeyword(kws: String) {
        getRepo(SearchReposity::class.java)
            .searchResult(UserInfoManager.userId, kws)
            .subscribe({ list -> notifySearchResult(list) }, { it.printStackTrace() })
    }

    private fun notifySearchResult(list: List<SearchModel>) {
        searchResultListener?.onSearchResult(list)
    }

    fun followUser(searchModel: SearchModel, position: Int, type: SearchActivity.Type) {
        getRepo(UserReposity::class.java)
            .followUser(UserInfoManager.userId, "follow", searchModel.uid, "")
            .map {
                // A non-OK response code becomes an error, so it skips the success branch and
                // reaches the error callback, where its message is toasted.
                if (CODE_OK != it.code) {
                    throw RenovaceException(it.code, it.message)
                } else {
                    it
                }
            }
            .subscribe({ response ->
                if (response.isYaMedals) {
                    showYaMedalsLiveData.value = Unit
                }
                // The listener gets back the original position and type so the caller can update
                // that row; nothing is reported when isData is false.
                if (response.isData) {
                    followResultListener?.onFollowResult(searchModel, position, type)
                }
            }, {
                it.printStackTrace()
                // A null or empty message gives no toast, only the printed trace.
                if (!TextUtils.isEmpty(it.message)) {
                    Toast.makeText(getApplication<Application>(), it.message!!, Toast.LENGTH_SHORT).show()
                }
            })
    }

    interface SearchResultListener {
        fun onSearchResult(list: List<SearchModel>)
    }

    interface FollowResultListener {
        fun onFollowResult(searchModel: SearchModel, position: Int, type: SearchActivity.Type)
    }
}
