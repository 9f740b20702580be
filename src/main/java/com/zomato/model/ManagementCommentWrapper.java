/*
 * Envelope for the JSON key "management_comment", which Gson reads into a Comment with its author
 * and text; the field is null when the key is absent.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ManagementCommentWrapper implements Serializable{
	@Expose
	@SerializedName("management_comment")
	Comment managementComment;

	public Comment getManagementComment() {
		return managementComment;
	}

	public void setManagementComment(Comment managementComment) {
		this.managementComment = managementComment;
	}
	
	
}
