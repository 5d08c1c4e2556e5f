/*
 * Subclass of the androidx FileProvider that adds no behavior of its own.
 */
package com.zc.jwxsdk.utils;

import androidx.core.content.FileProvider;

public class JWXFileProvider extends FileProvider {}
