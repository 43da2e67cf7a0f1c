/*
 * Looks up, once per process and by reflection, the private field of Toast holding its window
 * holder and that holder's Handler field, and offers SafeHandler, a Handler that forwards messages
 * to a wrapped Handler while swallowing BadTokenException from their handling. If either lookup
 * fails, the error is printed and the field stays null.
 */
package ui.gallery;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * One reused toast. On API 25 a toast whose window is already gone throws from its handler;
 * SafeHandler, put in its place through the two fields, drops that error.
 */
public class ToastUtils {
    public static Toast toast;
    /** Toast.mTN, the toast's window holder. */
    public static Field tnField;
    /** mTN's mHandler. */
    public static Field handlerField;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class SafeHandler extends Handler {
        public final Handler handler;

        public SafeHandler(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs a message's Runnable itself and otherwise calls
                // handleMessage, which forwards to the wrapped handler.
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            handler.handleMessage(msg);
        }
    }
}
