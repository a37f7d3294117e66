package androidx.databinding;

/**
 * The component DataBindingUtil hands to the bindings it creates. The app's layouts use no binding adapters,
 * so it declares no getters.
 */
public interface DataBindingComponent {
}
