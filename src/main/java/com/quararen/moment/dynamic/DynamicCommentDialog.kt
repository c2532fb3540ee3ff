/*
 * Shows a bottom dialog that lists a moment's comments and posts new ones. newInstance stores
 * authid and type in the arguments, and init reads them back, failing if either is missing. init
 * loads the existing comments into an adapter of nickname/content maps, and the send button posts
 * the trimmed text. When a post succeeds, the field is cleared and the comment is appended locally
 * under the current user's name. The listener then receives addHeat and comment from the reply,
 * with 0 used for any missing value.
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.moment.R
import com.quararen.toast.ToastUtil

/**
 * A moment's comments and a field to add one; a posted comment tells the listener the heat it added and the new
 * comment count.
 */
class DynamicCommentDialog : BaseDialogFragment() {
    private var onComment: ((Int, Int) -> Unit)? = null
    /**
     * The repository is looked up from the manager on each access and is not cached.
     */
    private val repo get() = ReposityManager.getInstance().getRepository(MomentReposity::class.java)

    init {
        // Runs in the initializer, so every instance gets bottom gravity.
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setOnCommentListener(listener: (addHeat: Int, comment: Int) -> Unit) {
        onComment = listener
    }

    override fun getViewLayoutId() = R.layout.dialog_dynamic_comment

    override fun init() {
        // The !! fails if the dialog was created without newInstance's arguments.
        val authid = requireArguments().getString("authid")!!
        val adapter = object : BaseQuickAdapter<Map<String, String>, BaseViewHolder>(R.layout.item_dynamic_comment, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: Map<String, String>) {
                helper.setText(R.id.tvCommentName, item["nickname"]).setText(R.id.tvCommentContent, item["content"])
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvComments).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // A failed load leaves the list empty and shows the error message as a toast.
        repo.comments(authid).subscribe({ adapter.setNewData(it.toMutableList()) }, { ToastUtil.show(context, it.message) })
        val input = requireView().findViewById<EditText>(R.id.etComment)
        requireView().findViewById<TextView>(R.id.tvCommentSend).setOnClickListener {
            val content = input.text.toString().trim()
            // Empty or whitespace-only input shows a toast and posts nothing. For example, "  hi "
            // is sent as "hi".
            if (content.isEmpty()) return@setOnClickListener ToastUtil.show(context, getString(R.string.moment_comment_empty))
            repo.comment(UserInfoManager.getUserId(), authid, requireArguments().getString("type")!!, content).subscribe({
                input.setText("")
                // The new comment is appended locally instead of reloading the list, using the
                // sender's current name.
                adapter.addData(mapOf("nickname" to UserInfoManager.getUserName(), "content" to content))
                onComment?.invoke(it["addHeat"] ?: 0, it["comment"] ?: 0)
            }, { ToastUtil.show(context, it.message) })
        }
    }

    companion object {
        /** The comments of moment [authid]; [type] "1" is a moment's. */
        fun newInstance(authid: String, type: String) = DynamicCommentDialog().apply {
            arguments = Bundle().apply {
                putString("authid", authid)
                putString("type", type)
            }
        }
    }
}
