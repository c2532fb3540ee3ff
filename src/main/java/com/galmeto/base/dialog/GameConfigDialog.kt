/*
 * Shows a bottom-anchored dialog with a four-column grid of room games, parsed from a JSON string
 * that newInstance stores as a fragment argument. When the view is built, init finds the embedded
 * list fragment and hands it the lazily built adapter and the game list. A tap on a clickable item
 * either goes to the registered OnGameClick listener or opens a web page, and then closes the
 * dialog.
 */
package com.galmeto.base.dialog

import androidx.recyclerview.widget.GridLayoutManager
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.GameModelAdapter
import com.galmeto.base.R
import com.galmeto.base.bean.RoomGameModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.list.CommonListFragment
import com.galmeto.base.list.findFragment
import com.quararen.json.JsonUtil
import com.galmeto.base.utils.delegates.CommonDelegates
import web.WebActivity

/**
 * 游戏配置
 */

class GameConfigDialog private constructor() : BaseDialogFragment() {

    /**
     * 显示房间游戏配置数据
     */
    private var _GameModelJson by CommonDelegates.fragmentArgumentNotNull<String>()

    /**
     * Gets taps on items whose open_type is 2. When it is null, such taps only close the dialog.
     */
    private var mOnGameClickListener: OnGameClick? = null

    /**
     * 房间游戏配置数据
     */
    private var mGameModel: MutableList<RoomGameModel> = mutableListOf()

    /**
     * First read in configureList, so the click handler is attached before any item is shown.
     */
    private val mAdapter: GameModelAdapter by lazy { createAdapter() }

    /**房间信息*/
    var mLiveModel: LiveModel? = null

    /**
     * Set at construction so the dialog can be cancelled and slides up from the bottom.
     */
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
        setAnimationStyle(R.style.dialogAnimBottom)
    }

    fun setOnGameClickListener(onGameClick: OnGameClick) {
        mOnGameClickListener = onGameClick
    }

    private fun createAdapter(): GameModelAdapter {
        val adapter = GameModelAdapter()
        adapter.setOnItemClickListener { _, _, position ->
            val roomGameModel = adapter.getItem(position)
            // Items whose onclick is not 1, or whose href is blank, are ignored and the dialog
            // stays open.
            if (roomGameModel == null || roomGameModel.onclick != 1) {
                return@setOnItemClickListener
            }
            if (roomGameModel.href.isNullOrBlank()) {
                return@setOnItemClickListener
            }
            // With open_type 2 the listener handles the game, and with 1 the href opens in
            // WebActivity. Any other type does neither but still closes the dialog.
            if (roomGameModel.open_type == 2) {
                mOnGameClickListener?.onClick("${roomGameModel.title}", roomGameModel)
            } else if (roomGameModel.open_type==1) {
                WebActivity.start(activity, WebTransportModel().apply { url = roomGameModel.href;title=roomGameModel.title })
            }
            dismiss()
        }
        return adapter
    }

    /**
     * Returns the in-memory list when it is non-empty. Otherwise it parses the argument JSON again
     * on every call.
     */
    private fun getMGameModel(): List<RoomGameModel> {
        return if (mGameModel.isEmpty())
            JsonUtil.getInstance().fromJsonArray(_GameModelJson, RoomGameModel::class.java)
        else
            mGameModel
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_game_config

    override fun init() {
        findFragment<CommonListFragment>(R.id.frgm_game_config) { configureList(this) }
    }

    private fun configureList(listFragment: CommonListFragment) {
        // Both the layout manager and the spacing decoration use 4 columns, so changing one means
        // changing the other.
        listFragment.setLayoutManager(GridLayoutManager(listFragment.requireActivity(), 4))
        listFragment.addGridItemDecoration(4)


        listFragment.setListData(mAdapter, getMGameModel())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * The constructor is private, so this is the only way to build the dialog, and the JSON
         * argument is set before any lifecycle call reads it.
         */
        fun newInstance(gameModel: String): GameConfigDialog {
            val gameConfigDialog = GameConfigDialog()
            gameConfigDialog._GameModelJson = gameModel
            return gameConfigDialog
        }
    }

    /**
     * Implemented by the host to open games whose open_type is 2.
     */
    interface OnGameClick {

        fun onClick(gameName: String, roomGameModel: RoomGameModel)
    }

}
