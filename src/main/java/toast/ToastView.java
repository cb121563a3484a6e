package toast;

/**
 * The look of a toast. SystemToast keeps one and falls back to DefaultToastView.
 */
public interface ToastView {
}
