/*
 * Holds a reminder text, a word list and a list of nested instances of this same type, so the data
 * can form a tree. It is Serializable but declares no serialVersionUID, so the runtime derives one
 * from the class shape, and field changes alter it.
 */
package com.talbenex.framework.model;

import java.io.Serializable;
import java.util.List;

public class SensitiveWords implements Serializable {
	private String remind;
	private List<SensitiveWords> sensitiveWords;
	private List<String> words;

	public String getRemind() {
		return remind;
	}

	public List<SensitiveWords> getSensitiveWords() {
		return sensitiveWords;
	}

	public List<String> getWords() {
		return words;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public void setSensitiveWords(List<SensitiveWords> sensitiveWords) {
		this.sensitiveWords = sensitiveWords;
	}

	public void setWords(List<String> words) {
		this.words = words;
	}

}
