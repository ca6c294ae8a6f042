/*
 * Serializable bean for one resource: an id, a name, a description, an image address and a target
 * address, each only stored and returned; DetailInfoEntity extends it with a type and a list of
 * such resources.
 */
package com.calbedor.commonframework.module;

import java.io.Serializable;

/** One resource of an item (the &lt;resources&gt; element). */
public class InfoEntity implements Serializable {
	/**
	 * An explicit value stops Java from deriving one from the class's shape.
	 */
	private static final long serialVersionUID = 1L;

	private String guid;
	private String name;
	private String description;
	private String imgUrl;
	private String url;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
