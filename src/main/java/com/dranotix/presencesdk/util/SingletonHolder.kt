package com.dranotix.presencesdk.util

import android.content.Context

/**
 * Keeps one instance for the application of the context it is asked with, made on first use.
 */
open class SingletonHolder<T : Any>(private val create: (Context) -> T) {
    private var application: Context? = null
    private var instance: T? = null

    @Synchronized
    fun getInstance(context: Context): T {
        val app = context.applicationContext
        if (application !== app) {
            instance = create(app)
            application = app
        }
        return instance!!
    }
}
