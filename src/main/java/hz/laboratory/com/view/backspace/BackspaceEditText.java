/*
 * An EditText whose keyboard connection is a BackspaceConnection wrapper, created once in init and
 * reused. Each time the framework asks for a connection, the editor's own connection becomes the
 * wrapper's target, and the wrapper is returned in its place.
 */
package hz.laboratory.com.view.backspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 对于键盘删除操作的监听类
 */
public class BackspaceEditText extends AppCompatEditText {
    private BackspaceConnection inputConnection;

    public BackspaceEditText(Context context) {
        super(context);
        init();
    }

    public BackspaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackspaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The target starts as null and is filled in by onCreateInputConnection.
        inputConnection = new BackspaceConnection(null, true);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        inputConnection.setTarget(super.onCreateInputConnection(outAttrs));
        return inputConnection;
    }

    /**
     * Goes to the wrapper made in init, so it can be set before any keyboard connects.
     */
    public void setBackspaceListener(BackspaceConnection.BackspaceListener listener){
        inputConnection.setBackspaceListener(listener);
    }
}
