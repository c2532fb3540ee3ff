package com.example.basebean.bean;

import java.io.Serializable;

/**
 * The user's common configuration: the current promotion card.
 */
public class ConfigBean implements Serializable {
    public GoldenAutumnCard golden_autumn_card;

    /** A promotion card: its picture and the page it opens. */
    public static class GoldenAutumnCard implements Serializable {
        public String img = "";
        public String href = "";
    }
}
