package com.calritor.to.world.doctor.app_manager

import com.calritor.to.world.doctor.utils.SingletonHolder

class AppManager {
    companion object : SingletonHolder<AppManager>(::AppManager)

    /**
     * The device id, set by AppApplication and sent with each clap and comment.
     */
    var token: String? = null
}
