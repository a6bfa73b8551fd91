/*
 * Serializable value for one scheduled notification: text, title, icon, an ID shared by related
 * messages and a display time. A time of zero marks a request that only removes queued messages
 * with the same ID.
 */
package com.weltador.game.tools;

import java.io.Serializable;

public class NotificationMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String m_Msg = "";
	private String m_Title = "";
	private int m_SpecialID = 0;
	private int m_IconID = 0;
	private long m_Time = 0;
	
	public NotificationMessage(){
	}
	
	/**
	 * Argument order differs from field order: ID first, then title, text, time and icon.
	 */
	public NotificationMessage(int _id,String _tstitle,String _msg,long _time,int _iconID){
		m_Msg = _msg;
		m_Title = _tstitle;
		m_SpecialID = _id;
		m_Time = _time;
		m_IconID = _iconID;
	}
	
	/**
	 * Builds a removal request: time 0 makes isRemoveOnly return true, and the text fields stay
	 * empty.
	 */
	public NotificationMessage(int _id){
		this.m_Msg = "";
		this.m_Title = "";
		this.m_SpecialID = _id;
		this.m_Time = 0;
		this.m_IconID = 0;
	}

	public int getIconID() {
		return m_IconID;
	}

	public String getMsg() {
		return m_Msg;
	}

	public int getSpecialID() {
		return m_SpecialID;
	}

	public long getTime() {
		return m_Time;
	}

	public String getTitle() {
		return m_Title;
	}
	
	public boolean isRemoveOnly(){
		return m_Time == 0;
	}
	
	public void setIconID(int _iconID){
		this.m_IconID = _iconID;
	}

};
