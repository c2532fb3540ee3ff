/*
 * Sends tracking events through the config repository, tagged with the current user's uid, or an
 * empty string when no user is known. The two gift types are rate-limited. Before sending, a
 * stored timestamp and uid are read from shared preferences. They are written only in the success
 * callback, so a failed request leaves the next call free to send again.
 */
package com.galmeto.base

import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.TimeUtil
import com.galmeto.base.constants.BuryTypeConstant
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import java.util.Date

/**
 * @Description: 埋点统计
 */
object BuryPointHelper {

    private const val CONFIG_LIVE_GIFT = "isBuryGift_"
    private const val CONFIG_LIVE_GIFT_SEND_GIFT = "isBuryGiftSend_"

    /*
    * 埋点统计，带参数 auid**/
    fun buryStatistic(type: Int, auid: Int) {
        // LIVE_GIFT and LIVE_GIFT_SEND_GIFT are sent at most once per user per day; every other type is always sent.
        if (type == BuryTypeConstant.LIVE_GIFT) {
            if (isBuryTimeByOneUserId(CONFIG_LIVE_GIFT)) {
                return
            }
        } else if (type == BuryTypeConstant.LIVE_GIFT_SEND_GIFT) {
            if (isBuryTimeByOneUserId(CONFIG_LIVE_GIFT_SEND_GIFT)) {
                return
            }
        }

        // This overload also logs the type and uid after success; errors in either overload are
        // only printed.
        ReposityManager.getInstance().getRepository(ConfigReposity::class.java).buryStatistic(UserInfoManager.getUserInfo()?.uid ?: "", type, auid)
            .subscribe({
                when (type) {
                    BuryTypeConstant.LIVE_GIFT -> saveBuryTimeByUesrId(CONFIG_LIVE_GIFT)
                    BuryTypeConstant.LIVE_GIFT_SEND_GIFT -> saveBuryTimeByUesrId(CONFIG_LIVE_GIFT_SEND_GIFT)
                }
                LogUtil.debug("burypoint-->$type" + " - " + UserInfoManager.getUserInfo()?.uid);
            }, {
                it.printStackTrace()
            })
    }

    /*
    * 埋点统计**/
    fun buryStatistic(type: Int) {
        if (type == BuryTypeConstant.LIVE_GIFT) {
            if (isBuryTimeByOneUserId(CONFIG_LIVE_GIFT)) {
                return
            }
        } else if (type == BuryTypeConstant.LIVE_GIFT_SEND_GIFT) {
            if (isBuryTimeByOneUserId(CONFIG_LIVE_GIFT_SEND_GIFT)) {
                return
            }
        }

        ReposityManager.getInstance().getRepository(ConfigReposity::class.java).buryStatistic(UserInfoManager.getUserInfo()?.uid ?: "", type)
            .subscribe({
                when (type) {
                    BuryTypeConstant.LIVE_GIFT -> saveBuryTimeByUesrId(CONFIG_LIVE_GIFT)
                    BuryTypeConstant.LIVE_GIFT_SEND_GIFT -> saveBuryTimeByUesrId(CONFIG_LIVE_GIFT_SEND_GIFT)
                }
            }, {
                it.printStackTrace()
            })
    }

    /*
    * 验证同一个用户是否已经调用过埋点方法,数据功能只需要需要调用一次**/
    private fun isBuryTimeByOneUserId(config: String): Boolean {
        // Each key is the config prefix plus a shared suffix, so each gift type keeps its own
        // record. A missing timestamp defaults to 0, the epoch, which is not today, so the first
        // call sends.
        val oldDate = Date(SpUtil.getInstance(SPConstant.AppConfig.spName).get(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_IS_TODAY, 0L))
        val isToday = TimeUtil.isSameDay(oldDate, Date())
        val oldId = SpUtil.getInstance(SPConstant.AppConfig.spName).get(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_USERID, "")
        // A different uid, including a switch from no user to a logged-in one, makes this false,
        // so the gift event is sent again on the same day.
        if (isToday && oldId.equals(UserInfoManager.getUserInfo()?.uid ?: "")) {
            return true
        }
        return false
    }

    /*
    * 保存调用一次接口时间的记录 & 用户id**/
    private fun saveBuryTimeByUesrId(config: String) {
        // Stores the current time and uid together, and the next check compares both. For example,
        // a save at 09:00 blocks the same user's later calls that day, while a call on the next
        // day sends again.
        SpUtil.getInstance(SPConstant.AppConfig.spName).put(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_IS_TODAY, System.currentTimeMillis())
        SpUtil.getInstance(SPConstant.AppConfig.spName).put(config + SPConstant.AppConfig.KEY_BURY_GIFT_SEND_USERID, UserInfoManager.getUserInfo()?.uid ?: "")
    }

}
