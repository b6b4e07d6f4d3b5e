/*
 * Handles the opening of a push notification. It takes the JSON payload from the Intent data URI,
 * or from the JMessageExtra extra if there is none. It reports the open to JPush with msg_id and
 * rom_type, then routes the url field found inside n_extras. A parse error is printed, and the
 * activity finishes in every case.
 */
package com.ixbevia.youth.camera;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.ixbevia.lib.common.util.ActivityStack;
import com.ixbevia.youth.camera.util.UrlRouter;

import org.json.JSONObject;

public class PushJumpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String intent = null;
        if(getIntent().getData()!=null) {
            intent = getIntent().getData().toString();
        }
        // The extra is consulted only when the data URI is missing or its text is empty.
        if(TextUtils.isEmpty(intent) && getIntent().getExtras()!=null){
            intent = getIntent().getExtras().getString("JMessageExtra");
        }
        if(TextUtils.isEmpty(intent)){
            finish();
            return;
        }
        try {
            Log.d("PUSH-->", intent);
            JSONObject jsonObject = new JSONObject(intent);
            String extra = jsonObject.optString("n_extras");
            // n_extras holds a nested JSON string. If it is missing or not an object, this
            // constructor throws, so the open is neither reported nor routed.
            JSONObject json = new JSONObject(extra);
            json.optInt("play_now");
            jsonObject.optString("n_content");
            String msg_id = jsonObject.optString("msg_id");
            // optInt gives 0 when rom_type is absent. The byte cast keeps the low 8 bits, so 1
            // stays 1 and 257 becomes 1.
            byte rom_type = (byte) jsonObject.optInt("rom_type");
            JPushInterface.reportNotificationOpened(this,msg_id,rom_type);
            String url = json.optString("url");
            // With more than one tracked activity, the URL opens directly. Otherwise MainActivity
            // is opened through its route and receives the URL as jump_url.
            if (ActivityStack.getInstance().getActivityCount() > 1) {
                UrlRouter.openUrl(url);
            } else {
                Bundle bd = new Bundle();
                bd.putString("jump_url", url);
                UrlRouter.openRoute("/main/MainActivity", bd);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }

}
