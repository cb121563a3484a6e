package toast;

/**
 * Told of a toast's state; SystemToast is one.
 */
public interface ToastStateListener {
}
