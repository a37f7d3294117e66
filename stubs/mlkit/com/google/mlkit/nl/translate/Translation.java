// Stand-in for ML Kit's on-device translation (com.google.mlkit:translate), which is not served.
// There is no translation engine here: models count as present and a text translates to itself, so
// the app shows its texts as written unless a translation is already stored.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator() {
            @Override
            public Task<Void> downloadModelIfNeeded() {
                return Tasks.forResult(null);
            }

            @Override
            public Task<String> translate(String text) {
                return Tasks.forResult(text);
            }
        };
    }
}
