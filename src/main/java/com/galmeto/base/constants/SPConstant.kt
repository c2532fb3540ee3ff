/*
 * Names of the SharedPreferences files (spName), each grouped with the keys stored in it.
 */
package com.galmeto.base.constants

/**
 * SharedPreferences files and keys.
 */
object SPConstant {
    object AppConfig {
        const val spName = "app_config"
        /**
         * Data is stored under the string value, not the constant's name, so renaming the constant
         * keeps saved data but changing the string loses it.
         */
        const val KEY_BURY_GIFT_SEND_IS_TODAY = "bury_gift_send_time"
        const val KEY_BURY_GIFT_SEND_USERID = "bury_gift_send_uid"
        const val KEY_SEARCH_HISTORYS = "search_historys"
    }

    object Config {
        const val spName = "config"
        const val UUID = "uuid"
    }

    object Protocol {
        const val spName = "protocol"
        const val KEY_PROTOCAL = "protocol_update_time"
    }

    object User {
        const val spName = "user"
        const val MOMENT_DRAFT = "moment_draft"
    }

    object MaoTai {
        const val spName = "maotai"
        const val KEY_HAS_SHOW = "has_show_accounts"
    }
}
