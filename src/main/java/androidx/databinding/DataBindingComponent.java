package androidx.databinding;

/**
 * The component the data-binding runtime hands to bindings; the app's binding adapters are all
 * static, so it declares no getters.
 */
public interface DataBindingComponent {
}
