/*
 * Caches the first result of a wrapped provider. get reads the volatile instance without a lock
 * and takes the lock only while instance still holds the UNINITIALIZED sentinel. It checks again
 * inside the lock, so only one thread calls the delegate.
 */
package app.inject;

import javax.inject.Provider;

public final class DoubleCheck implements Provider {
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider provider;
    public volatile Object instance = UNINITIALIZED;

    public DoubleCheck(Provider provider) {
        this.provider = provider;
    }

    public static Object checkNotRecursive(Object obj, Object factoryResult) {
        if (obj != UNINITIALIZED && obj != factoryResult) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + factoryResult + ". This is likely due to a circular dependency.");
        }
        return factoryResult;
    }

    @Override
    public Object get() {
        Object obj = this.instance;
        if (obj == UNINITIALIZED) {
            synchronized (this) {
                obj = this.instance;
                if (obj == UNINITIALIZED) {
                    obj = this.provider.get();
                    // The lock is reentrant, so a delegate that calls get again may already have
                    // stored a value, and a different value throws.
                    checkNotRecursive(this.instance, obj);
                    this.instance = obj;
                    // This runs after instance is set, so later calls return before they reach the
                    // nulled provider.
                    this.provider = null;
                }
            }
        }
        return obj;
    }

    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        if (delegate != null) {
            return (delegate instanceof DoubleCheck) ? delegate : new DoubleCheck(delegate);
        }
        // throw null raises a NullPointerException.
        throw null;
    }
}
