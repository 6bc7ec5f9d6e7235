/*
 * Styles an AlertDialog's buttons once the dialog is shown, registered as its show listener. The
 * kind value picks the style: UNSET makes the positive button bold and recolours the negative one,
 * while any other value bolds both buttons and gives the negative one an extra right margin and a
 * fainter text colour.
 */
package com.video.downloader.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.all.social.video.downloader.R

class DialogButtonStyler(
    private val dialog: AlertDialog,
    private val kind: Int,
) : DialogInterface.OnShowListener {
    /**
     * getButton is called here, after the dialog is shown, so both button views already exist.
     */
    override fun onShow(dialogInterface: DialogInterface?) {
        when (kind) {
            RateAppDialogFragment.UNSET -> {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply {
                    setTypeface(typeface, Typeface.BOLD) // 设置肯定按钮为粗体
                }
                // 否定按钮使用次要文本颜色
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
                    setTextColor(ContextCompat.getColor(dialog.context, R.color.textColorPrimary2))
                }
            }
            else -> {
                // 设置肯定按钮为粗体
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).apply {
                    setTypeface(typeface, Typeface.BOLD)
                }
                // 否定按钮：增加右边距、降低文本透明度并设置为粗体
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).apply {
                    (layoutParams as LinearLayout.LayoutParams).apply {
                        // The button's layout params are cast to LinearLayout's, and the gap is
                        // added to whatever right margin it already has.
                        rightMargin += context.resources.getDimensionPixelSize(R.dimen.download_with_cellular_button_gap) // 增加右边距
                    }
                    // 文本颜色透明度降为原来的 70%
                    setTextColor(Color.argb((Color.alpha(currentTextColor) * 0.7f).toInt(),
                        Color.red(currentTextColor),
                        Color.green(currentTextColor),
                        Color.blue(currentTextColor)))
                    // The fade above keeps red, green and blue and scales only alpha, e.g. an
                    // alpha of 255 becomes 178 after truncation.
                    setTypeface(typeface, Typeface.BOLD) // 设置为粗体
                }
            }
        }
    }
}
