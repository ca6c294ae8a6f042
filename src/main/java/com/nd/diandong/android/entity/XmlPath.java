package com.nd.diandong.android.entity;

public class XmlPath {

	/**
	 * Holds one path with its row id. id stays 0 and xmlPath stays null until set.
	 */
	private int id;
	
	private String xmlPath;

	
	
	
	
	/**
	 * id
	 * 
	 * @return the id (See {@link #id})
	 */
	
	public final int getId() {
		return id;
	}

	/**
	 * xmlPath
	 * 
	 * @return the xmlPath (See {@link #xmlPath})
	 */
	
	public final String getXmlPath() {
		return xmlPath;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}
	
	
	
}
