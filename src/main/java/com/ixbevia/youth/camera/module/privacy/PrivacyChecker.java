/*
 * Decides whether a privacy consent dialog must be shown and turns the user's answer into one
 * boolean. The version last agreed to is read from key-value storage and compared, as a float,
 * with the version string in resources. needsPrivacyDialog records which dialog to use in the
 * static dialogType and showDialog reads it, so the check must run first. When a dialog finishes,
 * the listener receives the inverse of a fresh check, which is true only once agreement has been
 * stored.
 */
package com.ixbevia.youth.camera.module.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixbevia.lib.common.util.AppUtils;
import com.ixbevia.lib.data.KeyValueProxy;
import com.ixbevia.magic.camera.R;

public class PrivacyChecker {
    private static volatile PrivacyChecker instance;

    /**
     * This is shared across calls. It is -1 until a check needs a dialog, then 0 for first use or
     * 1 for an update; a check that needs no dialog leaves it unchanged.
     */
    public static int dialogType = -1;
    public final int modeFirst = 0;
    public final int modeUpdate = 1;

    public PrivacyChecker() {
    }

    public static PrivacyChecker getInstance() {
        if (instance == null) {
            synchronized (PrivacyChecker.class) {
                if (instance == null) {
                    instance = new PrivacyChecker();
                }
            }
        }
        return instance;
    }

    public void checkAndShow(PrivacyResultListener onResultCallback, Context context) {
        if (!needsPrivacyDialog()) {
            if (onResultCallback != null) {
                onResultCallback.onResult(true);
            }
            return;
        }
        showDialog(onResultCallback, context);
    }

    public boolean needsPrivacyDialog() {
        String spPrivacyVersion = KeyValueProxy.Companion.getInstance().getString("privacy_dialog_version", null);
        String curPrivacyVersion = AppUtils.getContext().getResources().getString(R.string.privacy_tips_version);
        //从未同意过
        if (TextUtils.isEmpty(spPrivacyVersion)) {
            PrivacyChecker.dialogType = modeFirst;
            return true;
        }
        // For example, stored 1.2 and current 1.3 give 1.3 > 1.2, so the update dialog follows; a
        // stored 1.3 or higher means nothing is shown.
        if (Float.parseFloat(curPrivacyVersion) <= Float.parseFloat(spPrivacyVersion)) {
            return false;
        }
        //有更新
        PrivacyChecker.dialogType = modeUpdate;
        return true;
    }

    private void showDialog(PrivacyResultListener onDialogFinishListener, Context context) {
        // If dialogType is still -1, neither branch runs and the listener is not called.
        if (dialogType == modeFirst) {
            //弹出首次使用的隐私弹窗
            PrivacyDialog privacyDialog = new PrivacyDialog(context);
            privacyDialog.setOnDismissListener(dialog -> {
                onPrivacyDialogDismissed(onDialogFinishListener, dialog);
            });
            privacyDialog.show();
        } else if (dialogType == modeUpdate) {
            //弹出隐私更新弹窗
            PrivacyUpdateDialog privacyUpdateDialog = new PrivacyUpdateDialog(context, 1);
            privacyUpdateDialog.setListener((dialog, textStyle, agreed) -> {
                onUpdateDialogResult(onDialogFinishListener, privacyUpdateDialog, dialog, textStyle, agreed);
            });
            privacyUpdateDialog.show();
        }
    }

    private void onPrivacyDialogDismissed(PrivacyChecker.PrivacyResultListener onDialogFinishListener, DialogInterface dialog) {
        if (onDialogFinishListener != null) {
            // Both buttons dismiss the dialog, so the answer comes from re-checking storage: it is
            // true only if OK saved the current version.
            onDialogFinishListener.onResult(!needsPrivacyDialog());
        }
    }

    /**
     * Called by PrivacyUpdateDialog when cancel is tapped on the first text and after a dismissal.
     * A first refusal (textStyle 1) switches the same dialog to its second text instead of
     * answering. A second refusal, or an agreement, reports the re-checked storage result.
     */
    private void onUpdateDialogResult(PrivacyChecker.PrivacyResultListener onDialogFinishListener,
                                      PrivacyUpdateDialog privacyUpdateDialog,
                                      DialogInterface dialog, int textStyle, boolean agree) {
        if (agree) {
            if (onDialogFinishListener != null) {
                onDialogFinishListener.onResult(!needsPrivacyDialog());
            }
        } else {
            if (textStyle == 1) {
                privacyUpdateDialog.setTextStyle(2);
                privacyUpdateDialog.show();
            } else if (textStyle == 2) {
                if (onDialogFinishListener != null) {
                    onDialogFinishListener.onResult(!needsPrivacyDialog());
                }
            }
        }
    }

    public interface PrivacyResultListener {
        void onResult(boolean needsWait);
    }
}
