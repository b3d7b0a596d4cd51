/*
 * Hibernate entity for the users table; userId is an assigned primary key, so a lookup by userId
 * returns at most one row.
 */
package model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户，userPcMac是用户主pc的MAC
 */
@Entity
@Table(name = "users")
public class User {
	@Id
	private String userId;
	private String userPassword;
	private String userPcMac;

	public String getUserId() {
		return userId;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public String getUserPcMac() {
		return userPcMac;
	}
}
