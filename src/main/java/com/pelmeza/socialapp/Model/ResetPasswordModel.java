/*
 * Reply of RESET_PASSWORD_MODEL_CALL as Gson reads it: status, message and the otpEncryption
 * token.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResetPasswordModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Opaque token sent back as otpEncryption with the OTP the user enters.
     */
    @SerializedName("otpEncryption")
    @Expose
    private String otpEncryption;

    /**
     * Boxed Boolean that is null when "status" is absent, so unboxing it to boolean would throw.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null when the reply carried no token.
     */
    public String getOtpEncryption() {
        return otpEncryption;
    }

    public void setOtpEncryption(String otpEncryption) {
        this.otpEncryption = otpEncryption;
    }
}
