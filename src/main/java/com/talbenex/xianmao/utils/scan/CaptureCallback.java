package com.talbenex.xianmao.utils.scan;

import android.os.Bundle;

import com.google.zxing.Result;

/**
 * Told what CaptureManager decoded (with the frame as compressed bytes under "barcode_bitmap"),
 * or why the camera could not be used.
 */
public interface CaptureCallback {
    void handleDecode(Result rawResult, Bundle bundle);

    void handleError(Exception exception);
}
