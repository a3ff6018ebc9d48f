// Stand-in for Firebase's RemoteMessage (a push service): a message pushed to this device, built by a run to deliver it.
package com.google.firebase.messaging;

public final class RemoteMessage {
    public static final class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Notification notification;

    /** notification is null for a data-only message. */
    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    public Notification getNotification() {
        return notification;
    }
}
