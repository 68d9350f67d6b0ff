package app.common;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A {@link Resource} implementation that holds a single value which provides a no-op implementation of
 * unused methods.
 */
public abstract class SingleValueHolder implements Resource {
    public final Object value;

    /**
     * Null is rejected here, so getResourceClass() can call value.getClass() without its own
     * check.
     */
    public SingleValueHolder(Object value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public final Object get() {
        return value;
    }

    @Override
    public Class getResourceClass() {
        return value.getClass();
    }

    @Override
    public final int getSize() {
        // Always 1, because the holder wraps exactly one value.
        return 1;
    }

    @Override
    public void recycle() {
        // Ignored.
    }

}
