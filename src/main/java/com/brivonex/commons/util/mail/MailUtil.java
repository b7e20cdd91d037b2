package com.brivonex.commons.util.mail;

import com.brivonex.commons.util.CollUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * 邮件帮助类
 * 
 *
 */
public final class MailUtil {
    private static final String ENCODING = "UTF-8";
    private static final String MAIL_SMTP_AUTH = "mail.smtp.auth";
    
    private MailUtil() {
        
    }
    
    /**
     * 发送邮件
     * 
     * @param email 邮箱
     * @param title 邮件标题
     * @param content 邮件内容
     * @param profile 发送参数
     * @throws MessagingException
     */
    public static void send(String email, String title, String content, MailSmtpProfile profile) throws MessagingException {
        // Delegates with a one-element recipient array and no attachments.
        send(new String[] {email}, title, content, null, profile);
    }
    
    /**
     * 发送邮件
     * 
     * @param emails 邮箱列表
     * @param title 邮件标题
     * @param content 邮件内容
     * @param profile 发送参数
     * @throws MessagingException
     */
    public static void send(String[] emails, String title, String content, MailSmtpProfile profile)
    throws MessagingException {
        send(emails, title, content, null, profile);
    }
    
    /**
     * 发送邮件
     * 
     * @param email 邮箱
     * @param title 邮件标题
     * @param content 邮件内容
     * @param attachments 附件
     * @param profile 发送参数
     * @throws MessagingException
     */
    public static void send(String email, String title, String content, List<Attachment> attachments,
                            MailSmtpProfile profile) throws MessagingException {
        send(new String[] {email}, title, content, attachments, profile);
    }
    
    /**
     * 发送邮件
     * 
     * @param emails 邮箱列表
     * @param title 邮件标题
     * @param content 邮件内容
     * @param attachments 附件
     * @param profile 发送参数
     * @throws MessagingException
     */
    public static void send(String[] emails, String title, String content, List<Attachment> attachments,
                            MailSmtpProfile profile) throws MessagingException {
        // A new sender is built for every call; no connection settings are kept between sends.
        JavaMailSenderImpl sender = buildSender(profile);
        MimeMessage message = buildMsg(emails, title, content, attachments, profile, sender);
        sender.send(message);
    }
    
    private static MimeMessage buildMsg(String[] to, String title, String content, List<Attachment> attachments,
                                        MailSmtpProfile profile, JavaMailSenderImpl sender) throws MessagingException {
        MimeMessage message = sender.createMimeMessage();
        // Multipart mode is used only when there are attachments; a null or empty list gives a
        // single-part message.
        boolean multipart = CollUtil.isNotEmpty(attachments);
        MimeMessageHelper helper = new MimeMessageHelper(message, multipart, ENCODING);

        if (multipart) {
            for (Attachment attachment : attachments) {
                helper.addAttachment(attachment.getFileName(),
                                     new ByteArrayDataSource(attachment.getData(), attachment.getMime()));
            }
        }

        try {
            // From is the SMTP login when authSender is set, else the profile sender; serviceName
            // is the display name, encoded as UTF-8.
            helper.setFrom(new InternetAddress(profile.isAuthSender() ? sender.getUsername() : profile.getSender(),
                                               profile.getServiceName(), ENCODING));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported; the sender is left unset otherwise
        }
        helper.setTo(to);
        helper.setSubject(title);
        // The flag true sends the content as HTML, not plain text.
        helper.setText(content, true);
        // Replies always go to the profile sender, even when From shows the SMTP login.
        helper.setReplyTo(profile.getSender());
        return message;
    }
    
    private static JavaMailSenderImpl buildSender(MailSmtpProfile profile) {
        JavaMailSenderImpl sender = new JavaMailSenderImpl();
        sender.setHost(profile.getHost());
        sender.setPort(profile.getPort());
        sender.setUsername(profile.getUsername());
        sender.setPassword(profile.getPwd());
        sender.setDefaultEncoding(ENCODING);

        // Authentication is always requested whatever the profile holds; a null pwd is passed on
        // unchanged.
        sender.getJavaMailProperties().put(MAIL_SMTP_AUTH, true);
        // The value is in milliseconds, so 25000 is a 25-second socket read limit; JavaMail's own
        // default has no limit.
        sender.getJavaMailProperties().put("mail.smtp.timeout", "25000");
        return sender;
    }
}
