package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Firebase's push message (served only as an AAR): sender, message type and data.
 */
public class RemoteMessage {
    private final String from;
    private final String messageType;
    private final Map<String, String> data;

    public RemoteMessage(String from, String messageType, Map<String, String> data) {
        this.from = from;
        this.messageType = messageType;
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageType() {
        return messageType;
    }

    public Map<String, String> getData() {
        return data;
    }
}
