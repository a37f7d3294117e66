// Stand-in for ML Kit's on-device translation (com.google.mlkit:translate), which is not served:
// a translator for one language pair.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;

public interface Translator {
    /** Completes once the language pair's model is on the device. */
    Task<Void> downloadModelIfNeeded();

    /** The translation of the text. */
    Task<String> translate(String text);
}
