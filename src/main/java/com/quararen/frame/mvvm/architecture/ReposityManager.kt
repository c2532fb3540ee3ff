/*
 * Lazily creates and caches one instance per requested class through its no-argument constructor,
 * in one process-wide manager; lookups are synchronized, so concurrent first requests create a
 * single instance.
 */
package com.quararen.frame.mvvm.architecture

/**
 * One instance per repository class, made on first use.
 */
class ReposityManager private constructor() {

    private val repositories = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> getRepository(clazz: Class<T>): T =
        repositories.getOrPut(clazz) { clazz.getDeclaredConstructor().newInstance() as Any } as T

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun getInstance(): ReposityManager = instance
    }
}
