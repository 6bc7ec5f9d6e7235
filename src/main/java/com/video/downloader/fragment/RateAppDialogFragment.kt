/*
 * Shows a non-cancelable rating prompt whose three buttons all route to one onClick. Rate starts
 * the in-app review flow when a holder with both a manager and review info was supplied, and
 * otherwise opens the store. No closes the host activity, and Later only closes it. Both Rate and
 * No set has_rated in AnalyticsPrefs. On show, DialogButtonStyler styles the buttons with the
 * UNSET kind.
 */
package com.video.downloader.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.all.social.video.downloader.R
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewResultReceiver
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.video.downloader.analytics.AnalyticsPrefs
import com.video.downloader.utils.StoreOpener
import com.video.downloader.view.InAppReviewHolder

class RateAppDialogFragment(
    private val reviewFlow: InAppReviewHolder? = null
) : DialogFragment(), DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Every branch below launches from or finishes the host activity, so it must be present.
        val hostActivity = activity ?: run {
            dismiss() // 没有宿主 Activity 时直接关闭对话框
            return
        }
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // In-app review needs both manager and review info; otherwise the store opens and
                // the activity finishes. With them, the activity finishes once the review flow
                // answers.
                if (reviewFlow != null) {
                    val manager = reviewFlow.manager
                    val info = reviewFlow.reviewInfo
                    if (manager != null && info != null) {
                        // The completion source goes to ReviewResultReceiver, which is what can
                        // complete the task watched below.
                        val completionSource = TaskCompletionSource<Any>()
                        // 显示应用内评价
                        hostActivity.startActivity(Intent(hostActivity, PlayCoreDialogWrapperActivity::class.java).apply {
                            putExtra("confirmation_intent", info.confirmationIntent)
                            putExtra("result_receiver",
                                ReviewResultReceiver(manager.handler, completionSource))
                        })
                        // When the task is null, neither the store fallback nor finish runs here.
                        val task = completionSource.task
                        if (task != null) {
                            // 评价流程未成功完成时改为打开商店
                            task.addOnCompleteListener { done ->
                                if (!done.isSuccessful || !done.isComplete) {
                                    StoreOpener.openStore(hostActivity.baseContext)
                                }
                                // finish runs whether or not the review succeeded, after any store
                                // fallback.
                                hostActivity.finish()
                            }
                        }
                        // The popup_rating event with phase "rate" is logged only on the in-app
                        // path, and any analytics failure is swallowed so the click still
                        // completes.
                        val bundle = Bundle()
                        bundle.putString("phase", "rate")
                        try {
                            Firebase.analytics.logEvent("popup_rating", bundle)
                        } catch (e: Throwable) {
                        }
                    } else {
                        StoreOpener.openStore(hostActivity.baseContext) // 无法使用应用内评价，直接打开商店
                        hostActivity.finish()
                    }
                } else {
                    // Without a holder the store opens, but the host activity stays open, unlike
                    // the other Rate branches.
                    StoreOpener.openStore(hostActivity.baseContext)
                }
                // has_rated is set on every Rate path right away, before any asynchronous review
                // answer arrives.
                AnalyticsPrefs.preferences.edit()
                    .putBoolean("has_rated", true).apply()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                AnalyticsPrefs.preferences.edit()
                    .putBoolean("has_rated", true).apply() // 不再询问
                hostActivity.finish()
            }
            // Later leaves has_rated untouched, so only the activity closes.
            DialogInterface.BUTTON_NEUTRAL -> hostActivity.finish() // 稍后再问
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.ask_rate_title)
        builder.setMessage(R.string.ask_rate_msg)
        // Back presses and outside touches cannot dismiss it, so the user must pick one of the
        // buttons.
        builder.setCancelable(false)
        // The fragment itself listens to all three buttons, and onClick tells them apart by which.
        builder.setNegativeButton(R.string.ask_rate_button_no, this)
        builder.setNeutralButton(R.string.ask_rate_button_ask_late, this)
        builder.setPositiveButton(R.string.ask_rate_button_rate, this)
        val dialog = builder.create()
        dialog.setOnShowListener(DialogButtonStyler(dialog, UNSET)) // 显示时设置按钮样式
        return dialog
    }

    companion object {
        /**
         * DialogButtonStyler gives this kind the bold-positive, recoloured-negative style; any
         * other value gets its alternate styling.
         */
        const val UNSET = 0
    }
}
