/*
 * Wraps one string field, reslut, exposed read-only through its getter.
 */
package cn.rennenex.domain;

/** 取消订单的结果："true"或"false" */
public class ResuInfo {
	private String reslut;

	public String getReslut() {
		return reslut;
	}
}
