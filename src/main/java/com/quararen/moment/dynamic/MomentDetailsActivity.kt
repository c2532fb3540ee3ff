/*
 * Hosts a MomentDetailsFragment for the intent's "uid" inside flContainer and takes the screen
 * title from the intent's "name".
 */
package com.quararen.moment.dynamic

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.SimpleBaseActivity
import com.quararen.moment.R

/**
 * A user's moments as a screen of its own ("uid", titled with "name").
 */
@Route(path = "/Moment/MomentDetailsActivity")
class MomentDetailsActivity : SimpleBaseActivity() {
    override fun requestLayoutId() = R.layout.activity_container

    override fun setViewData(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("name")
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores it and a second add would stack a copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flContainer, MomentDetailsFragment.newInstance(intent.getStringExtra("uid") ?: "")).commit()
        }
    }
}
