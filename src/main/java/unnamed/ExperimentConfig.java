/*
 * Immutable value type exposing a version, flags, string lookups and a count through abstract
 * accessors.
 */
package unnamed;

@AutoValue
@Immutable
public abstract class ExperimentConfig {
    public abstract int getVersion();

    public abstract boolean isEnabled();

    public abstract boolean isFlagSet(int i);

    public abstract boolean isDefault();

    public abstract String getValue(String str);

    public abstract int getCount();
}
