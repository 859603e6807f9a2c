/*
 * Stand-in for the phone's SMS network, not part of the app. MicroEmulator loads this class for
 * every "sms://" URL; the one in microemu-jsr-120 gives no messages, so nothing could be sent.
 * send appends one line, the address and the text (line breaks written as \n), to the file named
 * by the system property sms.outbox, and prints it. Compiled with the tests, so it comes before
 * the jsr-120 jar on the run and test classpath and never ships in the app's jar.
 */
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.address = name.startsWith("sms://") ? name : "sms://" + name;
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String to) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Only text messages can be sent: " + type);
        }
        Text message = new Text();
        message.setAddress(to);
        return message;
    }

    public int numberOfSegments(Message message) {
        return 1;
    }

    public Message receive() throws IOException {
        throw new IOException("No message can be received here");
    }

    public void send(Message message) throws IOException {
        String text = ((TextMessage) message).getPayloadText();
        String line = message.getAddress() + " " + (text == null ? "" : text.replace("\r", "").replace("\n", "\\n"));
        String outbox = System.getProperty("sms.outbox");
        if (outbox == null) {
            throw new IOException("No SMS outbox: set the system property sms.outbox");
        }
        FileWriter writer = new FileWriter(outbox, true);
        try {
            writer.write(line + "\n");
        } finally {
            writer.close();
        }
        System.out.println("SMS sent: " + line);
    }

    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String payload;
        private final Date timestamp = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return payload;
        }

        public void setPayloadText(String payload) {
            this.payload = payload;
        }
    }
}
