/*
 * Records a vote event, always passing a fixed 1 to EventLog in the slot where GambleEventLog
 * passes its gambleScore, so every vote carries the same value.
 */
package com.galmera.rpc.forum.model;

import java.util.Date;

public class VoteEventLog extends EventLog {
	private static final long serialVersionUID = -7843732707534902717L;

	public VoteEventLog(long id, String userID, long threadID, String comments, Date createTime,long eventID) {
		super(id,userID,threadID,comments,createTime,1,eventID);
	}
}
