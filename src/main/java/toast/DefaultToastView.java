package toast;

/**
 * The plain toast look that SystemToast uses when no other view is set.
 */
public class DefaultToastView implements ToastView {
}
