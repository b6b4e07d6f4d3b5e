/*
 * Base for dialogs that are shown through DialogManager's per-Activity priority queue rather than
 * directly. show() hands the dialog to the manager, which calls showDirectly() when the dialog
 * reaches the front. On dismissal, every listener added through setOnDismissListener is called.
 * The first of these removes the dialog from the queue so the next one can appear. Subclasses only
 * supply getPriority().
 */
package com.ixbevia.youth.camera.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import java.lang.ref.WeakReference

abstract class BaseDialog(
    private val mContext: Context,
    themeResId: Int
) : Dialog(mContext, themeResId) {

    private val dismissListeners = mutableListOf<DialogInterface.OnDismissListener>()
    private var showRequested = false
    /**
     * Held weakly; it stays null when the context is not an Activity, and then show() and
     * showDirectly() do nothing.
     */
    private var activityRef: WeakReference<Activity>? = null

    init {
        if (mContext is Activity) {
            activityRef = WeakReference(mContext)
        }

        // Removes the dialog from the queue once it is dismissed
        dismissListeners.add(DialogInterface.OnDismissListener { removeFromQueue(it) })

        // This is the single real platform listener. It calls super because the override below
        // only appends to the list.
        super.setOnDismissListener { dialog ->
            notifyDismissListeners(dialog)
        }
    }

    private fun removeFromQueue(dialog: DialogInterface) {
        DialogManager.getInstance().removeDialog(this)
    }

    private fun notifyDismissListeners(dialog: DialogInterface) {
        dismissListeners.forEach { it.onDismiss(dialog) }
        showRequested = false
    }

    // All classes should extend to this class should return its priority.
    abstract fun getPriority(): Int

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        listener?.let { dismissListeners.add(it) }
    }

    override fun show() {
        getActivity()?.let {
            if (!it.isFinishing) {
                showRequested = true
                DialogManager.getInstance().enqueueDialog(this)
            }
        }
    }

    // Shows the dialog right away, bypassing the queue.
    fun showDirectly() {
        getActivity()?.let {
            if (!it.isFinishing) {
                showRequested = false
                super.show()
                // Dialog.hide() leaves the decor view GONE, so a dialog hidden earlier by the
                // manager is made visible again here.
                if (window?.decorView?.visibility == View.GONE) {
                    window?.decorView?.visibility = View.VISIBLE
                }
            }
        }
    }

    fun getActivity(): Activity? = activityRef?.get()
}
