/*
 * Holds a loaded ad and its load time, expiring after ttlMs.
 */
package com.lantezo.sdk.internal.ad.in_app.model

internal data class AdCache<T>(
    val ad: T,
    val loadedAt: Long,
    // 30 phút
    val ttlMs: Long = 1800000L
) {
    fun isExpired(): Boolean = System.currentTimeMillis() - loadedAt > ttlMs
}
