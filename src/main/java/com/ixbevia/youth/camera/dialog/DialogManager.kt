/*
 * Keeps one priority-ordered list of BaseDialogs per Activity, with the highest priority at index
 * 0, and keeps only the head visible. enqueueDialog inserts a dialog, showing it and hiding the
 * old head when it takes the front. removeDialog is reached from BaseDialog's dismiss handling; it
 * drops the entry and re-shows whatever is then at the head. The map is shared static state read
 * and written without locks.
 */
package com.ixbevia.youth.camera.dialog

import android.app.Activity
import java.util.HashMap
import java.util.LinkedList

/**
 * BaseDialog管理器
 * 按优先级将弹窗显示在最上层，并隐藏优先级低于此弹窗的弹窗。每个Activity关联一个弹窗队列
 */
class DialogManager private constructor() {

    companion object {
        @Volatile
        private var instance: DialogManager? = null
        /**
         * A list is created on the first enqueue for an Activity and removed from the map once it
         * empties.
         */
        private val dialogsByActivity: HashMap<Activity, LinkedList<BaseDialog>> = HashMap()

        fun getInstance(): DialogManager = instance ?: synchronized(this) {
            instance ?: DialogManager().also { instance = it }
        }
    }

    // Enqueue a dialog. When it is the highest priority, it will be showed right away.
    // Otherwise, it will be inserted into the right position and don't show.
    fun enqueueDialog(newDialog: BaseDialog?): Boolean {
        newDialog ?: return false
        val activity = newDialog.getActivity() ?: return false
        var dialogs = dialogsByActivity[activity]
        if (dialogs == null) {
            dialogs = LinkedList()
            dialogsByActivity[activity] = dialogs
        }
        val currentDialog = if (dialogs.isNotEmpty()) dialogs[0] else null
        val newDialogPriority = newDialog.getPriority()
        if (currentDialog != null) {
            if (currentDialog == newDialog) return true
            // Equal priority never displaces the head. With priorities [5,3,1], a new 3 passes
            // both 5 and 3 and is inserted before the 1, giving [5,3,3,1], so it waits behind its
            // equals. It is hidden if showing, and false is returned.
            if (newDialogPriority <= currentDialog.getPriority()) {
                val dialogCount = dialogs.size
                var index = 0
                while (index < dialogCount) {
                    val dialog = dialogs[index]
                    if (dialog == newDialog) return false
                    if (dialog.getPriority() < newDialogPriority) {
                        dialogs.add(index, newDialog)
                        break
                    }
                    index++
                }
                if (index == dialogCount) dialogs.add(newDialog)
                if (newDialog.isShowing) newDialog.hide()
                return false
            }

            // A priority above the head, e.g. 7 over [5,3,1], goes in front and is shown. The old
            // head is hidden but stays queued. The result is true only when the new dialog was not
            // already showing.
            dialogs.add(0, newDialog)
            var result = false
            if (!newDialog.isShowing) {
                newDialog.showDirectly()
                result = true
            }
            if (currentDialog.isShowing) currentDialog.hide()
            return result
        } else {
            dialogs.add(0, newDialog)
            newDialog.showDirectly()
            return true
        }
    }

    fun removeDialog(dismissDialog: BaseDialog?) {
        dismissDialog ?: return
        val activity = dismissDialog.getActivity() ?: return
        val dialogs = dialogsByActivity[activity] ?: return
        val dialogCount = dialogs.size
        var index = 0
        while (index < dialogCount) {
            if (dialogs[index] == dismissDialog) break
            index++
        }
        if (index >= dialogs.size) return
        dialogs.removeAt(index)
        if (dialogs.size <= 0) {
            dialogsByActivity.remove(activity)
        } else {
            // The head is re-shown even when the removed dialog was lower in the list.
            dialogs[0].showDirectly()
        }
    }
}
