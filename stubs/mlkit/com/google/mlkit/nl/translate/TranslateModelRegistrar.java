// Stand-in for the part of ML Kit's translation (com.google.mlkit:translate), which is not served,
// that registers its model manager with ML Kit's component runtime (com.google.mlkit:common), so that
// RemoteModelManager.getInstance() serves TranslateRemoteModel. It is named in the manifest under
// com.google.mlkit.common.internal.MlKitComponentDiscoveryService, as library manifests are merged
// in an Android build.
package com.google.mlkit.nl.translate;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.mlkit.common.model.RemoteModelManager;
import java.util.Collections;
import java.util.List;

public final class TranslateModelRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.singletonList(Component.intoSet(
                new RemoteModelManager.RemoteModelManagerRegistration(
                        TranslateRemoteModel.class, () -> TranslateModelManager.INSTANCE),
                RemoteModelManager.RemoteModelManagerRegistration.class));
    }
}
