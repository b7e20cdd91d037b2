/*
 * Carries one mail attachment as a file name, its raw bytes and a MIME type, all set by the
 * constructor and then only read.
 */
package com.brivonex.commons.util.mail;

/**
 * 附件
 * 
 *
 */
public class Attachment {
    private String fileName;
    private byte[] data;
    private String mime;
    
    /**
     * constructor
     * 
     * @param fileName 文件名
     * @param data 文件数据
     * @param mime 文件mime
     */
    public Attachment(String fileName, byte[] data, String mime) {
        this.fileName = fileName;
        // The array is stored as given, not copied.
        this.data = data;
        this.mime = mime;
    }
    
    public String getFileName() {
        return fileName;
    }
    
    public byte[] getData() {
        return data;
    }
    
    public String getMime() {
        return mime;
    }
}
