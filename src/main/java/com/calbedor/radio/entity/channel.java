package com.calbedor.radio.entity;

/**
 * Channel record. Every field starts at 0 or an empty string, so a getter returns null only after
 * a setter stores null.
 */
public class channel
{

	/** ids. */
	private int channelIds = 0;
	/** channelid. */
	private String channelId = "";
	/** 排位. */
	private int position = 0;
	/** id. */
	private int id = 0;
	/** 站台名称. */
	private String name = "";
	/** 站台中的类别. */
	private String type = "";
	/** num. */
	private int num = 0;

	/**
	 * 获取属性num.
	 * 
	 * @return 属性num.
	 */
	public final int getNum()
	{
		return num;
	}

	/** 站台图片名称. */
	private String pic = "";

	/**
	 * 获取属性name.
	 * 
	 * @return 属性name.
	 */
	public final String getName()
	{
		return name;
	}

	/**
	 * 获取属性type.
	 * 
	 * @return 属性type.
	 */
	public final String getType()
	{
		return type;
	}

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
	 * 获取属性channelId.
	 * 
	 * @return 属性channelId.
	 */
	public final String getChannelId()
	{
		return channelId;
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
	 * Sets the int field, not the String channelId.
	 */
	public void setChannelids(int ci){
		channelIds = ci;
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
	 * 设置属性name.
	 * 
	 * @param s
	 *            输入参数.
	 */
	public void setName(String s)
	{
		name = s;
	}

	/**
	 * 设置属性num.
	 * 
	 * @param x
	 *            输入参数.
	 */
	public void setNum(int x)
	{
		num = x;
	}

	/**
	 * 设置属性pic.
	 * 
	 * @param s
	 *            输入参数.
	 */
	public void setPic(String s)
	{
		pic = s;
	}

	/**
	 * 设置属性type.
	 * 
	 * @param s
	 *            输入参数.
	 */
	public void setType(String s)
	{
		type = s;
	}

}
