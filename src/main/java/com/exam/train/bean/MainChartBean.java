/*
 * Per-project counts for a chart, all ints, so any count left unset is zero.
 */
package com.exam.train.bean;

public class MainChartBean {
	public String projectName;
	public int unParticipateNumber;//	0
	public int participateNumber;//	2
	public int noTrainNumber;//	0
	public int inTrainNumber;//	0
	public int trainNumber;//	0
	public int arrivalUserIds;//	0
	public int realNumber;//	6
}
