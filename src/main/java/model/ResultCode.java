/*
 * Three shared instances act as codes that are compared by identity. A new object's code starts as
 * the object itself, so it equals neither SUCCESS nor FAIL until a query sets it.
 */
package model;

/**
 * 数据库操作的结果，查询把SUCCESS或FAIL写入传给它的对象
 */
public class ResultCode {
	public static final ResultCode NULL = new ResultCode();
	public static final ResultCode SUCCESS = new ResultCode();
	public static final ResultCode FAIL = new ResultCode();

	private ResultCode code = this;

	public ResultCode getCode() {
		return code;
	}

	public void setCode(ResultCode code) {
		this.code = code;
	}
}
