package com.example.basebean.bean.common;

import java.io.Serializable;

/**
 * The base of the list replies.
 */
public class CommonModel implements Serializable {
}
