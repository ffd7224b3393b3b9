/*
 * Checks that EventSender.flush keeps a batch queued when the upload cannot connect, and removes
 * it once a flush reaches the API host.
 */
package com.pelrorex.paradigmsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The app's start sets up ParadigmAPI against the stand-in server; the sender here has a queue of
 * its own.
 */
@RunWith(RobolectricTestRunner.class)
public class EventSenderTest {

    @Test
    public void batchTheServiceNeverGotStaysQueuedForTheNextFlush() throws Exception {
        EventSender sender = new EventSender(RuntimeEnvironment.getApplication(), "test");
        sender.eventQueue.add(new JSONObject().put("itemId", "1").put("action", "show"), EventQueue.QueueType.EVENTS);
        // Binding port 0 on loopback and then closing the socket leaves a port with most likely no
        // listener, so the first flush's connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        closed.close();
        sender.setApiHost("http://127.0.0.1:" + closed.getLocalPort());
        sender.flush();
        assertNotNull("the unsent batch left the queue", sender.eventQueue.fetch(EventQueue.QueueType.EVENTS, 50, null));
        // Pointing the sender back at ParadigmAPI.API_HOST lets the second flush deliver; a null
        // fetch then means no events remain queued.
        sender.setApiHost(ParadigmAPI.API_HOST);
        sender.flush();
        assertNull("the sent batch is still queued", sender.eventQueue.fetch(EventQueue.QueueType.EVENTS, 50, null));
    }
}
