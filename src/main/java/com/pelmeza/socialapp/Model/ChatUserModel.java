/*
 * Plain mutable holder for one conversation entry: both parties' names and ids, the receiver's
 * user id, profile and full name, the last message and its time, and an unread count for each
 * side. Getters and setters pass values through untouched, so any rule about when counts change or
 * the last message is replaced lives with the callers.
 */
package com.pelmeza.socialapp.Model;

public class ChatUserModel {
    String sendername;
    /**
     * senderid and receiverid are boxed Long and start as null. receiveruserid is a separate
     * String, and nothing here converts between the two kinds of id.
     */
    Long senderid;
    String receivername;
    Long receiverid;
    String receiveruserid;
    String receiverprofile;
    String receiverfullname;
    String lastmessage;
    /**
     * Both unread counts are primitive ints, so they start at 0 and can never be null, unlike the
     * Long fields. Nothing here stops them from going negative.
     */
    int unreadreceivercount;
    int unreadsendercount;
    Long lastmessagetime;

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public Long getSenderid() {
        return senderid;
    }

    public void setSenderid(Long senderid) {
        this.senderid = senderid;
    }

    public String getReceivername() {
        return receivername;
    }

    public void setReceivername(String receivername) {
        this.receivername = receivername;
    }

    public Long getReceiverid() {
        return receiverid;
    }

    public void setReceiverid(Long receiverid) {
        this.receiverid = receiverid;
    }

    public String getReceiveruserid() {
        return receiveruserid;
    }

    public void setReceiveruserid(String receiveruserid) {
        this.receiveruserid = receiveruserid;
    }

    public String getReceiverprofile() {
        return receiverprofile;
    }

    public void setReceiverprofile(String receiverprofile) {
        this.receiverprofile = receiverprofile;
    }

    public String getReceiverfullname() {
        return receiverfullname;
    }

    public void setReceiverfullname(String receiverfullname) {
        this.receiverfullname = receiverfullname;
    }

    public String getLastmessage() {
        return lastmessage;
    }

    public void setLastmessage(String lastmessage) {
        this.lastmessage = lastmessage;
    }

    public int getUnreadreceivercount() {
        return unreadreceivercount;
    }

    public void setUnreadreceivercount(int unreadreceivercount) {
        this.unreadreceivercount = unreadreceivercount;
    }

    public int getUnreadsendercount() {
        return unreadsendercount;
    }

    public void setUnreadsendercount(int unreadsendercount) {
        this.unreadsendercount = unreadsendercount;
    }

    public Long getLastmessagetime() {
        return lastmessagetime;
    }

    public void setLastmessagetime(Long lastmessagetime) {
        this.lastmessagetime = lastmessagetime;
    }
}
