package unnamed;

import org.xml.sax.helpers.DefaultHandler;

/**
 * 将获取资源后，通过xml解析内容封装成对应的对象，并将封装的结果返回
 */
public abstract class XmlContentHandler extends DefaultHandler {
	public abstract Object getResult();
}
