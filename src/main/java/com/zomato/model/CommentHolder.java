/*
 * Wraps one Comment2 under the JSON key comment, the shape in which Review stores its comments;
 * the comment stays null until set or deserialized.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentHolder implements Serializable{

	@Expose
	@SerializedName("comment")
	Comment2 comment;

	public Comment2 getComment() {
		return comment;
	}

	public void setComment(Comment2 comment) {
		this.comment = comment;
	}
}
