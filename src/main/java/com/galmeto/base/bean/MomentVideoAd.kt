/*
 * A MomentVideo that also carries an optional, replaceable ad view.
 */
package com.galmeto.base.bean

import android.view.View

import com.example.basebean.bean.MomentVideo

class MomentVideoAd(var adView: View?) :
    MomentVideo()
