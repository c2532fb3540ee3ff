package com.galmeto.module.chat.conv

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.module.chat.R

/**
 * The conversation list as a screen of its own, with its back button; the main screen's unread mark opens it.
 */
@Route(path = "/message/conversationList")
class ConversationListActivity : SimpleBaseActivity() {
    override fun requestLayoutId() = R.layout.activity_container

    override fun isToolBarEnable() = false

    override fun setViewData(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.flContainer, ConversationListFragment.newInstance("", true)).commit()
        }
    }
}
