/*
 * Result callback for a switch query: success receives the record, and failure receives an error
 * code.
 */
package com.ixbevia.youth.camera.update.switches;

public  interface SwitchListener {
    void onSuccess(SwitchInfo bean);
    void onFail(int errorCode);
}
