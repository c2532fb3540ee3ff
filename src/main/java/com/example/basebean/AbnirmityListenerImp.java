package com.example.basebean;

/**
 * Hands the account pushes the long connection receives ("accountBan", "cosUpdate", "waplogin", "moneyReward") to
 * the listener the main screen sets.
 */
public class AbnirmityListenerImp {
    private static AbnormityListener listener;

    public static void setListener(AbnormityListener listener) {
        AbnirmityListenerImp.listener = listener;
    }

    /** One push: its event name and JSON payload; an unknown event is dropped. */
    public static void dispatch(String event, String content) {
        if (listener == null) return;
        switch (event) {
            case "accountBan":
                listener.onAccountBan(content);
                break;
            case "cosUpdate":
                listener.onCosUpdate(content);
                break;
            case "waplogin":
                listener.normalWaplogin(content);
                break;
            case "moneyReward":
                listener.onMoneyReward(content);
                break;
            default:
                break;
        }
    }
}
