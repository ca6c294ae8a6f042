/*
 * Runs a caller-supplied SAX handler over XML taken from a URL, a file path or the string itself,
 * and returns the handler's result. The string decides the source: a URL is parsed directly,
 * anything starting with "/" is read as a file, and everything else is treated as the XML text.
 * File and text input are stripped of control characters first, and a file is rewritten with the
 * cleaned text as UTF-8 before it is parsed. Any configuration, parse or I/O failure is printed
 * and yields null.
 */
package unnamed;

import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.XmlFormatCheck;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/* Resource loader: parses XML from a URL, a local file or a text */
public final class ResourceParser
{

	public static Object parseResource(XmlContentHandler xmlContentHandler, String dataSrc)
	{
		SAXParserFactory spf;
		SAXParser sp;
		InputStream is;
		Object resultObj = null;

		spf = SAXParserFactory.newInstance();
		// Namespace awareness fills the localName argument that handlers such as
		// ScriptEntityHandler read.
		spf.setNamespaceAware(true);
		// Keep external entities from being resolved where the parser supports it
		try
		{
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e)
		{
		}

		try
		{
			if ( HttpUtility.isUrl(dataSrc) )
			{
				sp = spf.newSAXParser();
				sp.parse(dataSrc, xmlContentHandler);

			}
			else if( dataSrc.startsWith("/mnt/sdcard/") ||  dataSrc.startsWith("/sdcard/") || dataSrc.startsWith("/"))
			{
				// Strip control characters from the file before parsing it
				String srcStr = XmlFormatCheck.readFileData(dataSrc);
				// Removes characters 0x00-0x08, 0x0B-0x0C and 0x0E-0x1F, which XML 1.0 forbids,
				// while keeping tab, line feed and carriage return.
				srcStr = srcStr.replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", "");
				XmlFormatCheck.writeFileData(srcStr, dataSrc, "utf-8");
				is = new FileInputStream( new File(dataSrc) );
				sp = spf.newSAXParser();
				sp.parse(is, xmlContentHandler);
				is.close();
			}
			else
			{	
				String resultstr = dataSrc.replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", "");;
				if (resultstr != null && !resultstr.trim().equals(""))
				{
					is = new ByteArrayInputStream(resultstr.getBytes());
					sp = spf.newSAXParser();
					sp.parse(is, xmlContentHandler);
					is.close();
				}
				else
				{
					is = null;
					sp = spf.newSAXParser();
					sp.parse(is, xmlContentHandler);
				}
			}

			resultObj = xmlContentHandler.getResult();

		}
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		catch (SAXException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		} 
		catch (IllegalArgumentException e)
		{
			// an empty text leaves no stream to parse
			e.printStackTrace();
		}

		return resultObj;
	}
}
