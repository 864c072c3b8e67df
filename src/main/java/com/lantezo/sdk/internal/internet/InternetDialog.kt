/*
 * Builds and shows a blocking dialog from an inflated binding, and its button hands off to
 * InternetState to open the device's internet settings.
 */
package com.lantezo.sdk.internal.internet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import com.lantezo.sdk.databinding.DialogLantezoNoInternetBinding

/**
 * Shows a non-cancelable "no internet" dialog with an OK button that opens the internet settings.
 */
internal object InternetDialog {
    fun displayDialog(context: Context, layoutInflater: LayoutInflater) {
        val dialog = Dialog(context)
        val binding = DialogLantezoNoInternetBinding.inflate(layoutInflater)
        binding.btOkay.setOnClickListener {
            InternetState.openBestInternetSettings(context)
            // Back from the settings, the screen's resume shows the dialog again while still offline.
            dialog.dismiss()
        }

        dialog.setContentView(binding.root)
        dialog.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Both flags are needed. The first blocks outside taps, and the second also blocks the
        // back key, so the dialog stays until its button dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
}
