package com.example.basebean.bean.im.msg;

import com.example.basebean.bean.im.BaseIMMElem;

/**
 * A custom IM message read into its data, and what a conversation shows of it.
 */
public class IMMessage<T extends BaseIMMElem> {
    public final T baseIMMessageBean;
    public final CharSequence convShowContent;

    public IMMessage(T baseIMMessageBean, CharSequence convShowContent) {
        this.baseIMMessageBean = baseIMMessageBean;
        this.convShowContent = convShowContent;
    }
}
