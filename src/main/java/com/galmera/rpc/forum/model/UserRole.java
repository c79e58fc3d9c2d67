/*
 * Defines four named roles, each carrying a bitmask of action levels, and answers permission
 * questions by testing bits of that mask. A static map, filled once at class load, hands out one
 * shared instance per role name. The can-checks read only the mask, so several checks depend on
 * the same bit.
 */
package com.galmera.rpc.forum.model;

import java.io.Serializable;
import java.util.HashMap;

public class UserRole implements Serializable{
	public static final String USER_ROLE_ADMIN = "admin";
	public static final String USER_ROLE_BROAD_ADMIN = "broad admin";
	public static final String USER_ROLE_REGISTERED = "registered user";
	public static final String USER_ROLE_UNREGISTERED= "unregisted user";

	/**
	 * Each action level is a separate bit so permissions combine with OR; registered users get
	 * 0x01|0x02 = 0x03, board admins 0x07 and admins all four bits, 0x0F.
	 */
	public static final long ACTION_TYPE_POST_LEVEL = 0x01;
	public static final long ACTION_TYPE_THREAD_LEVEL = 0x02;
	public static final long ACTION_TYPE_FORUM_LEVEL = 0x04;
	public static final long ACTION_TYPE_SYSTEM_LEVEL = 0x08;
	
	public static final long USER_ROLE_UNREGISTERED_PERMISSION = 
		ACTION_TYPE_POST_LEVEL;
	
	public static final long USER_ROLE_REGISTERED_PERMISSION = 
		ACTION_TYPE_POST_LEVEL|ACTION_TYPE_THREAD_LEVEL;
	
	public static final long USER_ROLE_ADMIN_PERMISSION =
		ACTION_TYPE_POST_LEVEL|ACTION_TYPE_THREAD_LEVEL|ACTION_TYPE_FORUM_LEVEL|ACTION_TYPE_SYSTEM_LEVEL;
	
	public static final long USER_ROLE_BROAD_ADMIN_PERMISSION = 
		ACTION_TYPE_POST_LEVEL|ACTION_TYPE_THREAD_LEVEL|ACTION_TYPE_FORUM_LEVEL;
	
	private static final long serialVersionUID = 5581511280380539968L;

	/**
	 * The instances held here are returned directly by getRoleByName, so a setter called on one
	 * changes it for every later lookup of that name.
	 */
	protected static HashMap<String,UserRole> ROLE_MAP = new HashMap<String,UserRole>();
	static {
		// Every preset role gets id 1, so ids do not tell them apart; the map key is the role name
		// string.
		ROLE_MAP.put(UserRole.USER_ROLE_UNREGISTERED,new UserRole(1,UserRole.USER_ROLE_UNREGISTERED,UserRole.USER_ROLE_UNREGISTERED_PERMISSION));
		ROLE_MAP.put(UserRole.USER_ROLE_REGISTERED,new UserRole(1,UserRole.USER_ROLE_REGISTERED,UserRole.USER_ROLE_REGISTERED_PERMISSION));
		ROLE_MAP.put(UserRole.USER_ROLE_BROAD_ADMIN,new UserRole(1,UserRole.USER_ROLE_BROAD_ADMIN,UserRole.USER_ROLE_BROAD_ADMIN_PERMISSION));
		ROLE_MAP.put(UserRole.USER_ROLE_ADMIN,new UserRole(1,UserRole.USER_ROLE_ADMIN,UserRole.USER_ROLE_ADMIN_PERMISSION));
	}
	
	/**
	 * Exact, case-sensitive match on the role name; any other string, or null, yields null because
	 * the map holds only the four preset keys.
	 */
	public static UserRole getRoleByName(String name) {
		return ROLE_MAP.get(name);
	}
	
	protected long _id;
	protected String _roleName;
	protected long _rolePermission;
	
	public boolean canPost() {
		return (_rolePermission&ACTION_TYPE_POST_LEVEL)!=0x00;
	} 
	
	public boolean canEditOwnPost() {
		return canPost();
	}
	
	public boolean canDeleteOwnPost() {
		return canPost();
	}
	
	public boolean canCreateThread() {
		return (_rolePermission&ACTION_TYPE_THREAD_LEVEL)!=0x00;
	}
	
	public boolean canCreateVoteThread() {
		return canCreateThread();
	}
	
	public boolean canEditOwnThread() {
		return canCreateThread();
	}
	
	public boolean canDeleteThreadInOwnForum() {
		return (_rolePermission&ACTION_TYPE_FORUM_LEVEL)!=0x00;
	}
	
	/**
	 * Needs the system-level bit, which among the presets only the admin mask carries.
	 */
	public boolean canCreateGambleThread() {
		return (_rolePermission&ACTION_TYPE_SYSTEM_LEVEL)!=0x00;
	}

	public UserRole(long id,String roleName,long rolePermission) {
		_id = id;
		_roleName = roleName;
		_rolePermission = rolePermission;
	}

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

	public String getRoleName() {
		return _roleName;
	}

	public void setRoleName(String roleName) {
		_roleName = roleName;
	}

	public long getRolePermission() {
		return _rolePermission;
	}

	public void setRolePermission(long rolePermission) {
		_rolePermission = rolePermission;
	}
}
