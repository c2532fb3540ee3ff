/*
 * Fills UserDetailActivity's uid and canEdit fields from the launching intent's extras.
 */
package com.galmeto.moudule.user

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Copies the route extras into [UserDetailActivity]; ARouter looks this class up by its name.
 */
class `UserDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a UserDetailActivity, or this cast throws.
        val substitute = `object` as UserDetailActivity
        // A missing extra keeps the field's current value, so uid stays 0 unless the route
        // supplies "uid". canEdit is read from "isCanEdit".
        substitute.uid = substitute.getIntent().getIntExtra("uid", substitute.uid)
        substitute.canEdit = substitute.getIntent().getBooleanExtra("isCanEdit", substitute.canEdit)
    }
}
