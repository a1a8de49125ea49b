package com.eldezo.eachvpn.gsonbean;

/**
 * Server check of a Google Play purchase, under data.verified: the same shape as the e-mail check.
 */
public class PurchaseVerifyRsq extends CheckVerifyEmailRsq {
}
