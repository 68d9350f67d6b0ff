/*
 * Tracks whether a pooled object has been released, so use after release can be caught.
 * ResettingPool sets the flag, and the object itself calls throwIfRecycled.
 */
package util.pool;

public abstract class StateTracker {
   public static StateTracker newTracker() {
      return new  DefaultStateTracker();
   }

   public StateTracker() {
   }

   public abstract void setRecycled(boolean isRecycled);

   public abstract void throwIfRecycled();

   public static class DefaultStateTracker extends StateTracker {
      /**
       * volatile, so a release on one thread is seen by a check on another.
       */
      public volatile boolean recycled;

      public DefaultStateTracker() {
      }

      @Override
      public void setRecycled(boolean isRecycled) {
         this.recycled = isRecycled;
      }

      @Override
      public void throwIfRecycled() {
         // Throws only while the flag is set, that is between release and the next acquire.
         if (this.recycled) {
            throw new IllegalStateException("Already released");
         }
      }
   }
}
