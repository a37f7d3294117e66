// Stand-in for ML Kit's language identification (com.google.mlkit:language-id), which is not
// served. There is no identification model here: every text is reported as undetermined ("und").
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class LanguageIdentification {
    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier() {
            @Override
            public Task<String> identifyLanguage(String text) {
                return Tasks.forResult("und");
            }
        };
    }
}
