/*
 * Plain mutable holder for one chat message: the sender's and receiver's names and numeric ids,
 * the text, a time value and a key. Each field has a getter and setter that pass the value through
 * with no check or conversion.
 */
package com.pelmeza.socialapp.Model;

public class ChatMessageModel {
    String strsendername;
    /**
     * The ids and the time are boxed Long, so a field never set stays null, and unboxing it to a
     * primitive long throws NullPointerException.
     */
    Long strsenderid;
    String strreceivername;
    Long strreceiverid;
    String message;
    Long messagetime;
    String strkey;

    public String getStrsendername() {
        return strsendername;
    }

    public void setStrsendername(String strsendername) {
        this.strsendername = strsendername;
    }

    public Long getStrsenderid() {
        return strsenderid;
    }

    public void setStrsenderid(Long strsenderid) {
        this.strsenderid = strsenderid;
    }

    public String getStrreceivername() {
        return strreceivername;
    }

    public void setStrreceivername(String strreceivername) {
        this.strreceivername = strreceivername;
    }

    public Long getStrreceiverid() {
        return strreceiverid;
    }

    public void setStrreceiverid(Long strreceiverid) {
        this.strreceiverid = strreceiverid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getMessagetime() {
        return messagetime;
    }

    public void setMessagetime(Long messagetime) {
        this.messagetime = messagetime;
    }

    public String getStrkey() {
        return strkey;
    }

    public void setStrkey(String strkey) {
        this.strkey = strkey;
    }
}
