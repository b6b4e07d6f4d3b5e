package backend

import android.os.Looper
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the backend stand-in (stubs/backend, once per test JVM, on a free 127.0.0.x that the
 * hosts file named by -Djdk.net.hosts.file maps every app host to) and resets its state before
 * each test: `@get:Rule val backend = BackendRule()`. The server is loaded by the system class
 * loader, so every Robolectric sandbox shares the one server; calls go through reflection.
 */
class BackendRule : ExternalResource() {
    private val loader = ClassLoader.getSystemClassLoader()
    private val backend = loader.loadClass("backend.Backend")
    private val api = loader.loadClass("backend.Api")

    override fun before() {
        call<Any?>(backend, "start")
        call<Any?>(backend, "reset")
    }

    /** Every request the server got: "METHOD url", then a newline and the text body if any. */
    fun requests(): List<String> = call(api, "requests")

    fun smsCode(phone: String): String? = call(api, "smsCode", phone)

    fun captchaCode(requestId: String): String? = call(api, "captchaCode", requestId)

    fun cipherKey(): String = call(api, "cipherKey")

    /** Makes this user a paid member (level > 0) until expireTime. */
    fun setMember(phone: String, level: Int, expireTime: String?) = call<Any?>(api, "setMember", phone, level, expireTime)

    fun setOrderPaid(orderId: String) = call<Any?>(api, "setOrderPaid", orderId)

    /** Replaces server configuration: see backend.Api.put ("tabs", "channel", "update", ...). */
    fun put(key: String, json: String?) = call<Any?>(api, "put", key, json)

    /** Makes a path answer this HTTP status and body; a negative status drops it unanswered; 0 clears it. */
    fun fault(path: String, status: Int, body: String) = call<Any?>(api, "fault", path, status, body)

    /** Makes a path answer only after this many real milliseconds; 0 clears it. */
    fun delay(path: String, millis: Long) = call<Any?>(api, "delay", path, millis)

    /** While down, the server drops every request unanswered. */
    fun setDown(down: Boolean) = call<Any?>(api, "setDown", down)

    fun setNtpOffset(millis: Long) = call<Any?>(backend, "setNtpOffset", millis)

    /** Runs the main looper until the condition holds (answers arrive from background threads). */
    fun await(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met within $timeoutMillis ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> call(type: Class<*>, name: String, vararg args: Any?): T =
        type.methods.first { it.name == name && it.parameterCount == args.size }.invoke(null, *args) as T
}
