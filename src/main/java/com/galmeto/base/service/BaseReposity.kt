package com.galmeto.base.service

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.future.network.NetworkManager
import com.galmeto.base.constants.CODE_OK
import com.hapi.addiction.Model
import com.quararen.renovace2.RenovaceException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

/**
 * The repositories' requests: a form post to a backend path on an io thread, the reply parsed and handed over on
 * the main thread. A reply whose code is not CODE_OK arrives as a RenovaceException.
 */
abstract class BaseReposity {

    /** The reply's data. */
    inline fun <reified T : Any> request(path: String, vararg params: Pair<String, Any?>): Observable<T> =
        post<Model<T>>(path, params, object : TypeReference<Model<T>>() {}.type).map { checked(it).data ?: throw RenovaceException(it.code, "no data") }

    /** The whole reply, for calls whose answer is the reply itself. */
    inline fun <reified R : Model<*>> reply(path: String, vararg params: Pair<String, Any?>): Observable<R> =
        post<R>(path, params, object : TypeReference<R>() {}.type).map { checked(it) }

    fun <R : Model<*>> checked(reply: R): R =
        if (reply.code != CODE_OK) throw RenovaceException(reply.code, reply.message) else reply

    fun <R : Any> post(path: String, params: Array<out Pair<String, Any?>>, type: Type): Observable<R> =
        Observable.fromCallable<R> {
            JSON.parseObject(NetworkManager.getInstance().post(path, params.associate { it.first to it.second?.toString() }), type)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
