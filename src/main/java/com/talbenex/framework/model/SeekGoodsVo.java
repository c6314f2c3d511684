/*
 * Plain holder for one goods-seeking request: its number, content text, request id, a status code
 * with its display text, a long creation time and a list of attached pictures. Getters and setters
 * pass each value through unchanged.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.PictureVo;
import java.util.List;

public class SeekGoodsVo {


	private String goodsSn;// 编号
	private String content;// 内容,
	private String needId;// 寻货ID,
	/**
	 * Per the note, 1 means already found and 0 means still searching, so an unset field reads as
	 * still searching. statusDesc carries the matching text separately, and nothing keeps the two
	 * in step.
	 */
	private int status;// 1:已寻的, 0:寻货中,
	private String statusDesc;
	private long createtime;
	private List<PictureVo> attachment;
	
	
	public List<PictureVo> getAttachment() {
		return attachment;
	}
	public String getContent() {
		return content;
	}
	public long getCreatetime() {
		return createtime;
	}
	public String getGoodsSn() {
		return goodsSn;
	}
	public String getNeedId() {
		return needId;
	}
	public int getStatus() {
		return status;
	}
	public String getStatusDesc() {
		return statusDesc;
	}
	public void setAttachment(List<PictureVo> attachment) {
		this.attachment = attachment;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}
	public void setNeedId(String needId) {
		this.needId = needId;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
	
	
	
}
