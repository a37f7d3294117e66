// Stand-in for ML Kit's language identification (com.google.mlkit:language-id), which is not
// served: tells the language a text is written in.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;

public interface LanguageIdentifier {
    /** The language code of the text, or "und" when it cannot be told. */
    Task<String> identifyLanguage(String text);
}
