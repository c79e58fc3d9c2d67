/*
 * Records a gamble event by handing every field, including the caller's gambleScore, straight to
 * EventLog's constructor; nothing else is added.
 */
package com.galmera.rpc.forum.model;

import java.util.Date;

public class GambleEventLog extends EventLog {
	private static final long serialVersionUID = 1786454959323826966L;

	public GambleEventLog(long id, String userID, long threadID, String comments, Date createTime,long gambleScore,long eventID) {
		super(id,userID,threadID,comments,createTime,gambleScore,eventID);
	}
}
