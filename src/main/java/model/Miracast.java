/*
 * Hibernate entity that maps a phone model to its Miracast app, manufacturer and package name; the
 * packet-port test looks rows up by the model column.
 */
package model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * 一个手机型号的Miracast设置
 */
@Entity
public class Miracast {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;
	private String appName;
	private String manufactory;
	private String packageName;
	private String model;

	public String getAppName() {
		return appName;
	}

	public String getManufactory() {
		return manufactory;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getModel() {
		return model;
	}
}
