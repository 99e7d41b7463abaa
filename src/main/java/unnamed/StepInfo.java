/*
 * Value object pairing a FlashStep with a label and a number. equals compares step by identity and
 * the other two by value, and hashCode and toString use the same fields.
 */
package unnamed;

public final class StepInfo {
   public final FlashStep step;
   public final String label;
   public final int number;

   public StepInfo(FlashStep step, String label, int number) {
      // step must not be null, since getClass throws NullPointerException for it; label is not
      // checked.
      step.getClass();
      this.step = step;
      this.label = label;
      this.number = number;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other instanceof StepInfo) {
         StepInfo that = (StepInfo)other;
         return this.step == that.step && this.label.equals(that.label) && this.number == that.number;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Multiplies the step's hash by 31, combines it with the label through HashUtils, then adds
      // the number's hash.
      return Integer.hashCode(this.number) + HashUtils.hashWith(this.step.hashCode() * 31, 31, this.label);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("StepInfo(step=").append(this.step).append(", label=").append(this.label).append(", number=");
      builder.append(this.number);
      builder.append(")");
      return builder.toString();
   }
}
