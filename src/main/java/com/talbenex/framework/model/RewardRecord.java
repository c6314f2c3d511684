/*
 * Plain holder for one reward record: a long creation time, a float amount, an int type with
 * separate description text, and a user name. It has no validation or serialization of its own, so
 * each field keeps its Java default until a setter runs.
 */
package com.talbenex.framework.model;

public class RewardRecord {
	private long create_time;
	private float reward_money;
	private int type;
	private String type_desc;
	private String username;

	public long getCreate_time() {
		return create_time;
	}

	public float getReward_money() {
		return reward_money;
	}

	public int getType() {
		return type;
	}

	public String getType_desc() {
		return type_desc;
	}

	public String getUsername() {
		return username;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setReward_money(float reward_money) {
		this.reward_money = reward_money;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setType_desc(String type_desc) {
		this.type_desc = type_desc;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
