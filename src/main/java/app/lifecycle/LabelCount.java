/*
 * Mutable pair of a text label and an integer count.
 */
package app.lifecycle;

public class LabelCount {
   public String label;
   public int count;

   public LabelCount(String label, int count) {
      this.label = label;
      this.count = count;
   }
}
