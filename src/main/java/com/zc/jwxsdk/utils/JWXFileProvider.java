package com.zc.jwxsdk.utils;

import androidx.core.content.FileProvider;

/**
 * Empty subclass of FileProvider; it adds no behaviour of its own.
 */
public class JWXFileProvider extends FileProvider {}
