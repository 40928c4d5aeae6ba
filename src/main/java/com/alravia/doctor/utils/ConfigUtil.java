/*
 * Loads eight string-array resources into lists when initInstance runs, and answers lookups by
 * number against them. Each entry is expected in the form "label;number": the position lookup
 * returns the index of the first entry whose number matches, and the content lookup returns its
 * label. The class also hands out fixed value and result constants through getters. getInstance
 * returns null until initInstance has run.
 */
package com.alravia.doctor.utils;

import android.content.Context;

import com.alravia.doctor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 配置工具类
 */
public class ConfigUtil {

	// 胎心率检测正常、待定、异常值
	private int normalValue = 2;
	private int untypicalValue = 5;
	private int abnormalValue = 8;

	// 胎心率比对结果
	private int normalResult = 0;
	/**
	 * These result constants and the three values above are only returned by getters; no method in
	 * this class compares against them.
	 */
	private int untypicalResult = 1;
	private int abnormalRestult = 2;
	
	/**
	 * Each list is a fresh ArrayList copy of its resource array, and each getter returns that same
	 * list, so a change made by a caller shows up in every later lookup.
	 */
	private List<String> baselineList;
	private List<String> variationList;
	private List<String> decelerationList;
	private List<String> accelerationTermList;
	private List<String> accelerationNoTermList;
	private List<String> uterineContractionList;
	/**
	 * The diagnosis result and appeal grounds lists have getters only; no lookup by number is
	 * offered for them.
	 */
	private List<String> diagnosisResultList;
	private List<String> appealGroundsList;
	
	private static ConfigUtil mInstance;
	
	private ConfigUtil(Context context) {
		// Entries keep the resource order, which is what the returned positions refer to.
		baselineList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.baseline)));
		variationList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.variation)));
		decelerationList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.deceleration)));
		accelerationTermList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.acceleration_term)));
		accelerationNoTermList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.acceleration_no_term)));
		uterineContractionList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.uterineContraction)));
		diagnosisResultList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.diagnosis_result)));
		appealGroundsList = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.appeal_grounds)));
	}
	
	/**
	 * Each call builds a new instance, replacing the previous one and reloading every list from
	 * resources.
	 */
	public static void initInstance(Context context) {
		mInstance = new ConfigUtil(context);
	}
	
	public static ConfigUtil getInstance() {
		return mInstance;
	}
	
	public List<String> getBaselineList() {
		return baselineList;
	}

	public List<String> getVariationList() {
		return variationList;
	}
	
	public List<String> getDecelerationList() {
		return decelerationList;
	}
	
	public List<String>  getAccelerationTermList() {
		return accelerationTermList;
	}
	
	public List<String> getAccelerationNoTermList() {
		return accelerationNoTermList;
	}
	
	public List<String> getuterineContractionList() {
		return uterineContractionList;
	}
	
	public List<String> getDiagnosisResultList() {
		return diagnosisResultList;
	}
	
	public List<String> getAppealGroundsList() {
		return appealGroundsList;
	}
	
	public int getNormalValue() {
		return normalValue;
	}
	
	public int getUntypicalValue() {
		return untypicalValue;
	}
	
	public int getAbnormalValue() {
		return abnormalValue;
	}
	
	public int getNormalResult() {
		return normalResult;
	}
	
	public int getUntypicalResult() {
		return untypicalResult;
	}
	
	public int getAbnormalRestult() {
		return abnormalRestult;
	}
	
	/**
	 * 节点是否包含值比对
	 * @param obj 列表对象
	 * @param num 枚举数字
	 * @return 
	 */
	private int searchPositionFromList(List<String> obj, int num) {
		for(int i = 0; i <= obj.size() - 1; i++) {
			// Compares the second ';'-separated field, parsed as an int; for example, with entries
			// "A;0" and "B;3", num 3 returns 1. An entry with no ';' throws
			// ArrayIndexOutOfBoundsException, and a non-numeric second field throws
			// NumberFormatException.
			if(Integer.valueOf(obj.get(i).split(";")[1]) == num) {
				return i;
			}
		}
		// -1 means no entry carries num, which includes the case of an empty list.
		return -1;
	}
	
	/**
	 * 查询枚举值对应内容
	 * @param obj
	 * @param num
	 * @return
	 */
	private String searchContentFromList(List<String> obj, int num) {
		for(String tmp : obj) {
			if(Integer.valueOf(tmp.split(";")[1]) == num) {
				// Uses the same match rule as searchPositionFromList but returns the first field,
				// the label; for example, "B;3" with num 3 gives "B".
				return tmp.split(";")[0];
			}
		}
		// Returns this fixed error text instead of null when nothing matches, including for an
		// empty list.
		return "枚举值错误";
	}
	
	/**
	 * 判断指定值是否在基线列表中
	 * @param num 枚举数字
	 * @return
	 */
	public int getBaselinePosition(int num) {
		return searchPositionFromList(baselineList, num);
	}
	
	/**
	 * 获取指定基线值对应的字符串内容
	 * @param num
	 * @return
	 */
	public String getBaseline(int num) {
		return searchContentFromList(baselineList, num);
	}
	
	/**
	 * 判断指定值是否在变异列表中
	 * @param num 枚举数字
	 * @return
	 */
	public int getVariationPosition(int num) {
		return searchPositionFromList(variationList, num);
	}
	
	/**
	 * 获取指定变异值对应的字符串内容
	 * @param num
	 * @return
	 */
	public String getVariation(int num) {
		return searchContentFromList(variationList, num);
	}
	
	/**
	 * 判断指定值是否在足月加速列表中
	 * @param num 枚举数字
	 * @return
	 */
	public int getAccelerationTermPosition(int num) {
		return searchPositionFromList(accelerationTermList, num);
	}
	
	/**
	 * 获取指定足月加速值对应的字符串内容
	 * @param num
	 * @return
	 */
	public String getAccelerationTerm(int num) {
		return searchContentFromList(accelerationTermList, num);
	}
	
	/**
	 * 判断指定值是否在非足月加速列表中
	 * @param num 枚举数字
	 * @return
	 */
	public int getAccelerationNoTermPosition(int num) {
		return searchPositionFromList(accelerationNoTermList, num);
	}
	
	/**
	 * 获取指定非足月加速值对应的字符串内容
	 * @param num
	 * @return
	 */
	public String getAccelerationNoTerm(int num) {
		return searchContentFromList(accelerationNoTermList, num);
	}
	
	/**
	 * 判断指定值是否在减速列表中
	 * @param num 枚举数字
	 * @return
	 */
	public int getDecelerationPosition(int num) {
		return searchPositionFromList(decelerationList, num);
	}
	
	/**
	 * 获取指定减速值对应的字符串内容
	 * @param num
	 * @return
	 */
	public String getDeceleration(int num) {
		return searchContentFromList(decelerationList, num);
	}
	
	/**
	 * 判断指定值是否在宫缩列表中
	 * @param num 枚举数字
	 * @return
	 */
	public int getUterineContractionPosition(int num) {
		return searchPositionFromList(uterineContractionList, num);
	}
	
	/**
	 * 获取指定宫缩值对应的字符串内容
	 * @param num
	 * @return
	 */
	public String getUterineContraction(int num) {
		return searchContentFromList(uterineContractionList, num);
	}
}
