/*
 * Shows a fixed list of languages as selectable rows, each with a flag, a name and a radio icon.
 * The adapter keeps one piece of shared state, the selected index. Each bind reads that index to
 * pick the checked or unchecked icon and resets the row's background through setStroke. A tap
 * records the new index, asks RecyclerView to redraw the affected rows, then reports the chosen
 * Language to the caller. Before anything is chosen, row 1 alone carries the stroked highlight.
 */
package com.lantezo.sdk.internal.ui.presentation.lfo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lantezo.sdk.R
import com.lantezo.sdk.databinding.ItemLantezoLanguageBinding
import com.lantezo.sdk.internal.ui.helper.BaseHelper

// Adapter với khả năng chọn item
class LanguageAdapter(
    private val languages: List<Language>,
    position: Int = -1,
    private val onSelected: (Language) -> Unit
) : ListAdapter<Language, LanguageAdapter.LanguageViewHolder>(LanguageDiffCallback) {

    /**
     * -1 means nothing is chosen yet. Any other value is an index into languages.
     */
    private var selectedPosition: Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = ItemLantezoLanguageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LanguageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.bind(language, position)
    }

    override fun getItemCount(): Int = languages.size

    inner class LanguageViewHolder(
        val binding: ItemLantezoLanguageBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Context is cached once per holder and reused by setStroke on every bind.
         */
        val ctx = binding.root.context
        fun bind(language: Language, position: Int) {
            binding.ivFlag.setImageResource(language.flag)
            binding.tvLanguageName.text = language.langName

            val imgSrc =
                if (position == selectedPosition) R.drawable.ic_lantezo_checked else R.drawable.ic_lantezo_check
            binding.ivRadio.setImageResource(imgSrc)
            setStroke(ctx, false, binding.root)
            // With nothing selected yet, the second item is highlighted
            if (selectedPosition == -1 && position == 1) {
                setStroke(ctx, true, binding.root)
            }
            binding.root.setOnClickListener {
                // The old index is kept so its row can be rebound with the unchecked icon. For
                // example, tapping row 4 with nothing chosen redraws rows 1 and 4: row 1 loses its
                // default highlight and row 4 shows the checked icon.
                val previousSelected = selectedPosition
                selectedPosition = position

                if(previousSelected == -1) {
                    notifyItemChanged(1)
                }

                notifyItemChanged(previousSelected)
                notifyItemChanged(position)

                onSelected(language)
            }

            // Tapping the radio icon forwards to the row, so both share the one handler above.
            binding.ivRadio.setOnClickListener { binding.root.performClick() }
        }
    }

    /**
     * Sets a row's background, padding and margins for the highlighted or normal look.
     * Horizontally, margin plus padding is 16 + 16 = 32 dp when normal and 10 + 22 = 32 dp when
     * highlighted, so the text keeps its place while the stroked background reaches 6 dp further
     * out. Vertically the totals are 17 and 18 dp.
     */
    private fun setStroke(ctx: Context, turnOn: Boolean, view: LinearLayout) {
        val backgroundDrawable =
            if (turnOn) R.drawable.bg_lantezo_round_8_stroke else R.drawable.bg_lantezo_round_8

        view.setBackgroundResource(backgroundDrawable)
        val paddingVer =
            with(BaseHelper) {
                ctx.dpToPx(if (turnOn) 18 else 12)
            }
        val paddingHor =
            with(BaseHelper) {
                ctx.dpToPx(if (turnOn) 22 else 16)
            }

        // Margins stay in dp because the BaseHelper setters convert them. Padding is converted
        // above because setPadding takes pixels.
        val marginVer = if (turnOn) 0 else 5
        val marginHor = if (turnOn) 10 else 16

        with(BaseHelper) {
            view.setVerticalMargin(marginVer, marginVer)
            view.setHorizontalMargin(marginHor, marginHor)
        }

        view.setPadding(paddingHor, paddingVer, paddingHor, paddingVer)
    }

    /**
     * Items match by langCode alone. Contents compare all three fields through data-class
     * equality.
     */
    object LanguageDiffCallback : DiffUtil.ItemCallback<Language>() {
        override fun areItemsTheSame(oldItem: Language, newItem: Language): Boolean {
            return oldItem.langCode == newItem.langCode
        }

        override fun areContentsTheSame(oldItem: Language, newItem: Language): Boolean {
            return oldItem == newItem
        }
    }
}
