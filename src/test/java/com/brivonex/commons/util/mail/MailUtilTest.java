/*
 * Sends mail through MailUtil to a GreenMail SMTP server that the rule starts for each test on a
 * test port, then reads what it received. The checks cover the HTML body, From and Reply-To
 * addresses, multiple recipients, an attachment, hiding the password in toString, and refusing a
 * send with an empty password.
 */
package com.brivonex.commons.util.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;

import javax.mail.BodyPart;
import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.springframework.mail.MailAuthenticationException;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailUtilTest {

    private static final String LOGIN = "login@localhost";

    @Rule
    public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

    @Test
    public void sendDeliversHtmlMailToEachRecipient() throws Exception {
        // Registers the login and password that the server will accept.
        greenMail.setUser(LOGIN, LOGIN, "secret");
        MailUtil.send("one@localhost", "Hello", "<b>Hi</b>", profile("secret", false));
        MimeMessage first = greenMail.getReceivedMessages()[0];
        assertEquals("Hello", first.getSubject());
        assertTrue(first.getContentType().startsWith("text/html"));
        assertEquals("<b>Hi</b>", first.getContent());
        assertEquals("one@localhost", first.getRecipients(RecipientType.TO)[0].toString());
        InternetAddress from = (InternetAddress)first.getFrom()[0];
        assertEquals("sender@localhost", from.getAddress());
        assertEquals("Brivonex Service", from.getPersonal());
        // Clears the mailboxes so the next send's message is again at index 0.
        greenMail.purgeEmailFromAllMailboxes();

        MailUtil.send(new String[] {"a@localhost", "b@localhost"}, "Both", "<p>x</p>", profile("secret", false));
        // GreenMail keeps one copy per recipient mailbox, so a single message to both addresses
        // counts twice and lists both in To.
        assertEquals(2, greenMail.getReceivedMessages().length);
        assertEquals(2, greenMail.getReceivedMessages()[0].getRecipients(RecipientType.TO).length);
        greenMail.purgeEmailFromAllMailboxes();

        byte[] data = {1, 2, 3, 4};
        MailUtil.send("one@localhost", "File", "<p>see</p>",
            Collections.singletonList(new Attachment("data.bin", data, "application/octet-stream")),
            profile("secret", true));
        MimeMessage withFile = greenMail.getReceivedMessages()[0];
        // With the last profile flag true, From becomes the login address and the profile's sender
        // moves to Reply-To.
        assertEquals(LOGIN, ((InternetAddress)withFile.getFrom()[0]).getAddress());
        assertEquals("sender@localhost", withFile.getReplyTo()[0].toString());
        // The attachment is read from part 1 of the multipart content.
        BodyPart attached = ((MimeMultipart)withFile.getContent()).getBodyPart(1);
        assertEquals("data.bin", attached.getFileName());
        assertArrayEquals(data, IOUtils.toByteArray(attached.getInputStream()));
        // The profile's toString must not reveal the password.
        assertFalse(profile("secret", true).toString().contains("secret"));
    }

    @Test
    public void sendWithoutPasswordFailsAndSendsNothing() throws Exception {
        greenMail.setUser(LOGIN, LOGIN, "secret");
        try {
            MailUtil.send("one@localhost", "Hello", "<b>Hi</b>", profile("", false));
            fail("expected MailAuthenticationException");
        } catch (MailAuthenticationException e) {
            // Authentication must fail before any message reaches a mailbox.
            assertEquals(0, greenMail.getReceivedMessages().length);
        }
    }

    /**
     * Builds a profile for the rule's SMTP port with sender@localhost as sender, LOGIN as login
     * and Brivonex Service as display name.
     */
    private MailSmtpProfile profile(final String pwd, final boolean authSender) {
        return new MailSmtpProfile("localhost", greenMail.getSmtp().getPort(), "sender@localhost", LOGIN, pwd,
            "Brivonex Service", authSender);
    }
}
