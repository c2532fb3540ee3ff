package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.lang.reflect.ParameterizedType

/**
 * The view models' base: the application, the screen's arguments, the repositories, and whether a request that
 * shows loading is running (the screen that owns the view model shows it).
 */
open class BaseViewModel @JvmOverloads constructor(application: Application, val arguments: Bundle? = null) :
    AndroidViewModel(application) {

    val loadingLiveData = MutableLiveData<Boolean>()

    @get:JvmName("application")
    val application: Application
        get() = getApplication()

    fun <T> getRepo(clazz: Class<T>): T = ReposityManager.getInstance().getRepository(clazz)

    companion object {
        /**
         * The view model of a screen: the first BaseViewModel type argument found up the screen's class tree, made
         * with (Application, Bundle?) when it has that constructor, else with (Application).
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> provide(owner: ViewModelStoreOwner, app: Application, arguments: Bundle?): T {
            val factory = object : ViewModelProvider.Factory {
                override fun <V : ViewModel> create(modelClass: Class<V>): V = runCatching {
                    modelClass.getConstructor(Application::class.java, Bundle::class.java).newInstance(app, arguments)
                }.getOrElse { modelClass.getConstructor(Application::class.java).newInstance(app) }
            }
            return ViewModelProvider(owner, factory).get(viewModelClass(owner.javaClass)) as T
        }

        private fun viewModelClass(start: Class<*>): Class<out BaseViewModel> {
            var c: Class<*>? = start
            while (c != null) {
                (c.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.forEach {
                    if (it is Class<*> && BaseViewModel::class.java.isAssignableFrom(it)) {
                        return it.asSubclass(BaseViewModel::class.java)
                    }
                }
                c = c.superclass
            }
            return BaseViewModel::class.java
        }
    }
}
