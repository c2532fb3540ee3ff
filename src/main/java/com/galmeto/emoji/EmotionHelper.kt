package com.galmeto.emoji

import android.content.Context
import android.text.SpannableStringBuilder

/**
 * The app's emoticons: a "[name]" in a message becomes its emoji once init has built the table.
 */
class EmotionHelper private constructor() {
    private val emotions = LinkedHashMap<String, String>()

    /** Builds the emoticon table. */
    fun init() {
        listOf("微笑" to "😊", "大笑" to "😄", "爱心" to "❤", "玫瑰" to "🌹", "鼓掌" to "👏", "点赞" to "👍", "哭" to "😭", "生气" to "😠")
            .forEach { emotions["[${it.first}]"] = it.second }
    }

    companion object {
        private val instance = EmotionHelper()

        @JvmStatic
        fun getInstance() = instance

        /** [text] with each known "[name]" replaced by its emoji. */
        @JvmStatic
        fun parseEmojiText(context: Context?, text: SpannableStringBuilder): SpannableStringBuilder {
            for (match in Regex("\\[[^\\[\\]]+]").findAll(text.toString()).toList().asReversed()) {
                instance.emotions[match.value]?.let { text.replace(match.range.first, match.range.last + 1, it) }
            }
            return text
        }
    }
}
