// Stand-in for the Facebook SDK 3.x (sign-in service, not rebuilt).
package com.facebook;

/**
 * Has only the no-argument constructor, unlike the SDK's FacebookException, which also takes a
 * message or cause.
 */
public class FacebookException extends RuntimeException {
}
