package com.galmeto.base.videolsit

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A pager's adapter whose pages go round: position n shows row n modulo the rows, so a count beyond the rows
 * starts over at the first; a child click reports the row's position among the rows.
 */
abstract class VerticalAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId) {
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (data.isEmpty()) return
        convert(holder, data[position % data.size])
    }

    override fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        super.setOnItemChildClickListener(listener?.let { l ->
            OnItemChildClickListener { adapter, view, position -> l.onItemChildClick(adapter, view, position % data.size) }
        })
    }
}
