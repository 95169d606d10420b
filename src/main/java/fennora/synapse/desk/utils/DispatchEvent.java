/*
 * Blocks keyboard input application-wide while a task runs on a background thread. It installs a
 * KeyEventDispatcher that swallows every key event and removes it once the task ends.
 */
package fennora.synapse.desk.utils;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DispatchEvent {

    private DispatchEvent() {
    }

    private static class Dispatcher implements KeyEventDispatcher {

        /**
         * Returning true tells the KeyboardFocusManager the event is handled, so no component
         * receives it.
         */
        @Override
        public boolean dispatchKeyEvent(KeyEvent e) {
            e.consume();
            return true;
        }
    }

    public interface Trigger {

        void methodInvoked();
    }

    /**
     * Key events are swallowed until the trigger has run. The trigger runs on a new single-thread
     * executor, off the calling thread.
     */
    public static void dispatch(final Trigger trigger) {
        final KeyboardFocusManager kfm = KeyboardFocusManager.
                getCurrentKeyboardFocusManager();
        final Dispatcher dispatcher = new Dispatcher();
        kfm.addKeyEventDispatcher(dispatcher);
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    trigger.methodInvoked();
                } finally {
                    // Placed in finally so keys come back even when the trigger throws.
                    kfm.removeKeyEventDispatcher(dispatcher);
                }
            }
        });
        // Lets the executor's thread end after its single task; dispatch itself returns at once.
        executor.shutdown();
    }
}
