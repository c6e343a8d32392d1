package utils;

/**
 * Called when the user confirms a dialog from Dialogs.show.
 */
public interface ConfirmCallback {
    void onConfirm();
}
