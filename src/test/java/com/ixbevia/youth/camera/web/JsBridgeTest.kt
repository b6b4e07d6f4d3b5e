/*
 * Robolectric tests of the script bridge, mostly named after the namespace they call. Each call
 * goes through page.call when the reply is immediate, or through page.send and then page.reply
 * when the reply waits on native work. Each reply is judged by its JSON code, msg and data. open()
 * prepares the login support, opens the browser on an allowed pages URL, and collects the intents
 * started so far, so later single() checks see only each test's own. Shadows play the native side:
 * location through LocationManager, the scanner through a camera preview frame holding a QR code,
 * and the gallery through TestMediaStore. WeChat's payment answer arrives as an intent to
 * WXPayEntryActivity.
 */
package com.ixbevia.youth.camera.web

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.webkit.GeolocationPermissions
import backend.BackendRule
import com.alibaba.fastjson.JSONObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.hjq.permissions.Permission
import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib_scan.ScanActivity
import com.ixbevia.magic.camera.R
import com.ixbevia.youth.camera.core.UserManager
import com.ixbevia.youth.camera.MainTestSupport.started
import com.ixbevia.youth.camera.http.HttpConstant
import com.ixbevia.youth.camera.mvp.login.LoginActivity
import com.ixbevia.youth.camera.mvp.login.LoginTestSupport
import com.ixbevia.youth.camera.pay.PayEntityHolder
import com.ixbevia.youth.camera.photoalbum.TestMediaStore
import com.ixbevia.youth.camera.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.ixbevia.youth.camera.web.WebTestSupport.openBrowser
import com.ixbevia.youth.camera.web.WebTestSupport.page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** Each bridge namespace called by a page on an allowed host, as its script calls it, with the reply it gets. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptRecordingWebView::class, ParseResultShadow::class, FileImageDecoderShadow::class])
class JsBridgeTest {
    @get:Rule val backend = BackendRule()

    /**
     * Set in open() before every test, together with page.
     */
    private lateinit var browser: BrowserActivity
    private lateinit var page: Page

    @Before fun open() {
        LoginTestSupport.start(backend)
        browser = openBrowser("https://m.pages.example/slime/pages/1/index.html").get()
        page = page(browser).load()
        // The result is discarded so that each test starts with no collected intents.
        started()
    }

    private fun json(text: String) = JSONObject.parseObject(text)
    /**
     * Across these replies, code is "0" on success and "-1" on failure.
     */
    private fun JSONObject.code() = getString("code")

    @Test fun app() {
        val version = page.call("app.web_getAppVersion", json("{}"))
        // The reported version is the same integer AppUtils gives.
        assertEquals(AppUtils.getVersionCode(), version.getJSONObject("data").getIntValue("version"))
        page.call("app.setTitle", json("""{"title":"来自页面"}"""))
        assertEquals("来自页面", browser.titleBar.titleView.text.toString())
        val empty = page.call("app.setNativeClipboardText", json("""{"text":""}"""))
        // An empty text is refused with -1.
        assertEquals("-1", empty.code())
    }

    @Test fun device() {
        // Only the presence of oaid is checked, not its value.
        assertTrue(page.call("device.getAppInfo", json("{}")).getJSONObject("data").containsKey("oaid"))
        val apps = page.call("device.phoneIsExistApp", json("""{"appNames":["com.tencent.mm"]}"""))
        // No package is installed in the shadow package manager, so the single listed package
        // reports installed false.
        assertFalse(apps.getJSONObject("data").getJSONArray("appNamesIsInstall").getJSONObject(0).getBooleanValue("installed"))
    }

    @Test fun location() {
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted first, so the checks below depend only on the
        // location setting.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val phone = shadowOf(app.getSystemService(LocationManager::class.java))
        // With the phone's location setting off, the page is told so.
        phone.setLocationEnabled(false)
        assertEquals("定位出错:未打开位置服务", page.call("device.getLocation", null).getString("msg"))

        // Turned on, the page gets the phone's fix.
        phone.setLocationEnabled(true)
        // send returns at once; the reply comes only after the simulated fix below, and
        // reply(asked) waits for it.
        val asked = page.send("device.getLocation", null)
        phone.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.25; longitude = 120.17; time = 1 })
        val fix = page.reply(asked)!!.getJSONObject("data")
        assertEquals(30.25, fix.getDoubleValue("latitude"), 1e-9)
        assertEquals(120.17, fix.getDoubleValue("longitude"), 1e-9)

        // The page's own navigator.geolocation prompt goes through the same permissions and setting.
        var allowed: Boolean? = null
        // The callback records the allow flag; page.run() lets the permission and setting checks
        // finish before it is read.
        shadowOf(page.webView).webChromeClient.onGeolocationPermissionsShowPrompt("https://m.pages.example/",
            GeolocationPermissions.Callback { _, allow, _ -> allowed = allow })
        page.run()
        assertEquals(true, allowed)
    }

    /** What the back camera sees held over a QR code: an NV21 frame, the code's modules dark on white. */
    private fun frameWithCode(text: String, width: Int, height: Int): ByteArray {
        // The code is square and fits the shorter side.
        val side = minOf(width, height)
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side)
        // NV21 is a full-size luma plane followed by interleaved chroma at a quarter size,
        // width*height*3/2 bytes in all; every chroma byte is 128, the neutral value.
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            // Only the luma plane is written. Dark modules inside the top-left side×side square
            // become 0, and everything else becomes 255; for example, a 640×480 preview holds a
            // 480×480 code at its left edge.
            frame[y * width + x] = if (x < side && y < side && code[x, y]) 0 else 255.toByte()
        }
        return frame
    }

    @Test fun scan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val help = "https://m.pages.example/slime/pages/scan-help/index.html"
        // send, not call, because the reply waits for the scanner to decode a frame.
        val asked = page.send("device.scan", json("""{"imageData":"https://m.pages.example/scan-help.png","jumpUrl":"$help"}"""))
        val opened = started().single()
        assertEquals(ScanActivity::class.java.name, opened.component?.className)
        val scanner = Robolectric.buildActivity(ScanActivity::class.java, opened).setup().get()
        // A tap on the tutorial picture opens its page in the in-app browser.
        scanner.findViewById<android.view.View>(R.id.scan_iv_course).performClick()
        assertEquals(help, started().single().getStringExtra("browser_url"))

        // The scan view's private camera field is read by reflection, so its preview callback can
        // be fired with a frame of the camera's own preview size.
        val camera = ReflectionHelpers.getField<Camera>(scanner.findViewById(R.id.scan_zxv), "camera")
        val size = camera.parameters.previewSize
        shadowOf(camera).invokePreviewCallback(frameWithCode("https://m.pages.example/coupon?id=7", size.width, size.height))
        val scanned = page.reply(asked)!!
        // state 1000, with the decoded text as data, is the success reply; the scanner then
        // finishes.
        assertEquals(1000, scanned.getJSONObject("data").getIntValue("state"))
        assertEquals("https://m.pages.example/coupon?id=7", scanned.getJSONObject("data").getString("data"))
        assertTrue(scanner.isFinishing)
    }

    @Test fun permission() {
        val asked = json("""{"permissions":["CAMERA"]}""")
        // The same request gives false before the grant and true after it, so the reply follows
        // the live permission state.
        assertFalse(page.call("permission.native_hasPermissions", asked).getJSONObject("data").getBooleanValue("CAMERA"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA")
        assertTrue(page.call("permission.native_hasPermissions", asked).getJSONObject("data").getBooleanValue("CAMERA"))
        // A missing argument is answered with an error.
        assertEquals("-1", page.call("permission.native_hasPermissions", null).code())
    }

    @Test fun dataStorage() {
        // type selects the store; the last line shows that without it addOrUpdateData fails with
        // -1.
        assertEquals("0", page.call("dataStorage.addOrUpdateData", json("""{"type":"common","data":{"city":"杭州"}}""")).code())
        val stored = page.call("dataStorage.getData", json("""{"type":"common","key":"city"}"""))
        assertEquals("杭州", stored.getJSONObject("data").getString("city"))
        assertEquals("0", page.call("dataStorage.removeData", json("""{"type":"common","key":"city"}""")).code())
        // After removal, the data object is absent altogether.
        assertNull(page.call("dataStorage.getData", json("""{"type":"common","key":"city"}""")).getJSONObject("data"))
        assertEquals("-1", page.call("dataStorage.addOrUpdateData", json("""{"data":{"city":"杭州"}}""")).code())
    }

    @Test fun jump() {
        assertEquals("0", page.call("jump.openWindow", json("""{"url":"https://m.pages.example/b.html"}""")).code())
        val opened = started().single()
        assertEquals(BrowserActivity::class.java.name, opened.component?.className)
        assertEquals("https://m.pages.example/b.html", opened.getStringExtra("browser_url"))
        // An ftp URL is refused with -1 and opens nothing.
        assertEquals("-1", page.call("jump.openWindow", json("""{"url":"ftp://m.pages.example/b"}""")).code())
    }

    @Test fun analytics() {
        val event = json("""{"eventName":"h5_click","param":{"button":"buy"}}""")
        assertEquals("0", page.call("analytics.setTrackingEvent", event).code())
    }

    @Test fun common() {
        // A GET through the app to the tab list endpoint; the raw body returned in data.data must
        // contain facetrans.
        val request = json("""{"type":"get","url":"${HttpConstant.MAIN_TAB_HOST}/app/v1/tabs",
            "requestParam":{"appVersion":"1","appMarket":"web"}}""")
        val reply = page.call("common.web_nativeRequest", request)
        assertEquals("0", reply.code())
        assertTrue(reply.getJSONObject("data").getString("data"), reply.getJSONObject("data").getString("data").contains("facetrans"))
        // An image path that is not an allowed local file gets the URL error message.
        val badImage = page.call("common.web_nativeRequest", json("""{"type":"image","url":"/data/none.png"}"""))
        assertEquals("图片URL有误", badImage.getString("msg"))
        // A picture in the app's own folder is read back; one elsewhere on shared storage is not.
        val own = File(browser.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "own.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        val ownImage = page.call("common.web_nativeRequest", json("""{"type":"image","url":"${own.path}"}"""))
        // AQID is the base64 of the bytes 1, 2, 3; trim drops any line break the encoder appends.
        assertEquals("AQID", ownImage.getJSONObject("data").getJSONObject("data").getString("data").trim())
        val shared = File(Environment.getExternalStorageDirectory(), "DCIM/other.png").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }
        val sharedImage = page.call("common.web_nativeRequest", json("""{"type":"image","url":"${shared.path}"}"""))
        // The shared file exists, yet it gets the same URL error as the missing path.
        assertEquals("图片URL有误", sharedImage.getString("msg"))
        val missingImage = page.call("common.web_nativeRequest", json("""{"type":"image","url":"https://cdn.media.example/img/none.jpg"}"""))
        // A remote image that cannot be fetched gets the load-failed message instead.
        assertEquals("图片加载失败", missingImage.getString("msg"))
        assertEquals("0", page.call("common.triggerEvent", json("""{"name":"refresh"}""")).code())
    }

    /** An empty gallery that the app may write to. */
    private fun gallery() {
        // Installs the media store, registers external storage as a mounted dir, and grants
        // all-files access so the app may write there.
        TestMediaStore.install()
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE)
    }

    /**
     * Lists the DATA column of each image row under the external content URI.
     */
    private fun galleryFiles(): List<File> = RuntimeEnvironment.getApplication().contentResolver
        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)!!
        .use { rows -> generateSequence { if (rows.moveToNext()) File(rows.getString(0)) else null }.toList() }

    @Test fun media() {
        // Each picture of the page goes to the gallery, each in its own file; one reply lists them all.
        gallery()
        val pictures = listOf("https://cdn.media.example/img/red.png", "https://cdn.media.example/img/blue.png")
        val saved = page.call("media.saveResources", json("""{"data":[{"url":"${pictures[0]}"},{"url":"${pictures[1]}"}]}"""))
        // The reply maps each saved URL to true.
        assertEquals(mapOf(pictures[0] to true, pictures[1] to true), saved.getJSONObject("data")?.toMap())
        // distinct together with length > 0 checks that two different non-empty files exist.
        assertEquals(2, galleryFiles().distinct().count { it.length() > 0 })
        val twice = page.call("media.saveResources", json("""{"data":[{"url":"${pictures[0]}"},{"url":"${pictures[0]}"}]}"""))
        // A repeated URL collapses to one key in the reply map.
        assertEquals(mapOf(pictures[0] to true), twice.getJSONObject("data")?.toMap())
        // An empty list is refused.
        assertEquals("-1", page.call("media.saveResources", json("""{"data":[]}""")).code())
        assertEquals("图片路径为空", page.call("media.web_savePhoto", json("{}")).getString("msg"))
    }

    @Test fun savePhoto() {
        // A picture by its link is downloaded and put into the gallery whole.
        gallery()
        // A scheme-relative link (//host/path) is accepted, and the reply reports success.
        val saved = page.call("media.web_savePhoto", json("""{"photo":"//cdn.media.example/img/green.png"}"""))
        assertEquals("保存成功", saved.getString("msg"))
        val picture = BitmapFactory.decodeFile(galleryFiles().single().path)
        // Decoding the single gallery file at 64×64 shows the picture was stored whole.
        assertEquals(64 to 64, picture.width to picture.height)
    }

    @Test fun miniProgram() {
        val alipay = json("""{"platform":0,"url":"alipays://platformapi/startapp?appId=2021"}""")
        // platform 0 with an app URL is opened by ACTION_VIEW with that URL as data.
        assertEquals("0", page.call("miniProgram.openMiniProgram", alipay).code())
        val view = started().single()
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("alipays://platformapi/startapp?appId=2021", view.dataString)
        assertEquals("-1", page.call("miniProgram.openMiniProgram", null).code())
        // A null argument and an unlisted platform are both refused.
        assertEquals("-1", page.call("miniProgram.openMiniProgram", json("""{"platform":2}""")).code())
    }

    @Test fun pay() {
        val platforms = page.call("pay.checkPayPlatform", json("""{"types":["wxpay","alipay"]}""")).getJSONObject("data")
        // With neither payment app installed, both types report false.
        assertEquals(false, platforms.getBoolean("wxpay"))
        assertEquals(false, platforms.getBoolean("alipay"))
        // Alipay's stand-in answers cancelled: the order is not paid.
        val paid = page.call("pay.nativePay", json("""{"type":"alipay","data":"app_id=2021&biz_content=order"}"""))
        assertEquals(1, paid.getJSONObject("data").getIntValue("status"))
    }

    /** WeChat's part, as WeChat plays it: the pay response for the app's WXPayEntryActivity, with what the SDK checks. */
    private fun wechatAnswers(errCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        val content = "weixin://sendresp?appid=wx_app_id"
        val extras = Bundle()
        // The response is written into the extras with the SDK's own toBundle; the fields after it
        // are the message checks named in the doc comment.
        PayResp().apply { this.errCode = errCode }.toBundle(extras)
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token")
        extras.putString("_mmessage_content", content)
        extras.putInt("_mmessage_sdkVersion", Build.SDK_INT)
        extras.putString("_mmessage_appPackage", "com.tencent.mm")
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"))
        // The entry activity is addressed by the app's package plus .wxapi.WXPayEntryActivity, and
        // setup() creates it with these extras.
        val intent = Intent().setClassName(app, "${app.packageName}.wxapi.WXPayEntryActivity").putExtras(extras)
        Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup()
    }

    @Test fun wechatPay() {
        val order = json("""{"type":"wxpay","data":{"appid":"wx_app_id","partnerid":"1","prepayid":"wx1","package":"Sign=WXPay","noncestr":"n","timestamp":"1","sign":"s"}}""")
        // The order's appid matches the one in wechatAnswers' content. In the replies, status 0
        // means paid and 1 means cancelled.
        val paid = page.send("pay.nativePay", order)
        wechatAnswers(BaseResp.ErrCode.ERR_OK)
        assertEquals(0, page.reply(paid)!!.getJSONObject("data").getIntValue("status"))
        val cancelled = page.send("pay.nativePay", order)
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals(1, page.reply(cancelled)!!.getJSONObject("data").getIntValue("status"))
        // A member-page payment is held: its one result comes from the server's order state, not from WeChat.
        PayEntityHolder.ensurePayEntity()
        val held = page.send("pay.nativePay", order)
        wechatAnswers(BaseResp.ErrCode.ERR_OK)
        // reply(held, 500) waits 500 ms and gets nothing: no result from WeChat reaches the page
        // while a payment is held.
        assertNull(page.reply(held, 500))
        PayEntityHolder.clear()
    }

    @Test fun share() {
        val share = json("""{"name":"wxsession","param":{"title":"t","content":"c","url":"https://m.pages.example/s"}}""")
        val reply = page.call("share.shareToChannel", share)
        assertEquals("-1", reply.code())
        // The share to wxsession fails here, with -1 and shareResult false.
        assertEquals(false, reply.getJSONObject("data").getBoolean("shareResult"))
        // QQ is a known channel: its share is tried, and fails only because the app is missing.
        val qq = page.call("share.shareToChannel", json("""{"name":"qq","param":{"title":"t","url":"https://m.pages.example/s"}}"""))
        assertEquals("抱歉，您还没有安装QQ", qq.getString("msg"))
        // A photo share is answered too.
        val photo = page.send("share.shareToChannel", json("""{"name":"photoShare","param":{"imageData":"data:image/png;base64,AQID"}}"""))
        // A photo share is answered only later, so it goes through send and reply.
        assertEquals(false, page.reply(photo)?.getJSONObject("data")?.getBoolean("shareResult"))
    }

    @Test fun userState() {
        // Logged out, logout only asks to log in first.
        assertNull(page.reply(page.send("userState.logout", json("""{"type":0}""")), 500))

        // login opens the login screen and answers once the user has logged in.
        val login = page.send("userState.login", json("{}"))
        assertEquals(LoginActivity::class.java.name, started().single().component?.className)
        // A timeout of 0 checks that nothing has been answered before the login.
        assertNull(page.reply(login, 0))
        LoginTestSupport.login(backend, "13812345678")
        // Logging in through the backend completes the pending call with code 0.
        assertEquals("0", page.reply(login)?.code())

        assertEquals("0", page.call("userState.logout", json("""{"type":0}""")).code())
        assertFalse(UserManager.instanceLazy().isLogin)
        // Once logged in, logout succeeds, clears the user and finishes the browser.
        assertTrue(browser.isFinishing)
    }
}
