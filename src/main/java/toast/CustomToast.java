/*
 * A Toast that remembers a TextView inside whatever view it is given, so setText writes into that
 * view. setView looks first at the view itself, then at a descendant with id android.R.id.message,
 * then at the first TextView found depth-first.
 */
package toast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends Toast {
    public TextView messageView;

    public CustomToast(Context context) {
        super(context);
    }

    // Depth-first search for the first TextView inside the group.
    public final TextView findTextView(ViewGroup parent) {
        // Children are visited in index order and each is searched in full before the next
        // sibling, so a deep TextView in child 0 wins over a direct TextView at child 1; null
        // means none exists.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            } else if (child instanceof ViewGroup) {
                TextView textView = findTextView((ViewGroup) child);
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }

    @Override
    public final void setText(CharSequence s) {
        // Text set before a TextView is found is dropped.
        if (messageView != null) {
            messageView.setText(s);
        }
    }

    @Override
    public final void setView(View view) {
        super.setView(view);
        if (view instanceof TextView) {
            messageView = (TextView) view;
        } else {
            View temp;
            temp = view.findViewById(android.R.id.message);
            if (temp instanceof TextView) {
                messageView = (TextView) temp;
            } else {
                if (view instanceof ViewGroup) {
                            messageView = findTextView((ViewGroup) view);
                }
            }
        }
    }
}
