package com.video.downloader.utils

import android.content.Context

/**
 * A name to act on, with the context to act in.
 */
class AnalyticsEvent(val name: String, val context: Context)
