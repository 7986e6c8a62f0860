/*
 * Read-only holder for one order's details: every value stays the string the server sent, and
 * nothing here converts or checks it.
 */
package cn.rennenex.domain;

/** 订单详情，由Gson从服务器的JSON读出 */
public class TicketOrderDetailInfo {
	/**
	 * Each field name must match its JSON key exactly, or its getter returns null.
	 */
	private String payType, num, total, tourTime, valDate, takeAs, exchange, name, phone, tName, tPhone;

	public String getPayType() {
		return payType;
	}

	public String getNum() {
		return num;
	}

	public String getTotal() {
		return total;
	}

	public String getTourTime() {
		return tourTime;
	}

	public String getValDate() {
		return valDate;
	}

	public String getTakeAs() {
		return takeAs;
	}

	public String getExchange() {
		return exchange;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getTName() {
		return tName;
	}

	public String getTPhone() {
		return tPhone;
	}
}
