package com.aldavia.prodotatracker.Models

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

class NetworkUtil {

    companion object {

        @Throws(IOException::class)
        fun onOpenDotaResponseError(response: Response<ResponseBody>): String {
            if (response.code() == 403) {
                val headers = response.headers()
            }
            // Throws NullPointerException when there is no error body; string() consumes the body,
            // so read it once.
            val errorBody = response.errorBody()!!.string()
            return errorBody
        }

    }


}
