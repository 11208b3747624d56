/*
 * Mails an event to every SMTP address returned for the MAIL actions of its event type and
 * priority, as one message with all of them as To recipients. The 5-argument notify forwards to
 * the 8-argument one with null source, record and constraint, which then appear as "null" in the
 * body. Each event builds a fresh mail Session from settings read through
 * EventDispatcherService.setting, so a changed system property is used from the next event on.
 * Mail errors become a MAILSERVICEFAILED event; any other failure becomes a WmiException.
 */
package com.syrerio.xtela.core.framework.event;

import com.syrerio.xtela.core.framework.wmi.WmiException;
import com.syrerio.xtela.core.mc.EventMessageResource;
import com.syrerio.xtela.core.objectmodel.common.Event;
import com.syrerio.xtela.core.objectmodel.common.EventPriorityList;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * <b>EventMail</b> is the event service of MAIL actions: it mails each event
 * to the addresses of the MAIL actions on its event and priority, through
 * the SMTP server of the settings event.smtp.host and event.smtp.port, from
 * event.mail.sender. A mail that can't be sent raises MAILSERVICEFAILED.
 */
public class EventMail implements EventHandler {

    private static EventMail fgInstance = null;

    /**
     * Synchronized so that concurrent first calls make only one instance.
     */
    public static synchronized EventMail instance() {
        if (fgInstance == null) fgInstance = new EventMail();
        return fgInstance;
    }

    public void notify(String eventType, int priority, String endpointID,
                       String eventTime, String annotation)
            throws IOException, WmiException {
        notify(eventType, priority, endpointID, null, eventTime, null, null, annotation);
    }

    public void notify(String eventType, int priority, String endpointID,
                       String eventSource, String eventTime, String recordID,
                       String constraintID, String annotation)
            throws IOException, WmiException {
        try {
            Vector to = Event.getAllActionSMTPAddressesForEvent(eventType, priority);
            // Returning before any setting is read means missing SMTP settings matter only once an
            // address exists.
            if (to.size() == 0) return;
            Properties p = new Properties();
            // setting prefers the system property of that name, else the event bundle; a missing
            // key throws MissingResourceException, which the last catch turns into a WmiException.
            p.put("mail.smtp.host", EventDispatcherService.setting("event.smtp.host"));
            p.put("mail.smtp.port", EventDispatcherService.setting("event.smtp.port"));
            MimeMessage m = new MimeMessage(Session.getInstance(p));
            m.setFrom(new InternetAddress(EventDispatcherService.setting("event.mail.sender")));
            // One malformed address throws AddressException, a MessagingException, so nobody gets
            // the mail and MAILSERVICEFAILED is raised instead.
            for (int i = 0; i < to.size(); i++) m.addRecipient(Message.RecipientType.TO, new InternetAddress((String) to.elementAt(i)));
            m.setSubject("Xtela event " + eventType + ", priority " + priority);
            m.setText("Event: " + eventType + "\nPriority: " + priority + "\nEndpoint: " + endpointID
                      + "\nSource: " + eventSource + "\nTime: " + eventTime + "\nRecord: " + recordID
                      + "\nConstraint: " + constraintID + "\n\n" + annotation + "\n");
            // Transport.send connects with the session's host and port, sends the message and
            // closes the connection.
            Transport.send(m);
        } catch (MessagingException e) {
            // raise does nothing when eventType is itself MAILSERVICEFAILED, so a mail failure
            // while handling that event does not raise it again.
            EventDispatcherService.raise(EventMessageResource.MAILSERVICEFAILED, new EventPriorityList().getMAILSERVICEFAILED(),
                                         eventType, endpointID, e.toString());
        } catch (Exception e) {
            // Failures such as reading the addresses or a missing setting propagate as a
            // WmiException carrying the original's text.
            throw new WmiException("EventMail: " + e);
        }
    }
}
