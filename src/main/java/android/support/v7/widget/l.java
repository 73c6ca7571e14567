/*
 * Turns the laid out span between two child views into scrollbar values: the seven-argument a
 * gives the offset, the six-argument a gives the extent, and b gives the range. Each is counted in
 * items, or estimated in pixels when smoothScrollbarEnabled is set. All three return 0 when there
 * are no children or items, or when either child is null. In pixel mode every adapter item is
 * assumed to be as big as the average laid out item.
 */
package android.support.v7.widget;

import android.view.View;

// Scrollbar offset, extent and range for a laid out range of children.
class l {
   // Offset in items, or in pixels estimated from the laid out children when smoothScrollbarEnabled.
   static int a(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager lm, boolean smoothScrollbarEnabled, boolean reverseLayout) {
      if (lm.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
         return 0;
      } else {
         int minPosition = Math.min(lm.getPosition(startChild), lm.getPosition(endChild));
         int maxPosition = Math.max(lm.getPosition(startChild), lm.getPosition(endChild));
         // With reverseLayout the items counted are those after the highest laid out position, so
         // 50 items with a max position of 44 give 5; otherwise the count is the lowest position.
         int itemsBefore = reverseLayout?Math.max(0, state.getItemCount() - maxPosition - 1):Math.max(0, minPosition);
         if(!smoothScrollbarEnabled) {
            return itemsBefore;
         } else {
            int laidOutArea = Math.abs(orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild));
            // The +1 makes the count inclusive: positions 10 to 14 spread over 500 pixels give 5
            // items at 100 pixels each.
            int itemRange = Math.abs(lm.getPosition(startChild) - lm.getPosition(endChild)) + 1;
            float avgSizePerRow = (float)laidOutArea / (float)itemRange;
            // Adds how far the first child sits past the start padding: 10 items before at 100
            // pixels, with the child starting at -30 and padding 0, give 1000 + 30 = 1030.
            return Math.round((float)itemsBefore * avgSizePerRow + (float)(orientation.getStartAfterPadding() - orientation.getDecoratedStart(startChild)));
         }
      }
   }

   // Extent in items, or in pixels capped at the total space when smoothScrollbarEnabled.
   static int a(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager lm, boolean smoothScrollbarEnabled) {
      if (lm.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
         return 0;
      } else if(!smoothScrollbarEnabled) {
         return Math.abs(lm.getPosition(startChild) - lm.getPosition(endChild)) + 1;
      } else {
         int extent = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
         return Math.min(orientation.getTotalSpace(), extent);
      }
   }

   // Range in items, or in pixels estimated from the laid out children when smoothScrollbarEnabled.
   static int b(RecyclerView.State state, OrientationHelper orientation, View startChild, View endChild, RecyclerView.LayoutManager lm, boolean smoothScrollbarEnabled) {
      if (lm.getChildCount() != 0 && state.getItemCount() != 0 && startChild != null && endChild != null) {
         if(!smoothScrollbarEnabled) {
            return state.getItemCount();
         } else {
            int laidOutArea = orientation.getDecoratedEnd(endChild) - orientation.getDecoratedStart(startChild);
            int laidOutRange = Math.abs(lm.getPosition(startChild) - lm.getPosition(endChild)) + 1;
            // For example, 500 pixels for 5 laid out items and 50 items in all give 5000; the cast
            // truncates any fraction.
            return (int)((float)laidOutArea / (float)laidOutRange * (float)state.getItemCount());
         }
      } else {
         return 0;
      }
   }
}
