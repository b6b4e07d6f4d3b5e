/*
 * Fetches device identifiers through SdkIdentifierListener and caches them as an IdsBean under
 * OAID_KEY_CACHE via KeyValueProxy. A read calls init on first use but returns whatever is cached
 * right away. A first read can therefore return null before the SDK answers.
 */
package com.ixbevia.lib.ids

import com.ixbevia.lib.common.util.AppUtils
import com.ixbevia.lib.data.KeyValueProxy

class OaidManager {
    companion object {

        var isInitialized: Boolean = false
            private set

        const val OAID_KEY_CACHE = "mobile_ids_cache_key"

        fun getCachedIds(): IdsBean? {
            if (!isInitialized) {
                init()
            }
            return KeyValueProxy.getInstance()
                .getParcelable(
                    OAID_KEY_CACHE,
                    IdsBean::class.java
                )
        }

        fun getOaid(): String {
            return getCachedIds()?.oaid ?: ""
        }

        fun init() {
            // Set before the SDK starts, so getCachedIds starts the SDK only on its first call,
            // whatever the SDK result.
            isInitialized = true

            SdkIdentifierListener(
                IdsCallback { idSupplier ->
                    if (idSupplier.isSupported) {
                        val oaid = idSupplier.oaid
                        val aaid = idSupplier.aaid
                        val vaid = idSupplier.vaid
                        KeyValueProxy.getInstance().putParcelable(
                            OAID_KEY_CACHE, IdsBean(
                                oaid = oaid,
                                aaid = aaid,
                                vaid = vaid
                            )
                        )
                    }
                }).init(AppUtils.getContext())
        }
    }


}
