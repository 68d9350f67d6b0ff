/*
 * Forwards two-string float queries to a single static FloatProvider, which setProvider assigns.
 */
package app.ajx.view;

public abstract class FloatProviderHolder {
    public static FloatProvider provider;

    public static float[] queryFloats(final String s, final String s2) {
        final FloatProvider provider = FloatProviderHolder.provider;
        if (provider != null) {
            return provider.getFloats(s, s2);
        }
        // Without a provider, callers get a two-element array of 0.0f rather than null.
        return new float[2];
    }

    public static final void setProvider(final FloatProvider provider) {
        FloatProviderHolder.provider = provider;
    }

    public interface FloatProvider {
        float[] getFloats(String s, String s2);
    }
}
