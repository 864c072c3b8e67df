/*
 * Defines exactly two ad log event kinds, LOAD and SHOW.
 */
package com.lantezo.sdk.internal.ad.fo.tracker

internal enum class AdLogEvent { LOAD, SHOW }
