package androidx.databinding;

/**
 * The app's data-binding component (normally generated). The layouts use only static binding
 * adapters, so it declares no adapter getters.
 */
public interface DataBindingComponent {
}
