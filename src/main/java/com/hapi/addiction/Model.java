package com.hapi.addiction;

/**
 * The backend's reply: its code (CODE_OK when it succeeded), its message and its data.
 */
public class Model<T> {
    public int code;
    public String message;
    public T data;
}
