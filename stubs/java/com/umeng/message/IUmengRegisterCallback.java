// Stand-in for the Umeng push SDK (not served): the push registration callback.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
