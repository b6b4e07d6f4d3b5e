// Stand-in for the Pangle / CSJ screen that plays full-screen ads; the app only checks for it. No ad is
// shown here, so it is never started.
package com.bytedance.sdk.openadsdk.stub.activity;

import android.app.Activity;

public class Stub_Standard_Portrait_Activity extends Activity {
}
