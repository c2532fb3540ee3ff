/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): see V2TIMManager.
 */
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;

/** A custom message's data, as the sending app wrote it. */
public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(String data) {
        this.data = data.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] getData() {
        return data;
    }
}
