/*
 * Turns a failed Retrofit response into its error body text.
 */
package com.aldavia.prodotatracker.Models

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

class NetworkUtil {

    companion object {

        @Throws(IOException::class)
        fun onOpenDotaResponseError(response: Response<ResponseBody>): String {
            // The response must carry an error body or !! throws; string() reads the body, so call
            // once.
            return response.errorBody()!!.string()
        }

    }


}
