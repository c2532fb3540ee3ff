package com.galmeto.base.bean.config

/**
 * Whether the splash shows its ad (isshow_adv 1), how often a skip still shows it (rate, in percent), and how many
 * times a day it may show (show_total).
 */
data class ShowAdConf(var isshow_adv: Int = 0, var rate: Int = 0, var show_total: Int = 0)
