/*
 * Fills the conversation list's header rows on one inflated view, and each setter decides its
 * row's visibility on every call, so setters can run in any order and be called again. The two
 * conversation setters go through bind, which fills avatar, name and last message and then hands
 * the unread number to count; the two notice setters call count directly. Release only clears the
 * two avatar images, so the header can be bound again afterwards.
 */
package com.galmeto.module.chat.conv

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.basebean.bean.im.IMConversationItem
import com.galmeto.module.chat.R
import com.quararen.imageloader.ImageLoader

/**
 * The list's header: the official conversation, guild applications, the guild group and moment notices. A part
 * with nothing to show is hidden.
 */
class ConversationHeadViewHolder(private val view: View) {
    fun setOfficialMsg(item: IMConversationItem?) =
        bind(item, R.id.llOfficial, R.id.ivOfficial, R.id.tvOfficialName, R.id.tvOfficialMsg, R.id.tvOfficialUnread)

    fun setGroupConversation(item: IMConversationItem?) =
        bind(item, R.id.llGroup, R.id.ivGroup, R.id.tvGroupName, R.id.tvGroupMsg, R.id.tvGroupUnread)

    fun setApplyMember(count: Int?) = count(count, R.id.llApply, R.id.tvApplyNum)

    fun setUnReadMoment(count: Int?) = count(count, R.id.llMoment, R.id.tvMomentNum)

    /** Lets go of the avatars' images. */
    fun release() {
        listOf(R.id.ivOfficial, R.id.ivGroup).forEach { view.findViewById<ImageView>(it).setImageDrawable(null) }
    }

    /**
     * A null item hides the whole row and returns before any child view is touched.
     */
    private fun bind(item: IMConversationItem?, row: Int, avatar: Int, name: Int, message: Int, unread: Int) {
        view.findViewById<View>(row).visibility = if (item == null) View.GONE else View.VISIBLE
        if (item == null) return
        ImageLoader.with(view.context).load(item.faceUrl).placeholder(R.drawable.default_circle_small).into(view.findViewById<View>(avatar))
        view.findViewById<TextView>(name).text = item.showName
        view.findViewById<TextView>(message).text = item.message
        // The badge's own id is passed as both row and number, so the badge hides itself: an
        // unreadCount of 0 gives a hidden badge, and 5 gives a visible badge reading "5".
        count(item.unreadCount, unread, unread)
    }

    private fun count(count: Int?, row: Int, number: Int) {
        // Only a count above zero shows the row; null, 0 or a negative value hides it, while 3
        // shows it with "3".
        view.findViewById<View>(row).visibility = if (count != null && count > 0) View.VISIBLE else View.GONE
        view.findViewById<TextView>(number).text = count.toString()
    }
}
