/*
 * Builds one SessionFactory when the class loads, from hibernate.cfg.xml plus five annotated
 * entities, and opens a new session on each request that the caller must close.
 */
package model;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * 由hibernate.cfg.xml建立的SessionFactory
 */
public class HibernateSessionFactory {
	/**
	 * An entity left out of this list is unknown to Hibernate, so an HQL query naming it fails.
	 */
	public static SessionFactory sessionFactory = new Configuration().configure()
			.addAnnotatedClass(User.class)
			.addAnnotatedClass(Application.class)
			.addAnnotatedClass(Game.class)
			.addAnnotatedClass(Miracast.class)
			.addAnnotatedClass(File.class)
			.buildSessionFactory();

	/**
	 * 打开一个新的Session
	 * @return
	 */
	public static Session getSession() {
		return sessionFactory.openSession();
	}
}
