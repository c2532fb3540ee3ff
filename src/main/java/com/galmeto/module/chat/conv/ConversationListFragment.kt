/*
 * Shows the signed-in user's chat conversations: a header view for official messages, member
 * applications, the group conversation and unread moments, above a list of one-to-one
 * conversations. The view model's LiveData fills both parts, and pull-to-refresh, onResume and the
 * "read all" action reload them through loadConversations. Live IM updates arrive through
 * onRefreshMessage, which edits the adapter's list directly. Listener registration follows the
 * lifecycle: IM listeners are added in initView and removed in onDestroyView, and the user-status
 * listener is registered in setViewData and registered with false in onDestroy.
 */
package com.galmeto.module.chat.conv

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.im.IMConversationItem
import com.example.basebean.bean.im.IMConversationType
import com.example.libv2im.ImMessageListenerManager
import com.im.libim.IMManagerUser
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.quararen.widget.util.OnItemClickListener
import com.galmeto.base.BaseAdFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.module.chat.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMConversation

/**
 * 会话列表
 */
class ConversationListFragment : BaseAdFragment<ConversationViewModel>(), ImMessageListenerManager.RefreshMessageListener {

    /**
     * Created in initView. The LiveData observers, clearData and onRefreshMessage all write to it,
     * so they depend on initView having run, and onDestroyView releases it.
     */
    private lateinit var messageHeadViewHolder: ConversationHeadViewHolder
    private val appKey: String = EnvironmentConfig.AD_BANNER_MESSAGE
    override fun getAppKey(): String {
        return appKey
    }

    /**
     * Starts as true and is replaced by the "show" argument in initData. initView reads it to
     * decide whether the return button is shown.
     */
    private var showData = true

    private val mAdapter by lazy {
        ConversationListAdapter()
    }

    fun updateShow(show: Boolean) {
        showData = show
    }

    fun isShow() = showData

    companion object {
        /**
         * Puts both values into the arguments, but this class only reads "show" back.
         */
        fun newInstance(anchorUid: String, show: Boolean) = ConversationListFragment().apply {
            arguments = Bundle().apply {
                putString("anchorUid", anchorUid)
                putBoolean("show", show)
            }
        }
    }

    /**
     * On an account switch the old account's conversations and header entries are cleared. Login
     * and logout are ignored here.
     */
    private val userSTatusMonitor = object : UserStatusMonitor.UserStatusListener {
        override fun onSwitch(loginData: LoginModel) {
            clearData()
        }

        override fun onLogin(loginModel: LoginModel) {
        }

        override fun onLoginOut() {
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.chat_conversation_list;
    }

    override fun observeLiveData() {
        viewModel.getOfficialMsgData().observe(this) {
            messageHeadViewHolder.setOfficialMsg(it)
        }
        viewModel.getApplyMemberData().observe(this) {
            messageHeadViewHolder.setApplyMember(it)
        }
        viewModel.getGroupConversationData().observe(this) {
            messageHeadViewHolder.setGroupConversation(it)
        }
        // Both branches finish the pull-to-refresh, so the spinner stops when this value arrives
        // even if it is null. Only a non-null moment updates the header.
        viewModel.getUnReadMomentData().observe(this) { moment ->
            if (moment != null) {
                messageHeadViewHolder.setUnReadMoment(moment)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).finishRefresh()
            }
        }

        // Each emission replaces the whole adapter list. Nothing is merged with it.
        viewModel.getConversationListData().observe(this) {
            LogUtil.log("会话列表--》${it?.size}")
            mAdapter.setNewData(it)
        }
    }


    /**
     * Resets the list and all four header sections to null, so nothing from the previous account
     * stays on screen.
     */
    private fun clearData() {
        mAdapter.setNewData(emptyList())
        messageHeadViewHolder.setUnReadMoment(null)
        messageHeadViewHolder.setApplyMember(null)
        messageHeadViewHolder.setOfficialMsg(null)
        messageHeadViewHolder.setGroupConversation(null)
    }

    /**
     * With no arguments, showData keeps its default of true.
     */
    override fun initData(argments: Bundle?) {
        if (argments != null) {
            updateShow(argments.getBoolean("show"))
        }
        setShowData(showData)
    }

    override fun onDestroy() {
        UserStatusMonitor.register(userSTatusMonitor, false)
        super.onDestroy()
    }

    override fun initView(rootView: View) {
        // Inflated without a parent and added as the adapter's header, so it scrolls with the
        // conversations.
        val topView = mInflater.inflate(R.layout.chat_conversation_list_topview, null)
        messageHeadViewHolder = ConversationHeadViewHolder(topView)
        mAdapter.addHeaderView(topView)

        requireView().findViewById<ImageView>(R.id.ivReturn).setOnClickListener { activity?.finish() }
        if (showData) {
            requireView().findViewById<ImageView>(R.id.ivReturn).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.ivReturn).visibility = View.GONE
        }
        // The fragment joins both listener lists so onRefreshMessage receives updates. Both
        // entries are removed in onDestroyView.
        ImMessageListenerManager.reciveMessageListeners.add(this)
        ImMessageListenerManager.onRefreshMessageListeners.add(this)


        // Load-more is off. A pull reloads through loadConversations, and the new list comes back
        // through the conversation LiveData observer.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            viewModel.loadConversations()
        }
        // Each local item is marked read first, then the view model is asked to read all. If a
        // guild group id is set, that group conversation is also marked read. The refresh and
        // toast run whether that call returns true or false.
        requireView().findViewById<TextView>(R.id.tvClear).setOnClickListener {
            for (item in mAdapter.data) {
                item.setReadMessage()
            }
            viewModel.readAllMessage {
                if (!TextUtils.isEmpty(GuildInfoManager.groupId)) {
                    IMManagerUser.getMessageOperator()?.markConversationRead(
                        IMConversationType.Group,
                        GuildInfoManager.groupId
                    ) { res ->
                        if (res) {
                            refreshLocalMsgState()
                        } else {
                            refreshLocalMsgState()
                        }
                    }
                } else {
                    refreshLocalMsgState()
                }
            }
        }
    }

    /**
     * 收到新消息
     */
    override fun onRefreshMessage(v2TIMConversation: MutableList<V2TIMConversation>) {
        // conversationList is a copy that only fixes the loop bound. tconversationList is the
        // adapter's own list and is changed in place.
        val conversationList = ArrayList(mAdapter.data)
        var tconversationList: MutableList<IMConversationItem> = mAdapter.data
        for (v2TIMConversation in v2TIMConversation) {
            var hasInData = false
            //更新会话列表
            for (i in 0 until conversationList.size) {
                // A conversation whose last message has no groupID is treated as one-to-one. If
                // its userID equals an entry's peer, and the conversation ID is not "c2c_admin",
                // it moves to the front. For example, with [A, B, C] and an update for C, index 2
                // is removed and C' is inserted, giving [C', A, B].
                if (v2TIMConversation.lastMessage != null && v2TIMConversation.lastMessage.groupID == null) {
                    if (tconversationList[i].peer.equals(v2TIMConversation.lastMessage.userID)
                        && "c2c_admin" != v2TIMConversation.conversationID) {
                        tconversationList.removeAt(i)
                        tconversationList.add(0, IMManagerUser.getMessageOperator()!!.toConversationItem(v2TIMConversation))
                        hasInData = true
                    }
                } else if (v2TIMConversation.lastMessage != null && v2TIMConversation.lastMessage.groupID != null) {
                    // A conversation whose last message carries a groupID goes to the header's
                    // group entry, not the list. This call repeats once for every index of the
                    // inner loop.
                    messageHeadViewHolder.setGroupConversation(IMManagerUser.getMessageOperator()!!.toConversationItem(v2TIMConversation))
                }
            }
            //新增
            if (!hasInData) {
                if (v2TIMConversation.lastMessage != null && v2TIMConversation.lastMessage.groupID == null
                    && "c2c_admin" != v2TIMConversation.conversationID) {
                    val imConver = IMManagerUser.getMessageOperator()!!.toConversationItem(
                        v2TIMConversation
                    )
                    imConver.let {
                        // When the list is empty, a new ArrayList takes its place. The item is
                        // then added to that new list, which reaches the adapter through
                        // setNewData below.
                        if (tconversationList.isEmpty()) {
                            tconversationList = ArrayList()
                        }
                        tconversationList.add(imConver)
                    }
                } else if (v2TIMConversation.lastMessage != null) {
                    messageHeadViewHolder.setGroupConversation(IMManagerUser.getMessageOperator()!!.toConversationItem(v2TIMConversation))
                }

            }
        }
        // Hands the edited or new list back to the adapter, so it is displayed.
        mAdapter.setNewData(tconversationList)
    }

    /**
     * autoRefresh triggers the refresh listener, so the conversations are reloaded through
     * loadConversations before the toast is shown.
     */
    private fun refreshLocalMsgState() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).autoRefresh()
        ToastUtil.show(AppCache.getContext(), "消息全部已读")
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The matching call with false is made in onDestroy.
        UserStatusMonitor.register(userSTatusMonitor, true)

        with(requireView().findViewById<RecyclerView>(R.id.msgRv)) {
            layoutManager = LinearLayoutManager(
                activityContext,
                LinearLayoutManager.VERTICAL, false
            )
            adapter = mAdapter
            // A tap opens the chat. A long press opens the option menu for C2C items only. A tap
            // on the avatar opens that user's home page.
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                    openChat(i)
                }

                override fun onItemLongPress(adapter: BaseQuickAdapter<*, *>?, view: View?, event: MotionEvent, i: Int) {
                    super.onItemLongClick(adapter, view, i)
                    val item = mAdapter.getItem(i)
                    if (item != null){
                        if (item.imConversationType == IMConversationType.C2C){
                            // The menu is placed at the touch's x coordinate, with y fixed at 0.
                            showOptionMenu(view!!, event.x.toInt(), 0, i, item)
                        }
                    }
                }
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                    super.onItemChildClick(adapter, view, i)
                    when (view?.id){
                        R.id.headIv -> {
                            // isCanShowLiving is true only when the view model has no live room
                            // id. The uid is the item's peer string converted to an Int.
                            ARouter.getInstance()
                                .build("/userCenter/userHome")
                                .withBoolean("isCanShowLiving", TextUtils.isEmpty(viewModel.getLiveRoomId()))
                                .withInt("uid", mAdapter.data[i].peer.toInt()).let {
                                    PRouter.navigation(this@ConversationListFragment.context, it)
                                }
                        }
                    }
                }
            })
        }
    }

    /**
     * Only C2C items open a private chat, with their type and peer as extras. Other types, or a
     * missing item, do nothing.
     */
    private fun openChat(position: Int) {
        mAdapter.getItem(position)?.let {
            when (it.imConversationType) {
                IMConversationType.C2C -> {
                    ARouter.getInstance()
                        .build("/message/private_chat")
                        .withSerializable("conv_type", it.imConversationType)
                        .withString("conv_peer", it.peer)
                        .let {
                            PRouter.navigation(activity, it)
                        }
                }
                else -> {}
            }
        }
    }

    /**
     * The three callbacks handle pinning, a change to this row and removal of this row. Each is
     * handled by the popup defined elsewhere.
     */
    private fun showOptionMenu(anchor: View, x: Int, y: Int, position: Int, conver: IMConversationItem) {
        requireActivity().apply {
            ConversationPopMenu(this, anchor, conver,
                {
                    // topType 1 unpins and 0 pins. Any other value skips the view model, but the
                    // list is still re-sorted.
                    if (it.topType == 1){
                        viewModel.cancelTop(it.conversationID)
                    } else if (it.topType == 0){
                        viewModel.setTop(it.conversationID)
                    }
                    mAdapter.sortByTop()
                },
                {
                    mAdapter.refreshNotifyItemChanged(position)
                },
                {
                    mAdapter.remove(position)
                }
            ).show(x, y)
        }
    }

    /**
     * Each return to the screen reloads the list and starts the view model's listening. onPause
     * stops it again before calling super.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadConversations()
        viewModel.startListen()
    }

    override fun onPause() {
        viewModel.stopListen()
        super.onPause()
    }

    /**
     * The header is released first, then the IM listeners added in initView are removed.
     */
    override fun onDestroyView() {
        messageHeadViewHolder.release()
        ImMessageListenerManager.reciveMessageListeners.remove(this)
        ImMessageListenerManager.onRefreshMessageListeners.remove(this)
        super.onDestroyView()
    }

    /**
     * The interface requires these two callbacks, and this fragment does nothing in them.
     */
    override fun onRefreshComplete() {

    }

    override fun onUnreadCountChanged(count: Long) {

    }

}
