/*
 * Extension helpers that turn a plain list into MOMENT-typed MultipleAdBean items and back again;
 * the reverse conversions drop every item whose data is null, so ad entries are removed.
 */
@file:JvmName("MultipleAdBeanKt")

package com.galmeto.base.bean

/**
 * 取出多布局数据类中的数据
 * */
fun <T> MultipleAdBean<T>.getDataFromMultiple(): T? = this.data

/**
 * 多布局 list！
 * */
fun <T> List<T>.toMultipleAdList(): ArrayList<MultipleAdBean<T>> {

    return ArrayList(this.map { MultipleAdBean<T>(MultipleAdBean.MOMENT, data = it) })
}


fun <T> ArrayList<MultipleAdBean<T>>.toListFromMultipleList():ArrayList<T> {
    return ArrayList(this.filter { it.data != null }.map { it.data!! })
}

fun <T> List<MultipleAdBean<T>>.toListFromMultipleList():ArrayList<T> {
    return ArrayList(this.filter { it.data != null }.map { it.data!!})
}
