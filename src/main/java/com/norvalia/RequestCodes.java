/*
 * Holds one named request code constant for activity results.
 */
package com.norvalia;

public class RequestCodes {
    public static final int ADD_RECIPIENT_REQUEST = 101;
}
