/*
 * Data holder for one first-charge offer: identifiers, cash amount and images.
 */
package com.galmeto.base.config

data class FirstChargeNewConfig(
    val button_img: String,
    val cash: Int,
    val id: String,
    val img_url: String,
    val type: String,
    val room_img: String
)
