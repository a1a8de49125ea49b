/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.eldezo.eachvpn.gsonbean;

public class PasswordRsq{
}
