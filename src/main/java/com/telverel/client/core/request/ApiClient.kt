/*
 * Builds the Retrofit clients the app uses, and getInstance keeps one shared ApiClient. The main
 * client and the maps client share one OkHttpClient. Its interceptor attaches the logged-in user's
 * token, which it reads from the database, and logs each response's status and timing. On a 401 it
 * logs in again through refreshToken and retries once. On a 403 it opens the login screen and logs
 * all users out. The token-service client is built without that OkHttpClient, so its calls carry
 * no token and get no 401 or 403 handling.
 */
package com.telverel.client.core.request

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.telverel.client.core.data.AppDatabase
import com.telverel.client.core.models.User
import com.telverel.client.ui.login.AESHelper
import com.telverel.client.ui.login.LoginController
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient(context: Context) {
    /**
     * Built on the first read of client and reused after that.
     */
    private var retrofit: Retrofit? = null
    private val appDatabase = AppDatabase.getAppDatabase(context)

    /**
     * Lazy, so the interceptor is set up only when the first client is built; client and
     * customClient then share it.
     */
    private val okHttpClient: OkHttpClient by lazy {
        createOkHttpClient(context)
    }

    /**
     * Creates a new Gson on every read. serializeNulls writes null fields into request bodies
     * instead of dropping them, and setLenient accepts loosely formed JSON.
     */
    val gson: Gson
        get() = GsonBuilder().serializeNulls().setLenient().create()

    val customClient: Retrofit by lazy {
        // The base URL comes from the telverel.google.url system property when it is set,
        // otherwise from GOOGLE_URL.
        Retrofit.Builder()
            .baseUrl(System.getProperty("telverel.google.url", GOOGLE_URL))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    private fun createOkHttpClient(context: Context): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    var request: Request = chain.request()
                    // The token is read from the database on every request, so a refreshed token
                    // takes effect without rebuilding the client. With no token, the request goes
                    // out unchanged.
                    val token = token
                    if (token != null) {
                        request = request.newBuilder()
                            .header("Authorization", "Bearer $token")
                            .header("Accept-Encoding", "identity")
                            .build()
                    }

                    // Measures the time from sending the request to receiving the response, for
                    // the log line below.
                    val startTime = System.currentTimeMillis()
                    var response = chain.proceed(request)

                    Log.i("request code", response.code().toString())
                    Log.i("request " + request.url(), (System.currentTimeMillis() - startTime).toString())

                    when (response.code()) {
                        401 -> {
                            // Retry once with a freshly obtained token; a refused login is not
                            // retried, as the refresh is itself a login.
                            val userFromDB = appDatabase.userDao().getLoggedInUser()
                            if (userFromDB != null && !request.url().encodedPath().endsWith("/login")) {
                                val newToken = refreshToken(context, userFromDB)
                                if (newToken != null) {
                                    // The first response is closed before the request is sent
                                    // again. If the refresh yields no token, the original 401
                                    // response is returned to the caller.
                                    response.close()
                                    request = request.newBuilder()
                                        .header("Authorization", "Bearer " + newToken)
                                        .header("Accept-Encoding", "identity")
                                        .build()
                                    response = chain.proceed(request)
                                }
                            }
                        }

                        403 -> {
                            // The 403 response is still returned. The logout write runs on a new
                            // thread, off the thread making the call.
                            LoginController.openLoginScreen(context)
                            Thread(Runnable {
                                AppDatabase.getAppDatabase(context).userDao()
                                    .logOutAllUsers()
                            }).start()
                        }
                    }
                    return response
                }
            })
            .cache(null)
            .build()
    }

    val client: Retrofit
        get() {
            if (retrofit == null) {
                // The base URL comes from the telverel.api.url system property when it is set,
                // otherwise from BASE_URL.
                retrofit = Retrofit.Builder()
                    .baseUrl(System.getProperty("telverel.api.url", BASE_URL))
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            }
            return retrofit!!
        }

    /**
     * Queried again on each access; null when no user is logged in.
     */
    private val token: String?
        get() = appDatabase.userDao().getTokenLoggedInUser()

    /**
     * Logs in again with the stored email, the decrypted key and the auth method. On a successful
     * reply with status exactly "ok" (case-sensitive) and disabled not equal to 1, it saves the
     * returned user and returns its token. Any other reply logs the device out and returns null. A
     * successful reply with a null body returns null without logging out.
     */
    fun refreshToken(context: Context, userFromDB: User): String? {
        var token: String? = null
        val key = AESHelper.decrypt(userFromDB.key)

        val bodyParameters = HashMap<String, Any>()
        bodyParameters["mail"] = userFromDB.email
        bodyParameters["key"] = key
        bodyParameters["auth_method"] = userFromDB.authMethod

        val apiService: ApiInterface = client.create(ApiInterface::class.java)
        // execute() blocks until the reply arrives and sits outside the try. An IOException it
        // throws therefore goes to the caller; inside the interceptor, that is the request in
        // progress.
        val result = apiService.loginUser(bodyParameters).execute()

        try {
            if (result != null && result.isSuccessful()) {
                val user = result.body()
                if (user == null) {
                    return token
                }

                if (user.status.equals("ok", ignoreCase = false) && user.disabled != 1) {
                    token = user.authToken
                    // Copies the stored auth method and the still-encrypted key onto the returned
                    // user, so the saved row can be used for the next refresh.
                    user.authMethod = userFromDB.authMethod
                    user.isLogin = true
                    user.key = userFromDB.key
                    appDatabase.userDao().update(user)
                } else {
                    LoginController.logoutFromDevice(context)
                    return null
                }
            } else {
                LoginController.logoutFromDevice(context)
                return null
            }

        } catch (ignored: IOException) {
        }
        return token
    }

    companion object {
        private const val BASE_URL = "https://api.service.example:5005/"
        private const val GOOGLE_URL = "https://maps.googleapis.com/maps/api/"
        const val TOKEN_SERVICE_URL = "https://api.service.example:5006/"

        @Volatile
        private var instance: ApiClient? = null

        fun getInstance(context: Context): ApiClient {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside the lock ensures only one ApiClient is created. Later
            // calls get that first instance, whatever context they pass.
            return instance ?: synchronized(this) {
                instance ?: ApiClient(context).also { instance = it }
            }
        }
    }

    val callClient: Retrofit
        get() {
            // Builds a new Retrofit on every read. It uses Retrofit's default HTTP client, so no
            // token header, logging or 401/403 handling applies. The base URL comes from
            // telverel.token.url when set, otherwise from TOKEN_SERVICE_URL.
            val client = Retrofit.Builder()
                .baseUrl(System.getProperty("telverel.token.url", TOKEN_SERVICE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()

            return client
        }
}
