/*
 * Builds object pools on top of androidx Pools.Pool that create objects on demand and clean them
 * on return. Every factory method ends in ResettingPool. Its acquire takes a pooled object or
 * makes one with the Factory; its release runs the Resetter and then hands the object back to the
 * inner pool. Objects that implement Poolable also have their StateTracker flag cleared on acquire
 * and set on release.
 */
package util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

public abstract class Pools {
   /**
    * One shared resetter that does nothing. Because it never touches the element, getNoOpResetter
    * can cast it to any type.
    */
   public static final Resetter noOpResetter = new Pools.Resetter<Object>(){

      @Override
      public void reset(Object element) {

      }
   };

   public static <T> Pool<T> simple(int size, Pools.Factory<T> factory) {
      // size is the most objects the SimplePool will hold; androidx SimplePool rejects a size of
      // zero or less.
      return wrap(new SimplePool(size), factory);
   }

   public static <T extends List<?>> Pool<T> createDefaultPool() {
      // A pool holding at most 20 lists.
      return createListPool(20);
   }

   public static <T extends List<?>> Pool<T> createListPool(int initSize) {
      // New lists are ArrayLists, and each list is cleared on release, so a list taken from the
      // pool starts out empty.
      return wrapWithResetter(new SimplePool(initSize), new Pools.Factory<T>() {
         @Override
         public T create() {
            return (T) new ArrayList<>();
         }
      }, new Pools.Resetter<T>() {
         @Override
         public void reset(T element) {
            clearList(element);
         }

         public void clearList(T list) {
            list.clear();
         }

      });
   }

   public static <T> Pool<T> wrap(Pool<T> pool,
                                  Pools.Factory<T> factory) {
      return wrapWithResetter(pool, factory, Pools.<T>getNoOpResetter());
   }

   public static <T> Pool<T> wrapWithResetter(Pool<T> pool,
                                              Pools.Factory<T> factory,
                                              Pools.Resetter<T> resetter) {
      return new Pools.ResettingPool<T>(pool, factory, resetter);
   }

   @SuppressWarnings("unchecked")
   public static <T> Pools.Resetter<T> getNoOpResetter() {
      return (Pools.Resetter<T>) noOpResetter;
   }

   public interface Factory<T> {
      T create();
   }

   public interface Poolable {
      StateTracker getTracker();
   }

   public interface Resetter<T> {
      void reset(T element);
   }

   public static final class ResettingPool<T> implements Pool<T> {
      public final Pool<T> pool;
      public final Resetter<T> resetter;
      public final Factory<T> factory;

      public ResettingPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
         this.pool = pool;
         this.factory = factory;
         this.resetter = resetter;
      }

      @Override
      public T acquire() {
         // An empty inner pool returns null, which is the cue to build a new object.
         T result = this.pool.acquire();
         if (result == null) {
            result = this.factory.create();
            // The message is only built, never written to the log
            if (Log.isLoggable("FactoryPools", 2)) {
               new StringBuilder().append("Created new ").append(result.getClass());
            }
         }

         // Marking the object live lets its tracker's throwIfRecycled pass until the object is
         // released.
         if (result instanceof Poolable) {
            ((Poolable) result).getTracker().setRecycled(false);
         }

         return result;
      }

      @Override
      public boolean release(T element) {
         if (element instanceof Poolable) {
            ((Poolable) element).getTracker().setRecycled(true);
         }

         // The element is reset before the inner pool is asked to keep it. So it is cleared even
         // when a full SimplePool refuses it and the method returns false.
         this.resetter.reset(element);
         return this.pool.release(element);
      }
   }
}
