/*
 * One newsfeed item as Gson parses it: a group id, score, action, summary, timestamp, counts, and
 * three lists of ActivityEntry wrappers for subjects, actors and objects. The list getters unwrap
 * the matching slot of each wrapper into new lists of ActivityObject. The list setters clear the
 * wrapper lists and rebuild them from plain objects, so callers work only with ActivityObject. The
 * View, the two cards and the tag carry no Gson annotations and are set by other code after
 * parsing. Two entries are equal when their group ids match.
 */
package com.application.zomato.data;

import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsfeedEntry implements Serializable{
	/**
	 * View that displays this entry.
	 */
	private View view;

	/**
	 * These two public card fields have no annotations or accessors, so other code reads and
	 * writes them directly.
	 */
	public ItemDetails userCard;
	public ListingPage restaurantCard;
	String tag;

	@Expose
	@SerializedName("group_id")String groupId = "";
	
	@Expose
	@SerializedName("score")long score = 0;
	
	@Expose
	@SerializedName("action")String action = "";
	
	@Expose
	@SerializedName("summary")String summary = "";
	
	@Expose
	@SerializedName("timestamp")long timestamp = 0;

	@Expose
	@SerializedName("subject_count")int subjectCount = 0;
	
	@Expose
	@SerializedName("object_count")int objectCount = 0;

	@Expose
	@SerializedName("actor_count")int actorCount = 0;
	
	@Expose
	@SerializedName("subjects")ArrayList<ActivityEntry> subjects = new ArrayList<ActivityEntry>();
	
	@Expose
	@SerializedName("actors")ArrayList<ActivityEntry> actors = new ArrayList<ActivityEntry>();
	
	@Expose
	@SerializedName("objects")ArrayList<ActivityEntry> objects = new ArrayList<ActivityEntry>();

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Only group ids are compared, so two entries with the same groupId are equal whatever their
	 * scores or lists hold. A null argument fails the instanceof test and returns false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof NewsfeedEntry && o != null){
			NewsfeedEntry entry = (NewsfeedEntry) o;
			if(this.groupId.equals(entry.getGroupId())){
				return true;
			}
		}
		return false;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public long getScore() {
		return score;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Builds a new list on each call from the subject slot of each wrapper, skipping wrappers
	 * whose subject is null. For example, wrappers holding subjects A, null and B give [A, B].
	 */
	public ArrayList<ActivityObject> getSubjects() {
		ArrayList<ActivityObject> entries = new ArrayList<ActivityObject>();
		if(subjects != null){
			for (ActivityEntry wrapper : subjects) {
				if(wrapper.getSubject() != null){
					entries.add(wrapper.getSubject());
				}
			}
		}
		return entries;
	}

	/**
	 * Clears the stored wrappers first, then wraps each given object in a new ActivityEntry with
	 * only its subject set. Passing null leaves the list empty.
	 */
	public void setSubjects(ArrayList<ActivityObject> subjects) {
		this.subjects.clear();

		if (subjects != null && this.subjects != null) {
			for (ActivityObject subject : subjects) {
				ActivityEntry wrapper = new ActivityEntry();
				wrapper.setSubject(subject);
				this.subjects.add(wrapper);
			}
		}
	}

	/**
	 * Unlike getSubjects, this keeps null actors, so the result has one element per wrapper and
	 * lines up with the parsed array.
	 */
	public ArrayList<ActivityObject> getActors() {
		ArrayList<ActivityObject> entries = new ArrayList<ActivityObject>();
		if(actors != null){
			for (ActivityEntry wrapper : actors) {
				entries.add(wrapper.getActor());
			}
		}
		return entries;
	}

	/**
	 * Follows the same clear-then-wrap pattern as setSubjects but fills only the actor slot, which
	 * is the slot getActors reads.
	 */
	public void setActors(ArrayList<ActivityObject> actors) {
		this.actors.clear();

		if (actors != null && this.actors != null) {
			for (ActivityObject actor : actors) {
				ActivityEntry wrapper = new ActivityEntry();
				wrapper.setActor(actor);
				this.actors.add(wrapper);
			}
		}
	}

	/**
	 * Returns one element per wrapper, nulls included, read from the object slot.
	 */
	public ArrayList<ActivityObject> getObjects() {
		ArrayList<ActivityObject> entries = new ArrayList<ActivityObject>();
		if(objects != null){
			for (ActivityEntry wrapper : objects) {
				entries.add(wrapper.getObject());
			}
		}
		return entries;
	}

	/**
	 * Rebuilds the objects list with wrappers that fill only the object slot; a null argument
	 * leaves it empty.
	 */
	public void setObjects(ArrayList<ActivityObject> objects) {
		this.objects.clear();

		if (objects != null && this.objects != null) {
			for (ActivityObject object : objects) {
				ActivityEntry wrapper = new ActivityEntry();
				wrapper.setObject(object);
				this.objects.add(wrapper);
			}
		}
	}

	/**
	 * Returns the parsed subject_count. Nothing here ties it to the size of the list from
	 * getSubjects.
	 */
	public int getSubjectCount() {
		return subjectCount;
	}

	public int getObjectCount() {
		return objectCount;
	}
}
