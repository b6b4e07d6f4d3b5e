/*
 * Connects the identifier SDK to an IdsCallback: init registers this object with MdidSdkHelper,
 * and OnSupport forwards the supplier the SDK delivers.
 */
package com.ixbevia.lib.ids

import android.content.Context
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

class SdkIdentifierListener(private val callBack: IdsCallback): IIdentifierListener {
    /**
     * The supplier is forwarded whenever it is non-null, whatever isSupport says. Exceptions from
     * the callback are caught and printed, so they do not leave this method.
     */
    override fun OnSupport(isSupport: Boolean, iDSupplier: IdSupplier?) {
        try {
            Log.d("Identifier", "isSupport:$isSupport");
            if(iDSupplier != null){
                callBack.update(iDSupplier)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun init(context: Context) {
        try {
            val nres = initSdk(context)
            Log.d("Identifier", "resultCode:$nres");
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initSdk(context: Context): Int{
        // 获取返回码
        return MdidSdkHelper.InitSdk(context, true, this)
    }
}
