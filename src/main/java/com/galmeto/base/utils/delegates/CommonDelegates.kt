/*
 * Gives a delegate that stores a fragment property in its arguments bundle, keyed by the
 * property's name.
 */
package com.galmeto.base.utils.delegates

import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates.
 */
object CommonDelegates {
    /** A fragment argument under the property's name; set it before the fragment is added. */
    fun <T : Serializable> fragmentArgumentNotNull(): ReadWriteProperty<Fragment, T> = object : ReadWriteProperty<Fragment, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
            thisRef.requireArguments().getSerializable(property.name) as T

        // The first write creates the arguments bundle. A read before any write throws, because
        // requireArguments fails when there are no arguments.
        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            (thisRef.arguments ?: Bundle().also { thisRef.arguments = it }).putSerializable(property.name, value)
        }
    }
}
