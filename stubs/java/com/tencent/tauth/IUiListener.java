// Stands in for QQ's com.tencent.tauth.IUiListener: the outcome of a QQ SDK call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
