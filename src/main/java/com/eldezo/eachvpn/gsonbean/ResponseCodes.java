/*
 * Names the integer result codes used by the response beans: 0 means success, and each listed
 * failure is a distinct negative value.
 */
package com.eldezo.eachvpn.gsonbean;

public final class ResponseCodes {
   public static final int CodeSuccess = 0;
   public static final int ErrFreeRechargeOnce = -18;
   public static final int ErrGPOrderNotSameUser = -45;
   public static final int ErrGpOrderConflicts = -43;
   public static final int ErrGpOrderVerifyFailed = -44;
   public static final int ErrGpPurchaseCancelled = -41;
   public static final int ErrGpPurchaseNotConsumed = -42;
}
