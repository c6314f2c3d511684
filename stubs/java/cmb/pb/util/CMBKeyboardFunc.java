// Stand-in for the China Merchants Bank secure keyboard SDK (not served): it takes over no url,
// so the bank's pages load as plain web pages and nothing is paid through it.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
