/*
 * Input connection wrapper. A keyboard deletion of one character before the cursor is turned into
 * a DEL key press and release, so the listener fires the same way as for a real key, and every key
 * event still reaches the wrapped connection.
 */
package hz.laboratory.com.view.backspace;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Tells its listener when backspace is pressed, whether the keyboard sends the key or deletes
 * one character before the cursor.
 */
public class BackspaceConnection extends InputConnectionWrapper {
    private BackspaceListener backspaceListener;

    public BackspaceConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    public void setBackspaceListener(BackspaceListener backspaceListener) {
        this.backspaceListener = backspaceListener;
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // Only on the press and not the release, so one backspace calls the listener once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && backspaceListener != null) {
            backspaceListener.onBackspace();
        }
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if (beforeLength == 1 && afterLength == 0) {
            // The down and up events together do the deletion; the result is true only if both are
            // accepted.
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        // Other spans, e.g. 2 before or any after, go straight to the wrapped connection with no
        // callback.
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    public interface BackspaceListener {
        void onBackspace();
    }
}
