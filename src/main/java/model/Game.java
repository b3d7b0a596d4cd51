/*
 * Hibernate entity for one game row; in the test data, name holds the executable and gameName
 * holds the display name.
 */
package model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 游戏列表中的一项
 */
@Entity
public class Game {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	private String name;
	private String gameName;

	public String getName() {
		return name;
	}

	public String getGameName() {
		return gameName;
	}
}
