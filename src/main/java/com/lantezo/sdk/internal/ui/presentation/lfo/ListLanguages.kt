/*
 * Fixed, ordered catalog of the 28 languages offered for selection. Each entry pairs a code, a
 * display name and a flag drawable. Codes include two-letter forms, "fil" and the regional
 * "pt-BR". Names mix English and native forms.
 */
package com.lantezo.sdk.internal.ui.presentation.lfo

import com.lantezo.sdk.R

object ListLanguages {
    /**
     * Each langCode appears once, which matters because LanguageDiffCallback treats equal codes as
     * the same item. When this list feeds LanguageAdapter, list order sets row order, so index 1,
     * Bengali, gets the default highlight.
     */
    val listLang = listOf(
        Language("ar", "Arabic", R.drawable.lang_arabic),
        Language("bn", "Bengali", R.drawable.lang_bengali),
        Language("de", "Deutsch", R.drawable.lang_german),
        Language("da", "Danish", R.drawable.lang_danish),
        Language("en", "English", R.drawable.lang_english),
        Language("es", "Spanish", R.drawable.lang_spanish),
        Language("fi", "Finnish", R.drawable.lang_finnish),
        Language("fr", "French", R.drawable.lang_french),
        Language("ga", "Gaeilge", R.drawable.lang_ireland),
        Language("el", "Greek", R.drawable.lang_greek),
        Language("hi", "Hindi", R.drawable.lang_hindi),
        Language("id", "Bahasa Indonesia", R.drawable.lang_indonesian),
        Language("it", "Italian", R.drawable.lang_italian),
        Language("ja", "Japanese", R.drawable.lang_japanese),
        Language("ko", "Korean", R.drawable.lang_korean),
        Language("ms", "Bahasa Malaysia", R.drawable.lang_malay),
        Language("nl", "Dutch", R.drawable.lang_dutch),
        Language("nb", "Norwegian", R.drawable.lang_norwegian),
        Language("fil", "Filipino", R.drawable.lang_filipino),
        Language("pl", "Polish", R.drawable.lang_polish),
        Language("pt", "Portuguese", R.drawable.lang_portuguese),
        Language("pt-BR", "Portuguese (Brazil)", R.drawable.lang_brazil),
        Language("ru", "Russian", R.drawable.lang_russian),
        Language("th", "Thai", R.drawable.lang_thai),
        Language("tr", "Turkish", R.drawable.lang_turkish),
        Language("uk", "Ukrainian", R.drawable.lang_ukrainian),
        Language("vi", "Tiếng Việt", R.drawable.lang_vietnamese),
        Language("zh", "Chinese", R.drawable.lang_chinese)
    )
}
