/*
 * Builds a popup from its layout when constructed and wires three entries, each dismissing the
 * popup before it acts. The pin entry only passes the item to onTop. Mark read and delete go to
 * the IM message operator and call onSecond or onThird only when it reports success; with no
 * operator, a tap only dismisses the popup. show places the popup relative to the anchor.
 */
package com.galmeto.module.chat.conv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.example.basebean.bean.im.IMConversationItem
import com.galmeto.module.chat.R
import com.im.libim.IMManagerUser

/**
 * A conversation's long-press menu: pin or unpin (the screen does it), mark read and delete (done with IM here,
 * then the screen refreshes or drops the row).
 */
class ConversationPopMenu(
    activity: Activity, private val anchor: View, conver: IMConversationItem,
    onTop: (IMConversationItem) -> Unit, onSecond: () -> Unit, onThird: () -> Unit
) {
    private val view = LayoutInflater.from(activity).inflate(R.layout.chat_conversation_pop_menu, null)
    /**
     * The last argument makes the popup focusable, so it takes key events such as back while open.
     */
    private val popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        view.findViewById<TextView>(R.id.tvTop).apply {
            // The label comes from the item's topType when the menu is built.
            text = if (conver.topType == 1) "取消置顶" else "置顶"
            setOnClickListener {
                popup.dismiss()
                onTop(conver)
            }
        }
        view.findViewById<View>(R.id.tvRead).setOnClickListener {
            popup.dismiss()
            IMManagerUser.getMessageOperator()?.markConversationRead(conver.imConversationType, conver.peer) {
                if (it) {
                    // The item is updated before onSecond so the refresh shows it as read.
                    conver.setReadMessage()
                    onSecond()
                }
            }
        }
        view.findViewById<View>(R.id.tvDelete).setOnClickListener {
            popup.dismiss()
            IMManagerUser.getMessageOperator()?.deleteConversation(conver.conversationID) { if (it) onThird() }
        }
    }

    /**
     * x and y offset the popup from the anchor's bottom-left corner.
     */
    fun show(x: Int, y: Int) = popup.showAsDropDown(anchor, x, y)
}
