/*
 * Shows a modal dialog that asks for a token. The Okay button passes a non-empty entry to
 * sendToken and then closes the dialog. The close icon only closes it. Both paths call dismiss
 * before dismissing the dialog.
 */
package com.lantezo.sdk.internal.debug.log

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.widget.doOnTextChanged
import com.lantezo.sdk.databinding.DialogLantezoHelpBinding
import com.lantezo.sdk.internal.helper.UiHelper

object InternalDialog {
    fun displayDialog(
        context: Context,
        layoutInflater: LayoutInflater,
        sendToken: (token: String) -> Unit,
        dismiss: () -> Unit
    ) {
        val dialog = Dialog(context)
        val binding = DialogLantezoHelpBinding.inflate(layoutInflater)
        binding.btOkay.setOnClickListener {
            val token = binding.etToken.text.toString()
            if (token != "") {
                sendToken.invoke(token)
            }
            dismiss.invoke()
            dialog.dismiss()
        }

        // Keeps Okay enabled only while the trimmed text is non-blank; its state before the first
        // edit comes from the layout.
        binding.etToken.doOnTextChanged { text, _, _, _ ->
            UiHelper.setEnable(binding.btOkay, text?.trim()?.isNotBlank() == true)
        }
        binding.ivClose.setOnClickListener {
            dismiss.invoke()
            dialog.dismiss()
        }
        dialog.setContentView(binding.root)
        dialog.window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Outside taps and Back are both disabled, so the two listeners above are the only ways
        // out, and dismiss runs whenever the user closes the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        dialog.show()
    }
}
