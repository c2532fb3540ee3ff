package com.galmeto.base.ext

import android.content.Context
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun String.asToast(context: Context = AppCache.getContext()) {
    ToastUtil.show(context, this)
}

/** The request shows its view model's loading state from subscription until it ends. */
fun <T> Observable<T>.withShowLoading(vm: BaseViewModel): Observable<T> =
    doOnSubscribe { vm.loadingLiveData.postValue(true) }.doFinally { vm.loadingLiveData.postValue(false) }

/** A birthday ("yyyy-MM-dd") as an age in whole years; any other text stays as it is. */
fun String.birthDayAgeFormat(): String {
    val birth = runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this) }.getOrNull() ?: return this
    val then = Calendar.getInstance().apply { time = birth }
    val now = Calendar.getInstance()
    var age = now.get(Calendar.YEAR) - then.get(Calendar.YEAR)
    if (now.get(Calendar.DAY_OF_YEAR) < then.get(Calendar.DAY_OF_YEAR)) age--
    return age.toString()
}
