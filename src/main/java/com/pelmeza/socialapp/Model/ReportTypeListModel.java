/*
 * Gson reads a status, a message and a "post_report_type" array of id and name pairs into this
 * class.
 */
package com.pelmeza.socialapp.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeListModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Empty list when the key is absent; a JSON null sets it to null.
     */
    @SerializedName("post_report_type")
    @Expose
    private List<PostReportType> postReportType = new ArrayList<>();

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

    public List<PostReportType> getPostReportType() {
        return postReportType;
    }

    public void setPostReportType(List<PostReportType> postReportType) {
        this.postReportType = postReportType;
    }

    /**
     * One report choice; rptId and reportName are both kept as the server's text.
     */
    public static class PostReportType {
        /**
         * A numeric String; the adapter parses it.
         */
        @SerializedName("rpt_id")
        @Expose
        private String rptId;
        @SerializedName("report_name")
        @Expose
        private String reportName;

        /**
         * Returns the raw text with no check, so a null or non-numeric value reaches whatever
         * parses it unchanged.
         */
        public String getRptId() {
            return rptId;
        }

        public void setRptId(String rptId) {
            this.rptId = rptId;
        }

        /**
         * Null when the reply lacks "report_name".
         */
        public String getReportName() {
            return reportName;
        }

        public void setReportName(String reportName) {
            this.reportName = reportName;
        }
    }
}
