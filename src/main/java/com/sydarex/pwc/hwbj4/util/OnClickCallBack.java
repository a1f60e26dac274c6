/*
 * One method for each button, so the caller decides what each choice does.
 */
package com.sydarex.pwc.hwbj4.util;

/* 权限说明弹窗的按钮回调 */
public interface OnClickCallBack {
    void OnConfirm();

    void OnRejection();
}
