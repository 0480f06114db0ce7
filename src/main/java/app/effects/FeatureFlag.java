package app.effects;

/** Holds a single boolean flag. */
public final class FeatureFlag
{
    public boolean enabled;

    /**
     * Only this constructor sets the flag true; the int overload leaves it false.
     */
    public FeatureFlag()
    {
        enabled = true;
    }

    /** Leaves the flag false. */
    public FeatureFlag(int ignored)
    {
    }
}
