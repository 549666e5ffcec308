package com.a.a.i.a;

import android.support.v4.util.Pools;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
  private static final String TAG = "FactoryPools";

  private static final Resetter<Object> noOpResetter =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  /**
   * Returns a {@link Pools.Pool} of size 20 that will create and return new {@link List}s if
   * there are no available {@link List}s in the pool.
   */
  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(/* size= */ 20);
  }

  /**
   * Returns a {@link Pools.Pool} of the given size that will create and return new {@link List}s
   * if there are no available {@link List}s in the pool. Released lists are cleared.
   */
  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    return createPool(
        new Pools.SimplePool(size),
        new Factory<List<T>>() {

          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            object.clear();
          }
        });
  }

  /**
   * Returns a {@link Pools.Pool} backed by a {@link Pools.SynchronizedPool} of the given size that will create and
   * return new objects using the given {@link Factory} if there are no available objects in the
   * pool.
   */
  public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(
      int maxSize, Factory<T> factory) {
    return createPool(new Pools.SynchronizedPool(maxSize), factory);
  }

  /**
   * Wraps the given {@link Pools.Pool} so that it will create and return new objects using the given
   * {@link Factory} if there are no available objects in the pool.
   */
  private static <T extends Poolable> Pools.Pool<T> createPool(
      Pools.Pool<T> pool, Factory<T> factory) {
    return createPool(pool, factory, FactoryPools.<T>getNoOpResetter());
  }

  /**
   * Wraps the given {@link Pools.Pool} so that it will create and return new objects using the given
   * {@link Factory} if there are no available objects in the pool, and reset released objects
   * with the given {@link Resetter}.
   */
  private static <T> Pools.Pool<T> createPool(
      Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * Returns a {@link Pools.Pool} backed by a {@link Pools.SimplePool} of the given size that will create and
   * return new objects using the given {@link Factory} if there are no available objects in the
   * pool.
   */
  public static <T extends Poolable> Pools.Pool<T> createPool(int size, Factory<T> factory) {
    return createPool(new Pools.SimplePool(size), factory);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> getNoOpResetter() {
    return (Resetter<T>) noOpResetter;
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setReleased(false /*isReleased*/);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setReleased(true /*isReleased*/);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  /**
   * An object whose state verifier is told when it is taken from or returned to the pool.
   */
  public interface Poolable {

    StateVerifier getStateVerifier();
  }

  /** Called when an object is returned to the pool. */
  public interface Resetter<T> {
    void reset(T object);
  }

  /** Allocates objects. */
  public interface Factory<T> {
    T create();
  }
}
