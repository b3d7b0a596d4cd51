/*
 * Hibernate entity for one row of the Application table, which HQL queries name by the simple
 * class name; fields are filled through field access, so it has only getters.
 */
package model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 应用列表中的一项
 */
@Entity
public class Application {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	private String name;
	private String applicationName;

	public String getName() {
		return name;
	}

	public String getApplicationName() {
		return applicationName;
	}
}
