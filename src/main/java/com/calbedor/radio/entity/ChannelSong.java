package com.calbedor.radio.entity;

/**
 * Song entry of a channel. Its fields default to 0 or an empty string, and only id, songId and
 * channelId have setters.
 */
public class ChannelSong
{

	/** 排位. */
	private int rank = 0;
	/** id. */
	private int id = 0;
	/** songId. */
	private int songId = 0;
	private int count = 0;
	/** channelid. */
	private String channelId = "";
	/** cover. */
	private String cover = "";
	/** title. */
	private String title = "";
	
	private String genre = "";

	/**
	 * 获取属性id.
	 * 
	 * @return 属性id.
	 */
	public final int getId()
	{
		return id;
	}

	/**
	 * 获取属性songId.
	 * 
	 * @return 属性songId.
	 */
	public final int getSongId()
	{
		return songId;
	}

	/**
	 * 设置属性channelid.
	 * 
	 * @param cid
	 *            输入参数.
	 */
	public void setChannelid(String cid)
	{
		channelId = cid;
	}

	/**
	 * 设置属性id.
	 * 
	 * @param x
	 *            输入参数.
	 */
	public void setId(int x)
	{
		id = x;
	}

	/**
	 * 设置属性songid.
	 * 
	 * @param sg
	 *            输入参数.
	 */
	public void setSongid(int sg)
	{
		songId = sg;
	}

}
