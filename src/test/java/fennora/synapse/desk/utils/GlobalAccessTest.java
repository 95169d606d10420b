/*
 * Exercises three static name registries and the InvokeLast and DispatchEvent helpers.
 * GlobalAccess holds components, GlobalObject holds any value and GlobalAction holds runnables.
 * Every test records what ran in the shared static list done, which is cleared before each test so
 * entries from an earlier test cannot leak into a later assertion. The last test installs its own
 * keyboard focus manager so it can count key event dispatchers while a dispatched task is running,
 * and it restores the default manager afterwards.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JButton;
import javax.swing.JLabel;
import org.junit.Before;
import org.junit.Test;

public class GlobalAccessTest {

    /**
     * Static so that objects built anywhere, such as the Kicked instances held by InvokeLast, can
     * report into the same list the assertions read.
     */
    static final List<String> done = new ArrayList<String>();

    public static class Kicked {
        public void kick() { done.add("kick"); }
    }

    @Before
    public void clear() {
        done.clear();
    }

    @Test
    public void registriesFindReplaceAndForget() {
        JButton b = new JButton();
        // Registration is refused for a JLabel and accepted for a JButton, so the key "ok" then
        // maps to the button.
        assertFalse(GlobalAccess.register(new JLabel(), "ok"));
        assertTrue(GlobalAccess.register(b, "ok"));
        assertSame(b, GlobalAccess.call("ok"));
        assertNull(GlobalAccess.call("none"));
        assertTrue(GlobalAccess.unregister("ok"));
        // The second unregister of the same key reports false because the first one already
        // removed it.
        assertFalse(GlobalAccess.unregister("ok"));

        GlobalObject.register("x", "b");
        GlobalObject.register(5, "a");
        // accessors returns the keys sorted, not in registration order: "x" went in under "b"
        // before 5 went in under "a".
        assertArrayEquals(new String[]{"a", "b"}, GlobalObject.accessors());
        assertEquals(5, GlobalObject.call("a"));
        assertNull(GlobalObject.call("c"));

        GlobalAction.register("save", () -> done.add("save"));
        GlobalAction.register("print", () -> done.add("print"));
        // Unknown names are skipped without error, and the known actions run in the order of the
        // list.
        GlobalAction.perform(Arrays.asList("print", "missing", "save"));
        GlobalAction.perform("missing");
        assertEquals(Arrays.asList("print", "save"), done);
    }

    @Test(timeout = 10000)
    public void invokeLastKicksAndDispatchRunsElsewhere() throws Exception {
        InvokeLast.objects.add(new Kicked());
        InvokeLast.objects.add(new Kicked());
        InvokeLast.invoke();
        assertEquals(Arrays.asList("kick", "kick"), done);
        // A String has no kick method, so invoke must throw. Because done stays at two, the
        // failure on the first entry stops the call before either Kicked object runs again.
        InvokeLast.objects.add(0, "no kick");
        try {
            InvokeLast.invoke();
            fail();
        } catch (RuntimeException expected) {
        }
        assertEquals(2, done.size());

        CompletableFuture<Thread> ran = new CompletableFuture<Thread>();
        DispatchEvent.dispatch(() -> ran.complete(Thread.currentThread()));
        // The task must have run on a different thread from the caller.
        assertNotSame(Thread.currentThread(), ran.get(5, TimeUnit.SECONDS));
    }

    /** Counts the registered key event dispatchers. */
    static class Kfm extends DefaultKeyboardFocusManager {
        /**
         * getKeyEventDispatchers is protected in KeyboardFocusManager, hence the subclass, and it
         * may return null when nothing is registered.
         */
        int dispatchers() {
            List<KeyEventDispatcher> list = getKeyEventDispatchers();
            return list == null ? 0 : list.size();
        }
    }

    @Test(timeout = 10000)
    public void dispatchSwallowsKeysUntilTheTriggerHasRun() throws Exception {
        Kfm kfm = new Kfm();
        KeyboardFocusManager.setCurrentKeyboardFocusManager(kfm);
        try {
            CountDownLatch returned = new CountDownLatch(1);
            CompletableFuture<Integer> whileRunning = new CompletableFuture<Integer>();
            // The task waits until the caller has returned from dispatch, so the count it reads
            // shows the state while a dispatched task is still running.
            DispatchEvent.dispatch(() -> {
                try {
                    returned.await();
                } catch (InterruptedException e) {
                }
                whileRunning.complete(kfm.dispatchers());
            });
            returned.countDown();
            // Exactly one key event dispatcher is registered while the task runs.
            assertEquals(1, (int) whileRunning.get(5, TimeUnit.SECONDS));
            // The dispatcher goes away some time after the task ends, so the test polls for it,
            // and the test timeout bounds the wait.
            while (kfm.dispatchers() != 0) {
                Thread.sleep(20);
            }
        } finally {
            // Passing null puts back the default focus manager for later tests.
            KeyboardFocusManager.setCurrentKeyboardFocusManager(null);
        }
    }
}
