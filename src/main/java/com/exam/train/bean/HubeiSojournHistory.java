package com.exam.train.bean;

/**
 * startDate and endDate are text, so compare them only after parsing.
 */
public class HubeiSojournHistory {
	public String	healthSelfCheckId ;//	健康自查id
	public String	areaId ;//	停留地区id
	public String	address ;//	停留地址
	public String	startDate ;//	开始日期
	public String	endDate ;//	结束日期
}
