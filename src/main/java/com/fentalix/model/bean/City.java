package com.fentalix.model.bean;

/**
 * A city the weather screens offer: its name and the code the weather server knows it by.
 */
public class City {
	private String name;
	private String code;

	public City() {
	}

	public City(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getCode() {
		return this.code;
	}

	public final void setCode(String code) {
		this.code = code;
	}
}
