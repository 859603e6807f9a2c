package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {

    private static MessageConnection connection;

    private static TextMessage message;

    public static boolean sendSms(final String message2, final String target) {
        try {
            System.out.println("IN send message");

            final String address = "sms://" + target;

            connection = (MessageConnection) Connector.open(address);
            message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setAddress(address);

            message.setPayloadText(message2);
            try {
                connection.send(message);
                System.out.println("Message Sent");
            } catch (final Throwable ex) {

                // A failed send closes the connection before returning false.
                System.out.println("Send caught: ");
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (final IOException i) {
                        System.out.println("Closing connection caught: ");
                        i.printStackTrace();
                    }
                }
                ex.printStackTrace();
                return false;
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (final IOException i) {
                    System.out.println("Closing connection caught: ");
                    i.printStackTrace();
                }
            }
            // listConnections(true) counts registered push connections with input waiting; the
            // count is only printed.
            System.out.println(PushRegistry.listConnections(true).length);
            return true;
        } catch (final Exception e) {
            // Failures in opening the connection or building the message also give false, with
            // nothing printed.
            return false;

        }
    }

}
