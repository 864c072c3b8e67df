/*
 * Retrofit endpoint that posts a VerifyRequest and suspends until its VerifyResponse returns.
 */
package com.lantezo.sdk.internal.debug.log.retrofit

import retrofit2.http.Body
import retrofit2.http.POST

interface FlagApi {
    @POST("api/v1/feature-flags/internal-log/verify")
    suspend fun verify(
        @Body body: VerifyRequest
    ): VerifyResponse
}
