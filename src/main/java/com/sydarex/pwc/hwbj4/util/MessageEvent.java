/*
 * Carries a single integer code through EventBus; the code is fixed when the event is constructed.
 */
package com.sydarex.pwc.hwbj4.util;

/* EventBus 消息：0 标签已选，9 隐藏隐私政策红点 */
public class MessageEvent {
    private final int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
