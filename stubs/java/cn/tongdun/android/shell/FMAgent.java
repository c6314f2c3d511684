// Stand-in for the Tongdun device fingerprint SDK (not served): there is no device blackbox here,
// so the blackbox sent with sign-in and sign-up is empty.
package cn.tongdun.android.shell;

import android.content.Context;

public class FMAgent {

    public static String onEvent(Context context) {
        return "";
    }
}
