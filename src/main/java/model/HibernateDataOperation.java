/*
 * Runs HQL queries built from an entity's simple class name and reports the outcome through a
 * ResultCode that the caller passes in, instead of throwing. Every overload funnels into run,
 * which sets SUCCESS and returns the rows, or sets FAIL and returns an empty list. Callers must
 * therefore check the code to tell a failed query from one that matched nothing.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * 数据库查询，结果写入传入的ResultCode
 */
public class HibernateDataOperation {
	private static Logger logger = Logger.getLogger(HibernateDataOperation.class);

	/**
	 * 查询一个表的全部记录
	 * @param c
	 * @param code
	 * @return
	 */
	public static <T> List<T> query(Class<T> c, ResultCode code) {
		// The session is closed only after run has loaded the whole list, so the returned entities
		// are already populated.
		try (Session session = HibernateSessionFactory.getSession()) {
			return run(session.createQuery("from " + c.getSimpleName(), c), code);
		}
	}

	/**
	 * 按一个字段查询
	 * @param field
	 * @param value
	 * @param c
	 * @param code
	 * @return
	 */
	public static <T> List<T> query(String field, Object value, Class<T> c, ResultCode code) {
		try (Session session = HibernateSessionFactory.getSession()) {
			// The field name goes into the query text and must be an entity property name such as
			// userId; only the value is bound as a parameter.
			Query<T> query = session.createQuery("from " + c.getSimpleName() + " where " + field + " = :value", c);
			return run(query.setParameter("value", value), code);
		}
	}

	/**
	 * 在给定的Session中按两个字段查询
	 * @param field1
	 * @param value1
	 * @param field2
	 * @param value2
	 * @param c
	 * @param code
	 * @param session
	 * @return
	 */
	public static <T> List<T> query(String field1, Object value1, String field2, Object value2, Class<T> c,
			ResultCode code, Session session) {
		// Uses the caller's session and leaves it open, so several queries can share one session
		// that the caller later closes.
		Query<T> query = session.createQuery("from " + c.getSimpleName() + " where " + field1 + " = :value1 and "
				+ field2 + " = :value2", c);
		return run(query.setParameter("value1", value1).setParameter("value2", value2), code);
	}

	private static <T> List<T> run(Query<T> query, ResultCode code) {
		try {
			List<T> list = query.list();
			code.setCode(ResultCode.SUCCESS);
			return list;
		} catch (RuntimeException e) {
			logger.error("HibernateDataOperation.query: " + e.getMessage());
			code.setCode(ResultCode.FAIL);
			return new ArrayList<>();
		}
	}
}
