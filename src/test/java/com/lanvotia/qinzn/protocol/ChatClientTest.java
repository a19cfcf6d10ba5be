/*
 * Tests ChatClient against a peer thread on a loopback socket that reads each length-prefixed
 * frame into a queue and can answer the login frame with a chosen status. Each test starts the
 * peer, connects the client with a timeout and checks connect's result: 0 after a login answered
 * with status 0, 1 after a refused or unanswered login, and 2 when nothing listens. The tests then
 * read the queue to see what the client sent, or push frames through send to see what it hands to
 * a listener.
 */
package com.lanvotia.qinzn.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** ChatClient against a loopback peer that speaks the framing: int32 length | type byte | UTF-8 JSON. */
public class ChatClientTest {
    private ServerSocket peer;
    /**
     * The peer thread sets this and conn once the client connects, and the test thread reads them,
     * so both are volatile; they stay null until then.
     */
    private volatile DataOutputStream out;
    private volatile Socket conn;
    private final BlockingQueue<Packet> received = new LinkedBlockingQueue<>();
    private ChatClient client;

    /** Accepts one connection, records each packet and answers the login with the status (null: never). */
    private void startPeer(final Integer loginStatus) throws IOException {
        received.clear();
        peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try (Socket s = peer.accept()) {
                conn = s;
                DataInputStream in = new DataInputStream(s.getInputStream());
                out = new DataOutputStream(s.getOutputStream());
                while (true) {
                    // The length counts its own four bytes. A 10-byte body gives 15, so 11 bytes
                    // follow: the type byte and the body that Packet is built from.
                    byte[] b = new byte[in.readInt() - 4];
                    in.readFully(b);
                    Packet p = new Packet(b);
                    received.add(p);
                    // Type 1 is the login. The answer echoes the login's sid and carries the
                    // status the test asked for.
                    if (p.getType() == 1 && loginStatus != null) {
                        String sid = new JSONObject(p.getBody()).getString("sid");
                        send(new Packet((byte) 1, "{\"sid\":\"" + sid + "\",\"status\":" + loginStatus
                                + ",\"message\":\"\",\"skey\":\"k1\"}"));
                    }
                }
            } catch (Exception e) {
                // connection closed
            }
        });
        t.setDaemon(true);
        t.start();
        client = new ChatClient("127.0.0.1", peer.getLocalPort(), "7", "tok");
    }

    private void send(Packet... packets) throws IOException {
        synchronized (this) {
            for (Packet p : packets) {
                java.nio.ByteBuffer b = p.toByteBuffer();
                // Writes the backing array up to the buffer's position, so this counts on
                // toByteBuffer leaving the position at the frame's end.
                out.write(b.array(), 0, b.position());
            }
            out.flush();
        }
    }

    @After
    public void tearDown() throws IOException {
        if (client != null) client.disconnect();
        if (peer != null) peer.close();
    }

    @Test
    public void logsInReceivesMessagesAndAcksThem() throws Exception {
        startPeer(0);
        assertEquals(0, client.connect(5000));
        JSONObject login = new JSONObject(received.poll(1, TimeUnit.SECONDS).getBody());
        assertEquals("7", login.getString("fromUser"));
        assertEquals("tok", login.getString("token"));

        BlockingQueue<IMMessage> got = new LinkedBlockingQueue<>();
        client.addListener(new ProtocolListener() {
            public void onMessageReceived(IMMessage msg) { got.add(msg); }
            public void onPushReceived(PushMessage msg) { }
        });
        // Two messages in one write, the second larger than the reader's 512-byte buffer.
        StringBuilder longText = new StringBuilder();
        // Each 签 takes three bytes in UTF-8, so this content alone is 900 bytes, past the 512 the
        // reader takes at a time.
        for (int i = 0; i < 300; i++) longText.append('签');
        send(new Packet((byte) 4, "{\"sid\":\"m1\",\"fromUser\":\"8\",\"toUser\":\"7\",\"type\":\"3\",\"content\":\"1!$@@$!天安门!$@@$!到了\",\"ts\":1700000000000}"),
                new Packet((byte) 4, "{\"sid\":\"m2\",\"fromUser\":\"8\",\"toUser\":\"7\",\"type\":\"3\",\"content\":\"" + longText + "\",\"ts\":1}"));

        IMMessage m = got.poll(5, TimeUnit.SECONDS);
        assertNotNull("first message not delivered", m);
        assertEquals("m1|8|7|3|1!$@@$!天安门!$@@$!到了|1700000000000",
                m.getSid() + "|" + m.getFromUser() + "|" + m.getToUser() + "|" + m.getType() + "|" + m.getContent() + "|" + m.getTs());
        IMMessage big = got.poll(5, TimeUnit.SECONDS);
        assertNotNull("long message not delivered", big);
        assertEquals(longText.toString(), big.getContent());

        // The login was already polled, so the next frames are the acks, in message order: each
        // has type 5, the message's sid and status 0.
        for (String sid : new String[] {"m1", "m2"}) {
            Packet ack = received.poll(5, TimeUnit.SECONDS);
            assertNotNull("no ack for " + sid, ack);
            assertEquals(5, ack.getType());
            JSONObject a = new JSONObject(ack.getBody());
            assertEquals(sid, a.getString("sid"));
            assertEquals(0, a.getInt("status"));
        }
    }

    @Test
    public void aPacketLargerThanTheSendBufferArrivesWhole() throws Exception {
        startPeer(0);
        assertEquals(0, client.connect(5000));
        received.poll(1, TimeUnit.SECONDS);
        StringBuilder place = new StringBuilder();
        // 8 << 20 is 8,388,608 one-byte characters, so the frame is over 8 MiB, and a single
        // partial write would leave it cut short.
        for (int i = 0; i < 8 << 20; i++) place.append('x');
        client.sendLocation("s1", place.toString(), "8");
        Packet p = received.poll(10, TimeUnit.SECONDS);
        assertNotNull("location reply cut short", p);
        assertEquals(place.length(), new JSONObject(p.getBody()).getString("content").length());
    }

    @Test
    public void aDroppedServerIsRetriedWithoutHoldingTheReconnector() throws Exception {
        startPeer(0);
        assertEquals(0, client.connect(5000));
        SocketChannel first = client.getChannel();
        peer.close();   // the server stays away, so each retry fails
        conn.setSoLinger(true, 0);
        conn.close();   // reset: the reader fails and wakes the reconnector
        // Waits up to 50 × 100 ms. A new channel object shows that a reconnect attempt began, even
        // though none can succeed.
        for (int i = 0; i < 50 && client.getChannel() == first; i++) Thread.sleep(100);
        assertFalse("no reconnect", client.getChannel() == first);
        // If the reconnector thread held this monitor while retrying, the notifier would block
        // here and still be alive after the 2 s join.
        Thread notifier = new Thread(() -> { synchronized (client.reconnector) { client.reconnector.notifyAll(); } });
        notifier.start();
        notifier.join(2000);
        assertFalse("a notifier waits while the reconnector retries", notifier.isAlive());
    }

    @Test
    public void loginRefusedOrUnansweredGivesOne() throws Exception {
        startPeer(1);
        assertEquals(1, client.connect(5000));
        // Run by hand to drop the first client and peer before the second startPeer; @After then
        // runs it again for the second pair.
        tearDown();

        // With null the peer reads the login but never answers, so connect has to give up after
        // its 300 ms.
        startPeer(null);
        long start = System.currentTimeMillis();
        assertEquals(1, client.connect(300));
        assertEquals(1, received.poll(1, TimeUnit.SECONDS).getType());
        long waited = System.currentTimeMillis() - start;
        // The bounds allow slack around the 300 ms timeout. A much shorter wait would mean connect
        // never waited for the answer.
        if (waited < 250 || waited > 4000) throw new AssertionError("waited " + waited + " ms");
    }

    @Test
    public void connectionRefusedGivesTwo() throws Exception {
        ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = s.getLocalPort();
        s.close();
        client = new ChatClient("127.0.0.1", port, "7", "tok");
        assertEquals(2, client.connect(1000));
    }
}
