package com.a.a.i.a;

import android.support.v4.f.j;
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
   * Returns a {@link j.a_2} of size 20 that will create and return new {@link List}s if
   * there are no available {@link List}s in the pool.
   */
  public static <T> j.a_2<List<T>> createDefaultListPool() {
    return createListPool(/* size= */ 20);
  }

  /**
   * Returns a {@link j.a_2} of the given size that will create and return new {@link List}s
   * if there are no available {@link List}s in the pool. Released lists are cleared.
   */
  public static <T> j.a_2<List<T>> createListPool(int size) {
    return createPool(
        new j.c(size),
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
   * Returns a {@link j.a_2} backed by a {@link j.b_2} of the given size that will create and
   * return new objects using the given {@link Factory} if there are no available objects in the
   * pool.
   */
  public static <T extends Poolable> j.a_2<T> createSynchronizedPool(
      int maxSize, Factory<T> factory) {
    return createPool(new j.b_2(maxSize), factory);
  }

  /**
   * Wraps the given {@link j.a_2} so that it will create and return new objects using the given
   * {@link Factory} if there are no available objects in the pool.
   */
  private static <T extends Poolable> j.a_2<T> createPool(
      j.a_2<T> pool, Factory<T> factory) {
    return createPool(pool, factory, FactoryPools.<T>getNoOpResetter());
  }

  /**
   * Wraps the given {@link j.a_2} so that it will create and return new objects using the given
   * {@link Factory} if there are no available objects in the pool, and reset released objects
   * with the given {@link Resetter}.
   */
  private static <T> j.a_2<T> createPool(
      j.a_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * Returns a {@link j.a_2} backed by a {@link j.c} of the given size that will create and
   * return new objects using the given {@link Factory} if there are no available objects in the
   * pool.
   */
  public static <T extends Poolable> j.a_2<T> createPool(int size, Factory<T> factory) {
    return createPool(new j.c(size), factory);
  }

  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> getNoOpResetter() {
    return (Resetter<T>) noOpResetter;
  }

  private static final class FactoryPool<T> implements j.a_2<T> {
    private final j.a_2<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(j.a_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T a() {
      T result = pool.a();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().a(false /*isReleased*/);
      }
      return result;
    }

    @Override
    public boolean a(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().a(true /*isReleased*/);
      }
      resetter.reset(instance);
      return pool.a(instance);
    }
  }

  /**
   * An object whose state verifier is told when it is taken from or returned to the pool.
   */
  public interface Poolable {

    com.a.a.i.a.b_2 getStateVerifier();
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
