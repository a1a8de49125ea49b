/*
 * Holds an immutable balance and balance version, with value-based equals, hashCode and toString,
 * so two instances with the same numbers compare equal.
 */
package com.eldezo.eachvpn.gsonbean;

public final class BalanceData {
   private final long balance;
   private final long balanceversion;

   public BalanceData(long balance, long balanceversion) {
      this.balance = balance;
      this.balanceversion = balanceversion;
   }

   /**
    * These are positional accessors: component1 is balance and component2 is balanceversion.
    */
   public final long component1() {
      return this.balance;
   }

   public final long component2() {
      return this.balanceversion;
   }

   public final BalanceData copy(long balance, long balanceversion) {
      return new BalanceData(balance, balanceversion);
   }

   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof BalanceData) {
            BalanceData data = (BalanceData)other;
            if(this.balance == data.balance && this.balanceversion == data.balanceversion) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final long getBalance() {
      return this.balance;
   }

   public final long getBalanceversion() {
      return this.balanceversion;
   }

   public int hashCode() {
      long value = this.balance;
      // Each long is folded to an int by XOR-ing its high and low halves, then the two are
      // combined as first*31+second; for balance 5 and version 2 the hash is 5*31+2 = 157.
      int result = (int)(value ^ value >>> 32);
      value = this.balanceversion;
      return result * 31 + (int)(value ^ value >>> 32);
   }

   public String toString() {
      return "BalanceData(balance=" + this.balance + ", balanceversion=" + this.balanceversion + ")";
   }
}
