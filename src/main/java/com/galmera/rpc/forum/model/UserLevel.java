/*
 * Maps a user's accumulated score to one of five levels, and holds a serializable record of an id,
 * a level number and a level score. The static score constants are lower bounds: a score reaches a
 * level once it is at least that level's value.
 */
package com.galmera.rpc.forum.model;

import java.io.Serializable;

public class UserLevel implements Serializable {
	public static final int USER_LEVEL_FRESH_MAN = 0;
	public static final int USER_LEVEL_JUNIOR_CONTRIBUTOR = 1;
	public static final int USER_LEVEL_CONTRIBUTOR = 2;
	public static final int USER_LEVEL_SENIOR_CONTRIBUTOR = 3;
	public static final int USER_LEVEL_TOP_CONTRIBUTOR = 4;
	
	public static final long USER_LEVEL_0_SCORE = 0;
	public static final long USER_LEVEL_1_SCORE = 100;
	public static final long USER_LEVEL_2_SCORE = 1000;
	public static final long USER_LEVEL_3_SCORE = 20000;
	public static final long USER_LEVEL_4_SCORE = 100000;
	
	/**
	 * Checks thresholds from lowest upward and returns the level whose next bound the score first
	 * falls under; for example 999 is under 1000 so gives 1, 1000 gives 2, and anything at or
	 * above 100000 gives 4, while negative scores give 0.
	 */
	public static int getLevelByScore(long score) {		
		return score<USER_LEVEL_1_SCORE?
				USER_LEVEL_FRESH_MAN :
					(score < USER_LEVEL_2_SCORE ? USER_LEVEL_JUNIOR_CONTRIBUTOR :
						(score < USER_LEVEL_3_SCORE ? USER_LEVEL_CONTRIBUTOR:
							(score < USER_LEVEL_4_SCORE ? USER_LEVEL_SENIOR_CONTRIBUTOR:USER_LEVEL_TOP_CONTRIBUTOR)));
	}
	
	private static final long serialVersionUID = 2175747196536301349L;
	
	public UserLevel(long id,int level, long levelScore) {
		_id = id;
		_level = level;
		_levelScore = levelScore;
	}
	
	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

	public int getLevel() {
		return _level;
	}

	public void setLevel(int level) {
		this._level = level;
	}

	public long getLevelScore() {
		return _levelScore;
	}

	public void setLevelScore(long levelScore) {
		this._levelScore = levelScore;
	}

	private long _id;
	private int _level;
	private long _levelScore;
}
