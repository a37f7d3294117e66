// Stand-in for the model manager of ML Kit's translation (com.google.mlkit:translate), which is not
// served: what the real RemoteModelManager of com.google.mlkit:common hands TranslateRemoteModel
// calls to. There is no model server here: a download marks the language's model as on the device
// (for as long as the app runs), a delete removes the mark.
package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.sdkinternal.model.RemoteModelManagerInterface;
import java.util.HashSet;
import java.util.Set;

final class TranslateModelManager implements RemoteModelManagerInterface<TranslateRemoteModel> {
    static final TranslateModelManager INSTANCE = new TranslateModelManager();

    private final Set<TranslateRemoteModel> downloaded = new HashSet<>();

    private TranslateModelManager() {
    }

    @Override
    public synchronized Task<Void> download(TranslateRemoteModel model, DownloadConditions conditions) {
        downloaded.add(model);
        return Tasks.forResult(null);
    }

    @Override
    public synchronized Task<Void> deleteDownloadedModel(TranslateRemoteModel model) {
        downloaded.remove(model);
        return Tasks.forResult(null);
    }

    @Override
    public synchronized Task<Set<TranslateRemoteModel>> getDownloadedModels() {
        return Tasks.forResult(new HashSet<>(downloaded));
    }

    @Override
    public synchronized Task<Boolean> isModelDownloaded(TranslateRemoteModel model) {
        return Tasks.forResult(downloaded.contains(model));
    }
}
