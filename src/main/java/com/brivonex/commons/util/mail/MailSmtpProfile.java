/*
 * Holds the SMTP host, port, login and sender identity used to build a mail sender; values are
 * fixed in the constructor and only read afterwards through getters.
 */
package com.brivonex.commons.util.mail;

import org.apache.commons.lang.StringUtils;

/**
 * 邮件发送器配置
 * 
 *
 */
public final class MailSmtpProfile {
    private String host;
    private int port;
    private String sender;// 发送者
    private String serviceName;
    private String username;
    private String pwd;
    /**
     * When true, the From address uses the username instead of sender, while sender still becomes
     * the reply-to address.
     */
    private boolean authSender;// 认证发送者
    
    /**
     * 多个参数representation
     * 
     * @param host 主机
     * @param port 端口
     * @param sender 发送者
     * @param username 用户名
     * @param pwd 密码（为空时不设置）
     * @param serviceName 服务名
     * @param authSender 认证发送者
     */
    public MailSmtpProfile(String host, int port, String sender, String username, String pwd, String serviceName,
            boolean authSender) {
        this.host = host;
        this.port = port;
        this.sender = sender;
        this.username = username;
        // A null or empty password leaves pwd null.
        if (StringUtils.isNotEmpty(pwd)) {
            this.pwd = pwd;
        }
        this.serviceName = serviceName;
        this.authSender = authSender;
    }
    
    public String getHost() {
        return host;
    }
    
    public int getPort() {
        return port;
    }
    
    public String getPwd() {
        return pwd;
    }
    
    public String getSender() {
        return sender;
    }
    
    public String getServiceName() {
        return serviceName;
    }
    
    public boolean isAuthSender() {
        return authSender;
    }
    
    public String getUsername() {
        return username;
    }
    
    @Override
    public String toString() {
        // Only host, port and serviceName are printed, keeping username, password and sender out
        // of the text.
        return String.format("MailSmtpProfile [host=%s, port=%d, serviceName=%s]", host, port, serviceName);
    }
}
