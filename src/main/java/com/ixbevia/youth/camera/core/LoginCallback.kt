/*
 * Base class for one pending login request; subclasses supply the success and cancel reactions.
 * Both entry points close the login and code-input screens, run the reaction, and then clear
 * LoginManager.pendingCallback so a new login can start.
 */
package com.ixbevia.youth.camera.core

import com.ixbevia.lib.common.util.ActivityStack
import com.ixbevia.youth.camera.mvp.login.CodeInputActivity
import com.ixbevia.youth.camera.mvp.login.LoginActivity
import com.ixbevia.youth.camera.log.Logger

abstract class LoginCallback(private val callbackUrl:String) {

    protected abstract fun onLoginSuccess(url:String)
    abstract fun onCancel()

    /**
     * 登录成功
     */
    fun finishLogin(){
        ActivityStack.getInstance().finishActivitiesOfClass(CodeInputActivity::class.java)
        ActivityStack.getInstance().finishActivitiesOfClass(LoginActivity::class.java)
        onLoginSuccess(callbackUrl)
        // This is cleared only after onLoginSuccess returns, so a startLogin made from inside it
        // still counts as a duplicate unless the user already counts as logged in.
        LoginManager.pendingCallback = null
        Logger.logInfo("LoginManager","登录成功，callback")
    }

    /**
     * 登录取消
     */
    fun cancelLogin(){
        ActivityStack.getInstance().finishActivitiesOfClass(CodeInputActivity::class.java)
        ActivityStack.getInstance().finishActivitiesOfClass(LoginActivity::class.java)
        onCancel()
        LoginManager.pendingCallback = null
        Logger.logInfo("LoginManager","已取消，callback")
    }
}
