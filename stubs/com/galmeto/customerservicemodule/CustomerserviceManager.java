/*
 * Stand-in for the customer-service module (a vendor's customer service chat, not served, and a service that is not
 * rebuilt): opening a session tells the user it is opened, nothing more.
 */
package com.galmeto.customerservicemodule;

import android.content.Context;
import android.widget.Toast;

/** The customer service chat. */
public class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    /** Starts the service with the vendor's keys. */
    public void init(Context context, String appKey, String groupId) {
    }

    /** Starts the service with no keys, and [receiver] (or none) for its messages. */
    public void initWithReceiver(Context context, Object receiver) {
    }

    /** Opens a session of [uid] with the service [title]; [device] and [extra] describe the app for the agent. */
    public void openCustomerService(Context context, String uid, String nickname, String avatar, String group, String title,
                                    String device, String extra) {
        if (context != null) Toast.makeText(context, title + "：" + nickname, Toast.LENGTH_SHORT).show();
    }
}
