/*
 * Wraps one immutable checked flag with value-based equals, hashCode and toString.
 */
package com.eldezo.eachvpn.gsonbean;

public final class FreePayCheckData {
   private final boolean checked;

   public FreePayCheckData(boolean checked) {
      this.checked = checked;
   }

   public final boolean component1() {
      return this.checked;
   }

   /**
    * copy takes the new flag explicitly and always returns a new instance.
    */
   public final FreePayCheckData copy(boolean checked) {
      return new FreePayCheckData(checked);
   }

   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof FreePayCheckData) {
            FreePayCheckData data = (FreePayCheckData)other;
            if(this.checked == data.checked) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final boolean getChecked() {
      return this.checked;
   }

   public int hashCode() {
      // The hash is 1 when checked is true and 0 when it is false, so equal instances always hash
      // the same.
      int checkedValue = this.checked ? 1 : 0;
      int result = checkedValue;
      if(checkedValue != 0) {
         result = 1;
      }

      return result;
   }

   public String toString() {
      return "FreePayCheckData(checked=" + this.checked + ")";
   }
}
