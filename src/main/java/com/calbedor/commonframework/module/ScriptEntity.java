package com.calbedor.commonframework.module;

/**
 * One script.xml entry: the script's file name, its version and its content (a URL to download or
 * the name of an asset to copy).
 */
public class ScriptEntity {
	private String fileName;
	private int version;
	private String scriptContent;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setScriptContent(String scriptContent) {
		this.scriptContent = scriptContent;
	}

	/** The stored content: where the script comes from. */
	public String getUrl() {
		return scriptContent;
	}
}
