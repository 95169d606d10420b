/*
 * Drives two XMPP wrappers against a server on localhost port 5223, with users that are new on
 * every run because their names come from the current time in base 36. The tests run in name order
 * and share static connections: t1 registers and logs in, t2 builds rosters, t3 chats, t4 changes
 * presence and t5 deletes every account. A failure in an early test therefore leaves later tests
 * with null or stale fields. Roster requests and notifications arrive on callback threads into
 * static queues, and the test thread polls them through await.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** SmackConnection (users a, b) and SmackConnection1 (c, d) against Prosody on localhost:5223. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SmackConnectionTest {

    static final String N = Long.toString(System.currentTimeMillis(), 36), A = "a" + N, B = "b" + N, C = "c" + N, D = "d" + N;
    static SmackConnection a, b;
    static SmackConnection1 c, d;
    /**
     * Concurrent queues, because callbacks add from client threads while the test thread reads.
     */
    static final Queue<String> requests = new ConcurrentLinkedQueue<>(), notes = new ConcurrentLinkedQueue<>();

    static SmackConnection open(String user, String pw) {
        return SmackConnection.newInstance("localhost", "localhost", user, pw, "t", 5223, null);
    }

    static SmackConnection1 open1(String user, String pw) {
        return SmackConnection1.newInstance("localhost", "localhost", user, pw, "t", 5223, null);
    }

    /**
     * Polls every 100 ms and fails after 100 tries, about 10 s, well inside each test's 30 s
     * timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 100);
            Thread.sleep(100);
        }
    }

    /**
     * Records "me<from" for subscription requests and "me:from=flag" for notifications, so the
     * assertions can compare plain strings.
     */
    static SmackConnection.CallbackRequestToFriend recorder(String me) {
        return new SmackConnection.CallbackRequestToFriend() {
            @Override
            public void userRequesting(String from) {
                requests.add(me + "<" + from);
            }

            @Override
            public void userNotifies(String from, boolean is_member) {
                notes.add(me + ":" + from + "=" + is_member);
            }
        };
    }

    static Presence presence(XMPPConnection of, String user) {
        // Presence as seen through the given connection's roster, for the bare address at domain
        // localhost.
        return of.getRoster().getPresence(user + "@localhost");
    }

    @Test(timeout = 30000)
    public void t1_newInstanceRegistersOrLogsIn() {
        // Opening, disconnecting and opening again shows that the first call registers the user
        // and the second logs in to the existing account.
        a = open(A, "pw");
        a.disconnect();
        a = open(A, "pw");
        b = open(B, "pw");
        c = open1(C, "pw");
        c.disconnect();
        c = open1(C, "pw");
        d = open1(D, "pw");
        for (XMPPConnection x : new XMPPConnection[]{a.getConnection(), b.getConnection(), c.getConnection(), d.getConnection()}) {
            assertTrue(x.getUser(), x.isAuthenticated() && x.getUser().endsWith("@localhost/t"));
        }
        // A known user with a wrong password must fail with "Pls Check" in the message, not
        // register anew.
        assertTrue(assertThrows(RuntimeException.class, () -> open(A, "bad")).getMessage().contains("Pls Check"));
        assertTrue(assertThrows(RuntimeException.class, () -> open1(C, "bad")).getMessage().contains("Pls Check"));
        // no server on port 1: the constructors throw rather than hand back an offline object
        assertThrows(RuntimeException.class, () -> SmackConnection.newInstance("localhost", "localhost", A, "pw", "t", 1, null));
        assertThrows(RuntimeException.class, () -> SmackConnection1.newInstance("localhost", "localhost", C, "pw", "t", 1, null));
    }

    @Test(timeout = 30000)
    public void t2_addUserToRoster() throws Exception {
        a.setCallbackRequestToFriend(recorder(A));
        b.setCallbackRequestToFriend(recorder(B));
        a.addUserToRoster(B);
        c.addUserToRoster(D);
        // Waits for b's request and for both pairs to see each other online.
        await(() -> !requests.isEmpty() && presence(a.getConnection(), B).isAvailable() && presence(c.getConnection(), D).isAvailable());
        // only b is asked: the "subscribed" answer comes from a member of a's roster
        assertEquals("[" + B + "<" + A + "]", requests.toString());
        assertTrue(notes.toString(), notes.contains(B + ":" + A + "=false"));
        // Renaming the entry locally shows whether the next add overwrites it.
        a.getRoster().getEntry(B + "@localhost").setName("Bee");
        a.addUserToRoster(B); // b is already there: the entry is kept as it is
        // Gives any roster update the repeated add might send time to arrive before the name is
        // checked.
        Thread.sleep(500);
        assertEquals("Bee", a.getRoster().getEntry(B + "@localhost").getName());
        // d, outside a's roster, sends a its presence and then signs off: that asks for nothing
        requests.clear();
        for (Presence.Type type : new Presence.Type[]{Presence.Type.available, Presence.Type.unavailable}) {
            Presence p = new Presence(type);
            p.setTo(A + "@localhost");
            d.getConnection().sendPacket(p);
        }
        // d's notification marks that its presence was handled; the pause after it lets any stray
        // request land before the queue is checked.
        await(() -> notes.contains(A + ":" + D + "=false"));
        Thread.sleep(300);
        assertEquals("[]", requests.toString());
    }

    @Test(timeout = 30000)
    public void t3_chatReachesFriendCallback() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // The callback's non-null return is sent back, so "ping" returns to a as "pong ping".
        b.chatTo(A).setCallback((friend, msg) -> "pong " + msg.getBody());
        SmackConnection.Friend toB = a.chatTo(B);
        toB.setCallback((friend, msg) -> {
            got.add(friend + ": " + msg.getBody());
            return null;
        });
        toB.sendMessage("ping");
        assertEquals(B + ": pong ping", got.poll(10, TimeUnit.SECONDS));
        d.chatTo(C).setCallback((friend, msg) -> {
            got.add(friend + ": " + msg.getBody());
            return null;
        });
        // The same path through SmackConnection1, with d receiving.
        c.chatTo(D).sendMessage("hi");
        assertEquals(C + ": hi", got.poll(10, TimeUnit.SECONDS));
    }

    @Test(timeout = 30000)
    public void t4_setAvailabilityStatus() throws Exception {
        notes.clear();
        b.setAvailabilityStatus(false);
        d.setAvailabilityStatus(false);
        await(() -> !presence(a.getConnection(), B).isAvailable() && !presence(c.getConnection(), D).isAvailable());
        // b is on a's roster by now, so its notice to a carries true, where d's notice in t2
        // carried false.
        await(() -> notes.contains(A + ":" + B + "=true"));
        b.setAvailabilityStatus(true);
        d.setAvailabilityStatus(true);
        // For SmackConnection the status text must read "available" again; for SmackConnection1
        // only availability is checked.
        await(() -> "available".equals(presence(a.getConnection(), B).getStatus()) && presence(c.getConnection(), D).isAvailable());
    }

    @Test(timeout = 30000)
    public void t5_removeMe() {
        a.removeMe();
        c.removeMe();
        // the name is free again, so another password registers it anew
        SmackConnection a2 = open(A, "new");
        SmackConnection1 c2 = open1(C, "new");
        assertTrue(a2.getConnection().isAuthenticated() && c2.getConnection().isAuthenticated());
        // Removes every remaining account, so generated users do not pile up on the server.
        for (Runnable r : new Runnable[]{a2::removeMe, b::removeMe, c2::removeMe, d::removeMe}) {
            r.run();
        }
    }
}
