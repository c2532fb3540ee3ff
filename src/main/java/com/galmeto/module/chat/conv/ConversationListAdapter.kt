/*
 * Renders one-to-one conversation rows through BaseQuickAdapter, which starts from an empty list
 * that the screen fills. Each row is bound by convert, which sets every view, background included,
 * so recycled rows keep nothing from their last item. sortByTop reorders the adapter's own data in
 * place and redraws all rows, so it is called again whenever data or a row's topType changes.
 */
package com.galmeto.module.chat.conv

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.im.IMConversationItem
import com.galmeto.emoji.EmotionHelper
import com.galmeto.module.chat.R
import com.quararen.imageloader.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The one-to-one conversations: avatar (a child click), name, last message, its time and the unread count; a
 * pinned row is tinted.
 */
class ConversationListAdapter : BaseQuickAdapter<IMConversationItem, BaseViewHolder>(R.layout.chat_conversation_item, ArrayList()) {
    /**
     * One formatter per adapter, used only from convert.
     */
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)

    override fun convert(helper: BaseViewHolder, item: IMConversationItem) {
        ImageLoader.with(mContext).load(item.faceUrl).placeholder(R.drawable.default_circle_small).into(helper.getView<View>(R.id.headIv))
        // The message goes through EmotionHelper so known bracketed names show as emoji; the time
        // is in seconds and is multiplied by 1000 for Date, and 0 or less leaves the time empty.
        helper.setText(R.id.tvName, item.showName)
            .setText(R.id.tvMsg, EmotionHelper.parseEmojiText(mContext, SpannableStringBuilder(item.message)))
            .setText(R.id.tvTime, if (item.time > 0) timeFormat.format(Date(item.time * 1000)) else "")
            .setText(R.id.tvUnread, item.unreadCount.toString())
            .addOnClickListener(R.id.headIv)
        // The badge is hidden at zero unread.
        helper.getView<View>(R.id.tvUnread).visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        // Every row gets a background here so a recycled row does not keep the tint; only topType
        // 1 is tinted.
        helper.itemView.setBackgroundColor(if (item.topType == 1) Color.parseColor("#FFF3E6") else Color.WHITE)
    }

    /** Pinned rows first, each part latest first. */
    fun sortByTop() {
        // Descending topType, then descending time: rows (1,100), (0,300), (1,50) become (1,100),
        // (1,50), (0,300).
        data.sortWith(compareByDescending<IMConversationItem> { it.topType }.thenByDescending { it.time })
        notifyDataSetChanged()
    }
}
