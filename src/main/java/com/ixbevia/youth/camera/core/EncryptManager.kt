/*
 * Holds the key that encrypt and decrypt pass to CipherUtils, taking a copy cached in key-value
 * storage first and then a fresh one from the network. Call init first: it loads the stored key,
 * then starts a request whose UpdateKeyCallback trims the returned cardId and writes it to both
 * storage and memory. encrypt and decrypt read only the in-memory key. When that key is null or
 * empty, they start another fetch and skip the cipher.
 */
package com.ixbevia.youth.camera.core

import android.util.Log
import com.ixbevia.lib.common.model.BaseResponse
import com.ixbevia.lib.data.KeyValueProxy
import com.ixbevia.youth.camera.bean.VitaDataBean
import com.ixbevia.youth.camera.http.HttpConstant
import com.ixbevia.youth.camera.http.api.AllUrlApi
import com.ixbevia.youth.camera.log.Logger
import com.ixbevia.youth.camera.util.CipherUtils
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener

object EncryptManager {
    /**
     * Stays null until init, setKey or the callback assigns it; an empty string is treated the
     * same as null.
     */
    private var key: String? = null
    @JvmStatic
    fun getKey(): String? {
        return key
    }

    @JvmStatic
    fun setKey(key: String?) {
        this.key = key
    }

    fun init() {
        key = KeyValueProxy.getInstance().getString("key_vitasoy_data")
        Logger.logInfo("EncryptManager", "初始获得密钥key")
        // The stored key is usable until the response arrives and overwrites it.
        fetchKey()
    }

    private fun fetchKey() {
        // Asynchronous: this returns at once and the result arrives later in UpdateKeyCallback.
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .api(AllUrlApi("${HttpConstant.HOST_USER}/ct/v1/vitasoy"))
            .request(UpdateKeyCallback())
    }

    @JvmStatic
    fun encrypt(content: String): String {
        // Returns "" both when the key is missing and when encryption throws.
        var encryptedText = ""
        try {
            // 密钥未就绪时重新拉取，返回空串
            encryptedText = if (key == null || key!!.isEmpty()) {
                fetchKey()
                ""
            } else {
                CipherUtils.encrypt(content, key!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encryptedText
    }

    @JvmStatic
    fun decrypt(content: String): String {
        // Without a key, or if decryption throws, the content is returned unchanged.
        var originText = content
        try {
            // 密钥未就绪时重新拉取，原样返回
            if (key == null || key!!.isEmpty()) {
                fetchKey()
            } else {
                originText = CipherUtils.decrypt(
                    content, key!!
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return originText
    }


    internal class UpdateKeyCallback : OnHttpListener<BaseResponse<VitaDataBean>> {
        override fun onSucceed(result: BaseResponse<VitaDataBean>) {
            val cardId = result.getData().cardId
            // A null cardId leaves both the stored and the in-memory key unchanged.
            if (cardId == null) {
                return
            }
            // The same trimmed value goes to storage and memory, so " k1 " is kept as "k1".
            KeyValueProxy.getInstance().putString(
                "key_vitasoy_data", cardId.trim()
            )
            setKey(cardId.trim())
            Log.i("EncryptManager", "网络更新密钥key")
        }

        override fun onFail(e: Exception) {
            // A failed fetch is only logged, and the current key stays in use.
            Log.i("EncryptManager", "updateKey file e = " + e.message)
        }
    }
}
