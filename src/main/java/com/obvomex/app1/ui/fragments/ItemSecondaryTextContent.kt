/*
 * Shows the activity label in the fragment's secondary color and medium weight. The label starts
 * as the local string resource and switches to whatever text the language utility returns through
 * its callback, because the Text reads remembered state that the callback writes.
 */
package com.obvomex.app1.ui.fragments

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import com.obvomex.app1.R
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils

class ItemSecondaryTextContent(val fragment: EditProfileFragmentCompose) {
    @Composable
    operator fun invoke() {
        val staticFirstName = remember {
            mutableStateOf(fragment.getString(R.string.activity))
        }
        // The callback is remembered, so each recomposition passes the same lambda instance, yet
        // the request itself is made again on every recomposition.
        AMSLanguageUtils.downloadLanguageStaticModel(fragment.getString(R.string.activity), remember {
            { languageResponse: String ->
                staticFirstName.value = languageResponse
            }
        })

        // The paragraph font is used when set; a null falls back to the review screen font.
        Text(
            text = staticFirstName.value,
            color = fragment.itemSecondaryColor,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.getCurrentParagraphFont()
                ?: AMSFontUtils.getReviewScreenFont()
        )


    }
}
