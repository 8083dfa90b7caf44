/*
 * Serializable holder for one TOPIC row's id, title, description and image; TopicDao fills it from
 * the table and writes it back, leaving out the time column.
 */
package com.obdera.g12e.open.model;

import java.io.Serializable;

/**
 * 专题实体类
 */
public class Topic implements Serializable {

	private String topicTitle; // 专题名称
	private String topicDesc; // 专题描述
	private String img; // 专题图片
	/**
	 * Text, as TopicDao reads topicID with getString even though the column is NUMERIC.
	 */
	private String topicId; // 专题id

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicDesc() {
		return topicDesc;
	}

	public void setTopicDesc(String topicDesc) {
		this.topicDesc = topicDesc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String thumbnail) {
		this.img = thumbnail;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicid) {
		this.topicId = topicid;
	}

	@Override
	public String toString() {
		return "Topic [topicTitle=" + topicTitle + ", topicDesc=" + topicDesc + ", img=" + img + ", topicid=" + topicId + "]";
	}

}
