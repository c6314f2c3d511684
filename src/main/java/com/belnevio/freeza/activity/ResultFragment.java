package com.belnevio.freeza.activity;

import android.content.Intent;

/**
 * A fragment that wants the results its host activity receives (AdBaseFragmentActivity forwards them).
 */
public interface ResultFragment {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
