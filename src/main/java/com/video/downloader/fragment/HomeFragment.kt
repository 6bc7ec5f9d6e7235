/*
 * Lists the platforms in a RecyclerView and routes each tap. Facebook without a session goes to
 * FacebookLoginActivity through loginLauncher, and every other platform goes to
 * MainActivity.openPlatform. loggedIn caches the cookie check: it is read when the view is created
 * and again by refreshLoginState after the login result. Below API 29, a missing storage grant
 * raises a dialog whose OK is handled by DialogActionListener. A grant delivered to
 * permissionLauncher resumes downloads on the download manager's executor.
 */
package com.video.downloader.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.all.social.video.downloader.R
import com.video.downloader.DownloadResumeTask
import com.video.downloader.ListenerAdapter
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.activity.MainActivity
import com.video.downloader.adapter.PlatformAdapter
import com.video.downloader.factory.facebook.FacebookLoginActivity
import com.video.downloader.factory.facebook.FacebookLoginHelper
import com.video.downloader.view.DialogActionListener

/**
 * The platforms to download from. Facebook asks for a login first; below API 29 the screen asks
 * for storage.
 */
class HomeFragment : Fragment() {
    /**
     * Null until onCreate registers it.
     */
    @JvmField var permissionLauncher: ActivityResultLauncher<String>? = null
    @JvmField var loggedIn = false
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both launchers are registered in onCreate because the Activity Result API requires
        // registration before the fragment starts. ListenerAdapter receives the login result.
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ListenerAdapter(this))
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                val manager = VideoDownloaderApplication.getComponent().downloadManager
                // Only a grant resumes downloads; a denial leaves them as they are.
                manager.executor.execute(DownloadResumeTask(manager, 0))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PlatformAdapter { open(it) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Re-read each time the view is created, so a recreated screen reflects the current
        // cookie.
        loggedIn = FacebookLoginHelper.isLoggedIn()
        val context = requireContext()
        // Applies only below API 29 and only while WRITE_EXTERNAL_STORAGE is not granted; newer
        // devices are never asked.
        if (Build.VERSION.SDK_INT < 29 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            AlertDialog.Builder(context)
                .setMessage(R.string.storage_permission_msg)
                .setPositiveButton(android.R.string.ok, DialogActionListener(this))
                .setNegativeButton(android.R.string.cancel, DialogDismissListener.DISMISS_LOGGED)
                .show()
        }
    }

    private fun open(platform: PlatformAdapter.Platform) {
        // Uses the cached loggedIn, so a session gained elsewhere counts only after the view is
        // recreated or refreshLoginState runs.
        if (platform == PlatformAdapter.Platform.FACEBOOK && !loggedIn) {
            loginLauncher.launch(Intent(requireContext(), FacebookLoginActivity::class.java), null)
        } else {
            (requireActivity() as MainActivity).openPlatform(platform)
        }
    }

    /**
     * Takes the new login state once the login result has been handled, and opens Facebook when
     * logged in.
     */
    fun refreshLoginState() {
        // Posted to the view, so the cookie is read after the current result handling finishes.
        // With no view, view is null and nothing runs.
        view?.post {
            loggedIn = FacebookLoginHelper.isLoggedIn()
            if (loggedIn) {
                FacebookOpenLambda(this).invoke()
            }
        }
    }
}
