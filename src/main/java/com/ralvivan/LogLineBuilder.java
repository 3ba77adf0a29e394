package com.ralvivan;

/**
 * Log行构建器
 */
public class LogLineBuilder {
	
	/**
	 * toString sets this to null, so any later add or toString throws NullPointerException.
	 */
	StringBuilder buffer;
	
	/**
	 * 创建Log行构建器
	 * @param label 行标题
	 */
	public LogLineBuilder(String label) {
		buffer = new StringBuilder();
		if (label == null)
			label = "";
		
		// A null label becomes empty, and the line then starts with ":{".
		buffer.append(label + ":{");
	}
	
	/**
	 * 添加String类型的KeyValue值
	 * @param key
	 * @param value
	 * @return 返回本实例
	 */
	public LogLineBuilder add(String key,String value) {
		// Null keys or values print as "null". Label "scan" with add("n", 3) yields
		// "scan:{[n:3]}".
		buffer.append("[" + key + ":" + value + "]");
		return this;
	}
	
	/**
	 * 添加Integer类型的KeyValue值
	 * @param key
	 * @param value
	 * @return 返回本实例
	 */
	public LogLineBuilder add(String key,Integer value) {
		buffer.append("[" + key + ":" + value + "]");
		return this;
	}
	
	/**
	 * 添加Long类型的KeyValue值
	 * @param key
	 * @param value
	 * @return 返回本实例
	 */
	public LogLineBuilder add(String key,Long value) {
		buffer.append("[" + key + ":" + value + "]");
		return this;
	}
	
	/**
	 * 添加Boolean类型的KeyValue值
	 * @param key
	 * @param value
	 * @return 返回本实例
	 */
	public LogLineBuilder add(String key,Boolean value) {
		buffer.append("[" + key + ":" + value + "]");
		return this;
	}
	
	/**
	 * 返回Log行文本，此后本实例不再可用
	 * @return 返回Log行文本
	 */
	@Override
	public String toString() {
		buffer.append("}");
		String result = buffer.toString();
		buffer = null;
		return result;
	}
}
