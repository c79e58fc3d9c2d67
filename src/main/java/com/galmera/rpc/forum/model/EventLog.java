/*
 * A Serializable record of one event: its id, user, thread, comment, time, score and event id, all
 * set in the constructor.
 */
package com.galmera.rpc.forum.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's scored action on a thread, such as a vote or a gamble.
 */
public class EventLog implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The fields are protected and have no getters here, so only subclasses and classes in this
	 * package read them; the Date passed in is kept as given, not copied.
	 */
	protected long _id;
	protected String _userID;
	protected long _threadID;
	protected String _comments;
	protected Date _createTime;
	protected long _score;
	protected long _eventID;

	public EventLog(long id, String userID, long threadID, String comments, Date createTime, long score, long eventID) {
		_id = id;
		_userID = userID;
		_threadID = threadID;
		_comments = comments;
		_createTime = createTime;
		_score = score;
		_eventID = eventID;
	}
}
