package com.zc.jwxsdk.manager;

/**
 * Declares no members, so implementing it adds no behaviour.
 */
public interface SdkMarker {
}
