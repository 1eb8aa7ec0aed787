package com.lorbemex.suv.display;

/**
 * 显示窗口事件监听接口
 *
 */
public interface DisplayStateListener {

    /**
     * 业务状态回调接口
     *
     * @param win 显示窗口对象
     * @param state 状态编码
     */
    void onStateChanged(DisplayWindow win, int state);
}
