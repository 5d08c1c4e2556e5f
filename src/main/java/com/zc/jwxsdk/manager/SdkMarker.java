/*
 * Declares an empty interface with no methods or constants.
 */
package com.zc.jwxsdk.manager;

public interface SdkMarker {
}
