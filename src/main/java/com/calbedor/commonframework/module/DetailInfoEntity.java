package com.calbedor.commonframework.module;

import java.util.List;

/** One item (the &lt;item&gt; element) with its type and its list of InfoEntity resources. */
public class DetailInfoEntity extends InfoEntity {
	private static final long serialVersionUID = 1L;

	private String resourcesType;
	private List resources;

	public String getResourcesType() {
		return resourcesType;
	}

	public void setResourcesType(String resourcesType) {
		this.resourcesType = resourcesType;
	}

	public List getResources() {
		return resources;
	}

	public void setResources(List resources) {
		this.resources = resources;
	}
}
