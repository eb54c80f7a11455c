package com.solviren.android.ace.notifications;

/**
 * Events about downloads of purchased themes, turned into notifications by {@link NotificationHandler}.
 * Each names the notification id and a quantity of themes.
 */
public class NotificationEvents {

    /**
     * Only a holder for the event classes.
     */
    private NotificationEvents() {
    }

    /**
     * Private base: the four kinds share an id and a quantity, and handlers tell them apart by
     * class.
     */
    private abstract static class PurchaseDownloadEvent {
        private final int mId;
        private final int mQuantity;

        /**
         * The id names the notification the event acts on.
         */
        PurchaseDownloadEvent(int id, int quantity) {
            mId = id;
            mQuantity = quantity;
        }

        public int getId() {
            return mId;
        }

        public int getQuantity() {
            return mQuantity;
        }
    }

    /** Downloads of quantity themes started. */
    public static class PurchaseDownloadStartEvent extends PurchaseDownloadEvent {
        public PurchaseDownloadStartEvent(int id, int quantity) {
            super(id, quantity);
        }
    }

    /** quantity themes were downloaded. */
    public static class PurchaseDownloadCompleteEvent extends PurchaseDownloadEvent {
        public PurchaseDownloadCompleteEvent(int id, int quantity) {
            super(id, quantity);
        }
    }

    /** quantity themes failed to download. */
    public static class PurchaseDownloadFailedEvent extends PurchaseDownloadEvent {
        public PurchaseDownloadFailedEvent(int id, int quantity) {
            super(id, quantity);
        }
    }

    /** The downloading notification is to go; quantity themes were already there. */
    public static class PurchaseDownloadCancelEvent extends PurchaseDownloadEvent {
        public PurchaseDownloadCancelEvent(int id, int quantity) {
            super(id, quantity);
        }
    }
}
