package android.databinding;

/**
 * Passed to every binding class. No binding here uses an instance binding adapter, so it has no
 * getters.
 */
public interface DataBindingComponent {
}
