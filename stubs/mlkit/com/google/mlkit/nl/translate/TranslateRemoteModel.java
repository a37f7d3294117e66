// Stand-in for ML Kit's translation model (com.google.mlkit:translate), which is not served: the
// on-device translation model of one language, as the real RemoteModelManager of
// com.google.mlkit:common downloads, lists and deletes it through TranslateModelManager.
package com.google.mlkit.nl.translate;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.ModelType;

public class TranslateRemoteModel extends RemoteModel {
    private final String language;

    private TranslateRemoteModel(String language) {
        super(language, null, ModelType.TRANSLATE);
        this.language = language;
    }

    /** The language code of the model, e.g. "fr". */
    public String getLanguage() {
        return language;
    }

    public static class Builder {
        private final String language;

        public Builder(String language) {
            this.language = language;
        }

        public TranslateRemoteModel build() {
            return new TranslateRemoteModel(language);
        }
    }
}
